/*
 * Reads and writes products, their images and categories through the app's content provider,
 * converting between cursor rows or ContentValues and the AeProduct and Category models. Every
 * public method except shutdown is static synchronized, so direct calls run one at a time on the
 * class lock in the caller's thread. The *InThread variants and runAtThread instead post work to
 * one shared background thread started when the class loads, and posted tasks run in the order
 * they were posted. Products are stored and read back as one row per image, grouped by product id.
 */
package com.prisavex.lymo.toolbox;

import android.annotation.TargetApi;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.Category;
import com.prisavex.lymo.model.Image;
import com.prisavex.lymo.provider.AkContract;

import com.prisavex.lymo.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.WorkerHandlerThread;

@SuppressWarnings("unused")
public final class DatabaseHelper {
    /**
     * Single worker shared by every posted task; being static final and started once, it gives the
     * whole process one queue.
     */
    private final static WorkerHandlerThread dbThread = new WorkerHandlerThread("DB_Thread");
    private final static Handler handler;

    static {
        dbThread.start();
        // dbThread also serves as the Handler's callback for plain messages, while Runnables given
        // to post() run directly on the thread.
        handler = new Handler(dbThread.getLooper(), dbThread);
    }

    /**
     * projection must include every column read below, because getColumnIndex returns -1 for a
     * missing column. Each row carries one image, so a product with several images spans several
     * rows. For example, rows (A,img1), (A,img2), (B,img3) yield A with two images and B with one,
     * in first-seen order.
     */
    @NonNull
    public synchronized static Collection<AeProduct> getProducts(@NonNull Context context, String[] projection,
                                                                 String selection, String[] selectionArgs,
                                                                 String sortOrder) {
        SystemClock.elapsedRealtime();
        // LinkedHashMap keeps ids in first-seen order, so the query's sortOrder survives the
        // grouping.
        Map<String, AeProduct> resultMap = new LinkedHashMap<>();

        Context appContext = context.getApplicationContext();

        Cursor cursor = appContext.getContentResolver().query(AkContract.Products.CONTENT_URI, projection,
                selection, selectionArgs, sortOrder);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String product_id = cursor.getString(cursor.getColumnIndex("products_id"));

                AeProduct product = resultMap.get(product_id);

                // Scalar fields come only from the first row for an id; later rows only add
                // images.
                if (product == null) { // new product entry..
                    product = new AeProduct();
                    product.id = product_id;
                    product.title = cursor.getString(cursor.getColumnIndex("products_title"));
                    product.setOriginalPrice(cursor.getFloat(cursor.getColumnIndex("products_price_original")));
                    product.setCurrentPrice(cursor.getFloat(cursor.getColumnIndex("products_price_cur")));
                    product.discount = cursor.getFloat(cursor.getColumnIndex("products_discount"));
                    product.setCurrency(cursor.getString(cursor.getColumnIndex("products_currency")));
                    product.url = cursor.getString(cursor.getColumnIndex("products_url"));
                    product.srcUrl = cursor.getString(cursor.getColumnIndex("products_src_url"));
                    // Booleans are stored as integers, and only 1 counts as true.
                    product.liked = cursor.getInt(cursor.getColumnIndex("products_liked")) == 1;
                    product.likes = cursor.getInt(cursor.getColumnIndex("products_likes"));
                    product.freeShipping = cursor.getInt(cursor.getColumnIndex("products_free_shipping")) == 1;
                    product.expired = cursor.getInt(cursor.getColumnIndex("products_expired")) == 1;

                    boolean isSuperDeal = cursor.getInt(cursor.getColumnIndex("products_is_super_deal")) == 1;
                    product.isSuperDeal = isSuperDeal;

                    long superDealStart = cursor.getLong(cursor.getColumnIndex("products_super_deal_start"));
                    // A stored 0 reads back as null, mirroring how saveProducts writes null dates;
                    // a real date at epoch 0 would also come back as null.
                    product.superDealStartTime = superDealStart == 0 ? null : new Date(superDealStart);

                    long superDealEnd = cursor.getLong(cursor.getColumnIndex("products_super_deal_end"));
                    product.superDealEndTime = superDealEnd == 0 ? null : new Date(superDealEnd);

                    String flagsStr = cursor.getString(cursor.getColumnIndex("products_flags"));

                    // Flags are stored joined with a literal "$$" separator
                    if (!TextUtils.isEmpty(flagsStr)) {
                        // The separator is escaped because split takes a regex, so "hot$$new"
                        // gives [hot, new]. A flag that itself contains "$$" comes back as two
                        // flags.
                        List<String> flags = Arrays.asList(flagsStr.split("\\$\\$"));
                        product.flags.addAll(flags);
                    }
                }

                Image image = new Image();
                image.setImage(Image.ImageSize.SIZE_200, cursor.getString(cursor.getColumnIndex(
                        "products_image_url_200")));
                image.setImage(Image.ImageSize.SIZE_300, cursor.getString(cursor.getColumnIndex(
                        "products_image_url_300")));
                image.setImage(Image.ImageSize.SIZE_540, cursor.getString(cursor.getColumnIndex(
                        "products_image_url_540")));
                image.setImage(Image.ImageSize.SIZE_960, cursor.getString(cursor.getColumnIndex(
                        "products_image_url_960")));

                product.images.add(image);

                // Putting an existing key again keeps its position, so the order is unchanged.
                resultMap.put(product_id, product);
            }

            cursor.getCount();

            cursor.close();
            // Rows found give the map's values view; no rows or a null cursor give an immutable
            // empty list.
            if (resultMap.size() > 0) {
                return resultMap.values();
            }
        }

        return Collections.emptyList();
    }

    /**
     * Builds one insert per product on the products URI, followed by one insert per image on that
     * product's images URI, and applies them all as one batch. createdDate is stored verbatim in
     * products_created_date. An empty collection sends nothing, and any exception from the batch
     * is printed and dropped, so the caller gets no signal of failure.
     */
    public synchronized static void saveProducts(@NonNull Context context,
                                                 @NonNull Collection<AeProduct> products, String createdDate) {
        SystemClock.elapsedRealtime();

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ContentValues values;

        for (AeProduct p : products) {
            values = new ContentValues();
            values.put("products_id", p.id);
            values.put("products_title", p.title);
            values.put("products_url", p.url);
            values.put("products_src_url", p.srcUrl);
            values.put("products_price_cur", p.getCurrentPrice());
            values.put("products_price_original", p.getOriginalPrice());
            values.put("products_currency", p.currency);
            values.put("products_discount", p.discount);
            values.put("products_likes", p.likes);
            values.put("products_liked", p.liked);
            values.put("products_free_shipping", p.freeShipping);
            values.put("products_expired", p.expired);
            values.put("products_created_date", createdDate);

            values.put("products_is_super_deal", p.isSuperDeal);
            values.put("products_super_deal_start", p.superDealStartTime == null ? 0 :
                    p.superDealStartTime.getTime());
            values.put("products_super_deal_end", p.superDealEndTime == null ? 0 :
                    p.superDealEndTime.getTime());

            // Uses the same "$$" separator that getProducts splits on; an empty flags list stores
            // an empty string, which getProducts skips.
            values.put("products_flags", TextUtils.join("$$", p.flags));
            ops.add(ContentProviderOperation.newInsert(AkContract.Products.CONTENT_URI).withValues(values)
                    .build());

            for (Image image : p.images) {
                values = new ContentValues();
                values.put("products_id", p.id);
                values.put("products_image_url_200",
                        image.getImage(Image.ImageSize.SIZE_200));
                values.put("products_image_url_300",
                        image.getImage(Image.ImageSize.SIZE_300));
                values.put("products_image_url_540",
                        image.getImage(Image.ImageSize.SIZE_540));
                values.put("products_image_url_960",
                        image.getImage(Image.ImageSize.SIZE_960));
                ops.add(ContentProviderOperation.newInsert(AkContract.Products.buildImagesUri(p.id))
                        .withValues(values).build());
            }
        }

        if (ops.size() > 0) {
            try {
                context.getApplicationContext().getContentResolver().applyBatch("com.getlymo.app",
                        ops);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null selection, which clearProducts passes, follows the ContentResolver convention of
     * matching all rows. Exceptions are printed and not rethrown.
     */
    public synchronized static void deleteProducts(@NonNull Context context, String selection,
                                                   String[] selectionArgs) {
        SystemClock.elapsedRealtime();

        try {
            context.getApplicationContext().getContentResolver().delete(AkContract.Products.CONTENT_URI,
                    selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void clearProducts(@NonNull Context context) {
        SystemClock.elapsedRealtime();

        try {
            context.getApplicationContext().getContentResolver().delete(AkContract.Products.CONTENT_URI, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.LOGE("DB", "clear products error", e);
        }
    }

    /**
     * Updates the row addressed by the product's own URI without writing id, flags, images or
     * created date, so those keep their stored values. Errors are logged, not thrown.
     */
    public synchronized static void updateProduct(@NonNull Context context, @NonNull AeProduct p) {
        SystemClock.elapsedRealtime();

        ContentValues values = new ContentValues();
        values.put("products_title", p.title);
        values.put("products_url", p.url);
        values.put("products_src_url", p.srcUrl);
        values.put("products_price_cur", p.getCurrentPrice());
        values.put("products_price_original", p.getOriginalPrice());
        values.put("products_currency", p.currency);
        values.put("products_discount", p.discount);
        values.put("products_likes", p.likes);
        values.put("products_liked", p.liked);
        values.put("products_free_shipping", p.freeShipping);
        values.put("products_expired", p.expired);

        values.put("products_is_super_deal", p.isSuperDeal);
        values.put("products_super_deal_start", p.superDealStartTime == null ? 0 :
                p.superDealStartTime.getTime());
        values.put("products_super_deal_end", p.superDealEndTime == null ? 0 :
                p.superDealEndTime.getTime());
        try {
            context.getApplicationContext().getContentResolver().update(AkContract.Products
                    .buildProductUri(p.id), values, null, null);
        } catch (Exception e) {
            LogUtils.LOGE("DB", e.getMessage(), e);
        }
    }

    /**
     * An immutable empty list comes back only when the query yields no cursor; otherwise the
     * result is a new ArrayList, possibly empty. Unlike getProducts, each row becomes its own
     * Category with no grouping.
     */
    public synchronized static Collection<Category> getCategories(@NonNull Context context, String[]
            projection, String selection, String[] selectionArgs, String sortOrder) {
        SystemClock.elapsedRealtime();

        List<Category> resultList = Collections.emptyList();

        Cursor cursor = context.getApplicationContext().getContentResolver().query(AkContract.Category
                .CONTENT_URI, projection, selection, selectionArgs, sortOrder);

        if (cursor != null) {
            resultList = new ArrayList<>();

            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("category_id"));

                Category c = new Category();
                c.id = id;
                c.name = cursor.getString(cursor.getColumnIndex("category_name"));
                c.liked = cursor.getInt(cursor.getColumnIndex("category_liked")) == 1;

                resultList.add(c);
            }

            cursor.getCount();

            cursor.close();
        }

        return resultList;
    }

    public synchronized static void saveCategories(@NonNull Context context,
                                                   @NonNull Collection<Category> categories) {
        SystemClock.elapsedRealtime();

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ContentValues values;

        for (Category c : categories) {
            values = new ContentValues();
            values.put("category_id", c.id);
            values.put("category_name", c.name);
            values.put("category_liked", c.liked);
            // Each category takes the current time when its values are built, so times within one
            // batch can differ slightly.
            values.put("category_created_time", Calendar.getInstance().getTimeInMillis());

            ops.add(ContentProviderOperation.newInsert(AkContract.Category.CONTENT_URI).withValues(values)
                    .build());
        }

        if (ops.size() > 0) {
            try {
                context.getApplicationContext().getContentResolver().applyBatch("com.getlymo.app",
                        ops);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The delete is added first, so within the batch the old categories go before the new ones are
     * inserted. Because that op is always present, the batch always runs, and an empty collection
     * just clears the table.
     */
    public synchronized static void clearAndInsertCategories(@NonNull Context context,
                                                             @NonNull Collection<Category> categories) {
        SystemClock.elapsedRealtime();

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ContentValues values;

        ops.add(ContentProviderOperation.newDelete(AkContract.Category.CONTENT_URI).build());

        for (Category c : categories) {
            values = new ContentValues();
            values.put("category_id", c.id);
            values.put("category_name", c.name);
            values.put("category_liked", c.liked);
            values.put("category_created_time", Calendar.getInstance().getTimeInMillis());

            ops.add(ContentProviderOperation.newInsert(AkContract.Category.CONTENT_URI).withValues(values)
                    .build());
        }

        if (ops.size() > 0) {
            try {
                context.getApplicationContext().getContentResolver().applyBatch("com.getlymo.app",
                        ops);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized static void deleteCategories(@NonNull Context context, String selection,
                                                     String[] selectionArgs) {
        SystemClock.elapsedRealtime();

        // Unlike the other writers, this call is not wrapped in try/catch, so provider exceptions
        // reach the caller, or the worker thread when run through deleteCategoriesInThread.
        context.getApplicationContext().getContentResolver().delete(AkContract.Category.CONTENT_URI,
                selection, selectionArgs);
    }

    /**
     * Unlike updateProduct, this also writes the id back.
     */
    public synchronized static void updateCategory(@NonNull Context context, @NonNull Category c) {
        SystemClock.elapsedRealtime();
        ContentValues values = new ContentValues();
        values.put("category_id", c.id);
        values.put("category_name", c.name);
        values.put("category_liked", c.liked);

        try {
            context.getApplicationContext().getContentResolver().update(AkContract.Category
                    .buildCategoryUri(c.id), values, null, null);
        } catch (Exception e) {
            LogUtils.LOGE("DB", e.getMessage(), e);
        }
    }

    /**
     * The lock only covers posting; the save runs later on the worker thread and takes the class
     * lock again there. Arguments are captured by reference, so the collection's contents at run
     * time are what get saved. typeFlag ends up in the products_created_date column.
     */
    public synchronized static void saveProductsInThread(@NonNull final Context context, @NonNull final Collection<AeProduct> products, final String typeFlag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                saveProducts(context, products, typeFlag);
            }
        });
    }

    public synchronized static void updateProductInThread(@NonNull final Context context,
                                                          @NonNull final AeProduct product) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateProduct(context, product);
            }
        });
    }

    public synchronized static void deleteProductsInThread(@NonNull final Context context,
                                                           final String selection, final String[] selectionArgs) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deleteProducts(context, selection, selectionArgs);
            }
        });
    }

    public synchronized static void clearProductsInThread(@NonNull final Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                clearProducts(context);
            }
        });
    }

    public synchronized static void saveCategoriesInThread(@NonNull final Context context,
                                                           final @NonNull Collection<Category> categories) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                saveCategories(context, categories);
            }
        });
    }

    /**
     * Runs the delete-then-insert batch off the caller's thread, after any tasks already queued.
     */
    public synchronized static void clearAndInsertCategoriesInThread(@NonNull final Context context,
                                                                     @NonNull final Collection<Category> categories) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                clearAndInsertCategories(context, categories);
            }
        });
    }

    public synchronized static void updateCategoryInThread(@NonNull final Context context,
                                                           final @NonNull Category category) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateCategory(context, category);
            }
        });
    }

    public synchronized static void deleteCategoriesInThread(@NonNull final Context context,
                                                             final String selection,
                                                             final String[] selectionArgs) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deleteCategories(context, selection, selectionArgs);
            }
        });
    }

    /**
     * Uses quitSafely from API 18 (JELLY_BEAN_MR2) and quit below that; TargetApi silences the
     * lint check for the guarded call. The thread is never restarted, so tasks posted afterwards
     * have nowhere to run.
     */
    @SuppressWarnings("unused")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void shutdown() {
        if (Build.VERSION.SDK_INT < 18)
            dbThread.quit();
        else
            dbThread.quitSafely();
    }

    /**
     * Queues any task on the same worker, ordered with the *InThread writes posted before and
     * after it.
     */
    public synchronized static void runAtThread(Runnable runnable) {
        handler.post(runnable);
    }


}
