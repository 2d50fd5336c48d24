/*
 * Holds one static string, shared by the whole process rather than per instance.
 */
package cn.dordefen.m.firepowerschool_android.game;

public class NumBean {
    public static String num;
}
