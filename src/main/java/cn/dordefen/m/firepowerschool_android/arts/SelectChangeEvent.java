package cn.dordefen.m.firepowerschool_android.arts;

/**
 * Posted by ArtsFragment when the merge select mode is entered (true) or left (false).
 */
public class SelectChangeEvent {
    public boolean isselect;

    public SelectChangeEvent(boolean isselect) {
        this.isselect = isselect;
    }
}
