package com.raldenex.photo.utils;

/**
 * Number formatting for display texts.
 */
public class BaseUtils {

    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * The number in Chinese numerals, e.g. 10 → 十, 21 → 二十一, 101 → 一百零一, -3 → 负三.
     * Values beyond ±9999 come back as plain digits.
     */
    public static String switchNumber(int number) {
        if (number > 9999 || number < -9999) {
            return String.valueOf(number);
        }
        if (number < 0) {
            return "负" + switchNumber(-number);
        }
        if (number == 0) {
            return "零";
        }
        String digits = String.valueOf(number);
        StringBuilder sb = new StringBuilder();
        boolean pendingZero = false;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(i) - '0';
            int unit = digits.length() - 1 - i;
            if (d == 0) {
                pendingZero = true;
                continue;
            }
            if (pendingZero) {
                sb.append('零');
                pendingZero = false;
            }
            // A leading 1 in the tens is said as 十, not 一十 (but 110 is 一百一十).
            if (!(d == 1 && unit == 1 && i == 0)) {
                sb.append(DIGITS.charAt(d));
            }
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }
}
