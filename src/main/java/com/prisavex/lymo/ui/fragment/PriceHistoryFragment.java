/*
 * Shows one product's price history, where the product comes in through the fragment arguments.
 * onViewCreated fills the header image and current price and hides both the empty view and the
 * chart. onActivityCreated then calls loadPriceHistory, which shows a progress indicator in the
 * empty view and requests the history for the product id. A success hides the empty view and feeds
 * the records to the trend view, and a failure shows the error with a tap-to-retry that runs the
 * whole load again.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getlymo.app.R;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.ProductPriceHistory;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.util.ViewUtils;
import com.prisavex.lymo.view.PriceTrendView;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.RobotoTextView;

public class PriceHistoryFragment extends ToolbarFragment {

    @Bind(R.id.price_history)
    PriceTrendView mPriceHistory;
    @Bind(R.id.empty_view)
    EmptyView mEmptyView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.image)
    ImageView mImageView;
    @Bind(R.id.price)
    RobotoTextView mTextPrice;

    AeProduct product;
    private OnFragmentInteractionListener listener;

    public PriceHistoryFragment() {
        // Required empty public constructor
    }

    public static PriceHistoryFragment newInstance(AeProduct product) {
        PriceHistoryFragment fragment = new PriceHistoryFragment();
        Bundle args = new Bundle();
        // The same key is read back in onCreate.
        args.putParcelable("com.getlymo.app.KEY.PRODUCT", product);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was made through newInstance, and later steps
        // dereference product.
        product = getArguments().getParcelable("com.getlymo.app.KEY.PRODUCT");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_price_history, container, false);
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(mToolbar);
        showNavigationUp();
        showToolbarShadow();
        setTitle(getString(R.string.title_price_history));

        // Both start hidden, and loadPriceHistory decides which one appears.
        mEmptyView.setVisibility(View.GONE);
        mPriceHistory.setVisibility(View.GONE);

        Glide.with(this)
                .load(product.getCover().getImage())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .centerCrop()
                .into(mImageView);
        // The text is the currency symbol followed directly by the formatted current price.
        mTextPrice.setText(product.getCurrencySymbol() + product.getCurrentPriceString());
    }

    @Override
    public void onNavigationUpClick(View view) {
        super.onNavigationUpClick(view);
        // Depends on listener, which is set in onAttach and nulled in onDetach.
        listener.onNavigationUp(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the bound views already exist.
        loadPriceHistory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    final void loadPriceHistory() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showProgressBar();

        JacksonRequest<ProductPriceHistory> request;
        request = getRequestManager().fetchPriceHistory(product.id, 90, new RequestSuccess<ProductPriceHistory>() {
            @Override
            public void onResponse(Status status, ProductPriceHistory data) {
                handleHistory(status, data);
            }

            public void handleHistory(Status s, ProductPriceHistory priceHistory) {
                mEmptyView.hide(true);
                ViewUtils.show(mPriceHistory);
                // The product's likedAt value goes to the trend view together with the records.
                mPriceHistory.setPriceHistory(priceHistory.records, product.likedAt);
            }
        }, RequestError.error(getActivity().getApplicationContext(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String displayError) {
                // The retry runs loadPriceHistory again, which first switches the empty view back
                // to its progress bar.
                mEmptyView.showEmpty(displayError, new EmptyView.Callback() {
                    @Override
                    public void callback(View view) {
                        loadPriceHistory();
                    }
                });
                return false;
            }

            @Override
            public void showLoginPage(User user) {
                // Shows login and then finishes the host activity.
                showLogin(user);
                getBaseActivity().supportFinishAfterTransition();
            }
        }));

        request.setTag(getRequestTag());
        addRequest(request);
    }

    public interface OnFragmentInteractionListener {
        void onNavigationUp(Fragment fragment);
    }

}
