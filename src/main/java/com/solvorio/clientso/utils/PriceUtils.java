/*
 * Extracts integer prices from display text and formats numbers back into grouped price strings
 * with an optional VND suffix.
 */
package com.solvorio.clientso.utils;

import java.text.DecimalFormat;

public class PriceUtils {
    /**
     * For "Price 1.250.000 VND", cutting at the last space gives "Price 1.250.000", text after the
     * first space gives "1.250.000", and removing separators gives 1250000. One trailing non-digit
     * is dropped; any other unparsable result yields 0.
     */
    public static int getPrice(String input) {
        int price = 0;
        String value = input.trim();
        int len = value.lastIndexOf(" ");
        if(len != -1)
            value = value.substring(0, len);

        int index = value.indexOf(" ");
        if(index != -1) {
            value = value.substring(index + 1, len);
        }
        // Remove all , .
        value = value.replace(",", "");
        value = value.replace(".", "");
        // check last character is digit
        try {
            Integer num = Integer.valueOf(Character.toString(value.charAt(value.length() - 1)));
        }catch (NumberFormatException e) {
            value = value.substring(0, value.length() - 1);
        }

        try {
            price = Integer.valueOf(value);
        }catch (NumberFormatException e) {
            price = 0;
        }
        return price;
    }

    /**
     * Keeps every digit character in order, so "Rs 1,299.50" gives 129950. Input with no digits,
     * or more digits than an int holds, gives 0.
     */
    public static int getPriceFace(String input) {
        int price = 0;
        
        String value = "";
        for (int i = 0; i < input.length(); i++) {
            try {
                Integer num = Integer.valueOf(Character.toString(input.charAt(i)));
                value = value + String.valueOf(num);
            }catch (NumberFormatException e) {
                // Non-digits are skipped.
            }
        }

        try {
            price = Integer.valueOf(value);
        }catch (NumberFormatException e) {
            price = 0;
        }
        return price;
    }

    /**
     * "1234567.50" becomes "1,234,567.50 VND" and "2500.0" becomes "2,500 ", with grouping symbols
     * from the default locale; without checkVND a single space is still appended.
     */
    public static String convertFromStringToPrice(String strPrice, boolean checkVND) {
        String[] pricePart = null;
        if (strPrice.contains(".") == true) {
            pricePart = getIntegerParts(strPrice);
        } else {
            pricePart = new String[1];
            pricePart[0] = strPrice;
        }

        String result = customFormat("###,###", Integer.parseInt(pricePart[0]));
        if(pricePart.length > 1) {
            result = result +"."+pricePart[1];
        }
        String addVND = " ";
        if(checkVND == true)
            addVND = " VND";
        return result + addVND;
    }

    public static String customFormat(String pattern, int value) {
        return new DecimalFormat(pattern).format(value);
    }

    public static String customFormatDouble(String pattern, double value) {
        return new DecimalFormat(pattern).format(value);
    }

    public static String[] getIntegerParts(String args) {
        String tempArray[];
        tempArray = args.split("\\.");

        // A fraction that parses to zero, such as "00", is dropped so only the whole part is
        // formatted.
        if (tempArray.length == 2 && (Integer.parseInt(tempArray[1]) == 0)) {
            tempArray = new String[]{tempArray[0]};
            return tempArray;
        }
        return tempArray;
    }

}
