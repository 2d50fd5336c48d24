/*
 * Adapts an Observer of BaseData, so subclasses implement only onHandleSuccess, which receives the
 * unwrapped payload.
 */
package cn.dordefen.m.baselib.retrofit;

import cn.dordefen.m.baselib.base.SwToast;
import cn.dordefen.m.baselib.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * code 为 0 时把 data 交给 onHandleSuccess，否则提示服务器返回的 err_msg
 */
public abstract class BaseObserver<T> implements Observer<BaseData<T>> {

    public abstract void onHandleSuccess(T t);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseData<T> baseData) {
        if (baseData.getCode() == 0) {
            // data can be null even when code is 0, and onHandleSuccess receives it as is.
            onHandleSuccess(baseData.getData());
        } else {
            SwToast.show(baseData.getErr_msg());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged, and LogUtils writes nothing unless debug is on, so the user sees
        // no message.
        LogUtils.e("BaseObserver", "请求失败 " + e);
    }

    @Override
    public void onComplete() {
    }
}
