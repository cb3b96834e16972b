/*
 * Stand-in for the payment library's setup callback, which no registry serves. Started by a.b()
 * when the payment application can't be verified: it registers the install callback.
 */
package com.nokia.payment.priv;

final class c implements Runnable {

    private final a manager;

    c(a manager) {
        this.manager = manager;
    }

    public void run() {
        a.c(manager);
    }
}
