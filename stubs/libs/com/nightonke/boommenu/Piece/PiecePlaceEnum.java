// A small working replacement of the BoomMenu library: how many buttons the menu holds.
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_4_2(4);

    private final int pieceNumber;

    PiecePlaceEnum(int pieceNumber) {
        this.pieceNumber = pieceNumber;
    }

    public int pieceNumber() {
        return pieceNumber;
    }
}
