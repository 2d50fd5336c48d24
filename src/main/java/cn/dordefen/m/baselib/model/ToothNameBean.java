package cn.dordefen.m.baselib.model;

/**
 * The stored value of a key (kv/get): a toy's nickname.
 */
public class ToothNameBean {
    private String value;

    public String getValue() {
        return value;
    }
}
