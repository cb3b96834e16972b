/*
 * Stand-in for the payment library's exception, which no registry serves.
 */
package com.nokia.payment;

public class NPayException extends Exception {

    public NPayException(String message, int code) {
        super(message + " (" + code + ")");
    }
}
