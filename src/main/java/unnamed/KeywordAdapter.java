/*
 * Backs a search-suggestion dropdown with a list of Keyword items and colors the current query red
 * where it appears in each suggestion. KeywordFilter builds the keywords list off the UI thread
 * and assigns it back, and setQuery changes which text gets highlighted. Both fields are
 * package-visible so the filter can read and replace them. Rows reuse recycled views through a
 * TextViewHolder stored as each view's tag.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.getlymo.app.R;
import com.prisavex.lymo.model.Keyword;
import com.prisavex.lymo.ui.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class KeywordAdapter extends BaseAdapter implements Filterable {

    final SearchActivity activity;

    private Context context;
    private LayoutInflater inflater;

    private final Object lock = new Object();
    private boolean filterEnabled = true;

    List<Keyword> keywords;

    String query;

    public KeywordAdapter(SearchActivity activity, Context context,
                          String query) {
        this.activity = activity;
        // Starts with an empty list, so the dropdown shows nothing until a filter pass publishes
        // results.
        initialize(context, new ArrayList<Keyword>(), query);
    }

    public void setQuery(String query) {
        this.query = query;
    }

    private void initialize(Context context, List<Keyword> data,
                            String query) {

        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Null or empty input is replaced by a new list, so keywords is non-null after
        // initialization.
        if (data == null || data.isEmpty()) {
            keywords = new ArrayList<Keyword>();
        } else {
            keywords = data;
        }

        setQuery(query);
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    public Keyword getKeyword(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id names a different keyword after each filter pass.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    @Override
    public Object getItem(int position) {
        return getKeyword(position);
    }

    protected View createView(int position, View convertView, ViewGroup parent) {
        View itemView;
        TextViewHolder holder;
        // A row is inflated only when there is no recycled view; a recycled view must carry the
        // TextViewHolder set here, because its tag is cast directly.
        if (convertView == null) {
            itemView = inflater.inflate(R.layout.search_keywords_dropdown_item,
                    parent, false);
            holder = new TextViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (TextViewHolder) convertView.getTag();
        }

        Keyword keyword = getKeyword(position);

        // Example: name "red shoes" with query "shoe" gives startIndex 4, so characters 4 up to 8
        // (end exclusive) turn red. The match is case-sensitive and marks only the first
        // occurrence; -1 leaves the text plain.
        int startIndex = keyword.name.indexOf(query);

        SpannableString spannable = new SpannableString(
                keyword.name);

        if (startIndex >= 0) {
            spannable.setSpan(new ForegroundColorSpan(activity.getContext()
                            .getResources().getColor(R.color.red)),
                    startIndex, query.length() + startIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.titleText.setText(spannable);

        return itemView;
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new KeywordFilter, so separate callers do not share one filter
        // instance.
        return new KeywordFilter(this);
    }

}
