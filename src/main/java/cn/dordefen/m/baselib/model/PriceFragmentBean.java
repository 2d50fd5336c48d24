package cn.dordefen.m.baselib.model;

/**
 * The current prize of the pieces exchange: its title and icon.
 */
public class PriceFragmentBean {
    private String title;
    private String icon_url;

    public String getTitle() {
        return title;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
