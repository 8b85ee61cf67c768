/*
 * Builds suggestion lists for KeywordAdapter on the filter's worker thread by fetching suggestions
 * for adapter.query; the constraint only has to be non-null. When that query is empty, saved
 * search history is appended. When nothing at all is found, the adapter's current keywords are
 * kept. publishResults then assigns the list to the adapter on the UI thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.Filter;

import com.prisavex.lymo.model.Keyword;
import com.prisavex.lymo.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

class KeywordFilter extends Filter {

    final KeywordAdapter adapter;

    KeywordFilter(KeywordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Filter.FilterResults performFiltering(
            CharSequence constraint) {
        Filter.FilterResults results = new Filter.FilterResults();
            // A null constraint leaves values null and count 0, which publishResults turns into an
            // empty list.
            if (constraint != null) {
                List keywords = null;
                // Any exception from the fetch is printed and treated as no suggestions, so the
                // steps below still run.
                try {
                    keywords = adapter.activity.getRequestManager()
                            .fetchSuggestion(adapter.query).keywords;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (keywords == null || keywords.isEmpty()) {
                    keywords = new ArrayList<Keyword>();
                }

                // An empty query offers the search history that SearchActivity keeps.
                if (TextUtils.isEmpty(adapter.query)) {
                    for (String name : PrefUtils.getSearchHistory(adapter.activity)) {
                        Keyword keyword = new Keyword();
                        keyword.name = name;
                        keywords.add(keyword);
                    }
                }

                // Reusing the current list keeps the last suggestions showing after an empty or
                // failed fetch; the result then refers to the adapter's own list object.
                if (keywords.size() == 0 && adapter.keywords.size() > 0) {
                    keywords = adapter.keywords;
                }
                results.values = keywords;
                results.count = keywords.size();
            }

        return results;
    }

    @SuppressLint("Unchecked")
    @Override
    protected void publishResults(CharSequence constraint,
                                  Filter.FilterResults results) {

        // The unchecked cast relies on performFiltering storing only Keyword lists or leaving
        // values null.
        adapter.keywords = (List<Keyword>) results.values;
        if (adapter.keywords == null) {
            adapter.keywords = new ArrayList<Keyword>();
        }

        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
