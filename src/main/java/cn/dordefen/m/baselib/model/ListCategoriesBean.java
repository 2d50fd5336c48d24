package cn.dordefen.m.baselib.model;

import java.util.List;

/**
 * Wraps the categories list (videos/categories, skills/categories).
 */
public class ListCategoriesBean {
    private List<CategoriesBean> categories;

    public List<CategoriesBean> getCategories() {
        return categories;
    }
}
