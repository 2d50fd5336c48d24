package cn.dordefen.m.baselib.model;

/**
 * The logged-in user: name, total pieces, avatar, and is_super (1 for a super user).
 */
public class UserInfoBean {
    private String name;
    private int pieces;
    private String avatar;
    private int is_super;

    public String getName() {
        return name;
    }

    public int getPieces() {
        return pieces;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIs_super() {
        return is_super;
    }
}
