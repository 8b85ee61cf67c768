/*
 * Holds a single integer price read from JSON.
 */
package com.prisavex.lymo.model;

public class ShippingPrice {

    public int price;

    @Override
    public String toString() {
        return "ShippingAddress{" +
                "price=" + price +
                '}';
    }
}
