// Stand-in for the terminal maker's transaction result reader: the card data the kernel puts in
// onTransactionResult's intent.
package com.tormerix.define;

import android.content.Intent;

public class OutputQPBOCResult extends OutputCardInfoData {
    public OutputQPBOCResult(Intent data) {
        super(data);
    }

    /** The PAN with all but its first six and last four digits starred. */
    public String getMaskedPan() {
        String pan = getPAN();
        if (pan == null || pan.length() < 10) {
            return pan;
        }
        return pan.substring(0, 6) + "*".repeat(pan.length() - 10) + pan.substring(pan.length() - 4);
    }

    public String getTrack() {
        return data.getStringExtra("track2");
    }

    public String getExpiredDate() {
        return data.getStringExtra("expiredDate");
    }
}
