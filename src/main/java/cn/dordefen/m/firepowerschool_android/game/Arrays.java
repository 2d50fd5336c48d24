package cn.dordefen.m.firepowerschool_android.game;

/**
 * Byte helpers for the toys' scan records. Inside this package the name hides java.util.Arrays.
 */
public class Arrays {
    /**
     * The four bytes from offset as a big-endian int, e.g. {0, 0, 1, 2} gives 258.
     */
    public static int bytesToInt(byte[] b, int offset) {
        return (b[offset] & 0xff) << 24 | (b[offset + 1] & 0xff) << 16
                | (b[offset + 2] & 0xff) << 8 | (b[offset + 3] & 0xff);
    }
}
