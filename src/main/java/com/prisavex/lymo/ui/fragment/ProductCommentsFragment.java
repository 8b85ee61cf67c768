/*
 * Shows a product's comments in a paged list with swipe-to-refresh. onCreate resolves the id,
 * onViewCreated wires the list, empty view and bottom progress bar, and onActivityCreated loads
 * the first page. fetchComments is the single loading path: offset 0 replaces the list (first load
 * and pull-to-refresh), and a positive nextCursor appends the next page when the user scrolls near
 * the end. The nextCursor field is the shared paging state, and zero stops the scroll listener
 * from loading more.
 */
package com.prisavex.lymo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.Comments;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.BaseFragment;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.widget.DividerItemDecoration;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.FixedRecyclerView;

import unnamed.CommentAdapter;

public class ProductCommentsFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	private static final String LOG_TAG = LogUtils.makeLogTag(ProductCommentsFragment.class);
	CommentAdapter adapter;
	/**
	 * Cursor for the next page, taken from the last response. It is 0 before the first page and
	 * after paging ends.
	 */
	int nextCursor;
	FixedRecyclerView recyclerView;
	SwipeRefreshLayout swipeRefresh;
	EmptyView emptyView;
	private ProgressBar progressBarBottom;
	/**
	 * Id sent with every comments request. It is set once in onCreate.
	 */
	private String productId;

	public static ProductCommentsFragment newInstance(AeProduct product) {
		ProductCommentsFragment fragment = new ProductCommentsFragment();
		Bundle bundle = new Bundle();
		// The product is stored under the PRODUCT key, which onCreate reads back.
		bundle.putParcelable("com.getlymo.app.KEY.PRODUCT", product);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AeProduct product = getArguments().getParcelable("com.getlymo.app.KEY.PRODUCT");
		if (product != null) {
			productId = product.id;
		} else {
			// Without a product argument the id comes from the PROMOTION_ID string, which
			// newInstance never sets. If neither key is present, productId stays null.
			productId = getArguments().getString("com.getlymo.app.KEY.PROMOTION_ID");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_product_comments, container,
				false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = (FixedRecyclerView) view.findViewById(R.id.recycler_view);
		swipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh);
		emptyView = (EmptyView) view.findViewById(R.id.empty_view);
		progressBarBottom = (ProgressBar) view
				.findViewById(R.id.progress_bar_bottom);
		// Starts hidden and is handed to the recycler view at the end of this method.
		progressBarBottom.setVisibility(View.GONE);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				view.getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new CommentAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new DividerItemDecoration(
				getResources().getDrawable(R.drawable.divider)));
		// The spinner stays until the first response hides the empty view or an error replaces it
		// with a message.
		emptyView.showProgressBar();
		recyclerView
				.setOnScrollListener(new FixedRecyclerView.OnScrollListener(2) {
					@Override
					public void onLoad(RecyclerView recyclerView) {
						// Paging waits while a pull-to-refresh runs, and refresh is disabled
						// during a page load so the two do not overlap. The success or error
						// callback re-enables refresh.
						super.onLoad(recyclerView);
						// load the next page only while a cursor is left
						if (nextCursor > 0 && !swipeRefresh.isRefreshing()) {
							ProductCommentsFragment.this.recyclerView
									.setLoading(true);
							fetchComments(nextCursor);
							swipeRefresh.setEnabled(false);
						}
					}
				});
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setRefreshing(false);
		recyclerView.setProgressBarBottom(progressBarBottom);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Clears the loading flag before the first fetch at offset 0.
		recyclerView.setLoading(false);
		fetchComments(0);
	}

	/**
	 * Requests 20 comments starting at offset. Both the success and error callbacks reset the
	 * refresh and loading state so the next load can start.
	 */
	final void fetchComments(final int offset) {
		JacksonRequest<Comments> request = getRequestManager()
				.fetchProductComments(productId, offset, 20,
						new RequestSuccess<Comments>() {

							@Override
							public void onResponse(Status message,
									Comments response) {
								handleComments(message, response);
							}

							public void handleComments(Status message,
									Comments comments) {
								swipeRefresh.setRefreshing(false);
								swipeRefresh.setEnabled(true);
								recyclerView.loadComplete();
								if (emptyView.getVisibility() == View.VISIBLE) {
									emptyView.hide(true);
								}
								// Offset 0 marks a fresh load, so existing rows are dropped before
								// the new page is added.
								if (offset == 0) {
									adapter.comments.clear();
									adapter.notifyDataSetChanged();
								}
								// An empty page shows the empty view with a retry only when no
								// rows are listed at all. Otherwise it ends paging by setting
								// nextCursor to 0.
								if (comments.comments.size() == 0) {
									if (adapter.comments.size() == 0) {
										emptyView.setVisibility(View.VISIBLE);
										emptyView
												.showEmpty(
														R.string.empty_data,
														new EmptyView.Callback() {
															@Override
															public void callback(
																	View emptyView) {
																ProductCommentsFragment.this.emptyView
																		.showProgressBar();
																swipeRefresh
																		.setEnabled(false);
																// The retry repeats the same offset, so a failed
																// first load is retried as a full reload.
																fetchComments(offset);
															}
														});
									} else {
										nextCursor = 0;
									}
								} else {
									// For example, a returned cursor of 40 allows another load at
									// offset 40, while 60 becomes 0 and the scroll listener stops
									// loading.
									nextCursor = comments.nextCursor;
									// stop paging once the cursor reaches 50
									if (nextCursor >= 50) {
										nextCursor = 0;
									}
									adapter.comments.addAll(comments.comments);
									// New rows are appended after the old ones. With 20 rows
									// already shown and 20 new ones, the inserted range starts at
									// 40 - 20 = 20 and covers 20 items.
									adapter.notifyItemRangeInserted(
											adapter.comments.size()
													-comments.comments.size(), comments.comments.size());
								}
							}
						}, RequestError.error(getActivity(), new RequestError.Callback() {
							@Override
							public boolean onError(VolleyError error,
									String message) {
								// On failure, refresh and loading state are released first. With
								// no rows, the message goes to the empty view with a retry.
								// Otherwise a retry snackbar appears and the current rows stay.
								swipeRefresh.setEnabled(true);
								recyclerView.onLoading();
								swipeRefresh.setRefreshing(false);
								if (adapter.comments.size() == 0) {
									emptyView.setVisibility(View.VISIBLE);
									emptyView
											.showEmpty(
													message,
													new EmptyView.Callback() {
														@Override
														public void callback(
																View emptyView) {
															fetchComments(offset);
															ProductCommentsFragment.this.emptyView
																	.showProgressBar();
															TrackerManager
																	.onRetryPressed(ProductCommentsFragment.class
																			.getSimpleName());
															swipeRefresh
																	.setEnabled(false);
														}
													});
								} else {
									showSnackbar(SnackbarUtils.retry(
											getView(), message,
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													ProductCommentsFragment.this
															.fetchComments(offset);
													recyclerView
															.setLoading(true);
													swipeRefresh.setEnabled(false);
													TrackerManager
															.trackRetry(
																	"product",
																	getScreenName());
												}
											}));
								}
								return false;
							}

							@Override
							public void showLoginPage(User user) {
								// When the error calls for login, the login screen is shown and
								// the hosting activity is finished.
								showLogin(user);
								getBaseActivity().supportFinishAfterTransition();
							}
						}));
		// The request is tagged with the fragment's request tag before addRequest queues it.
		request.setTag(getRequestTag());
		addRequest(request);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads from offset 0, which clears the list in handleComments.
		fetchComments(0);
	}

	@Override
	public Constants.PageName getPageName() {
		return Constants.PageName.PRODUCT_COMMENTS;
	}

	/**
	 * Holds the views of one comment row. The constructor lets ButterKnife fill the annotated
	 * fields from the row view.
	 */
	public static class CommentViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.text_name)
		public TextView textName;
		@Bind(R.id.text_time)
		public TextView textTime;
		@Bind(R.id.image_flag)
		public ImageView imageFlag;
		@Bind(R.id.rating_bar)
		public RatingBar ratingBar;
		@Bind(R.id.text_content)
		public TextView textContent;

		public CommentViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
