// Stand-in for Umeng push's com.umeng.message.tag.TagManager: the served push SDK (6.0.1) lacks
// add(TCallBack, String...), and the push server can't be reached, so adding tags reports false.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

public class TagManager {
    public interface TCallBack {
        void onMessage(boolean success, ITagManager.Result result);
    }

    public void add(TCallBack callBack, String... tags) {
        callBack.onMessage(false, new ITagManager.Result());
    }
}
