/*
 * Shared string keys for Intent and Bundle extras. JumpUtils implements this interface so it can
 * use them unqualified, and values must be read back with the same keys.
 */
package cn.dordefen.m.baselib.util;

/**
 * Bundle 中数据对应的key值
 */
public interface Key {

    String  KEY_FRAGMENT_NAME="key-fragment-name"; //FRAGMENT 名称

    String  KEY_TITLE="key-title";//TITLE  标题

    String  KEY_URL="key-url";//URL  地址

    String  KEY_BEAN="key-bean";

    String KEY_STRING="key-string";

    String KEY_INT="key-int";

    String  KEY_LONG="key-long";

    String KEY_FLOAT="key-float";

    String  KEY_DOUBLE="key-double";

    String  KEY_BOOLEAN="key-boolean";

    String  KEY_LIST="key-list";

    String KEY_OTHER="key-other";

    String KEY_ID="key-id";
}
