/*
 * Holds the list of PieceItemBean entries; the getter returns the stored reference, which may be
 * null.
 */
package cn.dordefen.m.baselib.model;

import java.util.List;

public class PieceMainBean {
    private List<PieceItemBean> pieces;


    public List<PieceItemBean> getPieces() {
        return pieces;
    }

    public void setPieces(List<PieceItemBean> pieces) {
        this.pieces = pieces;
    }


}
