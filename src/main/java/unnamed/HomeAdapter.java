/*
 * Feeds the home screen's RecyclerView with a few fixed header rows followed by one row per
 * product. The headers depend on whether promotions exist. With at least one promotion they are
 * banner, menu and title; otherwise they are just menu and title. getHeaderCount therefore shifts
 * every position, and getItemViewType, getItem and the mutators all derive positions from it. The
 * mutators change the product or promotion list and post the matching change notification while
 * holding the lock. Listeners are read when rows are created or bound, so they must be set before
 * those rows appear.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.adapter.ProductPortraitAdapter;
import com.prisavex.lymo.adapter.ProductPortraitAdapter.ProductItemViewHolder;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.Promotion;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.AeProductsActivity;
import com.prisavex.lymo.ui.OAuthActivity;
import com.prisavex.lymo.ui.PhoneRechargesActivity;
import com.prisavex.lymo.ui.PointsMallActivity;
import com.prisavex.lymo.ui.fragment.HomeFragment;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.view.HomeMenuView;
import com.prisavex.lymo.view.PromoBannerView;
import com.prisavex.lymo.widget.DynamicHeightImageView;

import java.util.ArrayList;
import java.util.Collection;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Guards each list change together with its notification in the mutator methods, so the two
     * happen as one step.
     */
    private final Object lock = new Object();
    final HomeFragment fragment;
    /**
     * Promotions shown by the banner row. The banner view is handed this list when its holder is
     * created. A non-empty list adds the banner as a third header.
     */
    ArrayList<Promotion> promotions = new ArrayList<>();
    /**
     * Products in display order; product index i appears at adapter position getHeaderCount() + i.
     */
    public ArrayList<AeProduct> products = new ArrayList<>();
    /**
     * Passed to each product row at bind time.
     */
    private ProductPortraitAdapter.OnProductItemListener productItemListener;
    /**
     * Given to the banner only when its holder is created, so setting it later does not reach an
     * existing banner.
     */
    private PromoBannerView.OnPromotionItemListener promotionItemListener;

    public HomeAdapter(final HomeFragment fragment) {
        super();

        this.fragment = fragment;
    }

    public void setProductItemListener(ProductPortraitAdapter.OnProductItemListener listener) {
        productItemListener = listener;
    }

    public void setPromotionItemListener(PromoBannerView.OnPromotionItemListener listener) {
        promotionItemListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v;

        // View types are 2 for the banner, 4 for the menu, 5 for the title and 1 for a product;
        // these must match getItemViewType.
        if(viewType == 2) { // PROMOTION
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_promo_banner, parent, false);
            PromoBannerViewHolder viewHolder = new PromoBannerViewHolder(v);
            vh = viewHolder;
            // The banner is fully wired at creation: it gets the promotions list, the indicator
            // follows its pager, and it reports taps to promotionItemListener.
            viewHolder.promoBanner.setPromotions(promotions);
            viewHolder.pageIndicator.setViewPager(viewHolder.promoBanner);
            viewHolder.promoBanner.setOnPromotionItemListener(promotionItemListener);

        } else if(viewType == 4) { // MENU
            // The menu view is built in code rather than inflated from a layout.
            HomeMenuView menuView = new HomeMenuView(parent.getContext());

            HomeMenuViewHolder viewHolder = new HomeMenuViewHolder(menuView);
            vh = viewHolder;

        } else if(viewType == 5) { // TITLE
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_item_header, parent, false);
            TitleViewHolder viewHolder = new TitleViewHolder(v);
            vh = viewHolder;

        } else if(viewType == 1) { // PRODUCT
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_portrait, parent, false);
            ProductItemViewHolder viewHolder = new ProductItemViewHolder(v);
            ((DynamicHeightImageView) viewHolder.image).setRatio(0.9F);
            // Product images here are given a fixed ratio of 0.9 through DynamicHeightImageView.
            vh = viewHolder;                   
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int type = getItemViewType(position);

        if(type == 1) { // PRODUCT
            ProductItemViewHolder viewHolder = (ProductItemViewHolder) holder;
            // bindViewHolder receives the adapter position, not the product index; getItem
            // subtracts the header count to find the product.
            final int pos = position;
            final AeProduct item = (AeProduct) getItem(pos);
            ProductPortraitAdapter.bindViewHolder(viewHolder, pos, item, productItemListener);

        } else if(type == 2) { // PROMOTION
            PromoBannerViewHolder viewHolder = (PromoBannerViewHolder) holder;

            // With zero or one promotion there is nothing to page through, so the indicator is
            // hidden and autoplay is not started. With two or more, the indicator shows and the
            // banner cycles until onViewDetachedFromWindow stops it.
            if (viewHolder.promoBanner.getPromitions().size() <= 1) {
                viewHolder.pageIndicator.setVisibility(View.GONE);
            } else {
                viewHolder.pageIndicator.setVisibility(View.VISIBLE);
                viewHolder.promoBanner.autoPlay(true);
            }

        } else if(type == 4) {  // MENU
            final HomeMenuViewHolder viewHolder = (HomeMenuViewHolder) holder;

            // A fresh listener replaces any earlier one on every bind. The product-list cards also
            // log a promotion event under a fixed name.
            viewHolder.menuView.setOnItemSelectedListener(new HomeMenuView.OnItemSelectedListener() {
                @Override
                public void onSelectedCardView1(View v) {
                    Intent intent = AeProductsActivity.makeIntent(fragment.getActivity().getApplicationContext(), AeProductsActivity.LIST_FREE_SHIPPING);
                    ActivityUtils.startActivity(fragment.getActivity(), intent, null);

                    TrackerManager.trackPromotionSelected("free_shipping", null);
                }

                @Override
                public void onSelectedCardView2(View v) {
                    Intent intent = AeProductsActivity.makeIntent(fragment.getActivity().getApplicationContext(), AeProductsActivity.LIST_WEEKLY_HOT);
                    ActivityUtils.startActivity(fragment.getActivity(), intent, null);

                    TrackerManager.trackPromotionSelected("weekly_hot", null);
                }

                @Override
                public void onSelectedCardView3(View v) {
                    Intent intent = AeProductsActivity.makeIntent(fragment.getActivity().getApplicationContext(), AeProductsActivity.LIST_EDITOR_PICKS);
                    ActivityUtils.startActivity(fragment.getActivity(), intent, null);

                    TrackerManager.trackPromotionSelected("editor_picks", null);
                }

                @Override
                public void onSelectedCardView4(View v) {
                    // The points mall needs a signed-in user; otherwise a dialog offers to log in.
                    if (HomeFragment.userOf(fragment).isLogin) {
                        Intent intent = PointsMallActivity.makeIntent(fragment.getActivity().getApplicationContext());
                        ActivityUtils.startActivity(fragment.getActivity(), intent, null);

                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
                                .setMessage(fragment.getString(R.string.check_in_message_should_login))
                                .setPositiveButton(R.string.title_log_in, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        HomeFragment.dismissPopup(fragment);

                                        // Started for result with ACTIVITY_REQUEST_OAUTH, so the
                                        // login outcome is delivered under that request code.
                                        Intent intent = OAuthActivity.makeIntent(fragment.getActivity().getApplicationContext(), "none", OAuthActivity.LOGIN_TYPE_CANCEL, true);
                                        ActivityUtils.startActivityForResult(fragment.getActivity(), intent,
                                            Constants.ACTIVITY_REQUEST_OAUTH, null);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        HomeFragment.dismissFor(fragment);
                                    }
                                })
                                .create();
                        HomeFragment.showDialogFor(fragment, dialog);
                    }

                }

                @Override
                public void onSelectedCardView5(View v) {
                    // The same sign-in gate as the points card, here in front of phone recharges.
                    if (HomeFragment.activeUserOf(fragment).isLogin) {
                        Intent intent = PhoneRechargesActivity.makeIntent(fragment.getActivity().getApplicationContext());
                        ActivityUtils.startActivity(fragment.getActivity(), intent, null);

                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
                                .setMessage(fragment.getString(R.string.check_in_message_should_login))
                                .setPositiveButton(R.string.title_log_in, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        HomeFragment.hideDialog(fragment);


                                        Intent intent = OAuthActivity.makeIntent(fragment.getActivity().getApplicationContext(), "none", OAuthActivity.LOGIN_TYPE_CANCEL, true);
                                        ActivityUtils.startActivityForResult(fragment.getActivity(), intent,
                                            Constants.ACTIVITY_REQUEST_OAUTH, null);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        HomeFragment.closeDialog(fragment);
                                    }
                                })
                                .create();
                        HomeFragment.presentDialog(fragment, dialog);
                    }

                }

                @Override
                public void onSelectedCardViewSuperDeal(View v) {
                    // The intent is built from the tapped view's context, but it is still launched
                    // from the fragment's activity.
                    Intent intent = AeProductsActivity.makeIntent(v.getContext().getApplicationContext(), AeProductsActivity.LIST_SUPER_DEAL);
                    ActivityUtils.startActivity(fragment.getActivity(), intent, null);

                    TrackerManager.trackPromotionSelected("super_deal", null);
                }
            });

        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Stops the banner's autoplay when it leaves the screen; binding restarts it only when
        // there are two or more promotions.
        if(holder.getItemViewType() == 2) { // PROMOTION
            PromoBannerViewHolder viewHolder = (PromoBannerViewHolder) holder;

            viewHolder.promoBanner.autoPlay(false);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with promotions, positions 0, 1 and 2 are banner, menu and title, and position
        // 3 is the first product. Without promotions, position 2 is the first product. Any
        // position past the headers is type 1.
        if (getHeaderCount() == 2) {
            if (position == 0) {
                return 4;

            } else if (position == 1) {
                return 5;
            }

        } else if (getHeaderCount() == 3) {
            if (position == 0) {
                return 2;

            } else if (position == 1) {
                return 4;

            } else if (position == 2) {
                return 5;
            }
        }

        return 1;
    }

    public Object getItem(int position) {
        int type = getItemViewType(position);

        // Banner rows return the whole promotions list; menu and title rows have no item and
        // return null.
        if(type == 2) { // PROMOTION
            return this.promotions;

        } else if(type == 1) { // PRODUCT
            // Example: with 3 headers, position 5 gives products.get(2).
            return this.products.get(position - getHeaderCount());

        } else
            return null;
    }

    @Override
    public synchronized int getItemCount() {
        // Total rows: for example, 10 products plus promotions gives 13.
        return products.size() + getHeaderCount();
    }

    public synchronized int getProductCount() {
        return products.size();
    }

    public synchronized int getPromotionCount() {
        return promotions.size();
    }

    private synchronized int getHeaderCount() {
        // Three headers when any promotion exists, else two.
        return promotions.size() > 0 ? 3 : 2;
    }

    public void addProducts(Collection<AeProduct> items) {
        synchronized (lock) {
            products.addAll(items);
            // The first new position is the new total minus the added count. With 3 headers and 5
            // products, adding 4 gives a count of 12, so rows 8 to 11 are inserted. An empty
            // collection posts a zero-length range.
            notifyItemRangeInserted(getItemCount() - items.size(), items.size());
        }
    }

    public void removeProduct(int index) {
        synchronized (lock) {
            // index is a product index; the row removed is index plus the header count.
            products.remove(index);
            notifyItemRemoved(getHeaderCount() + index);
        }
    }

    public void setProduct(int index, AeProduct productItem) {
        synchronized (lock) {
            products.set(index, productItem);
            // Uses the same product-to-row offset as removeProduct.
            notifyItemChanged(getHeaderCount() + index);
        }
    }

    public void clearProducts() {
        synchronized (lock) {
            products.clear();
            // Header rows stay, and the whole list is redrawn.
            notifyDataSetChanged();
        }
    }

    public void addPromotions(Collection<Promotion> items) {
        // An empty collection changes nothing and posts no notification.
        if (items.size() > 0) {
            synchronized (lock) {
                boolean wasEmpty = promotions.isEmpty();
                promotions.addAll(items);
                // The first promotions add the banner at row 0 and push every other row down one,
                // as the header count goes from two to three. Later additions only rebind row 0,
                // which re-evaluates indicator visibility and autoplay.
                if (wasEmpty) {
                    notifyItemInserted(0);
                } else {
                    notifyItemChanged(0);
                }
            }
        }
    }
}
