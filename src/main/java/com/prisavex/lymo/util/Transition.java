/*
 * Holds the single string constant IMAGE_VIEW, "image-view", shared by implementers and referrers.
 */
package com.prisavex.lymo.util;

public interface Transition {
    public static final String IMAGE_VIEW = "image-view";
}
