/*
 * Holds a page of recommended products from JSON, with next and prev mapped to the nextCursor and
 * prevCursor ints.
 */
package com.prisavex.lymo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Recommend {

    @JsonProperty("next")
    public int nextCursor;

    @JsonProperty("prev")
    public int prevCursor;

    public List<AeProduct> products;

    @Override
    public String toString() {
        return "Recommend{" +
                "nextCursor=" + nextCursor +
                ", prevCursor=" + prevCursor +
                ", products=" + products +
                '}';
    }

}
