// Stand-in for Umeng push's com.umeng.message.PushAgent: the only served push SDK (6.0.1) lacks
// TagManager.add, and the push server can't be reached, so register reports failure.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {
    private static PushAgent sInstance;
    private final TagManager mTagManager = new TagManager();

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "push server unreachable");
    }

    public TagManager getTagManager() {
        return mTagManager;
    }
}
