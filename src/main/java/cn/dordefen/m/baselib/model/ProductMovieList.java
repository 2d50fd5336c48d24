/*
 * Wraps the product list; data has no initializer, so it stays null when nothing fills it.
 */
package cn.dordefen.m.baselib.model;

import java.util.List;

/**
 * One category's products (products/paginate).
 */
public class ProductMovieList {
    private List<ProductMoiveItemBean> data;

    public List<ProductMoiveItemBean> getData() {
        return data;
    }
}
