/*
 * Holds one page of orders from JSON: the list in data plus a cursor int.
 */
package com.prisavex.lymo.model;

import java.util.List;

public class Orders {

    public int cursor;

    public List<Order> data;

    @Override
    public String toString() {
        return "ActivityOrders{" +
                "cursor=" + cursor +
                ", data=" + data +
                '}';
    }
}
