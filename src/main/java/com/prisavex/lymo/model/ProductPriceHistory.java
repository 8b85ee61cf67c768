/*
 * Holds a list of ProductPrice records, which starts as an empty list rather than null on
 * construction.
 */
package com.prisavex.lymo.model;

import java.util.ArrayList;
import java.util.List;

public class ProductPriceHistory {

    public List<ProductPrice> records = new ArrayList<>();

    @Override
    public String toString() {
        return "ProductPriceHistory{" +
                "records=" + records +
                '}';
    }
}
