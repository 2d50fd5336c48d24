package cn.dordefen.m.baselib.model;

/**
 * One piece type and how many of it the user holds (0 in the plain type list).
 */
public class PieceItemBean {
    private int id;
    private String name;
    private int user_amount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getUser_amount() {
        return user_amount;
    }
}
