package com.prisavex.lymo.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SparseArrayCompat;

/**
 * Maps typeface ids to font files under assets and loads each one once, then serves it from a
 * static cache.
 */
public class RobotoTypefaceManager {

    /**
     * Capacity 7 matches the seven ids, 0 to 6.
     */
    private static final SparseArrayCompat<Typeface> typefaceCache
            = new SparseArrayCompat<>(7);

    /**
     * The first call for an id reads the asset. An unknown id throws before anything is cached.
     */
    public static Typeface obtainTypeface(Context context,
                                          int typefaceId) {
        Typeface typeface = typefaceCache.get(typefaceId);
        if (typeface == null) {
            typeface = loadTypeface(context, typefaceId);
            typefaceCache.put(typefaceId, typeface);
        }
        return typeface;
    }

    public static Typeface obtainTypeface(Context context,
                                          int fontFamily,
                                          int textWeight,
                                          int textStyle) {
        // For example, ROBOTO_CONDENSED (1), weight NORMAL (0) and style NORMAL (0) resolve to
        // ROBOTO_CONDENSED_REGULAR (4).
        return obtainTypeface(context, resolveFontIndex(fontFamily, textWeight, textStyle));
    }

    /**
     * Only style NORMAL is accepted for the Roboto families, and any other weight or family
     * throws. Inner cases need no break because each returns or throws.
     */
    private static int resolveFontIndex(int fontFamily,
                                        int textWeight,
                                        int textStyle) {
        switch (fontFamily) {
            case RobotoTypefaceManager$FontFamily.ROBOTO:
                switch (textWeight) {
                    case RobotoTypefaceManager$TextWeight.LIGHT:
                        switch (textStyle) {
                            case RobotoTypefaceManager$TextStyle.NORMAL:
                                return RobotoTypefaceManager$Typeface.ROBOTO_LIGHT;

                            default:
                                throw new IllegalArgumentException("`textStyle` " +
                                        "attribute value " + textStyle +
                                        " is not supported for " +
                                        "this fontFamily " + fontFamily +
                                        " and textWeight " + textWeight);
                        }
                    case RobotoTypefaceManager$TextWeight.NORMAL:
                        switch (textStyle) {
                            case RobotoTypefaceManager$TextStyle.NORMAL:
                                return RobotoTypefaceManager$Typeface.ROBOTO_REGULAR;

                            default:
                                throw new IllegalArgumentException("`textStyle` " +
                                        "attribute value " + textStyle +
                                        " is not supported for " +
                                        "this fontFamily " + fontFamily +
                                        " and textWeight " + textWeight);
                        }
                    case RobotoTypefaceManager$TextWeight.BOLD:
                        switch (textStyle) {
                            case RobotoTypefaceManager$TextStyle.NORMAL:
                                return RobotoTypefaceManager$Typeface.ROBOTO_BOLD;

                            default:
                                throw new IllegalArgumentException("`textStyle` " +
                                        "attribute value " + textStyle +
                                        " is not supported for " +
                                        "this fontFamily " + fontFamily +
                                        " and textWeight " + textWeight);
                        }
                    default:
                        throw new IllegalArgumentException("`textWeight` " +
                                "attribute value " + textWeight +
                                " is not supported for this font family " + fontFamily);
                }

            case RobotoTypefaceManager$FontFamily.ROBOTO_CONDENSED:
                switch (textWeight) {
                    case RobotoTypefaceManager$TextWeight.LIGHT:
                        switch (textStyle) {
                            case RobotoTypefaceManager$TextStyle.NORMAL:
                                return RobotoTypefaceManager$Typeface.ROBOTO_CONDENSED_LIGHT;

                            default:
                                throw new IllegalArgumentException("`textStyle` " +
                                        "attribute value " + textStyle +
                                        " is not supported for " +
                                        "this fontFamily " + fontFamily +
                                        " and textWeight " + textWeight);
                        }
                    case RobotoTypefaceManager$TextWeight.NORMAL:
                        switch (textStyle) {
                            case RobotoTypefaceManager$TextStyle.NORMAL:
                                return RobotoTypefaceManager$Typeface.ROBOTO_CONDENSED_REGULAR;

                            default:
                                throw new IllegalArgumentException("`textStyle` " +
                                        "attribute value " + textStyle +
                                        " is not supported for " +
                                        "this fontFamily " + fontFamily +
                                        " and textWeight " + textWeight);
                        }
                    case RobotoTypefaceManager$TextWeight.BOLD:
                        switch (textStyle) {
                            case RobotoTypefaceManager$TextStyle.NORMAL:
                                return RobotoTypefaceManager$Typeface.ROBOTO_CONDENSED_BOLD;

                            default:
                                throw new IllegalArgumentException("`textStyle` " +
                                        "attribute value " + textStyle +
                                        " is not supported for " +
                                        "this fontFamily " + fontFamily +
                                        " and textWeight " + textWeight);
                        }
                    default:
                        throw new IllegalArgumentException("`textWeight` " +
                                "attribute value " + textWeight +
                                " is not supported for this font family " + fontFamily);
                }

            // Weight and style are ignored for this family.
            case RobotoTypefaceManager$FontFamily.ARCHER_BOOK_PRO:
                return RobotoTypefaceManager$Typeface.ARCHER_BOOK_PRO;

            default:
                throw new IllegalArgumentException("Unknown `fontFamily` attribute value " +
                        fontFamily);
        }
    }

    /**
     * Paths are relative to the assets folder. createFromAsset throws a RuntimeException if the
     * file is absent.
     */
    private static Typeface loadTypeface(Context context,
                                         int typefaceId) {
        String fontPath;
        switch (typefaceId) {
            case RobotoTypefaceManager$Typeface.ROBOTO_LIGHT:
                fontPath = "fonts/Roboto-Light.ttf";
                break;

            case RobotoTypefaceManager$Typeface.ROBOTO_REGULAR:
                fontPath = "fonts/Roboto-Regular.ttf";
                break;

            case RobotoTypefaceManager$Typeface.ROBOTO_BOLD:
                fontPath = "fonts/Roboto-Bold.ttf";
                break;

            case RobotoTypefaceManager$Typeface.ROBOTO_CONDENSED_LIGHT:
                fontPath = "fonts/RobotoCondensed-Light.ttf";
                break;

            case RobotoTypefaceManager$Typeface.ROBOTO_CONDENSED_REGULAR:
                fontPath = "fonts/RobotoCondensed-Regular.ttf";
                break;

            case RobotoTypefaceManager$Typeface.ROBOTO_CONDENSED_BOLD:
                fontPath = "fonts/RobotoCondensed-Bold.ttf";
                break;

            case RobotoTypefaceManager$Typeface.ARCHER_BOOK_PRO:
                fontPath = "fonts/Archer-Book-Pro.ttf";
                break;

            default:
                throw new IllegalArgumentException("Unknown `typeface` " +
                        "attribute value " + typefaceId);
        }
        return Typeface.createFromAsset(context.getAssets(), fontPath);
    }
}
