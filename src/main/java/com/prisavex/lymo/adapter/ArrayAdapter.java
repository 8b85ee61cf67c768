/*
 * Abstract RecyclerView adapter that keeps its items in an ArrayList and leaves view creation and
 * binding to subclasses. Each mutator changes mObjects while holding lock, then issues the
 * narrowest RecyclerView notification that describes the change. Where positions can't be pinned
 * down, it reports a full data-set change instead. Item clicks pass through onItemClick, which
 * hands them to the listener set via setOnItemClickListener when one is present.
 */
package com.prisavex.lymo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prisavex.lymo.util.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public abstract class ArrayAdapter<VH extends RecyclerView.ViewHolder, T>
        extends RecyclerView.Adapter<VH> {
    private static final String logTag = LogUtils.makeLogTag(ArrayAdapter.class);

    private final Object lock = new Object();

    protected ArrayList<T> mObjects = new ArrayList<>();

    ////
    // Modifiers
    ////

    public void add(T object) {
        // The object is appended at the end, so the inserted position is the new size minus one.
        synchronized (lock) {
            mObjects.add(object);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void addAll(Collection<? extends T> collection) {
        addAll(collection, true);
    }

    /**
     * Passing notify as false adds the items without any notification, leaving the caller to
     * notify the RecyclerView itself.
     */
    public void addAll(Collection<? extends T> collection, boolean notify) {
        synchronized (lock) {
            mObjects.addAll(collection);
            if (notify) {
                // The range starts at the new size minus the added count; for example, 5 items
                // plus 3 added gives size 8 and a range from 5 of length 3.
                notifyItemRangeInserted(getItemCount() - collection.size(), collection.size());
            }
        }
    }

    public void addAll(T... items) {
        synchronized (lock) {
            Collections.addAll(mObjects, items);
            notifyItemRangeInserted(getItemCount() - items.length, items.length);
        }
    }

    public void insert(T object, int index) {
        synchronized (lock) {
            mObjects.add(index, object);
            notifyItemInserted(index);
        }
    }

    public void insert(Collection<? extends T> collection, int index) {
        synchronized (lock) {
            mObjects.addAll(index, collection);
            notifyItemRangeInserted(index, collection.size());
        }
    }

    /**
     * Removes the given object and notifies a change of the whole data set.
     *
     * @param object The object to remove.
     */
    @Deprecated
    public void remove(T object) {
        // The removed object's index isn't tracked here, so the whole data set is reported changed
        // instead of a single removal.
        synchronized (lock) {
            mObjects.remove(object);
            notifyDataSetChanged();
        }
    }

    public void remove(int index) {
        synchronized (lock) {
            mObjects.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clear() {
        synchronized (lock) {
            mObjects.clear();
            notifyDataSetChanged();
        }
    }

    public void sort(Comparator<? super T> comparator) {
        synchronized (lock) {
            Collections.sort(mObjects, comparator);
            notifyDataSetChanged();
        }
    }

    public void setItem(int index, T object) {
        synchronized (lock) {
            mObjects.set(index, object);
            notifyItemChanged(index);
        }
    }

    ////
    // Data handling
    ////

    public ArrayList<T> getData() {
        // Returns the live backing list, so edits made through it bypass the lock and send no
        // notifications.
        return mObjects;
    }

    public int getPosition(T object) {
        // Returns -1 when the object isn't in the list; matching uses equals.
        return mObjects.indexOf(object);
    }

    public T getItem(int index) {
        return mObjects.get(index);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to RecyclerView's default, so every position has the same view type unless a
        // subclass overrides this.
        return super.getItemViewType(position);
    }

    /**
     * Forwards the click with this adapter as the source; does nothing when no listener is set.
     */
    protected void onItemClick(View clickedView, int index, T item) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(this, clickedView, index, item);
        }
    }

    ////
    // Item Click Handling
    ////

    protected OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(VH holder, int position);

    ////
    // Listeners
    ////

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView.Adapter adapter, View clickedView, int index, T item);
    }
}
