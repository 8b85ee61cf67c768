/*
 * Turns a font request into an android.graphics.Typeface loaded from the app's assets and caches
 * each loaded font by its integer id. Callers either pass an id from the nested Typeface class
 * directly, or pass fontFamily, textWeight and textStyle values, which resolveFontIndex maps to
 * such an id before the same cached lookup. The cache is a static map shared by all callers for
 * the life of the process, so after the first load of an id the same instance is returned. The
 * nested FontFamily, TextWeight, TextStyle and Typeface classes hold the integer values that the
 * XML attributes and these methods exchange.
 */
package com.prisavex.lymo.util;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;

public class RobotoTypefaceManager {

    /**
     * Keyed by the ids in the nested Typeface class; the initial capacity 7 matches the seven ids
     * 0 to 6.
     */
    private static final SparseArrayCompat<android.graphics.Typeface> typefaceCache
            = new SparseArrayCompat<>(7);

    /**
     * On a miss loads the font and stores it before returning; an unknown id throws from
     * loadTypeface, so nothing is cached for it.
     */
    public static android.graphics.Typeface obtainTypeface(Context context,
                                                           int typefaceId) {
        android.graphics.Typeface typeface = typefaceCache.get(typefaceId);
        if (typeface == null) {
            typeface = loadTypeface(context, typefaceId);
            typefaceCache.put(typefaceId, typeface);
        }
        return typeface;
    }

    /**
     * Resolution runs on every call; only the loaded font is cached.
     */
    public static android.graphics.Typeface obtainTypeface(Context context,
                                                           int fontFamily,
                                                           int textWeight,
                                                           int textStyle) {
        return obtainTypeface(context, resolveFontIndex(fontFamily, textWeight, textStyle));
    }

    /**
     * Maps a family, weight and style to a Typeface id. For the Roboto families only
     * TextStyle.NORMAL is accepted; for example family 1, weight 1, style 0 gives
     * ROBOTO_CONDENSED_LIGHT, which is 3, while style 1 throws IllegalArgumentException.
     */
    private static int resolveFontIndex(int fontFamily,
                                        int textWeight,
                                        int textStyle) {
        // Every branch ends in return or throw, which is why no case needs a break; a new branch
        // must do the same or it falls into the next case.
        switch (fontFamily) {
            case FontFamily.ROBOTO:
                // Plain Roboto accepts the LIGHT, NORMAL and BOLD weights, giving ids 0 to 2.
                switch (textWeight) {
                    case TextWeight.LIGHT:
                        switch (textStyle) {
                            case TextStyle.NORMAL:
                                return Typeface.ROBOTO_LIGHT;

                            default:
                                throw new IllegalArgumentException("`textStyle` " +
                                        "attribute value " + textStyle +
                                        " is not supported for " +
                                        "this fontFamily " + fontFamily +
                                        " and textWeight " + textWeight);
                        }
                    case TextWeight.NORMAL:
                        switch (textStyle) {
                            case TextStyle.NORMAL:
                                return Typeface.ROBOTO_REGULAR;

                            default:
                                throw new IllegalArgumentException("`textStyle` " +
                                        "attribute value " + textStyle +
                                        " is not supported for " +
                                        "this fontFamily " + fontFamily +
                                        " and textWeight " + textWeight);
                        }
                    case TextWeight.BOLD:
                        switch (textStyle) {
                            case TextStyle.NORMAL:
                                return Typeface.ROBOTO_BOLD;

                            default:
                                throw new IllegalArgumentException("`textStyle` " +
                                        "attribute value " + textStyle +
                                        " is not supported for " +
                                        "this fontFamily " + fontFamily +
                                        " and textWeight " + textWeight);
                        }
                    // Any weight other than 0, 1 and 2 ends here.
                    default:
                        throw new IllegalArgumentException("`textWeight` " +
                                "attribute value " + textWeight +
                                " is not supported for this font family " + fontFamily);
                }

            // Mirrors the Roboto branch with the condensed ids 3 to 5.
            case FontFamily.ROBOTO_CONDENSED:
                switch (textWeight) {
                    case TextWeight.LIGHT:
                        switch (textStyle) {
                            case TextStyle.NORMAL:
                                return Typeface.ROBOTO_CONDENSED_LIGHT;

                            default:
                                throw new IllegalArgumentException("`textStyle` " +
                                        "attribute value " + textStyle +
                                        " is not supported for " +
                                        "this fontFamily " + fontFamily +
                                        " and textWeight " + textWeight);
                        }
                    case TextWeight.NORMAL:
                        switch (textStyle) {
                            case TextStyle.NORMAL:
                                return Typeface.ROBOTO_CONDENSED_REGULAR;

                            default:
                                throw new IllegalArgumentException("`textStyle` " +
                                        "attribute value " + textStyle +
                                        " is not supported for " +
                                        "this fontFamily " + fontFamily +
                                        " and textWeight " + textWeight);
                        }
                    case TextWeight.BOLD:
                        switch (textStyle) {
                            case TextStyle.NORMAL:
                                return Typeface.ROBOTO_CONDENSED_BOLD;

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

            // This family has a single font, so textWeight and textStyle are not checked here.
            case FontFamily.ARCHER_BOOK_PRO:
                return Typeface.ARCHER_BOOK_PRO;

            default:
                throw new IllegalArgumentException("Unknown `fontFamily` attribute value " +
                        fontFamily);
        }
    }

    /**
     * Maps each id to a font file under the assets fonts/ directory and creates a new Typeface on
     * every call; obtainTypeface is the path that caches the result.
     */
    private static android.graphics.Typeface loadTypeface(Context context,
                                                          int typefaceId) {
        String fontPath;
        switch (typefaceId) {
            case Typeface.ROBOTO_LIGHT:
                fontPath = "fonts/Roboto-Light.ttf";
                break;

            case Typeface.ROBOTO_REGULAR:
                fontPath = "fonts/Roboto-Regular.ttf";
                break;

            case Typeface.ROBOTO_BOLD:
                fontPath = "fonts/Roboto-Bold.ttf";
                break;

            case Typeface.ROBOTO_CONDENSED_LIGHT:
                fontPath = "fonts/RobotoCondensed-Light.ttf";
                break;

            case Typeface.ROBOTO_CONDENSED_REGULAR:
                fontPath = "fonts/RobotoCondensed-Regular.ttf";
                break;

            case Typeface.ROBOTO_CONDENSED_BOLD:
                fontPath = "fonts/RobotoCondensed-Bold.ttf";
                break;

            case Typeface.ARCHER_BOOK_PRO:
                fontPath = "fonts/Archer-Book-Pro.ttf";
                break;

            default:
                throw new IllegalArgumentException("Unknown `typeface` " +
                        "attribute value " + typefaceId);
        }
        return android.graphics.Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    /**
     * Values of the fontFamily attribute as read by RobotoTextViewUtils, used as the outer switch
     * key in resolveFontIndex.
     */
    public static class FontFamily {
        public static final int ROBOTO = 0;

        public static final int ROBOTO_CONDENSED = 1;

        public static final int ARCHER_BOOK_PRO = 2;

        final RobotoTypefaceManager manager;

        public FontFamily(RobotoTypefaceManager manager) {
            this.manager = manager;
        }
    }

    /**
     * NORMAL is the only style; resolveFontIndex rejects every other value for the Roboto
     * families.
     */
    public static class TextStyle {

        public static final int NORMAL = 0;

        final RobotoTypefaceManager manager;

        public TextStyle(RobotoTypefaceManager manager) {
            this.manager = manager;
        }
    }

    /**
     * Numbering differs from the Typeface ids: NORMAL is 0 here, LIGHT 1 and BOLD 2.
     */
    public static class TextWeight {
        public static final int NORMAL = 0;

        public static final int LIGHT = 1;

        public static final int BOLD = 2;

        final RobotoTypefaceManager manager;

        public TextWeight(RobotoTypefaceManager manager) {
            this.manager = manager;
        }
    }

    /**
     * Ids used as cache keys and in loadTypeface's switch; the platform class is written fully
     * qualified throughout this file to keep it apart from this nested class of the same simple
     * name.
     */
    public static class Typeface {
        public static final int ROBOTO_LIGHT = 0;

        public static final int ROBOTO_REGULAR = 1;

        public static final int ROBOTO_BOLD = 2;

        public static final int ROBOTO_CONDENSED_LIGHT = 3;

        public static final int ROBOTO_CONDENSED_REGULAR = 4;

        public static final int ROBOTO_CONDENSED_BOLD = 5;

        public static final int ARCHER_BOOK_PRO = 6;

        final RobotoTypefaceManager manager;

        public Typeface(RobotoTypefaceManager manager) {
            this.manager = manager;
        }
    }
}
