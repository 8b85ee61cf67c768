/*
 * Serves product, image and category data through Android's ContentProvider interface, backed by
 * one AkDatabase helper. Each request URI is first matched to an integer code, and that code picks
 * the table and any id condition in a SelectionBuilder: an expanded one that joins products with
 * their images for queries, a simple one for updates and deletes. Inserts pick the table straight
 * from the code and return a URI for the written data. applyBatch runs a list of operations in one
 * transaction, and deleting the bare base URI discards and recreates the whole database file.
 */
package com.prisavex.lymo.provider;

import static com.prisavex.lymo.util.LogUtils.LOGV;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.SelectionBuilder;

import java.util.ArrayList;

/**
 * {@link ContentProvider} that stores {@link AkContract} data.
 */
public class AkProvider extends ContentProvider {

    private static final String logTag = LogUtils.makeLogTag(AkProvider.class);

    /**
     * resetDatabase swaps in a new instance, so each call reads this field again rather than
     * holding an earlier helper.
     */
    private AkDatabase database;

    /**
     * Codes returned by uriMatcher; every switch below uses them to choose a table and an id
     * filter.
     */
    private static final int PRODUCTS = 100;
    private static final int PRODUCTS_ID = 101;
    private static final int PRODUCTS_ID_IMAGES = 102;
    private static final int PRODUCTS_IMAGES = 103;
    private static final int CATEGORIES = 104;
    private static final int CATEGORIES_ID = 105;

    private static final UriMatcher uriMatcher = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {
        final UriMatcher m = new UriMatcher(UriMatcher.NO_MATCH);

        m.addURI(AkContract.CONTENT_AUTHORITY, "products", PRODUCTS);
        // The * wildcard matches exactly one path segment, so products/abc maps here while
        // products/abc/images needs the next pattern.
        m.addURI(AkContract.CONTENT_AUTHORITY, "products/*", PRODUCTS_ID);
        m.addURI(AkContract.CONTENT_AUTHORITY, "products/*/images", PRODUCTS_ID_IMAGES);
        m.addURI(AkContract.CONTENT_AUTHORITY, "images", PRODUCTS_IMAGES);
        m.addURI(AkContract.CONTENT_AUTHORITY, "categories", CATEGORIES);
        m.addURI(AkContract.CONTENT_AUTHORITY, "categories/*", CATEGORIES_ID);

        return m;
    }

    @Override
    public boolean onCreate() {
        database = new AkDatabase(getContext());
        // Returning true reports the provider as loaded; the helper opens the database file only
        // on its first read or write access.
        return true;
    }

    /**
     * Closes the helper before deleting its file and then builds a fresh one, so the next access
     * creates an empty database through onCreate.
     */
    private void resetDatabase() {
        database.close();
        AkDatabase.deleteDatabase(getContext());
        database = new AkDatabase(getContext());
    }

    @Override
    public String getType(Uri uri) {
        // Unmatched URIs yield NO_MATCH, which reaches the default branch and throws.
        final int match = uriMatcher.match(uri);

        switch (match) {
            case PRODUCTS:
                return AkContract.Products.CONTENT_TYPE;
            case PRODUCTS_ID:
                return AkContract.Products.CONTENT_ITEM_TYPE;
            case PRODUCTS_ID_IMAGES:
                return AkContract.ProductImages.CONTENT_TYPE;
            case PRODUCTS_IMAGES:
                return AkContract.ProductImages.CONTENT_TYPE;
            case CATEGORIES:
                return AkContract.Category.CONTENT_TYPE;
            case CATEGORIES_ID:
                return AkContract.Category.CONTENT_ITEM_TYPE;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final SQLiteDatabase db = database.getReadableDatabase();
        final int match = uriMatcher.match(uri);

        // The caller's selection and arguments are added to the URI's own conditions, so a query
        // on products/{id} stays limited to that product.
        final SelectionBuilder builder = buildExpandedSelection(uri, match);
        Cursor cursor = builder
                .where(selection, selectionArgs)
                .query(db, false, projection, sortOrder, null);
        Context context = getContext();
        if (context != null) {
            // Ties the cursor to the request URI so a change notified on that URI tells its
            // observers, such as loaders, to reload.
            cursor.setNotificationUri(context.getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LOGV(logTag, "insert(uri=" + uri + ", value" + values.toString() + ")");
        final SQLiteDatabase db = database.getWritableDatabase();
        final int match = uriMatcher.match(uri);
        switch (match) {
            case PRODUCTS:
                // Together with the UNIQUE constraint on products_id, conflict replacement makes
                // inserting an existing product overwrite it; the returned URI uses the
                // products_id from values.
                db.insertWithOnConflict("products", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                return AkContract.Products.buildProductUri(values.getAsString("products_id"));
            case PRODUCTS_ID_IMAGES:
                // The product id from the URI overrides any products_id in values, so the image
                // row always belongs to the product the URI names.
                values.put("products_id", AkContract.Products.getProductId(uri));
                // replace only replaces on a unique conflict, and products_images is unique only
                // on _id, so rows given without _id are always added as new.
                db.replace("products_images", null, values);
                return AkContract.Products.buildImagesUri(values.getAsString("products_id"));
            case PRODUCTS_IMAGES:
                db.replace("products_images", null, values);
                return AkContract.Products.buildImagesUri(values.getAsString("products_id"));
            case CATEGORIES:
                db.insertWithOnConflict("categories", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // A category insert returns the collection URI rather than one naming the stored
                // row.
                return AkContract.Category.CONTENT_URI;
            case CATEGORIES_ID:
                // Takes the id from the URI as well, e.g. categories/7 stores category_id "7"
                // whatever values held.
                values.put("category_id", AkContract.Category.getCategoryId(uri));
                db.replace("categories", null, values);
                return AkContract.Category.buildCategoryUri(values.getAsString("category_id"));
            default:
                throw new UnsupportedOperationException("Unknown insert uri:" + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LOGV(logTag, "delete(uri=" + uri + ")");
        final SQLiteDatabase db = database.getWritableDatabase();
        final int match = uriMatcher.match(uri);

        int rowCount;

        // The bare authority URI matches no pattern and would make buildSimpleSelection throw, so
        // it is checked first; it wipes the database and reports 1 because no rows are counted.
        if (AkContract.BASE_CONTENT_URI.equals(uri)) {
            // Handle whole database deletes
            resetDatabase();
            rowCount = 1;
        } else {
            final SelectionBuilder builder = buildSimpleSelection(uri, match);
            // Deleting product rows also removes their images through the product_delete trigger
            // created in AkDatabase.
            rowCount = builder.where(selection, selectionArgs).delete(db);
        }

        return rowCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        LOGV(logTag, "update(uri=" + uri + ", values=" + values.toString());
        final SQLiteDatabase db = database.getWritableDatabase();
        final int match = uriMatcher.match(uri);

        int rowCount = 0;

        final SelectionBuilder builder = buildSimpleSelection(uri, match);
        // Uses the same URI-to-table mapping as delete and returns the number of changed rows.
        rowCount = builder.where(selection, selectionArgs).update(db, values);

        return rowCount;
    }

    /**
     * Apply the given set of {@link ContentProviderOperation}, executing inside
     * a {@link SQLiteDatabase} transaction. All changes will be rolled back if
     * any single one fails.
     */
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // Each operation calls back into this provider's insert, update or delete, which get the
        // same helper's writable database and so run inside this transaction on this thread.
        final SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                // Passing the results so far and the index lets an operation use back-references,
                // such as an id returned by an earlier insert in the same batch.
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            // endTransaction commits only when setTransactionSuccessful ran after every operation;
            // an exception thrown earlier skips it, and all writes are rolled back.
            db.endTransaction();
        }
    }

    /**
     * Build a simple {@link SelectionBuilder} to match the requested
     * {@link Uri}. This is used by {@link #update} and {@link #delete}
     * operations.
     */
    private SelectionBuilder buildSimpleSelection(Uri uri, int match) {
        final SelectionBuilder builder = new SelectionBuilder();

        switch (match) {
            case PRODUCTS: {
                return builder.table("products");
            }
            case PRODUCTS_ID: {
                final String productId = AkContract.Products.getProductId(uri);
                return builder.table("products").where("products_id=?", productId);
            }
            case PRODUCTS_ID_IMAGES: {
                final String productId = AkContract.Products.getProductId(uri);
                return builder.table("products_images").where("products_id=?", productId);
            }
            case CATEGORIES: {
                return builder.table("categories");
            }
            case CATEGORIES_ID: {
                return builder.table("categories")
                        .where("category_id=?", AkContract.Category.getCategoryId(uri));
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri:" + uri);
            }
        }
    }

    /**
     * Build an advanced {@link SelectionBuilder} to match the requested
     * {@link Uri}. This is usually only used by {@link #query}, since it
     * performs table joins useful for {@link Cursor} data.
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        final SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case PRODUCTS: {
                // Listing both tables with equal products_id is an inner join: each product
                // appears once per image row, and a product with no image row is left out.
                return builder
                        .table("products,products_images")
                        .where(AkDatabase.Qualified.PRODUCTS_PRODUCTS_ID + " = " + AkDatabase.Qualified.PRODUCTS_IMAGES_PRODUCTS_ID);
            }
            case PRODUCTS_ID: {
                final String productId = AkContract.Products.getProductId(uri);
                return builder
                        .table("products,products_images")
                        .where(AkDatabase.Qualified.PRODUCTS_PRODUCTS_ID + " = " + AkDatabase.Qualified.PRODUCTS_IMAGES_PRODUCTS_ID)
                        .where(AkDatabase.Qualified.PRODUCTS_PRODUCTS_ID + "= ?", productId);
            }
            case PRODUCTS_ID_IMAGES: {
                final String productId = AkContract.Products.getProductId(uri);
                // Reads only products_images, and filters by the product id from the URI through
                // the qualified column name.
                return builder
                        .table("products_images")
                        .mapToTable("products_id", "products_images")
                        .mapToTable("products_image_url_200", "products_images")
                        .mapToTable("products_image_url_300", "products_images")
                        .mapToTable("products_image_url_540", "products_images")
                        .mapToTable("products_image_url_960", "products_images")
                        .where(AkDatabase.Qualified.PRODUCTS_IMAGES_PRODUCTS_ID + "=?", productId);
            }
            case CATEGORIES: {
                return builder
                        .table("categories");
            }
            case CATEGORIES_ID: {
                return builder
                        .table("categories")
                        .where("category_id=?", AkContract.Category.getCategoryId(uri));
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri:" + uri);
            }
        }
    }

}
