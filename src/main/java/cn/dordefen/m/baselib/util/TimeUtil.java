/*
 * Formats milliseconds as minutes'seconds, e.g. 125000 ms is 125 s, which gives 2'05; zero or less
 * gives 0'00.
 */
package cn.dordefen.m.baselib.util;

/**
 * 将毫秒数格式化为 分'秒 形式
 */
public class TimeUtil {
    public static String getTimeFromInt(long time) {
        if (time <= 0) {
            return "0'00";
        } else {
            long minutes = time / 1000 / 60;
            long seconds = time / 1000 % 60;
            return minutes + "'" + (seconds >= 10 ? String.valueOf(seconds) : ("0" + String.valueOf(seconds)));
        }
    }
}
