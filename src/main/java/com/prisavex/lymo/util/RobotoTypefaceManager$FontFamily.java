package com.prisavex.lymo.util;

public class RobotoTypefaceManager$FontFamily {
    /**
     * Compared directly with integers read from the fontFamily attribute.
     */
    public static final int ROBOTO = 0;

    public static final int ROBOTO_CONDENSED = 1;

    public static final int ARCHER_BOOK_PRO = 2;

    final RobotoTypefaceManager manager;

    public RobotoTypefaceManager$FontFamily(RobotoTypefaceManager manager) {
        this.manager = manager;
    }
}
