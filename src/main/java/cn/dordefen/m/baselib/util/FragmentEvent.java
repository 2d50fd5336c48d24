/*
 * Mutable holder for one flag, showSignDialog, set in the constructor and then read or changed
 * through the getter and setter.
 */
package cn.dordefen.m.baselib.util;

public class FragmentEvent {

    boolean showSignDialog;

    public FragmentEvent(boolean showSignDialog){
        this.showSignDialog=showSignDialog;
    }


    public boolean isShowSignDialog() {
        return showSignDialog;
    }

    public void setShowSignDialog(boolean showSignDialog) {
        this.showSignDialog = showSignDialog;
    }
}
