package com.prisavex.lymo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Store of a product, shown in the product's store card.
 */
public class AeStore implements Serializable {

    public String name;

    /**
     * Shown as is with "%" appended, e.g. "98.5" gives "98.5%".
     */
    @JsonProperty("positive_rate")
    public String positiveRate;

    /**
     * Two values: [0] picks the rating bar style (1, 2 or other), [1] the number of stars.
     */
    @JsonProperty("feedback_level")
    public int[] feedbackLevel;

    @Override
    public String toString() {
        return "AeStore{" +
                "name='" + name + '\'' +
                ", positiveRate='" + positiveRate + '\'' +
                ", feedbackLevel=" + Arrays.toString(feedbackLevel) +
                '}';
    }
}
