/*
 * Maps a bank card type code to its display label.
 */
package com.tornetec.event.utils;

public class CardTypeUtils {
    /**
     * The label of a bank card type: 1 debit, 2 credit.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case 1:
                return "储蓄卡";
            case 2:
                return "信用卡";
            default:
                // Any other code, such as 0, gets the generic bank card label.
                return "银行卡";
        }
    }
}
