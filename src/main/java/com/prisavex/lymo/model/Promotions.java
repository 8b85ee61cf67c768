/*
 * Holds a list of promotions read from JSON under the key promotions.
 */
package com.prisavex.lymo.model;

import java.util.List;

public class Promotions {

    public List<Promotion> promotions;

    @Override
    public String toString() {
        return "Promotions{" +
                ", promotions=" + promotions +
                '}';
    }

}
