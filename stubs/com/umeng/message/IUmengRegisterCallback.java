// Stand-in for Umeng push's com.umeng.message.IUmengRegisterCallback (see PushAgent: the push SDK is
// replaced because the served one lacks TagManager.add and its server can't be reached).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
