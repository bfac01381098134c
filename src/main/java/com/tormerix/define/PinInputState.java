/*
 * PIN entry progress codes 0 to 3, meaning success, still entering, error or cancelled, restricted
 * by @IntDef at compile time.
 */
package com.tormerix.define;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({PinInputState.INPUTSTATE_SUCCESS, PinInputState.INPUTSTATE_INPUTING, PinInputState.INPUTSTATE_ERROR, PinInputState.INPUTSTATE_CANCEL})
@Retention(RetentionPolicy.SOURCE)
public @interface PinInputState {
    int INPUTSTATE_SUCCESS = 0;
    //正在输入
    int INPUTSTATE_INPUTING = 1;
    //输入错误
    int INPUTSTATE_ERROR = 2;
    //输入取消
    int INPUTSTATE_CANCEL = 3;
}
