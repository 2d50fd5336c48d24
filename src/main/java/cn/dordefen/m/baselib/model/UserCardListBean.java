/*
 * Holds a list of UserCardBean entries; the setter stores the given list as it is, null included.
 */
package cn.dordefen.m.baselib.model;

import java.util.List;

public class UserCardListBean {
    private List<UserCardBean> idCards;

    public List<UserCardBean> getIdCards() {
        return idCards;
    }

    public void setIdCards(List<UserCardBean> idCards) {
        this.idCards = idCards;
    }
}
