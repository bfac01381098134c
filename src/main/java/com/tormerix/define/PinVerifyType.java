/*
 * PIN verification codes: plain is 0, encrypted is 1, online is 2. The @IntDef admits only the
 * plain and encrypted values.
 */
package com.tormerix.define;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({PinVerifyType.PLAIN_PIN_VERIFY, PinVerifyType.ENC_PIN_VERIFY})
@Retention(RetentionPolicy.SOURCE)
public @interface PinVerifyType {
    int PLAIN_PIN_VERIFY = 0;
    int ENC_PIN_VERIFY = 1;
    int ONLINE_PIN_VERIFY = 2;
}
