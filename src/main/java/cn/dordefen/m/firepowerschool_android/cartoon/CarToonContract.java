/*
 * Contract between the cartoon category view, which shows titles, and the presenter that fetches
 * them.
 */
package cn.dordefen.m.firepowerschool_android.cartoon;

import cn.dordefen.m.baselib.model.CategoriesBean;

import java.util.List;

public interface CarToonContract {
    interface IView {
        void showTitleList(List<CategoriesBean> categoriesBeans);
    }
    interface presenter{
        void getTitleList();
    }

}
