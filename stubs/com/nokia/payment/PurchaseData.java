/*
 * Stand-in for the payment library's purchase result, which no registry serves. Status 0 and 2
 * are the ones the wrapper takes as a completed purchase.
 */
package com.nokia.payment;

public class PurchaseData {

    private final int status;

    public PurchaseData(String variantId, String productId, int status, String errorStatus, String signature) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
