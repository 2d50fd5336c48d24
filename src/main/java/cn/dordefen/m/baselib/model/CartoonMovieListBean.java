/*
 * Holds the parsed cartoon list; data has no initializer, so it stays null when nothing fills it.
 */
package cn.dordefen.m.baselib.model;

import java.util.List;

/**
 * One category's cartoons (videos/paginate).
 */
public class CartoonMovieListBean {
    private List<CartoonMoiveItemBean> data;

    public List<CartoonMoiveItemBean> getData() {
        return data;
    }
}
