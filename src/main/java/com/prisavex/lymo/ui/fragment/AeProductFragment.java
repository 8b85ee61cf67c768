/*
 * Shows one product's detail screen as a RecyclerView. A header holds the product info, store,
 * shipping, details and comments sections, and related products sit in a grid after it. The
 * product arrives either as a parcel in the arguments, which is bound at once, or only as an id,
 * in which case a progress view covers the list. In both cases onActivityCreated starts five
 * parallel requests; each handler stores its result in a field, sets a matching *Loaded flag and
 * rebinds its own section. bindProductViews rebuilds the whole header from those fields, and the
 * header's progress bar stays visible until every flag is set. Like, share and buy actions exist
 * both in the header's action row and as toolbar items that onScrolled reveals as that row scrolls
 * away, while a main-thread handler keeps a super-deal countdown on the buy button.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getlymo.app.R;
import com.google.android.gms.analytics.HitBuilders;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.adapter.ProductPortraitAdapter;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.AeProducts;
import com.prisavex.lymo.model.AeStore;
import com.prisavex.lymo.model.Comment;
import com.prisavex.lymo.model.Comments;
import com.prisavex.lymo.model.ProductDetail;
import com.prisavex.lymo.model.Shipping;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.PriceHistoryActivity;
import com.prisavex.lymo.ui.ProductActivity;
import com.prisavex.lymo.ui.ProductCommentsActivity;
import com.prisavex.lymo.ui.ShipActivity;
import com.prisavex.lymo.ui.WebActivity;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.PrefUtils;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.util.ViewUtils;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.FixedRecyclerView;
import com.prisavex.lymo.widget.style.RobotoTypefaceSpan;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AeProductDetailHolder;
import unnamed.ImagePagerAdapter;
import unnamed.ProductDetailAdapter;
import android.widget.TextView;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.prisavex.lymo.widget.RobotoTextView;
import com.viewpagerindicator.LinePageIndicator;
import android.widget.LinearLayout;

public class AeProductFragment extends ToolbarFragment implements Toolbar.OnMenuItemClickListener, ProductPortraitAdapter.OnProductItemListener {
    private static final String TAG = LogUtils.makeLogTag(AeProductFragment.class);

    /**
     * These four views are filled by ButterKnife.bind in onCreateView and nulled again by
     * ButterKnife.unbind in onDestroyView, so they only hold views between those two callbacks.
     */
    @Bind(R.id.recycler_view)
    FixedRecyclerView mRecyclerView;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.view_empty)
    EmptyView mEmptyView;

    @Bind(R.id.root_view)
    FrameLayout mRootView;

    /**
     * Created in onViewCreated with this fragment. Its holders for the header, product info,
     * store, shipping, details and comments can still be null before the RecyclerView has bound
     * them, which is why most callers check them first.
     */
    ProductDetailAdapter adapter;

    /**
     * Taken from the parcelled product or, without one, from the promotion-id argument. An empty
     * value means onActivityCreated sends no requests at all.
     */
    String productId;

    /**
     * Null until a product is parcelled in or fetchProduct2 succeeds. fetchProduct2 replaces it
     * wholesale, while likeCallback only patches its likes, liked and isSuperDeal fields in place.
     */
    AeProduct product;

    /**
     * Results of the section requests. Each stays null until its request succeeds, and
     * bindProductViews hides the matching section while it is null.
     */
    Shipping shipping;

    Comments comments;

    AeProducts relatedProducts;

    ProductDetail productDetail;

    /**
     * Toolbar menu items looked up in onViewCreated. onScrolled toggles their visibility and
     * setFavoriteItem swaps the like icon.
     */
    MenuItem likeItem;

    MenuItem shareItem;

    MenuItem buyItem;

    /**
     * onCreate always overwrites this with the argument, so the initializer only holds before
     * onCreate runs. The value is sent as the source dimension with page info and click events.
     */
    String source = "direct";

    /**
     * Its alpha runs from 0, transparent over the image pager, up to 255 as the header scrolls;
     * see onScrolled.
     */
    ColorDrawable toolbarBackground;

    /**
     * The host activity, cast in onAttach and cleared in onDetach.
     */
    private AeProductFragment$OnFragmentInteractionListener interactionListener;

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.PRODUCT;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Reports the product id and source as tracker custom dimensions. productId is still null if
     * this runs before onViewCreated.
     */
    @Override
    public Map<Integer, String> getPageInfo() {
        Map<Integer, String> map = new HashMap<>();
        map.put(TrackerManager.CUSTOM_DIMENSION_PRODUCT_ID, productId);
        map.put(TrackerManager.CUSTOM_DIMENSION_SOURCE, source);
        return map;
    }

    /**
     * Used when the product is already known: onViewCreated binds it immediately, and the fetches
     * only refresh it.
     */
    public static AeProductFragment newInstance(AeProduct product, String source) {
        AeProductFragment fragment = new AeProductFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.getlymo.app.KEY.PRODUCT", product);
        args.putString("com.getlymo.app.KEY.SOURCE", source);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used when only an id is known. No product is parcelled, so onViewCreated shows the empty
     * view's progress bar and uses this id as productId for every fetch.
     */
    public static AeProductFragment newInstance(String promotionId, String source) {
        AeProductFragment fragment = new AeProductFragment();
        Bundle args = new Bundle();
        args.putString("com.getlymo.app.KEY.PROMOTION_ID", promotionId);
        args.putString("com.getlymo.app.KEY.SOURCE", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was made by the promotion-id factory.
        product = getArguments().getParcelable("com.getlymo.app.KEY.PRODUCT");
        source = getArguments().getString("com.getlymo.app.KEY.SOURCE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_ae, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(mToolbar);
        showNavigationUp();
        toolbarBackground = new ColorDrawable(getResources().getColor(R.color.primary));
        ViewUtils.setBackground(mToolbar, toolbarBackground);
        // Set after the drawable is attached, so the toolbar starts fully transparent over the
        // image pager; onScrolled fades it in.
        toolbarBackground.setAlpha(0);
        mToolbar.inflateMenu(R.menu.menu_product_detail);
        mToolbar.setOnMenuItemClickListener(this);
        likeItem = mToolbar.getMenu().findItem(R.id.action_like);
        shareItem = mToolbar.getMenu().findItem(R.id.action_share);
        buyItem = mToolbar.getMenu().findItem(R.id.action_buy);
        // Gives the like icon the parcelled product's state before any response arrives.
        if (product != null) {
            setFavoriteItem(product.liked);
        }
        // All three toolbar actions start hidden because the same actions are visible in the
        // header; onScrolled reveals them once that row scrolls out of view.
        likeItem.setVisible(false);
        shareItem.setVisible(false);
        buyItem.setVisible(false);
        adapter = new ProductDetailAdapter(this);
        // The span count comes from a resource so it can differ by configuration;
        // onConfigurationChanged reapplies it.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.products_relate_span_count), GridLayoutManager.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize;
                switch (adapter.getItemViewType(position)) {
                    // view type 1001 takes the whole row
                    case 1001:
                        spanSize = manager.getSpanCount();
                        break;
                    default:
                        // Any other item takes one span, so with a span count of 2, two such items
                        // share a row.
                        spanSize = 1;
                        break;
                }
                return spanSize;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);

        // With a parcelled product the header is bound at once. Otherwise the empty view's
        // progress bar covers the list until fetchProduct2 first succeeds.
        if (product != null) {
            bindProduct(product);
            mEmptyView.setVisibility(View.GONE);
            productId = product.id;
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showProgressBar();
            productId = getArguments().getString("com.getlymo.app.KEY.PROMOTION_ID");
        }

        mRecyclerView.setOnScrollListener(new FixedRecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The header holder only exists once the RecyclerView has bound the first item;
                // until then scrolling changes nothing.
                if (adapter.getHeaderHolder() != null) {
                    int headerTop = adapter.getHeaderHolder().itemView.getTop();
                    // getTop() becomes negative as the header scrolls up, so its absolute value is
                    // the distance scrolled.
                    headerTop = Math.abs(headerTop);
                    int headerHeight = adapter.getHeaderHolder().productInfoHolder.imageViewPager.getHeight();
                    // Once scrolled past the image and already opaque, setting the alpha again is
                    // skipped.
                    if (headerTop > headerHeight && toolbarBackground.getAlpha() == 255) {
                        // ignore
                    } else {
                        // The fade is proportional to the scroll over the image height. For
                        // example, 150 px scrolled over a 300 px pager gives 150 * 255 / 300 =
                        // 127. Past the pager height the value is clamped to 255.
                        int alpha = headerTop * 255 / headerHeight;
                        if (alpha < 0) alpha = 0;
                        else if (alpha > 255) alpha = 255;
                        toolbarBackground.setAlpha(alpha);
                    }

                    // The like and share items appear once the scroll distance reaches the action
                    // row's top offset, that is, when distance <= 0, and hide again when the user
                    // scrolls back.
                    int distance = adapter.getHeaderHolder().productInfoHolder.layoutAction.getTop() - headerTop;
                    if (likeItem != null) {
                        likeItem.setVisible(distance <= 0);
                    }
                    if (shareItem != null) {
                        shareItem.setVisible(distance <= 0);
                    }
                    // The buy item follows the buy button's own top offset in the same way.
                    int distance2 = adapter.getHeaderHolder().productInfoHolder.actionBuy.getTop() - headerTop;
                    if (buyItem != null) {
                        buyItem.setVisible(!(distance2 > 0));
                    }
                }
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The five requests run in parallel and may finish in any order. Each handler sets its own
        // *Loaded flag, and the header's progress bar hides only when all five flags are set.
        if (!TextUtils.isEmpty(productId)) {
            fetchProduct2(productId);
            fetchShipping(productId);
            fetchDetail(productId);
            fetchComments(productId);
            fetchRelated(productId);
        }
    }

    @Override
    public void onNavigationUpClick(View view) {
        super.onNavigationUpClick(view);
        // Lets the host activity decide what going up means.
        interactionListener.onNavigationUp(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the matching ViewBinder's unbind, which nulls the four bound view fields.
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement the listener; otherwise a ClassCastException naming the
            // activity class is thrown at attach time.
            interactionListener = (AeProductFragment$OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("activity " + activity.getClass().getName()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs a content-view event every time the fragment starts, not only on first creation.
        TrackerManager.getInstance().getLogger().logEvent("fb_mobile_content_view");
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Bound to the main looper, so superDealRefresher runs on the UI thread and can write to the
     * buy button.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onResume() {
        super.onResume();
        // Drops any pending tick before updateBuyButton reschedules it, so resuming does not start
        // a second countdown loop.
        handler.removeCallbacks(superDealRefresher);
        updateBuyButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown loop while paused; onResume restarts it.
        handler.removeCallbacks(superDealRefresher);
    }

    /**
     * Each action needs a loaded product. The method returns true only for a handled like, share
     * or buy click, and false otherwise so that other handling can take the click.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_like && product != null) {
            TrackerManager.trackItemLike(product, "product_menu", source);
            // Toggles against the current liked flag; likeCallback later writes the server's
            // answer back into product.
            if (product.liked) unlikeProduct(product.id);
            else likeProduct(product.id);
        } else if (menuItem.getItemId() == R.id.action_share && product != null) {
            shareProduct(product);
            TrackerManager.eventUiClick(new HitBuilders.EventBuilder().setAction("product_share").setLabel("toolbar")
                    .setCustomDimension(TrackerManager.CUSTOM_DIMENSION_PRODUCT_ID, productId).setCustomDimension(TrackerManager.CUSTOM_DIMENSION_SOURCE, source));
        } else if (menuItem.getItemId() == R.id.action_buy && product != null) {
            buyProduct(product);
            TrackerManager.trackGetDealClick(product, "toolbar", source);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the span count, which may differ in the new configuration, and applies it to
        // the existing layout manager.
        GridLayoutManager manager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        manager.setSpanCount(getResources().getInteger(R.integer.products_relate_span_count));
        mToolbar.requestLayout();
    }

    /**
     * Always returns true. While the prompt preference is set, a ProductPromptFragment is shown as
     * a child fragment. Only its done button clears the preference and opens the link, so the
     * prompt keeps appearing until the user confirms it once.
     */
    private boolean buyProduct(final AeProduct product) {
        final Context context = getActivity().getApplicationContext();
        if (PrefUtils.getShowProductPrompt(context)) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
            ProductPromptFragment.show(ft, new ProductPromptFragment.Callback() {
                @Override
                public void onDoneClick(ProductPromptFragment fragment) {
                    PrefUtils.setShowProductPrompt(getActivity().getApplicationContext(), false);
                    fragment.dismiss();
                    openProductUrl(product.srcUrl);
                    TrackerManager.trackGetDealClick(product, "prompt_dialog", source);
                }
            });
        } else {
            openProductUrl(product.srcUrl);
        }
        return true;
    }

    /**
     * Opens the link in an external browser only when the developer preference is set, and prefers
     * Chrome if it is among the handlers. When the preference is off, or starting that activity
     * throws, the link opens in the in-app WebActivity instead.
     */
    private void openProductUrl(String url) {
        if (PrefUtils.getDevOpenBrowser(getActivity().getApplicationContext())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // MATCH_DEFAULT_ONLY limits the list to activities that accept the default category,
            // that is, those a plain startActivity could pick.
            List<ResolveInfo> resInfos = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                if (TextUtils.equals(packageName, "com.android.chrome")) {
                    intent.setPackage(packageName);
                    break;
                }
            }
            try {
                startActivity(intent);
                // Returning here skips the WebActivity fallback below; reaching the catch falls
                // through to it.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ActivityUtils.startActivity(getActivity(), WebActivity.makeIntent(getActivity().getApplicationContext(), url, null, "product"), null);
    }

    /**
     * Writes the current price and, when there is a discount, the struck-through original price
     * after it, sizing and colouring each part with spans.
     */
    private void bindPrice(AeProductFragment.ProductInfoViewHolder holder, AeProduct product) {
        String currentPriceString = product.getCurrencySymbol() + product.getCurrentPriceString();
        if (product.hasDiscount()) {
            String text = currentPriceString + " " + product.getCurrencySymbol() + product.getOriginalPriceString();
            // temp is the index where the original price's currency symbol starts, just after the
            // space, and temp2 is the end of the text. For example, "$" + "9.99" + " " + "$" +
            // "19.99" gives "$9.99 $19.99", with temp = 1 + 4 + 1 = 6 and temp2 = 1 + 6 + 5 = 12.
            int temp = product.getCurrencySymbol().length() + product.getCurrentPriceString().length() + 1;
            int temp2 = product.getCurrencySymbol().length() + temp + product.getOriginalPriceString().length();
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new StrikethroughSpan(), temp, temp2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.text_black_light)),
                    temp, temp2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // temp - 1 stops before the space, so the 20 dp size covers only the current price,
            // which is indices 0 to 5 of "$9.99 $19.99".
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, temp - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), temp, temp2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.accent)), 0,
                    product.getCurrencySymbol().length() + product.getCurrentPriceString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.textPrice.setText(spannableString);
        } else {
            SpannableString spannableString = new SpannableString(currentPriceString);
            // Without a discount only the currency symbol gets the 20 dp size; the digits keep the
            // TextView's own size.
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, product.getCurrencySymbol().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.textPrice.setText(spannableString);
        }
    }

    private void bindDiscount(AeProductFragment.ProductInfoViewHolder holder, AeProduct product) {
        // The discount value comes first and the discount_off text after it. For a discount of
        // "30", characters 0 to 1 get 16 dp and the rest 12 dp, and each part gets its own
        // RobotoTypefaceSpan.
        String text = product.getDiscount() + getString(R.string.discount_off);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new RobotoTypefaceSpan(holder.itemView.getContext(), 6), 0, product.getDiscount().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, product.getDiscount().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RobotoTypefaceSpan(holder.itemView.getContext(), 3), product.getDiscount().length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), product.getDiscount().length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.textDiscount.setText(spannableString);
    }

    @Override
    public void onItemClick(View view, AeProduct product, int position) {
        // Opens the related product in a new ProductActivity with "related" as its source.
        ActivityUtils.startActivity(getActivity(), ProductActivity.makeIntent(getActivity().getApplicationContext(), product, "related"), null);
        TrackerManager.trackItemClick(product, getScreenName());
    }

    @Override
    public void onLikeClick(View view, AeProduct product, int position) {
        ActivityUtils.startActivity(getActivity(), ProductActivity.makeIntent(getActivity().getApplicationContext(), product, "related"), null);
    }

    /**
     * One tick of the countdown. It writes the remaining time, or the get-deal title once
     * formatCountdown returns null, then calls updateBuyButton. updateBuyButton posts the next
     * tick 500 ms later, so the text refreshes twice a second while the product is a super deal.
     */
    Runnable superDealRefresher = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getProductInfoHolder() != null) {
                // Reads the fragment's current product, not one captured when the Runnable was
                // made, so a product replaced by fetchProduct2 is used.
                String countdownText = formatCountdown(getProduct(AeProductFragment.this).superDealEndTime);
                adapter.getProductInfoHolder().actionBuy.setText(countdownText == null ? getString(R.string.title_get_deal) : countdownText);
                updateBuyButton();
            }
        }
    };

    /**
     * Delayed work goes through the main-thread handler, so removeCallbacks on that handler can
     * cancel it.
     */
    private void postDelayed(Runnable action, long delayMillis) {
        handler.postDelayed(action, delayMillis);
    }

    /**
     * Created once, on the first bind, and kept afterwards; later binds leave the pager's images
     * as they were.
     */
    private ImagePagerAdapter imageAdapter;

    /**
     * Rebuilds every header section from the fragment's fields. A section with no data yet is
     * hidden and sets loading. Nothing happens while either argument is null.
     */
    private void bindProductViews(AeProductDetailHolder productDetailHolder, AeProduct product) {
        boolean loading = false;
        if (productDetailHolder != null && product != null) {
            bindProductInfo(productDetailHolder.productInfoHolder, product);
            if (product.store != null) {
                bindStoreInfo(productDetailHolder.storeInfoHolder, product.store);
            } else {
                productDetailHolder.storeInfoHolder.itemView.setVisibility(View.GONE);
                loading = true;
            }
            if (shipping != null) {
                bindShipping(productDetailHolder.shippingHolder, shipping);
            } else {
                productDetailHolder.shippingHolder.itemView.setVisibility(View.GONE);
                loading = true;
            }
            // Bound even when productDetail is null, because bindProductDetails hides the section
            // itself in that case; this section therefore never sets loading.
            bindProductDetails(productDetailHolder.productDetailsHolder, productDetail);
            if (comments != null) {
                bindComments(productDetailHolder.commentsHolder, comments);
            } else {
                productDetailHolder.commentsHolder.itemView.setVisibility(View.GONE);
                loading = true;
            }
            // Related products are not part of the header, so only their title is hidden or shown
            // here.
            if (relatedProducts == null || relatedProducts.products.size() == 0) {
                productDetailHolder.relatedTitle.setVisibility(View.GONE);
                loading = true;
            } else {
                ViewUtils.show(productDetailHolder.relatedTitle);
            }
            // The progress bar stays only if a section is still empty and some request has not
            // finished. For example, if the shipping request failed, shipping stays null, but once
            // all five flags are set the bar hides and the shipping section simply stays gone.
            if (loading && !(commentsLoaded && productLoaded && detailLoaded && shippingLoaded && relatedLoaded)) {
                productDetailHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                productDetailHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires a non-null holder and product. The click listeners capture this product instance
     * and are set again on every bind; the favourite reads the fragment's current product.
     */
    private void bindProductInfo(final AeProductFragment.ProductInfoViewHolder holder, final AeProduct product) {
        holder.textTitle.setText(product.title);
        bindPrice(holder, product);
        if (product.hasDiscount()) {
            bindDiscount(holder, product);
            holder.textDiscount.setVisibility(View.VISIBLE);
        } else {
            holder.textDiscount.setVisibility(View.GONE);
        }
        if (imageAdapter == null) {
            imageAdapter = new ImagePagerAdapter(product.images);
            holder.imageViewPager.setAdapter(imageAdapter);
            // The line indicator is linked only when there are two or more images; a single image
            // shows no indicator.
            if (product.images.size() > 1) {
                holder.indicator.setViewPager(holder.imageViewPager);
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.GONE);
            }
        }
        bindLikeState(holder, product);
        holder.textPriceTrend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = PriceHistoryActivity.makeIntent(getActivity().getApplicationContext(), product);
                ActivityUtils.startActivity(getActivity(), intent, null);

            }
        });
        holder.textFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current product at click time, so the toggle matches the liked flag
                // that likeCallback last wrote.
                TrackerManager.trackItemLike(getProduct(AeProductFragment.this), "product_action", source);
                AeProduct current = getProduct(AeProductFragment.this);
                if (current.liked) unlikeProduct(current.id);
                else likeProduct(current.id);

            }
        });
        holder.textShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareProduct(product);
                TrackerManager.eventUiClick(new HitBuilders.EventBuilder().setAction("product_share").setLabel("action_view")
                        .setCustomDimension(TrackerManager.CUSTOM_DIMENSION_PRODUCT_ID, product.id).setCustomDimension(TrackerManager.CUSTOM_DIMENSION_SOURCE, source));
            }
        });

        // Cancels any pending tick before updateBuyButton restarts the countdown, keeping a single
        // loop.
        handler.removeCallbacks(superDealRefresher);
        updateBuyButton();
        holder.actionBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyProduct(product);
                TrackerManager.trackGetDealClick(product, "Product", source);
            }
        });
    }

    @Nullable
    private String formatCountdown(Date endDate) {
        long now = Calendar.getInstance().getTimeInMillis();
        long endTime = endDate.getTime();
        long dealDuration = endTime - now;
        String s = null;
        if (dealDuration > 0) {
            int hour = (int) (dealDuration / DateUtils.HOUR_IN_MILLIS);
            // the countdown is only shown for at most 99 hours
            if (hour <= 99) {
                // Minutes and seconds are the remainders after the whole hours and the whole
                // minutes are taken out.
                int minute = (int) (dealDuration % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS);
                int second = (int) (dealDuration % DateUtils.MINUTE_IN_MILLIS / DateUtils.SECOND_IN_MILLIS);
                s = String.format("%02d:%02d:%02d", hour, minute, second);
            }
        }
        return s;
    }

    /**
     * Cancels any pending tick first. Then, once the product and the product-info holder exist, it
     * writes the buy button's text. For a super deal it posts superDealRefresher again, so the
     * loop keeps running as long as isSuperDeal() stays true, even after the countdown has fallen
     * back to the get-deal title.
     */
    void updateBuyButton() {
        if (handler != null && superDealRefresher != null) {
            handler.removeCallbacks(superDealRefresher);
        }
        if (product != null && adapter != null && adapter.getProductInfoHolder() != null) {
            if (product.isSuperDeal()) {
                String countdownText = formatCountdown(product.superDealEndTime);
                adapter.getProductInfoHolder().actionBuy.setText(countdownText == null ? getString(R.string.title_get_deal) : countdownText);
                postDelayed(superDealRefresher, 500);
            } else {
                adapter.getProductInfoHolder().actionBuy.setText(R.string.title_get_deal);
            }
        }
    }

    /**
     * Does nothing without a holder; a null store hides the whole section.
     */
    private void bindStoreInfo(AeProductFragment.StoreInfoViewHolder holder, AeStore store) {
        if (holder != null) {
            if (store == null) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.layoutInfo.setVisibility(View.VISIBLE);
                holder.textTitle.setText(store.name);
                // positiveRate gets a literal percent sign appended before it fills the
                // store_positive_feedback_description format.
                holder.textFeedback.setText(getString(R.string.store_positive_feedback_description, store.positiveRate + "%"));
                holder.itemView.setVisibility(View.VISIBLE);
                if (store.feedbackLevel == null) {
                    holder.ratingBar0.setVisibility(View.GONE);
                    holder.ratingBar1.setVisibility(View.GONE);
                    holder.ratingBar2.setVisibility(View.GONE);
                } else {

                    RatingBar ratingBar;
                    // feedbackLevel[0] picks which of the three rating bars is shown: 1 selects
                    // ratingBar0, 2 selects ratingBar1, and any other value selects ratingBar2.
                    // The other two bars are hidden.
                    if (store.feedbackLevel[0] == 1) {
                        ratingBar = holder.ratingBar0;
                        holder.ratingBar0.setVisibility(View.VISIBLE);
                        holder.ratingBar1.setVisibility(View.GONE);
                        holder.ratingBar2.setVisibility(View.GONE);
                    } else if (store.feedbackLevel[0] == 2) {
                        ratingBar = holder.ratingBar1;
                        holder.ratingBar0.setVisibility(View.GONE);
                        holder.ratingBar1.setVisibility(View.VISIBLE);
                        holder.ratingBar2.setVisibility(View.GONE);
                    } else {
                        ratingBar = holder.ratingBar2;
                        holder.ratingBar0.setVisibility(View.GONE);
                        holder.ratingBar1.setVisibility(View.GONE);
                        holder.ratingBar2.setVisibility(View.VISIBLE);
                    }
                    ratingBar.setVisibility(View.VISIBLE);
                    // feedbackLevel[1] sets the star count, the max and the rating alike, so the
                    // shown bar is always fully filled, and the array needs at least two entries.
                    // For example, {2, 4} shows ratingBar1 with four full stars.
                    ratingBar.setNumStars(store.feedbackLevel[1]);
                    ratingBar.setMax(store.feedbackLevel[1]);
                    ratingBar.setRating(store.feedbackLevel[1]);
                }


            }
        }
    }

    /**
     * Does nothing without a holder; a null shipping hides both the section and its text.
     */
    private void bindShipping(AeProductFragment.ShippingViewHolder holder, final Shipping shipping) {
        if (holder != null) {
            Context context = holder.itemView.getContext();
            if (shipping == null) {
                holder.itemView.setVisibility(View.GONE);
                holder.textInfo.setVisibility(View.GONE);
            } else {
                holder.textInfo.setVisibility(View.VISIBLE);
                // A price of 0 is shown as the free_shipping text instead of an amount.
                String priceString = shipping.price == 0 ? getString(R.string.free_shipping) : shipping.getCurrencySymbol() + shipping.getPriceString();
                String shippingLabel = getString(R.string.shipping_info_details, priceString, shipping.destination, shipping.time, shipping.postCompany);
                SpannableString spannableString = new SpannableString(shippingLabel);
                // The price is coloured from index 0, which matches only when the
                // shipping_info_details format starts with the price.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accent)),
                        0, priceString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The destination is coloured where it first occurs in the formatted label.
                spannableString.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.primary)),
                        shippingLabel.indexOf(shipping.destination), shippingLabel.indexOf(shipping.destination) + shipping.destination.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The tail from priceString.length() + 4 + destination.length() + 1 to the end is
                // greyed and restyled. This offset is counted from lengths rather than searched,
                // so it depends on how many characters the shipping_info_details format puts
                // around the price and the destination.
                spannableString.setSpan(new ForegroundColorSpan(holder.textInfo.getContext().getResources().getColor(R.color.text_black_light)),
                        priceString.length() + 4 + shipping.destination.length() + 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RobotoTypefaceSpan(context.getApplicationContext(), 3),
                        priceString.length() + 4 + shipping.destination.length() + 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.textInfo.setText(spannableString);
                holder.textInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shipping page is the current product's url with "/shipping"
                        // appended.
                        ActivityUtils.startActivity(getActivity(), ShipActivity.makeIntent(getActivity().getApplicationContext(),
                                getProduct(AeProductFragment.this).url + "/shipping", getString(R.string.title_shipping)), null);
                        TrackerManager.eventUiClick(new HitBuilders.EventBuilder()
                                .setAction("click_shipping").setCustomDimension(TrackerManager.CUSTOM_DIMENSION_PRODUCT_ID, productId)
                                .setCustomDimension(TrackerManager.CUSTOM_DIMENSION_SOURCE, source));
                    }
                });
                ViewUtils.show(holder.itemView);
            }
        }
    }

    /**
     * Shows the details row only when a ProductDetail with a non-empty specificsUrl exists. A
     * click opens the current product's url plus "/specifics", not specificsUrl itself.
     */
    private void bindProductDetails(AeProductFragment.ProductDetailsViewHolder holder, final ProductDetail productDetail) {
        if (holder != null) {
            if (productDetail == null || TextUtils.isEmpty(productDetail.specificsUrl)) {
                holder.itemView.setVisibility(View.GONE);
                holder.textDescription.setVisibility(View.GONE);
            } else {
                holder.textDescription.setVisibility(View.VISIBLE);
                holder.textDescription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.startActivity(getActivity(), WebActivity.makeIntent(getActivity().getApplicationContext(),
                                getProduct(AeProductFragment.this).url + "/specifics", getString(R.string.title_details)), null);

                        TrackerManager.eventUi(new HitBuilders.EventBuilder()
                                .setAction("click_detail").setCustomDimension(TrackerManager.CUSTOM_DIMENSION_PRODUCT_ID, productId)
                                .setCustomDimension(TrackerManager.CUSTOM_DIMENSION_SOURCE, source));
                    }
                });
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows up to three comments and a more link; null or empty comments hide the whole section.
     */
    private void bindComments(AeProductFragment.CommentsViewHolder holder, final Comments comments) {
        if (holder != null) {
            if (comments == null || comments.comments.size() == 0) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.layoutComments.setVisibility(View.VISIBLE);
                int count = Math.min(comments.comments.size(), 3);
                // Old rows are removed first, so a rebind, such as the full bind after a like,
                // does not stack duplicate comments.
                if (holder.layoutComments.getChildCount() > 0) {
                    holder.layoutComments.removeAllViews();
                }
                for (int i = 0; i < count; i++) {
                    Comment comment = comments.comments.get(i);
                    // Each row is inflated with attachToRoot false and added at the end of the
                    // loop, after its views are filled.
                    View view = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.view_comment, holder.layoutComments, false);
                    AeProductFragment$CommentViewHolder commentViewHolder = new AeProductFragment$CommentViewHolder(view);
                    commentViewHolder.textName.setText(comment.author);
                    // Formats the date with the device's locale date format, without the time.
                    commentViewHolder.textTime.setText(DateFormat.getDateFormat(commentViewHolder.textTime.getContext()).format(comment.publishedAt));
                    commentViewHolder.ratingBar.setNumStars(5);
                    commentViewHolder.ratingBar.setRating(comment.rate);
                    if (!TextUtils.isEmpty(comment.content)) {
                        commentViewHolder.textContent.setText(comment.content);
                        commentViewHolder.textContent.setVisibility(View.VISIBLE);
                    } else {
                        commentViewHolder.textContent.setVisibility(View.GONE);
                    }

                    // The flag image is requested using the comment's country code. The default
                    // icon shows while it loads and if it fails, and Glide caches both the source
                    // and the result on disk.
                    Glide.with(commentViewHolder.imageFlag.getContext())
                            .load(String.format("https://static.example/images/country/%1$s.gif", comment.country))
                            .asBitmap()
                            .error(R.drawable.ic_comment_country_default)
                            .placeholder(R.drawable.ic_comment_country_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(commentViewHolder.imageFlag);
                    holder.layoutComments.addView(view);
                }
                // Dividers appear only between rows, not before the first or after the last.
                holder.layoutComments.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);
                holder.layoutComments.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
                // A nextCursor of 0 hides the more link. Any other value shows it and makes it
                // open ProductCommentsActivity for the current product.
                if (comments.nextCursor != 0) {
                    holder.actionMore.setVisibility(View.VISIBLE);
                    holder.actionMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUtils.startActivity(getActivity(), ProductCommentsActivity.makeIntent(getActivity().getApplicationContext(),
                                    getProduct(AeProductFragment.this)), null);
                            TrackerManager.eventUiClick(new HitBuilders.EventBuilder()
                                    .setAction("click_comments_more").setCustomDimension(TrackerManager.CUSTOM_DIMENSION_PRODUCT_ID, productId)
                                    .setCustomDimension(TrackerManager.CUSTOM_DIMENSION_SOURCE, source));
                        }
                    });
                } else {
                    holder.actionMore.setVisibility(View.GONE);
                }
                ViewUtils.show(holder.itemView);
            }
        }
    }

    /**
     * Rebinds the header only if the adapter already has a header holder, because bindProductViews
     * ignores a null one.
     */
    private void bindProduct(AeProduct product) {
        bindProductViews(adapter.getHeaderHolder(), product);
    }

    /**
     * One flag per request, set on success and on error alike, so each marks that its request
     * finished, not that it worked. updateLoadingState and bindProductViews hide the progress bar
     * only when all five are true.
     */
    boolean productLoaded = false;
    boolean shippingLoaded = false;
    boolean commentsLoaded = false;
    boolean relatedLoaded = false;
    boolean detailLoaded = false;

    /**
     * Only toggles the header's progress bar; each handler binds its own section separately.
     */
    void updateLoadingState() {
        if (adapter != null) {
            if (adapter.getHeaderHolder() != null) {
                if (commentsLoaded && productLoaded && detailLoaded && shippingLoaded && relatedLoaded) {
                    adapter.getHeaderHolder().progressBar.setVisibility(View.GONE);
                } else {
                    adapter.getHeaderHolder().progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Mirrors product.liked to both the toolbar like icon and the header's favourite icon; it
     * needs a non-null product.
     */
    final void bindLikeState(AeProductFragment.ProductInfoViewHolder productInfoHolder, AeProduct product) {
        setFavoriteItem(product.liked);
        if (productInfoHolder != null) {
            bindFavoriteIcon(productInfoHolder, product.liked);
        }
    }

    private void bindFavoriteIcon(AeProductFragment.ProductInfoViewHolder holder, boolean liked) {
        setFavoriteItem(liked);
        if (holder != null) {
            holder.textFavorite.setCompoundDrawablesWithIntrinsicBounds(0,
                    liked ? R.drawable.ic_generic_favorite : R.drawable.ic_generic_favorite_outline, 0, 0);
        }
    }

    /**
     * Does nothing before onViewCreated has found likeItem.
     */
    protected void setFavoriteItem(boolean favorite) {
        if (likeItem != null) {
            likeItem.setIcon(favorite ? R.drawable.ic_action_action_favorite : R.drawable.ic_action_action_favorite_outline);
        }
    }

    /**
     * Shares the title and the share URL as plain text through the system chooser, so the user
     * picks the target app each time.
     */
    private void shareProduct(AeProduct product) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_product, product.title, product.getShareUrl()));
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
    }

    /**
     * Disables both like controls while a like or unlike request is pending, so a second request
     * can't be sent; it needs the likeItem found in onViewCreated.
     */
    private void setLikeEnabled(boolean enabled) {
        likeItem.setEnabled(enabled);
        if (adapter.getProductInfoHolder() != null) {
            adapter.getProductInfoHolder().textFavorite.setEnabled(enabled);
        }
    }

    /**
     * These static accessors let the anonymous listeners and other classes read the fragment's
     * current fields at call time, rather than values captured when they were made.
     */
    public static AeProduct getProduct(AeProductFragment fragment) {
        return fragment.product;
    }

    public static AeProducts getRelatedProducts(AeProductFragment fragment) {
        return fragment.relatedProducts;
    }

    /**
     * Lets code outside this class run bindProductViews with a holder of its choice.
     */
    public static void bindHolders(AeProductFragment fragment, AeProductDetailHolder holder, AeProduct product) {
        fragment.bindProductViews(holder, product);
    }

    /**
     * Passes a changed product up to the host activity; likeCallback calls this after every
     * successful like or unlike.
     */
    public void onProductUpdate(AeProduct product) {
        interactionListener.onProductUpdate(this, product);
    }

    public void onProductDelete(AeProduct product) {
        interactionListener.onProductDelete(this, product);
    }

    /**
     * Fetches the product. On the first load, when no product exists yet, it redraws the whole
     * list and hides the empty view; otherwise it refreshes only the loading state, the buy
     * button, the like state and the store section.
     */
    private void fetchProduct2(final String productId) {
        JacksonRequest<AeProduct> request = getRequestManager().fetchProduct(productId, new RequestSuccess<AeProduct>() {
            @Override
            public void onResponse(Status status, AeProduct response) {
                handleProductResponse(status, response);
            }

            public void handleProductResponse(Status status, AeProduct product) {
                // loading records whether there was no product before this response, that is,
                // whether the fragment was opened by id.
                boolean loading = getProduct(AeProductFragment.this) == null;
                AeProductFragment.this.product = product;

                productLoaded = true;
                if (loading) {
                    // The header has nothing to show until the product exists, so the whole
                    // adapter is redrawn instead of patching individual holders.
                    adapter.notifyDataSetChanged();
                    mEmptyView.hide(true);
                    ViewUtils.show(mRecyclerView);
                } else {
                    updateLoadingState();
                    if (getProduct(AeProductFragment.this).isSuperDeal()) {
                        updateBuyButton();
                    }
                    bindLikeState(adapter.getProductInfoHolder(), product);
                    // Title, price and images are not rebound on a refresh; only the store info
                    // and the like state follow the new product.
                    bindStoreInfo(adapter.getStoreInfoHolder(), product.store);
                }
            }
        }, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String text) {
                // Marks the product request as finished, hides the list and shows the error text
                // with a retry that sends only this request again; the other four requests are not
                // resent.
                productLoaded = true;
                ViewUtils.hide(mRecyclerView);
                mEmptyView.show(true);
                mEmptyView.showEmpty(text, new EmptyView.Callback() {
                    @Override
                    public void callback(View view) {
                        fetchProduct2(productId);
                    }
                });
                return false;
            }

            // As in every request here, a login demand shows the login screen and finishes the
            // host activity.
            @Override
            public void showLoginPage(User user) {
                showLogin(user);
                getBaseActivity().supportFinishAfterTransition();
            }
        }));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    private void fetchShipping(String productId) {
        // The shipping quote is requested for the country code stored in preferences.
        JacksonRequest<Shipping> request = getRequestManager().fetchProductShipping(productId, PrefUtils.getCurrentCountryCode(getApp()), new RequestSuccess<Shipping>() {
            @Override
            public void onResponse(Status status, Shipping response) {
                handleShippingResponse(status, response);
            }

            public void handleShippingResponse(Status status, Shipping shipping) {
                shippingLoaded = true;
                AeProductFragment.this.shipping = shipping;
                if (adapter != null) {
                    updateLoadingState();
                    // bindShipping ignores a null holder, so a result that arrives before the
                    // header exists is only stored until the next bindProductViews.
                    bindShipping(adapter.getShippingHolder(), shipping);
                }
            }
        }, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String text) {
                shippingLoaded = true;
                updateLoadingState();
                // On failure the section just stays hidden; there is no retry.
                if (adapter != null && adapter.getShippingHolder() != null) {
                    adapter.getShippingHolder().itemView.setVisibility(View.GONE);
                }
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

    private void fetchComments(String productId) {
        JacksonRequest<Comments> request = getRequestManager().fetchProductComments(productId, 0, 3, new RequestSuccess<Comments>() {
                    @Override
                    public void onResponse(Status status, Comments response) {
                        handleCommentsResponse(status, response);
                    }

                    public void handleCommentsResponse(Status status, Comments comments) {
                        commentsLoaded = true;
                        updateLoadingState();
                        AeProductFragment.this.comments = comments;
                        // bindComments shows at most three of the returned comments and ignores a
                        // null holder.
                        bindComments(adapter.getCommentsHolder(), comments);
                    }
                },
                RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError error, String text) {
                        commentsLoaded = true;
                        updateLoadingState();
                        if (adapter != null && adapter.getCommentsHolder() != null) {
                            adapter.getCommentsHolder().itemView.setVisibility(View.GONE);
                        }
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

    private void fetchRelated(String productId) {
        JacksonRequest<AeProducts> request = getRequestManager().fetchProductRelated(productId, new RequestSuccess<AeProducts>() {
            @Override
            public void onResponse(Status status, AeProducts response) {
                handleRelatedProducts(status, response);
            }

            public void handleRelatedProducts(Status status, AeProducts products) {
                relatedLoaded = true;
                updateLoadingState();
                // Stored before the insert notification, so getRelatedProducts already returns the
                // new list when the adapter is told.
                AeProductFragment.this.relatedProducts = products;
                if (adapter != null) {
                    if (adapter.getHeaderHolder() != null) {
                        ViewUtils.show(adapter.getHeaderHolder().relatedTitle);
                    }
                    // The related products are announced as inserted from position 1, right after
                    // the first item; for example, 6 products become positions 1 to 6.
                    adapter.notifyItemRangeInserted(1, getRelatedProducts(AeProductFragment.this).products.size());
                }
            }
        }, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String text) {
                // A failed related request only ends the loading state; the related title stays
                // hidden because relatedProducts is still null.
                relatedLoaded = true;
                updateLoadingState();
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

    private void fetchDetail(String productId) {
        JacksonRequest<ProductDetail> request = getRequestManager().fetchProductDetail(productId,
                new RequestSuccess<ProductDetail>() {
                    @Override
                    public void onResponse(Status status, ProductDetail response) {
                        handleDetailResponse(status, response);
                    }

                    public void handleDetailResponse(Status status, ProductDetail productDetail) {
                        detailLoaded = true;
                        updateLoadingState();
                        AeProductFragment.this.productDetail = productDetail;
                        if (adapter != null) {
                            // As with shipping, a result that arrives before the details holder
                            // exists is kept in productDetail for the next full bind.
                            bindProductDetails(adapter.getDetailsHolder(), productDetail);
                        }
                    }
                }, RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError error, String text) {
                        detailLoaded = true;
                        updateLoadingState();
                        if (adapter != null && adapter.getDetailsHolder() != null) {
                            adapter.getDetailsHolder().itemView.setVisibility(View.GONE);
                        }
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
     * Disables the like controls, then sends the like. Success goes to the shared likeCallback.
     * Failure restores the icons from the current product, offers a retry snackbar and re-enables
     * the controls.
     */
    final void likeProduct(final String productId) {
        setLikeEnabled(false);
        JacksonRequest<AeProduct> request = getRequestManager().like(productId, likeCallback, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String text) {
                //noinspection ConstantConditions
                bindLikeState(adapter.getProductInfoHolder(), getProduct(AeProductFragment.this));
                SnackbarUtils.retry(mRootView, text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeProduct(productId);
                        TrackerManager.trackRetry("product", getScreenName());
                    }
                }).show();
                setLikeEnabled(true);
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
     * Same flow as likeProduct, but it sends an unlike; both share likeCallback.
     */
    final void unlikeProduct(final String productId) {
        setLikeEnabled(false);
        JacksonRequest<AeProduct> request = getRequestManager().unlike(productId, likeCallback, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String text) {
                //noinspection ConstantConditions
                bindLikeState(adapter.getProductInfoHolder(), getProduct(AeProductFragment.this));
                SnackbarUtils.retry(mRootView, text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unlikeProduct(productId);
                        TrackerManager.trackRetry("product", getScreenName());
                    }
                }).show();
                setLikeEnabled(true);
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
     * Copies likes, liked and isSuperDeal from the response into the existing product instead of
     * replacing it. The product's other fields stay as they were, and every reference to that
     * instance sees the change.
     */
    private RequestSuccess<AeProduct> likeCallback = new RequestSuccess<AeProduct>() {
        @Override
        public void onResponse(Status status, final AeProduct product) {
            handleLikeResponse(status, product);
        }

        public void handleLikeResponse(Status status, final AeProduct product) {
            getProduct(AeProductFragment.this).likes = product.likes;
            getProduct(AeProductFragment.this).liked = product.liked;
            getProduct(AeProductFragment.this).isSuperDeal = product.isSuperDeal;
            // An unlike offers an undo that sends a like for the same id; a like only shows an
            // info snackbar.
            if (!product.liked) {
                SnackbarUtils.undo(mRootView, R.string.like_remove_successful, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeProduct(product.id);
                        TrackerManager.trackUndo("product", getScreenName());
                    }
                }).show();
            } else {
                SnackbarUtils.info(mRootView, R.string.like_successful, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
            // Rebinding the whole header refreshes the like icons and every section from the
            // stored fields before the host is told and the controls are re-enabled.
            bindProduct(getProduct(AeProductFragment.this));
            AeProductFragment.this.onProductUpdate(getProduct(AeProductFragment.this));
            setLikeEnabled(true);
            // The response product, not the merged current one, is passed to
            // DatabaseHelper.updateProductInThread.
            DatabaseHelper.updateProductInThread(getActivity().getApplicationContext(), product);
        }
    };

    /**
     * Holds the comments section. ButterKnife binds its views in the constructor, so they can be
     * used as soon as the holder is built.
     */
    public static class CommentsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView textTitle;

        @Bind(R.id.layout_comments)
        LinearLayoutCompat layoutComments;

        @Bind(R.id.action_more)
        TextView actionMore;

        public CommentsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the details row; textDescription is its only view and also serves as the click target.
     */
    public static class ProductDetailsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_description)
        TextView textDescription;

        public ProductDetailsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the header's top section: the image pager and indicator, the title, the price and
     * discount, the action row and the buy button. onScrolled also reads the offsets of the action
     * row and the buy button to toggle toolbar items.
     */
    public static class ProductInfoViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image_view_pager)
        ViewPager imageViewPager;

        @Bind(R.id.text_title)
        TextView textTitle;

        @Bind(R.id.page_indicator)
        LinePageIndicator indicator;

        @Bind(R.id.text_price_trend)
        RobotoTextView textPriceTrend;

        @Bind(R.id.text_favorite)
        TextView textFavorite;

        @Bind(R.id.text_share)
        TextView textShare;

        @Bind(R.id.layout_action)
        PercentRelativeLayout layoutAction;

        @Bind(R.id.text_price)
        TextView textPrice;

        @Bind(R.id.text_discount)
        TextView textDiscount;

        @Bind(R.id.layout_price_info)
        RelativeLayout layoutPriceInfo;

        @Bind(R.id.action_buy)
        Button actionBuy;

        public ProductInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the shipping row, whose single text view both shows the quote and opens the shipping
     * page.
     */
    public static class ShippingViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_info)
        TextView textInfo;

        public ShippingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the store section. It has three rating bars so that bindStoreInfo can show exactly
     * one, chosen by feedbackLevel[0].
     */
    public static class StoreInfoViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_store_title)
        TextView textTitle;

        @Bind(R.id.rating_bar_0)
        RatingBar ratingBar0;

        @Bind(R.id.rating_bar_1)
        RatingBar ratingBar1;

        @Bind(R.id.rating_bar_2)
        RatingBar ratingBar2;

        @Bind(R.id.text_store_feedback)
        TextView textFeedback;

        @Bind(R.id.layout_info)
        LinearLayout layoutInfo;

        public StoreInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
