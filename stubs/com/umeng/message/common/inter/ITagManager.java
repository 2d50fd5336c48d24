// Stand-in for Umeng push's com.umeng.message.common.inter.ITagManager (see TagManager: the push SDK
// is replaced because the served one lacks TagManager.add and its server can't be reached).
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
    }
}
