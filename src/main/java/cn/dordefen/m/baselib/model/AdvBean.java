/*
 * Holds a list of ListAdvBean entries and stores and returns it by reference without copying.
 */
package cn.dordefen.m.baselib.model;

import java.util.List;

public class AdvBean {
    private List<ListAdvBean> avatars;

    public List<ListAdvBean> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<ListAdvBean> avatars) {
        this.avatars = avatars;
    }
}
