/*
 * Stand-in for the payment library's phone-side state, which no registry serves: the "invocation
 * pending" flag, the phone's MCC and IMEI as the payment application reports them, and the price
 * table of the current MCC.
 */
package com.nokia.payment.priv;

import java.util.Hashtable;
import java.util.Vector;

final class d {

    private static boolean invocationPending = false;
    // null while unknown
    private static String mcc = null;
    private static String imei = null;

    static boolean d() {
        return invocationPending;
    }

    static void a(boolean pending) {
        invocationPending = pending;
    }

    static void a(String countryCode) {
        mcc = countryCode;
    }

    static String a() {
        return mcc;
    }

    static String b() {
        return mcc;
    }

    static void b(String phoneImei) {
        imei = phoneImei;
    }

    // "X:Y:Z" split at the separator gives {"X", "Y", "Z"}
    static String[] a(String text, String separator) {
        Vector tokens = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) != -1) {
            tokens.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        tokens.addElement(text.substring(start));
        String[] result = new String[tokens.size()];
        tokens.copyInto(result);
        return result;
    }

    // The price tables ("PriceList", "Currency") belong to the payment service, which is not on
    // this phone: there is none for any MCC.
    static Hashtable c() {
        return null;
    }
}
