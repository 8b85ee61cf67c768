/*
 * Shows the signed-in user's liked products in a grid, fetched page by page from the server with a
 * cursor. Each item can be opened, unliked (with undo), bought or checked for price history.
 * onViewCreated builds the adapter, grid and scroll listener, and the scroll listener calls
 * loadFavorites with the shared cursor field. onActivityCreated then either restores the saved
 * products and cursor or requests the first page with -1. Each response replaces the list (for
 * cursor -1) or appends to it, and stores the server's next cursor; a cursor of 0 stops further
 * paging. The host activity must implement OnFragmentInteractionListener, which is cast in
 * onAttach.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.AeProducts;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.PriceHistoryActivity;
import com.prisavex.lymo.ui.ProductActivity;
import com.prisavex.lymo.ui.WebActivity;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.PrefUtils;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.util.ViewUtils;
import com.prisavex.lymo.widget.AutoRecyclerView;
import com.prisavex.lymo.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProductActionListener;
import unnamed.ProductAdapter;

/**
 * Fragment representing favorites products of the current user.
 * <p/>
 * Parent activity should implement {@link FavoritesFragment.OnFragmentInteractionListener}
 * interface.
 */
public class FavoritesFragment extends ToolbarFragment implements RefreshFragment {

	/**
	 * Log tag built from the class, used by the orientation log in onConfigurationChanged.
	 */
	private static final String TAG = LogUtils.makeLogTag(FavoritesFragment.class);

	/**
	 * FavoritesFragment interaction listener
	 */
	private OnFragmentInteractionListener listener;

	/**
	 * Layout manager to position product items
	 */
	private RecyclerView.LayoutManager layoutManager;

	/**
	 * Product adapter providing product items
	 */
	@SuppressWarnings("all")
	ProductAdapter adapter;

	/**
	 * Provides pagination for products
	 */
	int cursor = -1;

	/**
	 * Toolbar for this fragment
	 */
	@SuppressWarnings("all")
	@Bind(R.id.toolbar) Toolbar mToolbar;

	/**
	 * Recycler view which display the products of this fragment requested from the server
	 */
	@SuppressWarnings("all")
	@Bind(R.id.recycler_view) AutoRecyclerView mRecyclerView;

	/**
	 * View displayed when exceptional cases happened on loading products
	 */
	@SuppressWarnings("all")
	@Bind(R.id.empty) EmptyView mEmpty;

	/**
	 * Loading progress view displayed at the bottom of the recycler view
	 */
	@SuppressWarnings("all")
	@Bind(R.id.progress_bar_bottom) ProgressBar mProgressBarBottom;

	/**
	 * Creates a new instance of {@link FavoritesFragment}
	 *
	 * @return a new instance of {@link FavoritesFragment}
	 */
	public static FavoritesFragment newInstance() {
		return new FavoritesFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates the layout and binds the annotated views; they stay bound until onDestroyView
	 * unbinds them, so the view fields are usable only between these two callbacks.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_favorite, container, false);
		ButterKnife.bind(this, view);

		return view;
	}

	/**
	 * Runs before onActivityCreated, which relies on the adapter created here to restore saved
	 * items or start the first load.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setToolbar(mToolbar);
		showNavigationUp(ViewUtils.getDrawable(getActivity(), R.drawable.ic_navigation_drawer));
		setTitle(getResources().getString(R.string.title_favorites));

		adapter = new ProductAdapter();

		// The span count comes from a resource, so it can differ per configuration;
		// onConfigurationChanged re-reads the same resource and applies it to this manager.
		layoutManager =
				new GridLayoutManager(view.getContext(), getResources().getInteger(R.integer
						.product_favorite_span_count),
						GridLayoutManager.VERTICAL, false);

		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setHasFixedSize(true);

		adapter.setListener(new ProductActionListener() {
			@Override
			public void onItemClick(View view, final AeProduct product, int position) {
				// Started for a result so onActivityResult can drop or replace this product when
				// the product screen reports it was removed or updated.
				ActivityUtils.startActivityForResult(getActivity(),
						ProductActivity.makeIntent(getActivity(), product, "favorite"),
						Constants.ACTIVITY_REQUEST_PRODUCT, null);
				TrackerManager.trackItemClick(product, getScreenName());
			}

			@Override
			public void onRemoveClick(AeProduct product, int position) {
				// The item leaves the grid only when the server confirms the unlike, inside
				// unlikeProduct's success callback.
				unlikeProduct(product.id);
				TrackerManager.trackItemLike(product, getScreenName(), getScreenName());
			}

			@Override
			public void onBuyClick(View view, AeProduct product, int position) {
				// With the developer preference on, the URL opens in an external browser, pinned
				// to Chrome's package when Chrome is among the resolved handlers; with it off, or
				// when starting the external intent throws, the in-app WebActivity shows the page.
				if (PrefUtils.getDevOpenBrowser(getActivity())) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(product.srcUrl));
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					List<ResolveInfo> resInfo = getActivity().getApplicationContext()
							.getPackageManager().queryIntentActivities(i,
									PackageManager.MATCH_DEFAULT_ONLY);
					// The first match wins; if none matches, the intent stays unpinned and the
					// system chooses a handler.
					for (ResolveInfo resolveInfo : resInfo) {
						String browserPackageName = resolveInfo.activityInfo.packageName;
						if (TextUtils.equals(browserPackageName, "com.android.chrome")) {
							i.setPackage(browserPackageName);
							break;
						}
					}
					// Any exception from starting the external intent, such as no handler being
					// found, falls back to WebActivity.
					try {
						startActivity(i);
					} catch (Exception e) {
						Intent webIntent = WebActivity.makeIntent(getActivity(), product
								.srcUrl, product
								.title, "favorite");
						ActivityUtils.startActivity(getActivity(), webIntent, null);
					}
				} else {
					Intent webIntent = WebActivity.makeIntent(getActivity(), product.srcUrl,
							product.title, "favorite");
					ActivityUtils.startActivity(getActivity(), webIntent, null);
				}

				TrackerManager.trackGetDealClick(product, getScreenName(), getScreenName());
			}

			@Override
			public void onPriceHistoryClick(View view, AeProduct product, int position) {
				// The product is passed as a parcelable extra under the same key that
				// onActivityResult reads from the returning product screen.
				Intent intent = new Intent(getActivity().getApplicationContext(),
						PriceHistoryActivity.class);
				intent.putExtra("com.getlymo.app.KEY.PRODUCT", product);
				startActivity(intent);
			}
		});

		// The spinner stays until the first response or error replaces it with the list, an empty
		// message or a retry button.
		mEmpty.showProgressBar();
		mRecyclerView.setProgressBarBottom(mProgressBarBottom);
		// Paging hook. A cursor of 0 means the server reported no further page, so nothing is
		// requested. Any other value, including the initial -1, marks the list as loading and
		// fetches the page at that cursor.
		mRecyclerView.setOnScrollListener(new AutoRecyclerView.OnScrollListener() {
			@Override
			public void onLoad(RecyclerView v) {
				super.onLoad(v);
				if (cursor != 0) {
					mRecyclerView.setLoading(true);
					loadFavorites(cursor);
				}
			}
		});

		// Starts out not loading; loadComplete in the response and error handlers resets the flag
		// after each page.
		mRecyclerView.setLoading(false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onNavigationUpClick(View v) {
		super.onNavigationUpClick(v);
		// listener is set in onAttach and cleared in onDetach.
		listener.onNavigationUp(this);
	}

	/**
	 * After recreation, the saved products and cursor are put back, so no request is sent. With no
	 * saved state, or when the restored list is empty, the first page is fetched with -1.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null) {
			ArrayList<AeProduct> products = savedInstanceState.getParcelableArrayList("products");
			adapter.addAll(products);
			cursor = savedInstanceState.getInt("cursor", -1);
			mEmpty.hide(true);
		}

		if (adapter.getItemCount() == 0) {
			loadFavorites(-1);
		}
	}

	@Override
	public Constants.PageName getPageName() {
		return Constants.PageName.FAVORITES;
	}

	@Override
	public void onLoad() {
		super.onLoad();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cursor and products are saved together, so a restored fragment continues paging from
		// the page after the last one shown.
		outState.putInt("cursor", cursor);
		outState.putParcelableArrayList("products", adapter.getData());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtils.LOGD(TAG, "onConfigurationChanged() " + newConfig.orientation);

		((GridLayoutManager) layoutManager).setSpanCount(getResources().getInteger(R.integer
				.product_favorite_span_count));
	}

	/**
	 * Results from other requests, or without data, are ignored.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == Constants.ACTIVITY_REQUEST_PRODUCT
				&& resultCode == Constants.ACTIVITY_RESULT_PRODUCT_REMOVED
				&& data != null) {

			AeProduct deletedProduct = data.getParcelableExtra("com.getlymo.app.KEY.PRODUCT");

			for (int i = 0; i < adapter.getItemCount(); i++) {
				AeProduct product = (AeProduct) adapter.getData().get(i);

				if (TextUtils.equals(product.id, deletedProduct.id)) {
					adapter.remove(i);
					// Stepping i back after a removal re-checks the index that now holds the next
					// item. Example: ids [a, a, b] with a removed: i=0 removes the first a, i
					// becomes -1 then 0 again, and the second a is found too.
					i--;
				}
			}
		} else if (requestCode == Constants.ACTIVITY_REQUEST_PRODUCT
				&& resultCode == Constants.ACTIVITY_RESULT_PRODUCT_UPDATE && data != null) {

			AeProduct updatedProduct = data.getParcelableExtra("com.getlymo.app.KEY.PRODUCT");

			for (int i = 0; i < adapter.getItemCount(); i++) {
				AeProduct product = (AeProduct) adapter.getData().get(i);

				if (TextUtils.equals(product.id, updatedProduct.id)) {
					// Replacing keeps the list length, so no index adjustment is needed here.
					adapter.setItem(i, updatedProduct);
				}
			}
		}
	}

	/**
	 * Implements {@link FavoritesFragment.OnFragmentInteractionListener} interface for hooking
	 * its internal event to the activity event listener called in {@link #onAttach(Activity)}
	 *
	 * @param activity activity related with the event of the fragment
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement the interface.
		listener = (FavoritesFragment.OnFragmentInteractionListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	/**
	 * Loads favorite products from the server with pagination
	 *
	 * @param cursor should start with -1, the next value should be returned by the server
	 */
	private void loadFavorites(final int cursor) {
		// The parameter shadows the field. The callbacks below capture the requested cursor, while
		// the field receives the server's next cursor.
		JacksonRequest<AeProducts> request = getRequestManager().fetchLikes(cursor, new RequestSuccess() {
			@Override
			public void onResponse(Status status, Object data) {
				applyProducts(status, (AeProducts) data);
			}

			public void applyProducts(Status status, AeProducts products) {
				// Only a first-page request clears the adapter, so refresh replaces the list and
				// later pages append to it.
				if (cursor == -1) {
					adapter.clear();
				}

				adapter.addAll(products.products);
				// This value drives the next scroll load; 0 stops paging.
				FavoritesFragment.this.cursor = products.nextCursor;
				mRecyclerView.loadComplete();

				if (adapter.getItemCount() == 0) {
					mEmpty.showEmpty(R.string.empty_user_products_like);
				} else {
					mEmpty.hide(true);
				}
			}
		}, RequestError.error(getActivity(), new RequestError.Callback() {
			@Override
			public boolean onError(VolleyError error, String errorMessage) {
				// With nothing shown yet, the error fills the empty view with a retry button. With
				// items already shown, the list stays and a retry snackbar appears instead, so a
				// failed next page keeps the loaded items.
				if (adapter.getItemCount() == 0) {
					mEmpty.showEmpty(errorMessage, new EmptyView.Callback() {
						@Override
						public void callback(View v) {
							// Retrying reuses the captured cursor, so the same page is requested
							// again.
							loadFavorites(cursor);
							mEmpty.showProgressBar();
							TrackerManager.onRetryPressed(FavoritesFragment.class.getSimpleName());
						}
					});
				} else {
					mRecyclerView.loadComplete();
					mEmpty.hide(true);
					showSnackbar(SnackbarUtils.retry(getView(), errorMessage, new View
							.OnClickListener() {
						@Override
						public void onClick(View view) {
							mRecyclerView.setLoading(true);
							loadFavorites(cursor);
							TrackerManager.trackRetry("product",
									getScreenName());
						}
					}));
				}
				return false;
			}

			@Override
			public void showLoginPage(User user) {
				// A login error opens the login screen and finishes the host activity.
				showLogin(user);
				getBaseActivity().supportFinishAfterTransition();
			}
		}));
		// Each request in this fragment is tagged with getRequestTag() before it is queued.
		request.setTag(getRequestTag());
		addRequest(request);
	}

	/**
	 * Removes the product from the user's favorites and offers to undo it
	 *
	 * @param productId id of the product to unlike
	 */
	private void unlikeProduct(final String productId) {
		JacksonRequest<AeProduct> request = getRequestManager()
				.unlike(productId, new RequestSuccess() {
							@Override
							public void onResponse(Status status, Object data) {
								onUnlikeSuccess(status, (AeProduct) data);
							}

							// Removes every entry with the returned product's id, using the same
							// index step-back as onActivityResult. It then writes the product
							// through DatabaseHelper and offers an undo that likes the product
							// again.
							public void onUnlikeSuccess(Status status, final AeProduct product) {

								for (int i = 0; i < adapter.getItemCount(); i++) {
									AeProduct temp = (AeProduct) adapter.getItem(i);

									if (product.id.equals(temp.id)) {
										adapter.remove(i);
										i--;
									}
								}

								DatabaseHelper.updateProductInThread(getActivity()
										.getApplicationContext(), product);
								showSnackbar(SnackbarUtils.undo(getView(), R.string
										.like_remove_successful, new View
										.OnClickListener() {
									@Override
									public void onClick(View view) {
										// likeProduct does not add the product back to the
										// adapter, so it reappears in the grid only after the list
										// is loaded again.
										likeProduct(product.id);
										TrackerManager.trackUndo("item_like", getScreenName());
									}
								}));
							}
						},
						RequestError.error(getActivity(), new RequestError.Callback() {
							@Override
							public boolean onError(VolleyError error, String errorMessage) {
								showSnackbar(SnackbarUtils.retry(getView(), errorMessage, new View
										.OnClickListener() {
									@Override
									public void onClick(View view) {
										// Retry resends the unlike for the same id captured by
										// this call.
										unlikeProduct(productId);
										TrackerManager.trackRetry("item_like",
												getScreenName());
									}
								}));
								return false;
							}

							@Override
							public void showLoginPage(User user) {
								showLogin(user);
								getBaseActivity().supportFinishAfterTransition();
							}
						}));
		request.setTag(getRequestTag());
		addRequest(request);
	}

	/**
	 * Adds the product to the user's favorites again
	 *
	 * @param productId id of the product to like
	 */
	final void likeProduct(final String productId) {
		JacksonRequest<AeProduct> request = getRequestManager()
				.like(productId, new RequestSuccess() {
					@Override
					public void onResponse(Status status,
										   Object data) {
						onLikeSuccess(status, (AeProduct) data);
					}

					// Stores the returned product locally and shows a confirmation snackbar whose
					// action only dismisses it.
					public void onLikeSuccess(Status status, final AeProduct product) {
						DatabaseHelper.updateProductInThread(getActivity()
								.getApplicationContext(), product);
						showSnackbar(SnackbarUtils.info(getView(), R.string.like_successful,
								new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dismissSnackbar();
									}
								}));
					}
				}, RequestError.error(getActivity(), new RequestError.Callback() {
					@Override
					public boolean onError(VolleyError error, String errorMessage) {
						showSnackbar(SnackbarUtils.retry(getView(), errorMessage,
								new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// Retry resends the like for the same id captured by this
										// call.
										likeProduct(productId);
										TrackerManager.trackRetry("item_like",
												getScreenName());
									}
								}));
						return false;
					}

					@Override
					public void showLoginPage(User user) {
						showLogin(user);
						getBaseActivity().supportFinishAfterTransition();
					}
				}));
		request.setTag(getRequestTag());
		addRequest(request);
	}

	/**
	 * Shows the empty view with its spinner and reloads from the first page; cursor -1 makes the
	 * response clear the adapter before adding items.
	 */
	@Override
	public void refresh() {
		mEmpty.show(true);
		mEmpty.showProgressBar();
		loadFavorites(-1);
	}

	/**
	 * Interface to hook fragment event called in {@link #onAttach(Activity)}
	 */
	public interface OnFragmentInteractionListener {
		/**
		 * Called from onNavigationUpClick when the toolbar navigation icon is pressed, passing
		 * this fragment so the activity can react.
		 */
		void onNavigationUp(Fragment fragment);
	}
}
