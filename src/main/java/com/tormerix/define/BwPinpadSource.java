/*
 * Codes 0 to 4 that select how a MAC is computed. The @IntDef annotation lets lint reject other
 * int values wherever it is applied.
 */
package com.tormerix.define;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 计算Mac所源
 */
@IntDef({BwPinpadSource.MAC_MOD1, BwPinpadSource.MAC_MOD2, BwPinpadSource.MAC_MOD919, BwPinpadSource.MAC_ECB, BwPinpadSource.MAC_MOD99})
@Retention(RetentionPolicy.SOURCE)
public @interface BwPinpadSource {
    int MAC_MOD1 = 0;
    int MAC_MOD2 = 1;
    int MAC_MOD919 = 2;
    int MAC_ECB = 3;
    int MAC_MOD99 = 4;
}
