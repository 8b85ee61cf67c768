/*
 * Filters a BaseArrayAdapter's items by a lowercase prefix on the filter's worker thread, then
 * swaps the result in on the UI thread. The first pass copies the adapter's current items into a
 * separate master list (objects). Every later pass filters from that copy, so each query narrows
 * the full set rather than the previous result. Reads and writes of the master list happen inside
 * the adapter's lock, and publishResults replaces the visible items.
 */
package unnamed;

import android.widget.Filter;

import com.prisavex.lymo.adapter.BaseArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArrayAdapterFilter extends Filter
{
    final BaseArrayAdapter adapter;

    private ArrayAdapterFilter(BaseArrayAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * The marker argument is ignored; both constructors build the same filter.
     */
    public ArrayAdapterFilter(BaseArrayAdapter adapter, Object marker)
    {
        this(adapter);
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint)
    {
        Filter.FilterResults results = new Filter.FilterResults();
        // Takes the master snapshot once; later passes find objects already set and skip this.
        if (BaseArrayAdapter.getObjects(adapter) == null) {
            synchronized (BaseArrayAdapter.getLock(adapter))
            {
                BaseArrayAdapter.setObjects(adapter, new ArrayList(BaseArrayAdapter.getItems(adapter)));
            }
        }
        String query;

        // A null or empty constraint returns a copy of the whole master list, which undoes earlier
        // filtering.
        if ((constraint == null) || (constraint.length() == 0)) {
        	ArrayList values;

            synchronized (BaseArrayAdapter.getLock(adapter))
            {
                values = new ArrayList(BaseArrayAdapter.getObjects(adapter));
            }
            results.values = values;
            results.count = values.size();
        }
        else
        {
            query = constraint.toString().toLowerCase();
            ArrayList values;

            synchronized (BaseArrayAdapter.getLock(adapter))
            {
                // The list is copied under the lock so the loop below walks a private copy while
                // other threads may touch the master list.
                values = new ArrayList(BaseArrayAdapter.getObjects(adapter));
            }
            int count = values.size();
            ArrayList<Object> result = new ArrayList<Object>();
            for (int i = 0; i < count; i++)
            {
                Object value = values.get(i);
                // Matching is case-insensitive because both the item's toString() and the query
                // are lowercased.
                String lowercaseValue = value.toString().toLowerCase();

                // First match against the whole, non-splitted value
                if (lowercaseValue.startsWith(query)) {
                    result.add(value);
                } else {
                    // Example: query "gr" does not match "Dark Green" as a whole, but it matches
                    // the word "green"; doubled spaces yield empty words, and those never match a
                    // non-empty query.
                    String[] words = lowercaseValue.split(" ");
                    int wordCount = words.length;

                    // Start at index 0, in case the value starts with space(s)
                    for (int k = 0; k < wordCount; k++) {
                        if (words[k].startsWith(query))
                        {
                            result.add(value);
                            // The break stops an item from being added once for each matching
                            // word.
                            break;
                        }
                    }
                }
            }

            results.values = result;
            results.count = result.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results)
    {
        BaseArrayAdapter.setItems(adapter, (List)results.values);
        // Zero results invalidate the adapter instead of reporting a data change.
        if (results.count > 0)
        {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.notifyDataSetInvalidated();
    }
}
