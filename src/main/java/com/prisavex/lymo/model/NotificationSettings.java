package com.prisavex.lymo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Notification switches keyed by their setting id: 101 is price drops, 102 is minute offers and
 * discounts.
 */
public class NotificationSettings {

    @JsonProperty("101")
    private boolean setting101;

    @JsonProperty("102")
    private boolean setting102;

    public boolean get101() {
        return setting101;
    }

    public boolean get102() {
        return setting102;
    }
}
