package com.prisavex.lymo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ArrayAdapterFilter;

/**
 * BaseAdapter over a list, for list and drop-down views. Mutators write to objects when it is
 * non-null and to items otherwise. getCount, getItem, getView and getDropDownView always read
 * items.
 */
@SuppressWarnings("all")
public abstract class BaseArrayAdapter<T> extends BaseAdapter implements Filterable {
    private final Object lock = new Object();
    private ArrayList<T> objects;
    private boolean notifyOnChange = true;
    private LayoutInflater inflater;
    private Context context;
    private List<T> items;
    private ArrayAdapterFilter filter;

    /**
     * The given list is kept as-is, so mutations through the adapter also change the caller's
     * list.
     */
    public BaseArrayAdapter(Context context, List<T> items) {
        this.init(context, items);
    }

    public BaseArrayAdapter(Context context) {
        this.init(context, new ArrayList<T>());
    }

    /**
     * Arrays.asList gives a fixed-size view backed by the array. Adding, inserting, removing or
     * clearing throws UnsupportedOperationException, and sort reorders the caller's array.
     */
    public BaseArrayAdapter(Context context, T[] items) {
        this.init(context, Arrays.asList(items));
    }

    /**
     * adds the given item to the adapter
     * and triggers a notification of the data set
     * changed event when set to do so.
     *
     * @param item item to be added to the adapter
     */
    public void add(T item) {
        synchronized (lock) {
            if (objects != null) {
                objects.add(item);
            } else {
                items.add(item);
            }
        }

        // The notification is sent after lock is released, so listeners run without holding it.
        // With notifyOnChange false, the change is stored but views are not refreshed.
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * adds all of the items in the given collection to
     * the adapter and provides notification to data set
     * changed when set to do so.
     *
     * @param collection items to be added to the adapter
     */
    public void addAll(Collection<? extends T> collection) {
        synchronized (lock) {
            if (objects != null) {
                objects.addAll(collection);
            } else {
                items.addAll(collection);
            }
        }

        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * add all of the items in the given array to the adapter
     * and provides notification of the data set
     * change event when set to do so.
     *
     * @param items array of items to be added to the adapter
     */
    public void addAll(T... items) {
        synchronized (lock) {
            if (objects != null) {
                Collections.addAll(objects, items);
            } else {
                // this.items is needed because the varargs parameter shadows the field.
                Collections.addAll(this.items, items);
            }
        }

        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts the specified object at the specified index in the array.
     *
     * @param object The object to insert into the array.
     * @param index  The index at which the object must be inserted.
     */
    public void insert(T object, int index) {
        // index must be 0..size. Otherwise the list throws and no notification is sent.
        synchronized (lock) {
            if (objects != null) {
                objects.add(index, object);
            } else {
                items.add(index, object);
            }
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * remove the specified object from the adapter
     * and notifies the data set changed event when
     * set to do so.
     *
     * @param object item to be removed from the adapter
     */
    public void remove(T object) {
        synchronized (lock) {
            if (objects != null) {
                // Removes only the first element equal to object. The refresh still happens when
                // nothing matched.
                objects.remove(object);
            } else {
                items.remove(object);
            }
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * clears all of the data inside of the adapter
     * and causes the data set changed event when set
     * to do so.
     */
    public void clear() {
        synchronized (lock) {
            if (objects != null) {
                objects.clear();
            } else {
                items.clear();
            }
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * sorts all of the items to using the given comparator
     * and causes notification of the data set change event
     * when set to do so.
     *
     * @param comparator the comparator to be used to sort the content of the adapter
     */
    public void sort(Comparator<? super T> comparator) {
        synchronized (lock) {
            if (objects != null) {
                Collections.sort(objects, comparator);
            } else {
                Collections.sort(items, comparator);
            }
        }

        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Any notify, manual or automatic, turns automatic notification back on. A
        // setNotifyOnChange(false) therefore covers only the changes made before the next notify.
        notifyOnChange = true;
    }

    /**
     * Control whether methods that change the list ({@link #add}, {@link #insert},
     * {@link #remove}, {@link #clear}) automatically call {@link #notifyDataSetChanged}.  If
     * set to false, caller must manually call notifyDataSetChanged() to have the changes
     * reflected in the attached view.
     * <p>
     * The default is true, and calling notifyDataSetChanged()
     * resets the flag to true.
     *
     * @param notifyOnChange if true, modifications to the list will
     *                       automatically call {@link #notifyDataSetChanged}
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    private void init(Context context, List<T> items) {
        this.context = context;
        // The inflater is fetched once from the construction context and handed to every getView
        // and getDropDownView call.
        this.inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the position of the specified item in the array.
     *
     * @param item The item to retrieve the position of.
     * @return The position of the specified item.
     */
    public int getPosition(T item) {
        return items.indexOf(item);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted, removed or sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passes the item at position so subclasses need not call getItem. position must be within
        // 0..count-1.
        return this.getView(position, convertView, parent, this.getInflater(), this.items.get
                (position));
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return this.getDropDownView(position, convertView, parent, this.getInflater(), this
                .items.get(position));
    }

    /**
     * Provides the views in same way as {@link android.widget.Adapter}
     * but with the following extra data:
     * + recycled item uses to save recreation of views
     * + parent view used to inflate the layout with no need to attach
     * + inflator that can be used to create views
     * + the current item that needs a view
     *
     * @return the view of the item in the list
     */
    public abstract View getView(int position, View convertView, ViewGroup parent, LayoutInflater
            inflater, T item);

    /**
     * Provides the drop down views in same way as {@link android.widget.Adapter}
     * but with the following extra data:
     * + recycled item uses to save recreation of views
     * + parent view used to inflate the layout with no need to attach
     * + inflator that can be used to create views
     * + the current item that needs a view
     *
     * @return the view of the item in the list
     */
    public abstract View getDropDownView(int position, View convertView, ViewGroup parent,
            LayoutInflater inflater, T item);

    @Override
    public Filter getFilter() {
        // Created on first request and then reused for every later call.
        if (filter == null) {
            filter = new ArrayAdapterFilter(this, null);
        }
        return filter;
    }

    // Accessors used by unnamed.ArrayAdapterFilter
    public static ArrayList getObjects(BaseArrayAdapter adapter) { return adapter.objects; }

    public static void setObjects(BaseArrayAdapter adapter, ArrayList objects) { adapter.objects = objects; }

    public static List getItems(BaseArrayAdapter adapter) { return adapter.items; }

    public static void setItems(BaseArrayAdapter adapter, List items) { adapter.items = items; }

    public static Object getLock(BaseArrayAdapter adapter) { return adapter.lock; }
}
