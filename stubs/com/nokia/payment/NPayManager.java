/*
 * Stand-in for the payment library's public entry point, which no registry serves. It creates
 * the library's own implementation, com.nokia.payment.priv.a, and hands every call to it.
 */
package com.nokia.payment;

import com.nokia.payment.priv.a;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

public class NPayManager {

    private final a manager;

    public NPayManager(MIDlet midlet) {
        manager = new a(midlet);
    }

    public void setNPayListener(NPayListener listener) throws NPayException {
        manager.a(listener);
    }

    public void getProductData(String[] productIds) throws NPayException {
        manager.a(productIds);
    }

    public void purchaseProduct(String productId) throws NPayException {
        manager.a(productId);
    }

    public boolean isNPayAvailable() {
        return manager.a();
    }

    public void launchNPaySetup() throws ConnectionNotFoundException {
        manager.b();
    }
}
