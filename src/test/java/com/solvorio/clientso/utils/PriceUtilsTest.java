/*
 * Checks PriceUtils' parsing of shop and Facebook price text and its formatting of a number string
 * as a grouped price.
 */
package com.solvorio.clientso.utils;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class PriceUtilsTest {

    @Test
    public void shopPricesDropTheWordsAroundTheNumber() {
        // Dots and commas between digits are dropped along with the words around them; text
        // without digits gives 0.
        assertEquals(1250000, PriceUtils.getPrice("Giá 1.250.000 VND"));
        assertEquals(150000, PriceUtils.getPrice("150,000đ"));
        assertEquals(0, PriceUtils.getPrice("Liên hệ"));
    }

    @Test
    public void facebookPricesKeepEveryDigitInOrder() {
        assertEquals(150000, PriceUtils.getPriceFace("₫150.000"));
        // Every digit is kept in order and letters are ignored, so "1.200k" gives 1200.
        assertEquals(1200, PriceUtils.getPriceFace("1.200k"));
        assertEquals(0, PriceUtils.getPriceFace("Hết hàng"));
    }

    @Test
    public void formattedPricesGroupThousandsAndDropAZeroFraction() {
        // The default locale is set to US so grouping uses commas; with false the unit is left off
        // but the space before it stays.
        Locale.setDefault(Locale.US);
        assertEquals("1,234,567.5 VND", PriceUtils.convertFromStringToPrice("1234567.5", true));
        assertEquals("1,500 ", PriceUtils.convertFromStringToPrice("1500.00", false));
    }
}
