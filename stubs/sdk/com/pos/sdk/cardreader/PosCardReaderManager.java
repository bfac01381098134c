// Stand-in for the device SDK's card reader manager: one Mifare and one contactless (PICC) reader;
// -Dpos.picc=none stands for a device without the contactless one.
package com.pos.sdk.cardreader;

import android.content.Context;

public class PosCardReaderManager {
    private static final PosCardReaderManager DEFAULT = new PosCardReaderManager();
    private final PosMifareCardReader mifareCardReader = new PosMifareCardReader();
    private final PosPiccCardReader piccCardReader = new PosPiccCardReader();

    public static PosCardReaderManager getDefault(Context context) {
        return DEFAULT;
    }

    public PosMifareCardReader getMifareCardReader() {
        return mifareCardReader;
    }

    public PosPiccCardReader getPiccCardReader() {
        return "none".equals(System.getProperty("pos.picc")) ? null : piccCardReader;
    }
}
