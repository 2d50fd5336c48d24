package cn.dordefen.m.firepowerschool_android.main.model;

public class MainIconInfo {
    private int iconAcd;
    public int getIconAcd() {
        return iconAcd;
    }
    public void setIconAcd(int iconAcd) {
        this.iconAcd = iconAcd;
    }
}
