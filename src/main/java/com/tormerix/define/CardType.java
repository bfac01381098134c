/*
 * Card kinds encoded as CARD_TYPE_OFFSET ORed with a small code, so MAG_CARD is 0x100 | 0x2 =
 * 0x102 and all values fall in 0x101 to 0x105. @IntDef accepts the four concrete kinds but not
 * CARD_TYPE_UNKNOWN.
 */
package com.tormerix.define;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @ClassName: CardType
 * @Description: 卡片类型
 */

@IntDef({CardType.MAG_CARD, CardType.IC_CARD, CardType.RF_CARD, CardType.M1_CARD})
@Retention(RetentionPolicy.SOURCE)
public @interface CardType {

    int CARD_TYPE_OFFSET = 0x00000100;


    int CARD_TYPE_UNKNOWN = CARD_TYPE_OFFSET | 0x0001;
    int MAG_CARD = CARD_TYPE_OFFSET | 0x0002;
    int IC_CARD = CARD_TYPE_OFFSET | 0x0003;
    int RF_CARD = CARD_TYPE_OFFSET | 0x0004;
    int M1_CARD = CARD_TYPE_OFFSET | 0x0005;

}
