/*
 * Stand-in for the payment library's performance test listener, which no registry serves.
 */
package com.nokia.payment.priv;

public interface NPayPerftestListener {

    void perfTestResultsReceived(String first, String second);
}
