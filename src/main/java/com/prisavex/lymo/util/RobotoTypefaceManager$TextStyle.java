package com.prisavex.lymo.util;

public class RobotoTypefaceManager$TextStyle {

    /**
     * The only style resolveFontIndex accepts.
     */
    public static final int NORMAL = 0;

    final RobotoTypefaceManager manager;

    public RobotoTypefaceManager$TextStyle(RobotoTypefaceManager manager) {
        this.manager = manager;
    }
}
