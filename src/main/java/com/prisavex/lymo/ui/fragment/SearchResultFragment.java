package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.adapter.ProductPortraitAdapter;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.SearchResults;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.ui.BaseFragment;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.FixedRecyclerView;

/**
 * Grid of search results for one query, paged by a server cursor. The query lives in the
 * arguments; sort and filters live in the saved state.
 */
public class SearchResultFragment extends BaseFragment {

    static final String logTag = LogUtils.makeLogTag(SearchResultFragment.class);

    /**
     * Filter defaults, also used as fallbacks when a saved state lacks a key.
     */
    public static final Float DEFAULT_MIN_PRICE = 0f;
    /**
     * The max price default of -1 is sent to the search unchanged, like any other value.
     */
    public static final Float DEFAULT_MAX_PRICE = -1f;
    public static final Float DEFAULT_MIN_DISCOUNT = 0f;

    @Bind(R.id.recycler_view)
    FixedRecyclerView mRecyclerView;

    @Bind(R.id.empty)
    EmptyView mEmpty;

    @Bind(R.id.progress_bar_bottom)
    ProgressBar mProgressBarBottom;

    String query;
    // Cursor of the next page; paging on scroll stops when it is 0
    int cursor;
    RequestManager.Sort sort = RequestManager.Sort.SORT_BY_RELEVANCE;
    float minPrice = DEFAULT_MIN_PRICE;
    float maxPrice = DEFAULT_MAX_PRICE;
    float minDiscount = DEFAULT_MIN_DISCOUNT;
    String color = null;
    String size = null;

    ProductPortraitAdapter adapter;
    SearchResultFragment$OnFragmentInteractionListener listener;

    private GridLayoutManager layoutManager;

    /**
     * onCreate reads the arguments without a null check, so create instances only through this
     * factory.
     */
    public static SearchResultFragment newInstance(String query) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        query = args.getString("query");
        // Only sort and filters are restored. The cursor is not saved, so a recreated fragment
        // starts again from the first page.
        if (savedInstanceState != null) {
            // valueOf throws if "sort" is missing or unknown; onSaveInstanceState always writes
            // it.
            sort = RequestManager.Sort.valueOf(savedInstanceState.getString("sort"));
            minPrice = savedInstanceState.getFloat("MIN_PRICE", DEFAULT_MIN_PRICE);
            maxPrice = savedInstanceState.getFloat("MAX_PRICE", DEFAULT_MAX_PRICE);
            minDiscount = savedInstanceState.getFloat("MIN_DISCOUNT", DEFAULT_MIN_DISCOUNT);
            color = savedInstanceState.getString("COLOR");
            size = savedInstanceState.getString("SIZE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The span count comes from a resource, so it can differ per configuration.
        layoutManager = new GridLayoutManager(
                mRecyclerView.getContext(),
                getResources().getInteger(R.integer.products_span_count),
                GridLayoutManager.VERTICAL, false
        );

        adapter = new ProductPortraitAdapter();

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);

        // The empty view shows a spinner until the first page arrives. The loading flag starts
        // false so scroll paging may run.
        mEmpty.setVisibility(View.VISIBLE);
        mEmpty.showProgressBar();
        mRecyclerView.setProgressBarBottom(mProgressBarBottom);
        mRecyclerView.setLoading(false);

        // The scroll listener fetches further pages; the item listener opens a product or toggles
        // its like.
        mRecyclerView.setOnScrollListener(new SearchResultFragment$2(this));

        adapter.setOnItemClickListener(new SearchResultFragment$3(this));
    }

    /**
     * The first search runs here with the current, possibly restored, sort and filters.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        doSearch(sort, minPrice, maxPrice, minDiscount, color, size);
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.SEARCH;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putString("sort", sort.name());
        outState.putFloat("MIN_PRICE", minPrice);
        outState.putFloat("MAX_PRICE", maxPrice);
        outState.putFloat("MIN_DISCOUNT", minDiscount);
        outState.putString("COLOR", color);
        outState.putString("SIZE", size);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the listener; the rethrow names the activity in its
        // message.
        try {
            listener = (SearchResultFragment$OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment does not keep the activity after detach.
        listener = null;
    }

    /**
     * Starts a search from scratch. It clears the rows and shows the spinner, then stores the new
     * filters so paging and saved state use them, then requests cursor 0.
     */
    public void doSearch(RequestManager.Sort sort, float minPrice, float maxPrice, float
            minDiscount, @Nullable String color, @Nullable String size) {
        adapter.clear();
        mRecyclerView.setVisibility(View.GONE);
        mEmpty.show(true);
        mEmpty.showProgressBar();
        this.sort = sort;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.minDiscount = minDiscount;
        this.color = color;
        this.size = size;
        loadResults(query, sort, this.minPrice, this.maxPrice, this.minDiscount, color, size, 0);
    }

    public RequestManager.Sort getSort() {
        return sort;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public float getMinDiscount() {
        return minDiscount;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    /**
     * Requests one page of 20 results from the given cursor. The error callback captures these
     * exact arguments, so a retry repeats this page even if the filters changed since.
     */
    final void loadResults(String query, RequestManager.Sort sort, float
            minPrice, float maxPrice, float minDiscount, String color, String size,
                           int cursor) {
        JacksonRequest<SearchResults> request = getRequestManager().search(query, sort, minPrice, maxPrice,
                minDiscount, color, size, cursor, 20,
                new SearchResultFragment$4(this), RequestError.error(getActivity(), new SearchResultFragment$5(this,
                        query, sort, minPrice, maxPrice, minDiscount, color, size, cursor)));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * One success callback shared by like and unlike; it acts on the liked state in the response.
     */
    private RequestSuccess<AeProduct> likeCallback = new SearchResultFragment$1(this);

    /**
     * Like requests carry the fragment's request tag, the same as search requests.
     */
    final void likeItem(final String productId) {
        JacksonRequest<AeProduct> request = getRequestManager().like(productId,
                likeCallback, RequestError.error(getActivity(), new SearchResultFragment$6(this, productId)));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    final void unlikeItem(final String productId) {
        JacksonRequest<AeProduct> request = getRequestManager().unlike(productId,
                likeCallback, RequestError.error(getActivity(), new SearchResultFragment$7(this, productId)));
        request.setTag(getRequestTag());
        addRequest(request);
    }

}
