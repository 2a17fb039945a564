/*
 * Division of decimal strings for rate display.
 */
package com.dalmenex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RateUtils {
    /**
     * dividend / divisor at two decimal places, rounded toward negative infinity.
     */
    public static double divide2ScaleFloor(String dividend, String divisor) {
        // FLOOR rounds down even for negatives: "1"/"3" gives 0.33 and "-1"/"3" gives -0.34. A
        // zero divisor throws ArithmeticException.
        return new BigDecimal(dividend).divide(new BigDecimal(divisor), 2, RoundingMode.FLOOR).doubleValue();
    }
}
