// Stand-in for the terminal maker's card info reader: the PAN the kernel puts in onConfirmCardInfo's intent.
package com.tormerix.define;

import android.content.Intent;

public class OutputCardInfoData {
    protected final Intent data;

    public OutputCardInfoData(Intent data) {
        this.data = data;
    }

    public String getPAN() {
        return data.getStringExtra("PAN");
    }
}
