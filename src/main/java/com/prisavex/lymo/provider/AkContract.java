/*
 * Defines the content URIs and MIME types for products, product images and categories under one
 * authority, which AkProvider uses to match requests and answer getType. The build methods
 * assemble URIs that the get methods take apart again by path position, so both sides depend on
 * the same segment layout.
 */
package com.prisavex.lymo.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class AkContract {

    public static final String CONTENT_AUTHORITY = "com.getlymo.app";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    public static final String[] TOP_LEVEL_PATHS = {"products"};

    public static class Category implements BaseColumns {

        public static final Uri CONTENT_URI =
                AkContract.BASE_CONTENT_URI.buildUpon().appendPath("categories").build();
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.lymo.categories";
        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.lymo.category";

        // URI path
        public static Uri buildCategoryUri(String categoryId) {
            return CONTENT_URI.buildUpon().appendPath(categoryId).build();
        }

        // URI getters
        public static String getCategoryId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

    }

    public static class ProductImages implements BaseColumns {

        public static final Uri CONTENT_URI =
                AkContract.BASE_CONTENT_URI.buildUpon().appendPath("images").build();
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.lymo.products.images";

    }

    public static class Products implements BaseColumns {

        public static final Uri CONTENT_URI =
                AkContract.BASE_CONTENT_URI.buildUpon().appendPath("products").build();
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.lymo.products";
        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.lymo.products";

        // URI path
        public static Uri buildImagesUri(String productId) {
            // Produces products/{id}/images, the pattern AkProvider matches as the image rows of
            // one product.
            return CONTENT_URI.buildUpon().appendPath(productId).appendPath("images").build();
        }

        public static Uri buildProductUri(String productId) {
            return CONTENT_URI.buildUpon().appendPath(productId).build();
        }

        // URI getters
        public static String getProductId(Uri uri) {
            // Index 1 holds the product id in both products/{id} and products/{id}/images, so one
            // getter serves both URI forms.
            return uri.getPathSegments().get(1);
        }

    }

}
