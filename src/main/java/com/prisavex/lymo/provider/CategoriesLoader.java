package com.prisavex.lymo.provider;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.prisavex.lymo.model.Category;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.util.LogUtils;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collection;

/**
 * Loads categories on a background thread and caches the last result so it can be redelivered when
 * loading starts again.
 */
public class CategoriesLoader extends AsyncTaskLoader<Collection<Category>> {

    private static final String logTag = LogUtils.makeLogTag(CategoriesLoader.class);

    Collection<Category> data;

    final ForceLoadContentObserver forceLoadObserver = new ForceLoadContentObserver();

    // optional
    String selection;
    String[] selectionArgs;
    String sortOrder;

    public CategoriesLoader(Context context) {
        super(context);
    }

    public CategoriesLoader(Context context, String selection, String[] selectionArgs, String sortOrder) {
        super(context);
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    @Override
    public Collection<Category> loadInBackground() {
        // Runs off the main thread with the current selection fields. The setters take effect only
        // on the next load and do not start one.
        return DatabaseHelper.getCategories(getContext(), null, selection, selectionArgs, sortOrder);
    }

    @Override
    public void deliverResult(Collection<Category> categories) {
        // A result that arrives after reset is dropped and not cached.
        if (isReset()) {
            // An async query came in while the loader is reset. We
            // don't need the result.
            return;
        }
        Collection<Category> oldCategories = data;
        data = categories;

        // When the loader is stopped, the result is only cached, and onStartLoading delivers it
        // later.
        if (isStarted()) {
            // If the Loader is currently started, we can immediately
            // deliver its results.
            super.deliverResult(categories);
        }

        // At this point we can release the resources associated with
        // 'oldCategories' if needed; now that the new result is delivered we
        // know that it is no longer in use.
        if (oldCategories != null && oldCategories != categories) {
            // Clears the previous collection in place, so receivers must not keep an earlier
            // result once a new one arrives. The same instance is never cleared.
            oldCategories.clear();
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(data);
        }

        // Reading the flag also clears it.
        boolean contentChanged = takeContentChanged();

        // Reloads when content changed or nothing is cached. Otherwise the cached result alone is
        // shown.
        if (contentChanged || data == null) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onCanceled(Collection<Category> categories) {
        // A canceled result is never delivered, so it is emptied here.
        if (categories != null && !categories.isEmpty()) {
            categories.clear();
        }
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        // At this point we can release the resources associated with 'data'
        // if needed.
        if (data != null) {
            // Drops the reference without clearing the collection, unlike deliverResult.
            data = null;
        }
    }

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public void setSelectionArgs(String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        writer.print(prefix);
        writer.print("mSelection=");
        writer.println(selection);
        writer.print(prefix);
        writer.print("mSelectionArgs=");
        writer.println(Arrays.toString(selectionArgs));
        writer.print(prefix);
        writer.print("mSortOrder=");
        writer.println(sortOrder);
        writer.print(prefix);
        writer.print("mCategories=");
        writer.println(data);
    }

}
