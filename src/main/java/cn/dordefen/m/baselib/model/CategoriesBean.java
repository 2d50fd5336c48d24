package cn.dordefen.m.baselib.model;

/**
 * One category: its id and the name shown on its tab.
 */
public class CategoriesBean {
    private int id;
    private String display_name;

    public int getId() {
        return id;
    }

    public String getDisplay_name() {
        return display_name;
    }
}
