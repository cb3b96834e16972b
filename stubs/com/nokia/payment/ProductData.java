/*
 * Stand-in for the payment library's product data, which no registry serves: the price of one
 * product and its currency, either null while the price is unknown.
 */
package com.nokia.payment;

public class ProductData {

    private final String localizedPrice;
    private final String currency;

    public ProductData(String localizedPrice, String currency) {
        this.localizedPrice = localizedPrice;
        this.currency = currency;
    }

    public String getLocalizedPrice() {
        return localizedPrice;
    }

    public String getCurrency() {
        return currency;
    }
}
