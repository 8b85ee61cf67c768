/*
 * Displays one AkProduct: image, title, price (with a struck-through list price when discounted),
 * a shipping summary for a chosen country, and a Buy button that places an order. The product
 * comes from the argument bundle set by newInstance. onActivityCreated draws it at once, then
 * refetches it, and the response redraws it. showProduct fills shippingItemsByCountry and
 * countryNames. showShippingItem, the country popup menu and ShippingMenuClickListener all read
 * those two maps to switch destinations. Buy either opens SkuChoiceDialog, which answers through
 * selectedSku, or orders directly. A finished order is reported to the host through listener. Each
 * listener and request callback is a static nested class that holds the fragment in an explicit
 * field.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.AkProduct;
import com.prisavex.lymo.model.AkShippingItem;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.model.Sku;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.dialog.SkuChoiceDialog;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.PrefUtils;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.RobotoButton;
import com.prisavex.lymo.widget.RobotoTextView;
import com.prisavex.lymo.widget.SquareImageView;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Shows one AkProduct with its price, shipping options per country and a buy button. The host
 * activity must implement AkProductFragment.OnFragmentInteractionListener.
 */
public class AkProductFragment extends ToolbarFragment implements SkuChoiceDialog.OnFragmentInteractionListener {
    /**
     * Also returned by getRequestTag, so every request this fragment sends carries this same tag.
     */
    private static final String logTag = LogUtils.makeLogTag(AkProductFragment.class);

    @Bind(R.id.image_view)
    SquareImageView mImageView;

    @Bind(R.id.text_price)
    RobotoTextView mTextPrice;

    @Bind(R.id.text_title)
    RobotoTextView mTextTitle;

    @Bind(R.id.button_buy)
    RobotoButton mButtonBuy;

    @Bind(R.id.text_shipping_price)
    RobotoTextView mTextShippingPrice;

    @Bind(R.id.text_shipping_info)
    RobotoTextView mTextShippingInfo;

    @Bind(R.id.text_return_policy)
    RobotoTextView mTextReturnPolicy;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.empty)
    EmptyView mEmptyView;

    @Bind(R.id.scroll_view)
    NestedScrollView mScrollView;

    /**
     * Starts as the copy from the arguments and is replaced by the fetched copy in
     * FetchProductSuccessCallback. It stays null if no arguments bundle was set, and then
     * onActivityCreated draws nothing.
     */
    AkProduct product;

    /**
     * Maps a country code to its cheapest shipping item. It is cleared and rebuilt on each
     * showProduct call.
     */
    final Map<String, AkShippingItem> shippingItemsByCountry = new HashMap<>();
    /**
     * Maps a country code to the country's display name in the default locale. These names become
     * the popup menu titles, and a clicked title is mapped back to a code through this map.
     */
    final Map<String, String> countryNames = new HashMap<>();

    AkProductFragment.OnFragmentInteractionListener listener;

    /**
     * Because the instance is retained, product, the two maps and shippingMenu survive activity
     * recreation. The product travels as a Parcelable under the key that onCreate reads back.
     */
    public static AkProductFragment newInstance(AkProduct product) {
        AkProductFragment fragment = new AkProductFragment();
        fragment.setRetainInstance(true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.getlymo.app.KEY.PRODUCT", product);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an instance made through newInstance has arguments. Any other construction leaves
        // product null.
        if (getArguments() != null) {
            product = getArguments().getParcelable("com.getlymo.app.KEY.PRODUCT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is wrapped in a FrameLayout that stays the fragment's root view. This lets
        // onConfigurationChanged swap the inflated content inside the same view that getView
        // returns.
        FrameLayout layout = new FrameLayout(getActivity());
        inflateContent(inflater, layout);
        return layout;
    }

    private View inflateContent(LayoutInflater inflater, ViewGroup layout) {
        // Removes the previous inflation first, so a re-inflate does not stack two layouts in the
        // root.
        layout.removeAllViewsInLayout();
        View view = inflater.inflate(R.layout.fragment_ak_product, layout);
        ButterKnife.bind(this, view);
        // Any existing PopupMenu is anchored to the old mTextShippingInfo. Nulling it makes
        // showShippingItem build a new menu anchored to the freshly bound view.
        shippingMenu = null;
        // Only on screens whose smallest width is at least 600dp does the scroll view get an
        // elevation of 10 pixels.
        if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            ViewCompat.setElevation(mScrollView, 10);
        }
        setupViews();
        return view;
    }

    private void setupViews() {
        setToolbar(mToolbar);
        showNavigationUp();
        mEmptyView.setVisibility(View.GONE);

        // Both click listeners are set again on every inflation, because each inflate produces new
        // button and text views.
        mButtonBuy.setOnClickListener(new BuyClickListener(this));

        mTextReturnPolicy.setOnClickListener(new ReturnPolicyClickListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflates into the existing root so the layout for the new configuration is used, then
        // redraws from the stored product. Unlike onActivityCreated, this path sends no new fetch.
        inflateContent(LayoutInflater.from(getActivity()), (ViewGroup) getView());
        showProduct(product);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Draws the copy already held, so the screen is filled at once. The fetch's success
        // callback then redraws with server data.
        if (product != null) {
            showProduct(product);
            fetchProduct(product.id);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement the listener interface, this cast throws
        // ClassCastException at attach time.
        listener = (AkProductFragment.OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the listener is null. onNavigationUpClick and CreateOrderSuccessCallback
        // both call it, so they rely on the fragment being attached.
        listener = null;
    }

    @Override
    public void onNavigationUpClick(View v) {
        super.onNavigationUpClick(v);
        listener.onNavigationUp(this);
    }

    @Override
    public String getRequestTag() {
        return logTag;
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.AK_PRODUCT;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the view binder. Until onCreateView runs again, the
        // retained fragment holds no views.
        ButterKnife.unbind(this);
    }

    void showProduct(AkProduct product) {
        Glide.with(this).load(product.imgUrl)
                .crossFade()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
        mTextTitle.setText(product.title);
        // The price text is the currency symbol joined directly to the value. With symbol "$",
        // price 19 and msrp 29, the discounted string is "$19 $29".
        String price = product.getCurrencySymbol() + product.price;
        if (product.hasDiscount()) {
            String msrp = product.getCurrencySymbol() + product.msrp;
            SpannableString spannableString = new SpannableString(price + " " + msrp);
            // In "$19 $29", price.length() is 3. Characters 0 to 3 get 20dp text, where true means
            // the size is in dip. From index 4 to the end, the list price gets 14dp, a lighter
            // colour and a strikethrough. The space between them takes no span of its own.
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), price.length() + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black_light)), price.length() + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StrikethroughSpan(), price.length() + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTextPrice.setText(spannableString);
        } else {
            mTextPrice.setText(price);
        }

        // With no shipping entries, this block is skipped and the shipping views keep whatever
        // text they last had.
        if (product.shippings != null && product.shippings.size() > 0) {
            // Needed so taps on the ClickableSpan that showShippingItem adds actually reach the
            // span.
            mTextShippingInfo.setMovementMethod(LinkMovementMethod.getInstance());

            String defaultCountry = null;
            String currentCountryCode = PrefUtils.getCurrentCountryCode(getActivity().getApplicationContext());
            // Cleared so a redraw after a refetch does not keep countries from an earlier copy of
            // the product.
            shippingItemsByCountry.clear();
            countryNames.clear();
            // Keep the cheapest shipping option per country; prefer the user's current country as default.
            for (AkShippingItem item : product.shippings) {
                // An item is stored only when its country is new or it is strictly cheaper, so on
                // an equal price the first item wins. Example: with current country "DE" and items
                // (US,5), (DE,3), (US,4), the map ends as US→4 and DE→3. The default becomes US,
                // then DE, and stays DE because the later US item neither matches nor finds the
                // default null.
                if (!shippingItemsByCountry.containsKey(item.country) || shippingItemsByCountry.get(item.country).price > item.price) {
                    shippingItemsByCountry.put(item.country, item);
                    // A Locale built with an empty language and a country code yields that
                    // country's name in the default locale. For example, "DE" gives "Germany" on
                    // an English device.
                    Locale loc = new Locale("", item.country);
                    countryNames.put(item.country, loc.getDisplayCountry());
                    if (currentCountryCode.equals(item.country)) {
                        defaultCountry = item.country;
                    } else if (defaultCountry == null) {
                        defaultCountry = item.country;
                    }
                }
            }
            // The list was non-empty and the first item is always stored and sets a default, so
            // defaultCountry is non-null here.
            showShippingItem(shippingItemsByCountry.get(defaultCountry));
        }
    }

    /**
     * Built lazily by showShippingItem against mTextShippingInfo, and set to null on each
     * inflation.
     */
    PopupMenu shippingMenu;

    void showShippingItem(AkShippingItem item) {
        String country = new Locale("", item.country).getDisplayCountry();
        // Created once per inflation and reused. Its items are rebuilt on every call.
        if (shippingMenu == null) {
            shippingMenu = new PopupMenu(getActivity(), mTextShippingInfo);
            shippingMenu.setOnMenuItemClickListener(new ShippingMenuClickListener(this));
        }
        // The menu items are rebuilt from the shared maps on every call. Because the map is a
        // HashMap, the order of the items is not fixed.
        shippingMenu.getMenu().clear();
        for (String countryId : shippingItemsByCountry.keySet()) {
            // Titles are display names; ShippingMenuClickListener maps a chosen title back to its
            // country code.
            shippingMenu.getMenu().add(countryNames.get(countryId));
        }

        String destStr = getString(R.string.shipping_info_destination, country);
        // The days are passed as a range string. For example, minDays 3 and maxDays 7 give "3-7"
        // for the template.
        String dateStr = getString(R.string.shipping_info_time, item.minDays + "-" + item.maxDays);

        String fullStr = destStr + "\n" + dateStr;
        SpannableString spannableString = new SpannableString(fullStr);
        // The whole destination line is coloured first. The country name inside it is then
        // recoloured, made clickable, and found by its first occurrence in fullStr.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)),
                0, destStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)),
                fullStr.indexOf(country), fullStr.indexOf(country) + country.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Tapping the country name opens shippingMenu. The menu already exists here because it was
        // created above in this same call.
        ClickableSpan clickableSpan = new ShippingCountrySpan(this);

        spannableString.setSpan(clickableSpan, fullStr.indexOf(country), fullStr.indexOf(country) + country.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // dateStr starts right after the newline, so this colours the whole second line through
        // the end of the text.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black_light)),
                fullStr.indexOf(dateStr), fullStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mTextShippingInfo.setText(spannableString);

        // NumberFormat uses the default locale, so a price of 1234.5 is shown as "1,234.5" on an
        // English device.
        mTextShippingPrice.setText(product.getCurrencySymbol() + NumberFormat.getInstance().format(item.price));
    }

    @Override
    public void selectedSku(Fragment dialog, Sku sku) {
        // Called back by SkuChoiceDialog when the product has more than one SKU. It orders the
        // chosen SKU of the current product.
        createOrder2(product.id, sku.id);
    }

    /**
     * Shows progress until CreateOrderSuccessCallback or CreateOrderErrorCallback dismisses it. A
     * failed call offers a retry with the same ids.
     */
    void createOrder2(@NonNull String productId, String skuId) {
        // The progress dialog shown here is dismissed by both order callbacks. A retry calls this
        // method again and shows a new one.
        showProgress(getString(R.string.loading));
        JacksonRequest<Order> request = getRequestManager().createOrder(productId, null, null, skuId,
                new CreateOrderSuccessCallback(this),
                RequestError.error(getActivity(), new CreateOrderErrorCallback(this, productId, skuId)));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * Success redraws through FetchProductSuccessCallback. A failure leaves the current product on
     * screen.
     */
    private void fetchProduct(String id) {
        JacksonRequest<AkProduct> request = getRequestManager().fetchAkProduct(id,
                new FetchProductSuccessCallback(this),
                RequestError.error(getActivity(), new FetchProductErrorCallback(this)));

        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * The host implements this interface to handle the Up button and a completed order.
     */
    public interface OnFragmentInteractionListener
    {

        public abstract void onNavigationUp(Fragment fragment);

        public abstract void purchased(Fragment fragment, Order order);
    }

    static class BuyClickListener implements android.view.View.OnClickListener {
        final AkProductFragment fragment;

        BuyClickListener(AkProductFragment akProductFragment) {
            fragment = akProductFragment;
        }

        @Override
        public void onClick(View view) {
            // With more than one SKU, the user picks one in a dialog. With exactly one, that SKU's
            // id is used directly. With none, the order is sent with a null SKU id.
            if (fragment.product.skus.size() > 1)
                SkuChoiceDialog.show(fragment.getChildFragmentManager().beginTransaction(), fragment.product.skus, fragment);
            else
                fragment.createOrder2(fragment.product.id, fragment.product.skus.size() != 0 ? fragment.product.skus.get(0).id : null);
        }
    }

    static class ReturnPolicyClickListener implements android.view.View.OnClickListener {
        final AkProductFragment fragment;

        ReturnPolicyClickListener(AkProductFragment akProductFragment) {
            fragment = akProductFragment;
        }

        @Override
        public void onClick(View view) {
        }
    }

    static class ShippingMenuClickListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
        final AkProductFragment fragment;

        ShippingMenuClickListener(AkProductFragment akProductFragment) {
            fragment = akProductFragment;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuitem) {
            // Finds the country by a linear search for the entry whose display name equals the
            // clicked title. If no entry matches, the shown item stays unchanged. Returning true
            // marks the click as handled.
            for (Map.Entry<String, String> entry : fragment.countryNames.entrySet()) {
                if (entry.getValue().equals(menuitem.getTitle())) {
                    AkShippingItem shippingItem = fragment.shippingItemsByCountry.get(entry.getKey());
                    fragment.showShippingItem(shippingItem);
                    break;
                }
            }
            return true;
        }
    }

    /**
     * The clickable span over the country name in mTextShippingInfo. It opens the popup menu that
     * showShippingItem set up.
     */
    static class ShippingCountrySpan extends ClickableSpan {
        final AkProductFragment fragment;

        ShippingCountrySpan(AkProductFragment akProductFragment) {
            fragment = akProductFragment;
        }

        @Override
        public void onClick(View view) {
            fragment.shippingMenu.show();
        }
    }

    static class CreateOrderSuccessCallback extends RequestSuccess {
        final AkProductFragment fragment;

        CreateOrderSuccessCallback(AkProductFragment akProductFragment) {
            fragment = akProductFragment;
        }

        @Override
        public void onResponse(Status status, Object obj) {
            // The response object is cast to Order, so this callback must only be registered for
            // order requests.
            handlePurchase(status, (Order) obj);
        }

        public void handlePurchase(Status status, Order order) {
            // Dismisses the progress dialog from createOrder2, records the purchase with the
            // tracker, then hands the order to the host activity.
            fragment.dismissDialog();
            TrackerManager.trackPurchased(order);
            fragment.listener.purchased(fragment, order);
        }
    }

    /**
     * Keeps the product and SKU ids so the retry button can repeat exactly the same order.
     */
    static class CreateOrderErrorCallback extends RequestError.Callback {

        final AkProductFragment fragment;
        final String productId;
        final String skuId;

        CreateOrderErrorCallback(AkProductFragment akProductFragment, String orderProductId, String orderSkuId) {
            fragment = akProductFragment;
            productId = orderProductId;
            skuId = orderSkuId;
        }

        @Override
        public void showLoginPage(User user)
        {
        }

        @Override
        public boolean onError(VolleyError volleyerror, String message)
        {
            // Replaces the progress dialog with the server's message. Retry resends the order, and
            // OK only closes the dialog.
            fragment.dismissDialog();
            AlertDialog dialog = (new AlertDialog.Builder(fragment.getActivity())).setMessage(message).setPositiveButton(R.string.retry, new OrderRetryClickListener(this)).setNegativeButton(R.string.ok, new OrderErrorDismissListener(this)).create();
            fragment.showDialog(dialog);
            return false;
        }
    }

    static class OrderErrorDismissListener implements android.content.DialogInterface.OnClickListener {
        final CreateOrderErrorCallback parent;

        OrderErrorDismissListener(CreateOrderErrorCallback callback) {
            parent = callback;
        }

        @Override
        public void onClick(DialogInterface dialoginterface, int i) {
            dialoginterface.dismiss();
        }
    }

    static class OrderRetryClickListener implements android.content.DialogInterface.OnClickListener {
        final CreateOrderErrorCallback parent;

        OrderRetryClickListener(CreateOrderErrorCallback callback) {
            parent = callback;
        }

        @Override
        public void onClick(DialogInterface dialoginterface, int i) {
            // The error dialog is closed before resending. createOrder2 then shows a new progress
            // dialog for the repeated request.
            dialoginterface.dismiss();
            parent.fragment.createOrder2(parent.productId, parent.skuId);
        }
    }

    /**
     * Handles the fetchAkProduct response. The cast to AkProduct ties this callback to that
     * request.
     */
    static class FetchProductSuccessCallback extends RequestSuccess {
        final AkProductFragment fragment;

        FetchProductSuccessCallback(AkProductFragment akProductFragment) {
            fragment = akProductFragment;
        }

        @Override
        public void onResponse(Status status, Object response) {
            handleProduct(status, (AkProduct) response);
        }

        /**
         * Keeps the fetched product in the fragment (what Buy and onConfigurationChanged use) and
         * redraws with it.
         */
        public void handleProduct(Status status, AkProduct akproduct) {
            fragment.product = akproduct;
            fragment.showProduct(akproduct);
        }
    }

    /**
     * Handles a failed product fetch. It takes no action, and since fetchProduct shows no progress
     * dialog, there is nothing to dismiss.
     */
    static class FetchProductErrorCallback extends RequestError.Callback {
        final AkProductFragment fragment;

        FetchProductErrorCallback(AkProductFragment akProductFragment) {
            fragment = akProductFragment;
        }

        @Override
        public boolean onError(VolleyError volleyerror, String message) {
            return false;
        }

        @Override
        public void showLoginPage(User user) {
        }
    }
}
