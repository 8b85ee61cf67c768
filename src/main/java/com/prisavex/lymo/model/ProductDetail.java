/*
 * Holds product detail data from JSON: detail_pics becomes the string list details, and
 * specifics_url becomes specificsUrl.
 */
package com.prisavex.lymo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ProductDetail {

    @JsonProperty("detail_pics")
    public List<String> details;

    @JsonProperty("specifics_url")
    public String specificsUrl;

    @Override
    public String toString() {
        return "ProductDetail{" +
                "details=" + details +
                ", specificsUrl='" + specificsUrl + '\'' +
                '}';
    }

}
