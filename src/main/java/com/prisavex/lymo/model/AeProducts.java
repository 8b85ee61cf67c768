/*
 * One JSON page of AeProduct items together with the integer under its next_cursor key.
 */
package com.prisavex.lymo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AeProducts {
    @JsonProperty("next_cursor")
    public int nextCursor;

    public List<AeProduct> products;

    @Override
    public String toString() {
        return "Products{" +
                "nextCursor=" + nextCursor +
                ", products=" + products +
                '}';
    }
}
