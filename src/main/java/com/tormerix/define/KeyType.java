/*
 * Key kind codes drawn from several numbering schemes whose values overlap: PED_TLK, DUKPT_DES and
 * PIN_KEY are all 1, and PED_TMK and TRACK_KEY are both 2. @IntDef only sees numbers, so it cannot
 * tell these groups apart, and the receiving API decides which meaning applies.
 */
package com.tormerix.define;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({KeyType.PIN_KEY, KeyType.TRACK_KEY, KeyType.MAC_KEY, KeyType.PROTECT_KEY, KeyType.TMP_KEY, KeyType.PED_TLK, KeyType.PED_TMK, KeyType.PED_TPK, KeyType.PED_TAK, KeyType.PED_TDK, KeyType.PED_TEK, KeyType.PED_TTK,
        KeyType.PED_SNKEY, KeyType.RSA_KEY_PUB, KeyType.RSA_KEY_PRI, KeyType.DUKPT_MAC,
        KeyType.CERTS,
        KeyType.DUKPT_DES})
@Retention(RetentionPolicy.SOURCE)
public @interface KeyType {
    int PED_TLK = 1;
    int PED_TMK = 2;
    int PED_TPK = 3;
    int PED_TAK = 4;
    int PED_TDK = 5;
    int PED_TEK = 6;
    int PED_TTK = 9;
    int PED_SNKEY = 0x10;
    int RSA_KEY_PUB = 0x11;
    int RSA_KEY_PRI = 0x12;
    int CERTS = 0x13;
    int DUKPT_DES = 1;
    int DUKPT_MAC = 0;//mac
    int PIN_KEY = 1;
    int TRACK_KEY = 2;
    int PROTECT_KEY = 4;
    int TMP_KEY = 5;
    int MAC_KEY = 3;
}
