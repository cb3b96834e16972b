/*
 * Stand-in for the payment library's product data request, which no registry serves. Started by
 * a.a(String[]): it keeps the product ids so that an MCC answer can ask again, prices each id from
 * its price point in the descriptor and always hands the result to the listener.
 */
package com.nokia.payment.priv;

import com.nokia.payment.ProductData;

final class b implements Runnable {

    private final a manager;
    private final String[] productIds;

    b(a manager, String[] productIds) {
        this.manager = manager;
        this.productIds = a.c(productIds);
    }

    public void run() {
        ProductData[] productData = new ProductData[productIds.length];
        for (int i = 0; i < productIds.length; i++) {
            String pricePoint = a.a(manager, productIds[i]);
            productData[i] = new ProductData(a.b(manager, pricePoint), a.a(manager));
        }
        a.a(manager, true);
        a.b(manager).productDataReceived(productData);
        a.a(manager, false);
    }
}
