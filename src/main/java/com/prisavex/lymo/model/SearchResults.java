/*
 * Holds one page of search results from JSON: next_cursor as nextCursor, the product list, and a
 * SearchFilter with its color and size flags.
 */
package com.prisavex.lymo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SearchResults {

    @JsonProperty("next_cursor")
    public int nextCursor;

    public List<AeProduct> products;

    public SearchFilter filter;

    @Override
    public String toString() {
        return "Products{" +
                "nextCursor=" + nextCursor +
                ", products=" + products +
                ", filter=" + filter +
                '}';
    }
}
