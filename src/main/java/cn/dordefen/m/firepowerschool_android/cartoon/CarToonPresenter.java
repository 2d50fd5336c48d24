/*
 * Requests the cartoon category list through the shared RetrofitManager and, on success, passes
 * the categories to the view given in the constructor. The view is only called from the success
 * callback.
 */
package cn.dordefen.m.firepowerschool_android.cartoon;

import cn.dordefen.m.baselib.model.ListCategoriesBean;
import cn.dordefen.m.baselib.retrofit.BaseObserver;
import cn.dordefen.m.baselib.retrofit.RetrofitManager;

public class CarToonPresenter implements CarToonContract.presenter {
    CarToonContract.IView mIView;

    public CarToonPresenter(CarToonContract.IView iView) {
        mIView = iView;
    }

    @Override
    public void getTitleList() {
        RetrofitManager.getInstance().getCartoonTitleList().subscribe(new BaseObserver<ListCategoriesBean>() {
            @Override
            public void onHandleSuccess(ListCategoriesBean listCategoriesBean) {
                mIView.showTitleList(listCategoriesBean.getCategories());
            }
        });
    }

}
