/*
 * One JSON page of AkProduct items, read from the "data" key, together with the integer under
 * next_cursor.
 */
package com.prisavex.lymo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AkProducts {
    @JsonProperty("next_cursor")
    public int nextCursor;

    @JsonProperty("data")
    public List<AkProduct> products;

    @Override
    public String toString() {
        return "Products{" +
                "nextCursor=" + nextCursor +
                ", products=" + products +
                '}';
    }
}
