/*
 * Holds one int icon resource value with a getter and setter.
 */
package cn.dordefen.m.firepowerschool_android.main.model;

public class MainIconInfo {
    private int iconRes;
    public int getIconRes() {
        return iconRes;
    }
    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
