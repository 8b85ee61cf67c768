/*
 * Shows a grid of editor-picked products and lets the user open a product or toggle its like. The
 * view is bound in onCreateView and set up in onViewCreated, and only then does onActivityCreated
 * start loading, so the adapter and empty view exist before any response arrives. Like and unlike
 * requests share one success callback. That callback replaces the matching adapter rows, stores
 * the product through DatabaseHelper and offers undo after an unlike. A failed load shows a retry
 * on the empty view, and a failed like or unlike shows a retry snackbar.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.Constants.PageName;
import com.prisavex.lymo.adapter.ProductPortraitAdapter;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.AeProducts;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.ProductActivity;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.FixedRecyclerView;

import com.android.volley.VolleyError;

/**
 * The host activity must implement OnFragmentInteractionListener, because onAttach casts it to
 * that type and up navigation calls it.
 */
public class EditorPicksFragment extends ToolbarFragment {

  @Bind(R.id.recycler_view)
  FixedRecyclerView mRecyclerView;

  @Bind(R.id.toolbar)
  Toolbar mToolbar;

  @Bind(R.id.view_empty)
  EmptyView mEmptyView;

  /**
   * Created anew in each onViewCreated, and both the load and the like responses write into this
   * instance.
   */
  ProductPortraitAdapter adapter;

  /**
   * Valid only between onAttach and onDetach.
   */
  private OnFragmentInteractionListener listener;

  public EditorPicksFragment() {
  }

  public static EditorPicksFragment newInstance() {
    return new EditorPicksFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_editor_picks, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setToolbar(mToolbar);
    showNavigationUp();
    showToolbarShadow();
    setTitle(getString(R.string.title_editor_picks));

    adapter = new ProductPortraitAdapter();
    // The column count comes from an integer resource, so it can differ between configurations.
    GridLayoutManager layoutManager =
        new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.products_span_count));
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new ProductPortraitAdapter.OnProductItemListener() {
      @Override
      public void onItemClick(View view, AeProduct product, int position) {
        // Opens the product screen for a result under ACTIVITY_REQUEST_PRODUCT, passing the screen
        // name along with the product.
        ActivityUtils.startActivityForResult(getActivity(),
            ProductActivity.makeIntent(getActivity(), product, getScreenName()),
            Constants.ACTIVITY_REQUEST_PRODUCT, null);
        TrackerManager
            .trackItemClick(product, getScreenName(), getScreenName());
      }

      @Override
      public void onLikeClick(View view, AeProduct product, int position) {
        TrackerManager.trackItemLike(product, getScreenName(), getScreenName());
        // The product's current liked flag picks the request: a liked product gets unlike and any
        // other gets like. The row itself changes only when the server replies, through
        // likeCallback.
        if (product.liked) {
          unlikeProduct(product.id);
        } else {
          likeProduct(product.id);
        }
      }
    });
    // The empty view starts out covering the grid until a load response hides it or turns it into
    // an error.
    mEmptyView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Progress is shown before the request goes out, so the user sees loading until
    // onProductsLoaded or the error callback replaces it.
    mEmptyView.showProgressBar();
    loadEditorPicks();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound view fields once the view is gone; onCreateView binds them again for a new
    // view.
    ButterKnife.unbind(this);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A host that does not implement the listener makes this cast throw ClassCastException.
    listener = (OnFragmentInteractionListener) activity;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public void onNavigationUpClick(View view) {
    super.onNavigationUpClick(view);
    listener.onNavigationUp(this);
  }

  @Override public PageName getPageName() {
    return PageName.EDITOR_PICKS;
  }

  final void loadEditorPicks() {
    final JacksonRequest<AeProducts> request =
        getRequestManager().fetchEditorPicks(
            new RequestSuccess<AeProducts>() {
              @Override
              public void onResponse(Status status, AeProducts response) {
                onProductsLoaded(status, response);
              }

              public void onProductsLoaded(final Status status, AeProducts response) {
                // Hides the empty view, passing true, and hands response.products to the adapter.
                mEmptyView.hide(true);
                adapter.addProducts(response.products);
              }
            },
            RequestError.error(getActivity(), new RequestError.Callback() {
              @Override
              public boolean onError(VolleyError error, String errorMessage) {
                // The error message is shown on the empty view with a retry action, which shows
                // progress again and calls loadEditorPicks to send a fresh request.
                mEmptyView.showEmpty(errorMessage, new EmptyView.Callback() {
                  @Override public void callback(View view) {
                    mEmptyView.showProgressBar();
                    loadEditorPicks();
                  }
                });
                return false;
              }

              @Override
              public void showLoginPage(User user) {
              }
            }));
    // Tagged with the fragment's request tag before queuing, in the same way as the like and
    // unlike requests.
    request.setTag(getRequestTag());
    addRequest(request);
  }

  /**
   * Differs from unlikeProduct only in the request it builds. Both use likeCallback, both offer a
   * snackbar retry that resends the same id, and both open login and finish the activity when the
   * error handler asks for login.
   */
  final void likeProduct(final String productId) {
    final JacksonRequest<AeProduct> request =
        getRequestManager().like(productId, likeCallback,
            RequestError.error(getActivity(), new RequestError.Callback() {
              @Override
              public boolean onError(VolleyError error, final String errorMessage) {
                showSnackbar(SnackbarUtils.retry(getView(), errorMessage,
                    new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                        likeProduct(productId);
                        TrackerManager.trackRetry("item_like", getScreenName());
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

  final void unlikeProduct(final String productId) {
    final JacksonRequest<AeProduct> request =
        getRequestManager().unlike(productId, likeCallback,
            RequestError.error(getActivity(), new RequestError.Callback() {
              @Override
              public boolean onError(VolleyError error, final String errorMessage) {
                showSnackbar(SnackbarUtils.retry(getView(), errorMessage,
                    new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                        unlikeProduct(productId);
                        TrackerManager.trackRetry("item_like", getScreenName());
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
   * Serves both like and unlike replies; the returned product's liked flag decides which snackbar
   * appears.
   */
  private RequestSuccess<AeProduct> likeCallback = new RequestSuccess<AeProduct>() {
    @Override
    public void onResponse(Status status, AeProduct response) {
      handleLikeResponse(status, response);
    }

    public void handleLikeResponse(final Status status, final AeProduct product) {
      // Scans every row instead of stopping at the first match, so each row holding this id is
      // replaced by the returned product.
      for (int i = 0; i < adapter.getItemCount(); i++) {
        if (product.id.equals(adapter.getProductItem(i).id)) {
          adapter.setItem(i, product);
        }
      }
      // Stores the updated product through DatabaseHelper, using the app instance.
      DatabaseHelper.updateProductInThread(getApp(), product);
      // A false liked flag means an unlike just succeeded, so the snackbar offers undo, which
      // sends a like for the same id. A successful like instead shows an info snackbar whose
      // action does nothing.
      if (!product.liked) {
        showSnackbar(SnackbarUtils.undo(getView(), R.string.like_remove_successful,
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                likeProduct(product.id);
                TrackerManager.trackUndo("item_like", getScreenName());
              }
            }));
      } else {
        showSnackbar(SnackbarUtils.info(getView(), R.string.like_successful,
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
              }
            }));
      }
    }
  };

  /**
   * Implemented by the activity hosting this fragment.
   */
  public interface OnFragmentInteractionListener {
    /**
     * Navigate up activity.
     *
     * @param fragment the current fragment
     */
    void onNavigationUp(Fragment fragment);
  }
}
