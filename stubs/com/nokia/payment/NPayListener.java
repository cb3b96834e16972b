/*
 * Stand-in for the payment library's listener interface, which no registry serves.
 */
package com.nokia.payment;

public interface NPayListener {

    void purchaseCompleted(PurchaseData purchaseData);

    void productDataReceived(ProductData[] productData);
}
