package com.prisavex.lymo.util;

public class RobotoTypefaceManager$TextWeight {
    /**
     * NORMAL is 0, LIGHT is 1, matching the textWeight attribute's integers.
     */
    public static final int NORMAL = 0;

    public static final int LIGHT = 1;

    public static final int BOLD = 2;

    final RobotoTypefaceManager manager;

    public RobotoTypefaceManager$TextWeight(RobotoTypefaceManager manager) {
        this.manager = manager;
    }
}
