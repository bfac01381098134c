package com.tormerix.define;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @ClassName: PrintErrorCode
 * @Description: 打印机错误返回码
 */
@IntDef({PrintErrorCode.ERROR_LOWVOL, PrintErrorCode.ERROR_OVERHEAT, PrintErrorCode.ERROR_PAPERENDED, PrintErrorCode.ERROR_NONE, PrintErrorCode.ERROR_BUSY})
@Retention(RetentionPolicy.SOURCE)
public @interface PrintErrorCode {

    //电压过低
    int ERROR_LOWVOL = 225;
    //打印头过热
    int ERROR_OVERHEAT = 243;
    //打印纸用完
    int ERROR_PAPERENDED = 240;
    //正常
    int ERROR_NONE = 0;
    //操作繁忙
    int ERROR_BUSY = 247;


}
