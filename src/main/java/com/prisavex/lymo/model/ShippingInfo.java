/*
 * Holds tracking data from JSON: nu becomes number, and logs holds the ShippingItem entries.
 */
package com.prisavex.lymo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ShippingInfo {

    @JsonProperty("nu")
    public String number;

    public List<ShippingItem> logs;

    @Override
    public String toString() {
        return "ShippingInfo{" +
                "logs=" + logs +
                ", number='" + number + '\'' +
                '}';
    }
    
}
