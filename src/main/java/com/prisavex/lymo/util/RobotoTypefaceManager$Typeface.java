package com.prisavex.lymo.util;

public class RobotoTypefaceManager$Typeface {
    /**
     * Ids key the typeface cache and select a file in loadTypeface. A new id needs a case there
     * too.
     */
    public static final int ROBOTO_LIGHT = 0;

    public static final int ROBOTO_REGULAR = 1;

    public static final int ROBOTO_BOLD = 2;

    public static final int ROBOTO_CONDENSED_LIGHT = 3;

    public static final int ROBOTO_CONDENSED_REGULAR = 4;

    public static final int ROBOTO_CONDENSED_BOLD = 5;

    public static final int ARCHER_BOOK_PRO = 6;

    final RobotoTypefaceManager manager;

    public RobotoTypefaceManager$Typeface(RobotoTypefaceManager manager) {
        this.manager = manager;
    }
}
