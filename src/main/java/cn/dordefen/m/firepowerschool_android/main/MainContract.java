/*
 * Groups two nested interfaces: a presenter exposing getText and a view receiving a TokenBean
 * through showText.
 */
package cn.dordefen.m.firepowerschool_android.main;

import cn.dordefen.m.baselib.model.TokenBean;

public interface MainContract {

    interface presenter {

        void getText();
    }

    interface IView {

        void showText(TokenBean tokenBean);
    }
}
