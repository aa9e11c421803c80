/*
 * Static text formatting for numbers. formatNumber turns a double into a string with a fixed count
 * of decimals, optional rounding and optional left zero padding. formatThousands groups a long's
 * digits with spaces, and the two suffix helpers reuse it.
 */
package app.archive;

import java.math.BigDecimal;

public class NumberFormatter {

    public static String formatDecimal(double base, int digitsBefore, int digitsAfter) {
        return formatNumber(base, digitsBefore, digitsAfter, false, true);
    }

    public static String formatNumber(double base, int digitsBefore, int digitsAfter, boolean zeroFillLeft, boolean round) {
        if (Double.isNaN(base)) {
            return "-";
        }

        boolean negative = false;
        if (base<0) {
            negative = true;
            base *= -1;
            // The minus sign is added back at the end, so it takes one place of the padding width:
            // -5 with width 6 and two decimals gives "-05.00".
            digitsBefore--;
        }

        if (digitsAfter <0) {
            digitsAfter = 0;
        } else if (round) {
            base = roundTo(base, digitsAfter);
        }

        String result;

        result = "" + base;
        // Double.toString switches to exponent form for large or tiny values, such as 1.0E7.
        // BigDecimal rewrites the value as plain digits with at least one decimal place.
        if (result.indexOf('E') != -1) {
            BigDecimal plain = BigDecimal.valueOf(base);
            if (plain.scale() < 1) {
                plain = plain.setScale(1);
            }
            result = plain.toPlainString();
        }
        // Values below 0.001 become "0.00", which the steps below then cut or pad to digitsAfter;
        // with no decimals the result is "0".
        if (base<0.001f) {
            result = "0.00";
        }

        // comma is assumed unless a dot is actually present
        char separator = ',';
        int separatorPos = result.indexOf(',');
        if (separatorPos == -1) {
            separatorPos = result.indexOf('.');
            if (separatorPos != -1) {
                separator = '.';
            }
        }
        if (separatorPos != -1) {
            //reach last decimal place, include separator
            int len = separatorPos + digitsAfter + 1;
            if (len<result.length()) {
                //truncate extra decimal places
                result = result.substring(0, len);
            }
        } else {
            //add separator
            result += separator;
        }

        int nextDigits = result.length()-result.indexOf(separator)-1;
        if (nextDigits < digitsAfter) {
            for (int i = nextDigits; i < digitsAfter; i++) {
                result += "0";
            }
        }
        //remove trailing separator
        if (digitsAfter == 0) {
            result = result.substring(0, result.length()-1);
        }

        // Padding compares against the whole string length, decimals and separator included: 5
        // with width 6 and two decimals gives "005.00".
        if (zeroFillLeft) {
            for (int i = result.length(); i < digitsBefore; i++) {
                result = "0" + result;
            }
        }
        return negative ?
                "-" + result :
                result;
    }

    public static String formatThousands(long base) {
        String tmp = Long.toString(base);
        String res = "";
        for (int i = 0; i<tmp.length(); i++) {
            // A space goes before each digit that has a multiple of three digits left, except the
            // first digit, or for negatives the digit after the sign. So 1234567 gives "1 234 567"
            // and -1234 gives "-1 234".
            if ((tmp.length()-i)%3 == 0 && i > (base < 0 ? 1 : 0)) {
                res += " ";
            }
            res += tmp.charAt(i);
        }
        return res;
    }

    private static double roundTo(double base, int decimalsNumber) {
        double p = Math.pow(10, decimalsNumber);
        return (double) Math.round(base*p)/p;
    }

    public static String formatScc(long scc) {
        return formatThousands(scc) + " SCC";
    }

    public static String formatScp(long scc) {
        return formatThousands(scc) + " SCP";
    }

}
