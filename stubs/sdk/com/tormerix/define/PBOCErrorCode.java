// Stand-in for the terminal maker's kernel error codes: the codes the stand-in kernel gives, and their texts.
package com.tormerix.define;

public class PBOCErrorCode {
    public static final int CARD_NOT_FOUND = 1;
    public static final int CARD_DATA_ERROR = 2;
    public static final int NO_SUPPORTED_AID = 3;

    public static String getErrorMsgByCode(int code) {
        switch (code) {
            case CARD_NOT_FOUND:
                return "No card in the field";
            case CARD_DATA_ERROR:
                return "Card data cannot be read";
            case NO_SUPPORTED_AID:
                return "No application of the card is supported";
            default:
                return "Unknown error";
        }
    }
}
