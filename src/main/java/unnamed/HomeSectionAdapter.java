/*
 * Feeds the home screen RecyclerView from a list of HomeSection rows and uses each row's type as
 * its view type. Types 1 to 4 map to a menu card, two AE product row styles and an AK product row.
 * Binding fills titles, products and click listeners. The adapter also takes product taps itself
 * and opens the matching product screen; AE taps are tracked and started for a result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.AkProduct;
import com.prisavex.lymo.model.Promotion;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.AkProductActivity;
import com.prisavex.lymo.ui.ProductActivity;
import com.prisavex.lymo.ui.fragment.Home2Fragment;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.view.HomeMenu2View;
import com.prisavex.lymo.widget.AeProductSmallView;
import com.prisavex.lymo.widget.AkProductItemView;

import java.util.LinkedList;
import java.util.List;

public class HomeSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AeProductSmallView.OnClickListener, AkProductItemView.OnClickListener {
    /**
     * Internal copy of the rows; setSections replaces its contents rather than the reference, so
     * the caller's list is not kept.
     */
    private List<HomeSection> sections = new LinkedList<>();
    /**
     * Fragment used for activities, resources, strings and screen name; every listener class
     * reaches it through this field.
     */
    final Home2Fragment homeFragment;

    private HomeSectionAdapter(Home2Fragment fragment) {
        this.homeFragment = fragment;
    }

    // Entry point used by Home2Fragment; the second argument is not used.
    public HomeSectionAdapter(Home2Fragment fragment, Object unused) {
        this(fragment);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Stays null for any view type other than 1 to 4.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            HomeMenu2View menuView = (HomeMenu2View) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_menu_2, parent, false);
            viewHolder = new HomeMenuHolder(menuView);
        } else if (viewType == 2) {
            View rootView = inflater.inflate(R.layout.item_ae_product, parent, false);
            ProductsRowHolder holder = new ProductsRowHolder(rootView);
            // Product views are built here once per holder, sized by a span count from integer
            // resources, rather than on every bind.
            holder.populateProductViews(homeFragment.getResources().getInteger(R.integer.home_product_ae_style_1_span_count));
            viewHolder = holder;
        } else if (viewType == 3) {
            View rootView = inflater.inflate(R.layout.item_ae_product, parent, false);
            SmallProductsHolder holder = new SmallProductsHolder(rootView);
            holder.populateProductViews(homeFragment.getResources().getInteger(R.integer.home_product_ae_style_2_span_count));
            viewHolder = holder;
        } else if (viewType == 4) {
            View rootView = inflater.inflate(R.layout.item_ak_product, parent, false);
            LargeProductsHolder holder = new LargeProductsHolder(rootView);
            holder.populateProductViews(homeFragment.getResources().getInteger(R.integer.home_product_ak_style_2_span_count));
            viewHolder = holder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's view type, which getItemViewType took from the section at the
        // same position.
        int viewType = holder.getItemViewType();
        Context context = holder.itemView.getContext();
        if (viewType == 1) {
            HomeMenuHolder menuHolder = (HomeMenuHolder) holder;
            // Menu rows cast data to a list of promotions, so a section of type 1 must carry that
            // list.
            menuHolder.menuView.setPromotions((List<Promotion>) sections.get(position).data);
            // A new listener object is created on every bind.
            menuHolder.menuView.setOnItemSelectedListener(new HomeMenuSelectListener(HomeSectionAdapter.this));
        } else if (viewType == 3) {
            SmallProductsHolder smallProductsHolder = (SmallProductsHolder) holder;
            HomeSection section = sections.get(position);
            smallProductsHolder.title.setText(section.title);
            smallProductsHolder.bindProducts((List<AeProduct>) section.data, HomeSectionAdapter.this);
            // Header taps get a listener that holds this section, because the target list is
            // chosen from its title.
            smallProductsHolder.titleLayout.setOnClickListener(new SectionClickListener(HomeSectionAdapter.this, section, context));
        } else if (viewType == 4) {
            LargeProductsHolder largeProductsHolder = (LargeProductsHolder) holder;
            HomeSection section = sections.get(position);
            largeProductsHolder.title.setText(section.title);
            largeProductsHolder.bindProducts((List<AkProduct>) section.data, HomeSectionAdapter.this);
            // AK headers need no section: every one opens the same list.
            largeProductsHolder.titleLayout.setOnClickListener(new AkSectionClickListener(HomeSectionAdapter.this, context));
        }
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The section's type doubles as the view type, so it must be one of the values
        // onCreateViewHolder handles.
        return sections.get(position).type;
    }

    public void setSections(List<HomeSection> sections) {
        // Clears and then copies; notifyDataSetChanged redraws all rows because no finer change
        // events are sent.
        this.sections.clear();
        this.sections.addAll(sections);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onProductClick(View view, AeProduct product) {
        // AE product taps open the product screen for a result with ACTIVITY_REQUEST_PRODUCT, so
        // the fragment's activity receives the outcome. The click is then tracked under the
        // fragment's screen name.
        Intent intent = ProductActivity.makeIntent(homeFragment.getActivity(), product, "recommendation");
        ActivityUtils.startActivityForResult(homeFragment.getActivity(), intent, Constants.ACTIVITY_REQUEST_PRODUCT, null);
        String screenName = homeFragment.getScreenName();
        TrackerManager.trackItemClick(product, screenName);
    }

    @Override
    public void onItemClick(View view, AkProduct product) {
        // AK product taps start their screen without a result request and without tracking.
        Intent intent = AkProductActivity.makeIntent(homeFragment.getActivity().getApplicationContext(), product);
        ActivityUtils.startActivity(homeFragment.getActivity(), intent, null);
    }
}
