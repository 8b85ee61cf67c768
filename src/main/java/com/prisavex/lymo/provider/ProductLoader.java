package com.prisavex.lymo.provider;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.toolbox.DatabaseHelper;

import java.util.Collection;

/**
 * Loads cached products, each with its images, on a background thread and keeps the last result so
 * it can be redelivered when loading starts again.
 */
public class ProductLoader extends AsyncTaskLoader<Collection<AeProduct>> {

    Collection<AeProduct> data;

    String selection;
    String[] selectionArgs;
    String sortOrder;

    public ProductLoader(Context context, String selection, String[] selectionArgs, String sortOrder) {
        super(context);
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    @Override
    public Collection<AeProduct> loadInBackground() {
        return DatabaseHelper.getProducts(getContext(), null, selection, selectionArgs, sortOrder);
    }

    @Override
    public void deliverResult(Collection<AeProduct> products) {
        // A result that arrives after reset is not needed.
        if (isReset()) {
            return;
        }
        data = products;

        // When stopped, the result is only kept, and onStartLoading delivers it later.
        if (isStarted()) {
            super.deliverResult(products);
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }

        // Reading the flag also clears it.
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();
        data = null;
    }
}
