/*
 * Creates and upgrades the SQLite file behind AkProvider, which holds products, their images and
 * categories. onCreate builds all three tables plus a trigger that removes a product's image rows
 * when the product row is deleted. onUpgrade moves a stored version forward step by step to 7, and
 * drops everything and calls onCreate when the starting version has no path. Qualified supplies
 * table-prefixed column names for the provider's join of products with images.
 */
package com.prisavex.lymo.provider;

import static com.prisavex.lymo.util.LogUtils.LOGD;
import static com.prisavex.lymo.util.LogUtils.LOGW;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisavex.lymo.util.LogUtils;

public class AkDatabase extends SQLiteOpenHelper {

    private static final String logTag = LogUtils.makeLogTag(AkDatabase.class);
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, so each increase
     * needs a matching step there.
     */
    private static final int DATABASE_VERSION = 7;
    private static final String DATABASE_NAME = "product.db";

    private final Context context;

    interface Tables {

        interface DeprecatedTables {
        }

    }

    interface Triggers {

        interface DeprecatedTriggers {
        }

    }

    /** Column names qualified with their table name, for joined queries. */
    public interface Qualified {

        /**
         * Both products and products_images have a products_id column, so the joined query needs
         * these prefixes to avoid ambiguous names.
         */
        String PRODUCTS_PRODUCTS_ID = "products.products_id";
        String PRODUCTS_CREATED_DATE = "products.products_created_date";
        String PRODUCTS_IMAGES_PRODUCTS_ID = "products_images.products_id";
        String PRODUCTS_BASE_ID = "products._id";

    }

    public AkDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on products_id with ON CONFLICT REPLACE means inserting an existing products_id
        // removes the old row and stores the new one instead of failing.
        db.execSQL("CREATE TABLE products ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "products_id TEXT NOT NULL,"
                + "products_title TEXT NOT NULL,"
                + "products_price_cur REAL NOT NULL,"
                + "products_price_original REAL NOT NULL,"
                + "products_discount REAL,"
                + "products_currency TEXT,"
                + "products_url TEXT,"
                + "products_src_url TEXT,"
                + "products_likes INTEGER NOT NULL,"
                + "products_liked INTEGER NOT NULL,"
                + "products_free_shipping INTEGER NOT NULL,"
                + "products_expired INTEGER NOT NULL,"
                + "products_created_date TEXT NOT NULL,"
                + "products_is_super_deal INTEGER DEFAULT 0,"
                + "products_super_deal_start INTEGER DEFAULT 0,"
                + "products_super_deal_end INTEGER DEFAULT 0,"
                + "products_flags TEXT NOT NULL,"
                + "UNIQUE (products_id) ON CONFLICT REPLACE)"
        );
        // Image rows point to products by the text products_id rather than by _id; only _id is
        // unique here, so each insert adds a new image row.
        db.execSQL("CREATE TABLE products_images ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "products_image_url_200 TEXT NOT NULL,"
                + "products_image_url_300 TEXT NOT NULL,"
                + "products_image_url_540 TEXT NOT NULL,"
                + "products_image_url_960 TEXT NOT NULL,"
                + "products_id TEXT REFERENCES products(products_id))"
        );
        createCategoriesTable(db);
        // Deleting a products row also deletes every products_images row with the same
        // products_id, so images do not outlive their product.
        db.execSQL("CREATE TRIGGER product_delete AFTER DELETE ON products" +
                        " FOR EACH ROW BEGIN" +
                        " DELETE FROM products_images WHERE products_id= OLD.products_id;" +
                        " END;"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LOGD(logTag, "onUpgrade() from " + oldVersion + " to " + newVersion);

        // Cascading update
        int version = oldVersion;

        if (version == 1) {

            createCategoriesTable(db);

            version = 2;
        }

        if (version == 2 || version == 3 || version == 4 || version == 5 || version == 6) {

            // Versions 2 to 6 share one step: the products table is dropped and recreated with the
            // current columns, discarding its rows while images and categories are kept.
            recreateProductsTable(db);

            version = 7;
        }


        // A mismatch remains only when the start version matched no step above; then the trigger
        // and all three tables are dropped and onCreate rebuilds them empty.
        if (version != DATABASE_VERSION) {
            LOGW(logTag, "Upgrade unsuccessful -- destroying old data during upgrade");
            // drop trigger
            db.execSQL("DROP TRIGGER IF EXISTS product_delete");
            // drop tables
            db.execSQL("DROP TABLE IF EXISTS products");
            db.execSQL("DROP TABLE IF EXISTS products_images");
            db.execSQL("DROP TABLE IF EXISTS categories");

            onCreate(db);
        }
    }
    
    private void createCategoriesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE categories ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "category_id TEXT NOT NULL,"
                + "category_name TEXT NOT NULL,"
                + "category_liked INTEGER NOT NULL,"
                + "category_created_time INTEGER NOT NULL,"
                + "UNIQUE (category_id) ON CONFLICT REPLACE)"
        );
    }

    private void recreateProductsTable(SQLiteDatabase db) {
        // drop the old table
        db.execSQL("DROP TABLE IF EXISTS products;");

        // create the new table
        db.execSQL("CREATE TABLE products ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "products_id TEXT NOT NULL,"
                + "products_title TEXT NOT NULL,"
                + "products_price_cur REAL NOT NULL,"
                + "products_price_original REAL NOT NULL,"
                + "products_discount REAL,"
                + "products_currency TEXT,"
                + "products_url TEXT,"
                + "products_src_url TEXT,"
                + "products_likes INTEGER NOT NULL,"
                + "products_liked INTEGER NOT NULL,"
                + "products_free_shipping INTEGER NOT NULL,"
                + "products_expired INTEGER NOT NULL,"
                + "products_created_date TEXT NOT NULL,"
                + "products_is_super_deal INTEGER DEFAULT 0,"
                + "products_super_deal_start INTEGER DEFAULT 0,"
                + "products_super_deal_end INTEGER DEFAULT 0,"
                + "products_flags TEXT NOT NULL,"
                + "UNIQUE (products_id) ON CONFLICT REPLACE)"
        );
        // Dropping a table in SQLite also drops its triggers, so product_delete is created again
        // here; IF NOT EXISTS avoids an error should it already exist.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS product_delete AFTER DELETE ON products" +
                        " FOR EACH ROW BEGIN" +
                        " DELETE FROM products_images WHERE products_id= OLD.products_id;" +
                        " END;"
        );
    }

    /**
     * Removes the whole database file by name; AkProvider closes its helper before this call and
     * creates a new one afterwards.
     */
    public static void deleteDatabase(Context context) {
        context.deleteDatabase(DATABASE_NAME);
    }

}
