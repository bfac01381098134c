// Stand-in for the device SDK's contactless (PICC) card reader. The bank card in the field is the
// file named by system property pos.card (the card's data as hex BER-TLV); with no such file, no card.
package com.pos.sdk.cardreader;

import com.tormerix.define.CardType;

import java.io.File;
import java.security.SecureRandom;

public class PosPiccCardReader {
    private boolean opened;
    private byte[] uid;

    /** The file of the bank card in the field, or null; the kernel reads the card's data from it. */
    public static File cardInField() {
        String path = System.getProperty("pos.card");
        return path != null && new File(path).isFile() ? new File(path) : null;
    }

    public int open() {
        opened = true;
        return 0;
    }

    public int close() {
        int res = removeCard();
        opened = false;
        return res;
    }

    public int detect() {
        uid = null;
        if (!opened || cardInField() == null) {
            return -1;
        }
        // A bank card gives a fresh random UID at each activation, its first byte 08
        uid = new byte[4];
        new SecureRandom().nextBytes(uid);
        uid[0] = 0x08;
        return 0;
    }

    public PosCardReaderInfo getCardReaderInfo() {
        return new PosCardReaderInfo(uid, CardType.RF_CARD);
    }

    public int removeCard() {
        uid = null;
        return opened ? 0 : -1;
    }
}
