/*
 * Holds one page of points-mall items from JSON: the item list and a cursor int.
 */
package com.prisavex.lymo.model;

import java.util.List;

public class PointsMallItems {

    public List<PointsMallItem> data;

    public int cursor;

    @Override
    public String toString() {
        return "ActivityItemList{" +
                "data=" + data +
                ", cursor=" + cursor +
                '}';
    }
}
