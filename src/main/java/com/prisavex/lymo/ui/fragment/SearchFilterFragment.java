package com.prisavex.lymo.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.getlymo.app.R;
import com.prisavex.lymo.model.SearchFilter;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.BaseDialogFragment;

/**
 * The filter of the search results: a price range on the six ticks of RangeLineView's scale (0, 25, 50, 75, 100
 * and no upper bound), a minimum discount, and a colour and a size where the results come in colours and sizes
 * (SearchResults.filter). The current values come from the results fragment; Apply repeats its search with the
 * chosen ones and its sort. A second tap on the chosen colour or size drops it.
 */
public class SearchFilterFragment extends BaseDialogFragment implements View.OnClickListener {

    /** The minimum discounts offered, in percent; 0 is the default, no minimum. */
    static final int[] DISCOUNTS = {0, 10, 20, 30, 50};
    static final int PRICE_STEP = 25;
    /** The last tick of the price range: no upper bound. */
    static final int LAST_TICK = 5;

    RangeBar priceRange;
    RadioGroup discountRadio;
    ViewGroup buttonsColor;
    ViewGroup buttonsSize;
    View selectedColor;
    View selectedSize;

    public static SearchFilterFragment newInstance(SearchFilter filter) {
        SearchFilterFragment fragment = new SearchFilterFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.getlymo.app.KEY.EXTRA", filter);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SearchResultFragment results = (SearchResultFragment) getFragmentManager().findFragmentByTag("search");
        SearchFilter filter = getArguments().getParcelable("com.getlymo.app.KEY.EXTRA");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_filter, null);

        priceRange = (RangeBar) view.findViewById(R.id.price_range);
        priceRange.setThumbIndices(Math.min(Math.round(results.getMinPrice() / PRICE_STEP), LAST_TICK),
                results.getMaxPrice() < 0 ? LAST_TICK : Math.min(Math.round(results.getMaxPrice() / PRICE_STEP), LAST_TICK));

        discountRadio = (RadioGroup) view.findViewById(R.id.discount_radio);
        for (int discount : DISCOUNTS) {
            RadioButton button = new RadioButton(getActivity());
            button.setText(getString(R.string.discount_string_1, discount));
            button.setTag(discount);
            discountRadio.addView(button);
            button.setChecked(discount == results.getMinDiscount());
        }

        buttonsColor = (ViewGroup) view.findViewById(R.id.buttons_color);
        buttonsSize = (ViewGroup) view.findViewById(R.id.buttons_size);
        buttonsColor.setVisibility(filter != null && filter.color ? View.VISIBLE : View.GONE);
        buttonsSize.setVisibility(filter != null && filter.size ? View.VISIBLE : View.GONE);
        // child 0 of each is its title
        for (ViewGroup buttons : new ViewGroup[]{buttonsColor, buttonsSize}) {
            for (int i = 1; i < buttons.getChildCount(); i++) {
                View button = buttons.getChildAt(i);
                button.setOnClickListener(this);
                if (nameOf(button).equals(buttons == buttonsColor ? results.color : results.size)) {
                    onClick(button);
                }
            }
        }

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        float minPrice = priceRange.getLeftIndex() * PRICE_STEP;
                        float maxPrice = priceRange.getRightIndex() == LAST_TICK ? SearchResultFragment.DEFAULT_MAX_PRICE
                                : priceRange.getRightIndex() * PRICE_STEP;
                        View discount = discountRadio.findViewById(discountRadio.getCheckedRadioButtonId());
                        float minDiscount = discount == null ? SearchResultFragment.DEFAULT_MIN_DISCOUNT : (Integer) discount.getTag();
                        results.doSearch(results.getSort(), minPrice, maxPrice, minDiscount,
                                selectedColor == null ? null : nameOf(selectedColor),
                                selectedSize == null ? null : nameOf(selectedSize));
                        TrackerManager.event(TrackerManager.CATEGORY_SEARCH, TrackerManager.ACTION_SEARCH_FILTER_PRICE,
                                minPrice + "-" + maxPrice, 0);
                        TrackerManager.event(TrackerManager.CATEGORY_SEARCH, TrackerManager.ACTION_SEARCH_FILTER_DISCOUNT,
                                String.valueOf(minDiscount), 0);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /** A colour as the catalogue names it (its id without "color_"), or a size as its button shows it. */
    private String nameOf(View button) {
        return button.getParent() == buttonsColor ? getResources().getResourceEntryName(button.getId()).substring(6)
                : ((TextView) button).getText().toString();
    }

    /** Chooses the colour or size tapped, in place of the one chosen before; tapped again, it is dropped. */
    @Override
    public void onClick(View button) {
        boolean isColor = button.getParent() == buttonsColor;
        View chosen = isColor ? selectedColor : selectedSize;
        if (chosen != null) {
            mark(chosen, false);
        }
        if (chosen == button) {
            button = null;
        } else {
            mark(button, true);
        }
        if (isColor) {
            selectedColor = button;
        } else {
            selectedSize = button;
        }
    }

    /** A chosen size is amber (its background's selected state); a chosen colour grows into its margin. */
    private void mark(View button, boolean chosen) {
        button.setSelected(chosen);
        if (button.getParent() == buttonsColor) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
            params.width = params.height = getResources().getDimensionPixelSize(
                    chosen ? R.dimen.filter_color_size_selected : R.dimen.filter_color_size);
            int margin = getResources().getDimensionPixelSize(
                    chosen ? R.dimen.filter_color_margin_selected : R.dimen.filter_color_margin);
            params.setMargins(margin, margin, margin, margin);
            button.setLayoutParams(params);
        }
    }
}
