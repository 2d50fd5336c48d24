package cn.dordefen.m.baselib.model;

/**
 * One ID card bound to a manager account. id and id_card carry the same number.
 */
public class UserCardBean {
    private int id;
    private String id_card;
    private String name;
    private int pieces;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getId_card() {
        return id_card;
    }

    public String getName() {
        return name;
    }

    public int getPieces() {
        return pieces;
    }

    public String getAvatar() {
        return avatar;
    }
}
