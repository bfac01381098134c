// Stand-in for the device SDK's card reader info: the card's serial number (UID) and type.
package com.pos.sdk.cardreader;

import java.util.HexFormat;

public class PosCardReaderInfo {
    public byte[] mSerialNum;
    public int mCardType;

    PosCardReaderInfo(byte[] serialNum, int cardType) {
        mSerialNum = serialNum;
        mCardType = cardType;
    }

    @Override
    public String toString() {
        return "PosCardReaderInfo{type=" + mCardType + ", serial=" + HexFormat.of().withUpperCase().formatHex(mSerialNum) + "}";
    }
}
