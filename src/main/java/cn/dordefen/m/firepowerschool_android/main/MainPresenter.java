/*
 * Presenter holding the view; getText, called from MainFragment.onCreate, does nothing.
 */
package cn.dordefen.m.firepowerschool_android.main;

public class MainPresenter implements MainContract.presenter {
    MainContract.IView mIView;

    public MainPresenter(MainContract.IView IView) {
        mIView = IView;
    }

    @Override
    public void getText() {
    }

}
