/*
 * Jackson target for a list of Address entries plus the id under the JSON key "default", which
 * cannot be a Java field name.
 */
package com.prisavex.lymo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Addresses {
    public ArrayList<Address> data;

    @JsonProperty("default")
    public String defaultAddressId;

    @Override
    public String toString() {
        return "Addresses{" +
                "data=" + data +
                "default=" + defaultAddressId +
                '}';
    }
}
