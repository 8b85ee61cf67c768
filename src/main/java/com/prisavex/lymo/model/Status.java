/*
 * Holds the status part of a response: a numeric code, a level string, desc, and localized_desc
 * mapped to localizedDesc.
 */
package com.prisavex.lymo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Status {

    public int code;

    public String level;

    public String desc;

    @JsonProperty("localized_desc")
    public String localizedDesc;

    @Override
    public String toString() {
        return "Status{" +
                "code=" + code +
                ", level='" + level + '\'' +
                ", desc='" + desc + '\'' +
                ", localizedDesc='" + localizedDesc + '\'' +
                '}';
    }
}
