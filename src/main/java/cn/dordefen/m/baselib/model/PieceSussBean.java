/*
 * Holds the won prize as a nested PieceBean with a name and icon URL; piece stays null when
 * nothing fills it.
 */
package cn.dordefen.m.baselib.model;

/**
 * The prize won by an exchange (pieces/prize/take).
 */
public class PieceSussBean {
    private PieceBean piece;

    public PieceBean getPiece() {
        return piece;
    }

    public static class PieceBean {
        private String name;
        private String icon_url;

        public String getName() {
            return name;
        }

        public String getIcon_url() {
            return icon_url;
        }
    }
}
