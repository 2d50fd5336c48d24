/*
 * Holds one global debug switch, read by logging and network setup at startup.
 */
package cn.dordefen.m.baselib;

public class Config {

    public static boolean isDebug = false;


}
