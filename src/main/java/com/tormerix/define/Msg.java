/*
 * EMV cryptogram decision codes 0 to 2, limited by @IntDef to these three values.
 */
package com.tormerix.define;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({Msg.AC_AAC, Msg.AC_TC, Msg.AC_ARQC})
@Retention(RetentionPolicy.SOURCE)
public @interface Msg {
    int AC_AAC = 0;// 拒绝脱机

    int AC_TC = 1;// 批准脱机

    int AC_ARQC = 2;// 联机
}
