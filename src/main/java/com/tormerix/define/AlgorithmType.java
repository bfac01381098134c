/*
 * Four DUKPT triple-DES operation codes, 0 to 3, pairing ECB or CBC mode with decrypt or encrypt.
 * @IntDef with SOURCE retention checks them at compile time only.
 */
package com.tormerix.define;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({AlgorithmType.DUKPT_ECB_DEC, AlgorithmType.DUKPT_ECB_ENC, AlgorithmType.DUKPT_CBC_DEC, AlgorithmType.DUKPT_CBC_ENC})
@Retention(RetentionPolicy.SOURCE)
public @interface AlgorithmType {
    //算法运算类型
    int DUKPT_ECB_DEC = 0x00;//DUKPT 3DES-ECB解密
    int DUKPT_ECB_ENC = 0x01;//DUKPT 3DES-ECB加密
    int DUKPT_CBC_DEC = 0x02;//DUKPT 3DES-CBC解密
    int DUKPT_CBC_ENC = 0x03;//DUKPT 3DES-CBC加密
}
