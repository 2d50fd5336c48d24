/*
 * Generic response envelope holding the code, the error message and the typed payload; the fields
 * are package-private and read through getters.
 */
package cn.dordefen.m.baselib.retrofit;

/**
 * 接口统一返回：{"code":0,"err_msg":"","data":...}，code 为 0 表示成功
 */
public class BaseData<T> {

    int code;
    String err_msg;
    T data;

    public int getCode() {
        return code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public T getData() {
        return data;
    }
}
