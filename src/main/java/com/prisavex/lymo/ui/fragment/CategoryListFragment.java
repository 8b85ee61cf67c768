/*
 * Shows categories in a grid, first from the local store through a loader and then from the
 * server. Each time the loader delivers, a non-empty result replaces the shared categories list,
 * and a server fetch always follows. Server data fills the list only while it is still empty, but
 * it always replaces the stored categories in the database. The list is sorted with liked
 * categories first, and the adapter is notified after each refill. On a fetch error with nothing
 * shown, the empty view offers a retry.
 */
package com.prisavex.lymo.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants.PageName;
import com.prisavex.lymo.model.Categories;
import com.prisavex.lymo.model.Category;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.provider.CategoriesLoader;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.BaseFragment;
import com.prisavex.lymo.util.ViewUtils;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.FixedRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.CategoryAdapter;

public class CategoryListFragment extends BaseFragment implements LoaderCallbacks<Collection<Category>> {

    /**
     * This list is created once in onCreate and then cleared and refilled in place. Anyone holding
     * the reference returned by getCategories sees every refill.
     */
    private List<Category> categories;

    private GridLayoutManager layoutManager;

    @Bind(R.id.recycler_view)
    FixedRecyclerView mRecyclerView;

    @Bind(R.id.empty_view)
    EmptyView mEmptyView;

    CategoryAdapter adapter;

    public CategoryListFragment() {
    }

    // Gives outside classes access to the displayed category list
    public static List getCategories(CategoryListFragment fragment) {
        // Returns the live list, not a copy, so changes made by a caller change what the fragment
        // displays.
        return fragment.categories;
    }

    public static CategoryListFragment newInstance() {
        return new CategoryListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categories = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);
        // This fills mRecyclerView and mEmptyView through the generated binder, which must happen
        // before onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new CategoryAdapter(this, null);
        // The span count comes from a resource, so it can differ by configuration. The layout
        // manager is kept in a field so onConfigurationChanged can update it.
        layoutManager = new GridLayoutManager(view.getContext(), getResources().getInteger(R.integer.category_span_count), GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader uses id 0. Until data arrives, the empty view shows progress and the grid
        // stays hidden.
        getLoaderManager().initLoader(0, null, this);
        ViewUtils.show(mEmptyView);
        mEmptyView.showProgressBar();
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public Loader<Collection<Category>> onCreateLoader(int id, Bundle args) {
        // The loader already receives a sort order, but sortCategories reorders the result by
        // liked state afterwards. Collections.sort is stable, so the loader's order is kept within
        // the liked group and within the unliked group.
        return new CategoriesLoader(getActivity(), null, null, "category_id,category_liked ASC");
    }

    @Override
    public PageName getPageName() {
        return PageName.CATEGORY_LIST;
    }

    @Override
    public void onLoadFinished(Loader<Collection<Category>> loader, Collection<Category> data) {
        // An empty local result leaves the progress view as it is. The server fetch below runs on
        // every delivery, whether or not local data was found.
        if (data.size() > 0) {
            // Clear old data
            categories.clear();
            categories.addAll(data);
            // For example, a loaded list of A (not liked), B (liked) and C (liked) becomes B, C,
            // A.
            sortCategories();
            // Send out notification that the dataset has changed
            adapter.notifyDataSetChanged();
            mEmptyView.hide(true);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        // Fetch up categories info from server
        loadCategories();
    }

    @Override
    public void onLoaderReset(Loader<Collection<Category>> loader) {

    }

    /**
     * The comparator looks only at the liked flag. It returns -1 when only the first category is
     * liked, 1 when only the second is, and 0 otherwise.
     */
    final void sortCategories() {
        Collections.sort(categories, new Comparator() {
            public int compare(Object categoryObj1, Object categoryObj2) {
                Category cat1 = (Category) categoryObj1;
                Category cat2 = (Category) categoryObj2;
                return compareByLiked(cat1, cat2);
            }

            public int compareByLiked(Category cat1, Category cat2) {
                if (cat1.liked && !cat2.liked) {
                    return -1;
                }
                else if (!cat1.liked && cat2.liked) {
                    return 1;
                }
                else return 0;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the span count so the existing grid adapts to the new configuration without a
        // new layout manager.
        layoutManager.setSpanCount(getActivity().getResources().getInteger(R.integer.category_span_count));
    }

    final void loadCategories() {
        JacksonRequest<Categories> request = getRequestManager().fetchCategories(
                new RequestSuccess() {
                    public void onResponse(Status status, Object data) {
                        onCategoriesReceived(status, (Categories) data);
                    }

                    // Server data replaces the display only when the list is empty. If the local
                    // load already showed categories, the server result does not change what is on
                    // screen.
                    public void onCategoriesReceived(Status status, Categories categories) {
                        // Only fill the list if nothing is displayed yet.
                        if (getCategories(CategoryListFragment.this).size() == 0) {
                            // Clear old data
                            getCategories(CategoryListFragment.this).clear();
                            getCategories(CategoryListFragment.this).addAll(categories.categories);
                            sortCategories();
                            // Send out notification that the dataset has changed
                            adapter.notifyDataSetChanged();
                            mEmptyView.hide(true);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        // The stored categories are replaced on a background thread on every
                        // successful response, even when the display was left unchanged. The next
                        // loader delivery then reads this server data.
                        DatabaseHelper.clearAndInsertCategoriesInThread(getActivity().getApplicationContext(), categories.categories);
                    }
                },
                RequestError.error(getActivity(),
                        new RequestError.Callback() {
                            @Override
                            public boolean onError(VolleyError error, String errorMessage) {
                                // When cached categories are already shown, a fetch error changes
                                // nothing on screen.
                                if (getCategories(CategoryListFragment.this).size() == 0) {
                                    mEmptyView.showEmpty(errorMessage, new EmptyView.Callback() {
                                        @Override
                                        public void callback(View view) {
                                            // Retrying starts a new fetch and switches the empty
                                            // view back to progress. It also reports the retry to
                                            // the tracker under this class's simple name.
                                            loadCategories();
                                            mEmptyView.showProgressBar();
                                            TrackerManager.onRetryPressed(CategoryListFragment.class.getSimpleName());
                                        }
                                    });
                                }
                                return true;
                            }

                            @Override
                            public void showLoginPage(User user) {
                                // Opens the login page for the given user, then finishes the
                                // hosting activity.
                                showLogin(user);
                                getBaseActivity().supportFinishAfterTransition();
                            }
                        }));
        // The request is tagged with the fragment's request tag before it is handed to addRequest.
        request.setTag(getRequestTag());
        addRequest(request);
    }
}
