package com.prisavex.lymo.ui.fragment;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.getlymo.app.R;
import com.prisavex.lymo.ui.BaseFragment;
import com.prisavex.lymo.widget.style.RobotoTypefaceSpan;

/**
 * Base for fragments that carry their own Toolbar in their layout instead of using an action bar.
 * The subclass hands the toolbar over with setToolbar(Toolbar) once its views exist, and then sets
 * up the up button, the shadow and the title through the helpers here.
 */
public class ToolbarFragment extends BaseFragment {

    private Toolbar mToolbar;

    /**
     * Keeps the toolbar and routes its navigation button to onNavigationUpClick(View).
     */
    public void setToolbar(Toolbar toolbar) {
        mToolbar = toolbar;
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationUpClick(view);
            }
        });
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Shows the theme's up arrow, read from the toolbar's own context so a theme overlay on the
     * toolbar gives the arrow its colour.
     */
    public void showNavigationUp() {
        TypedArray a = getToolbar().getContext().obtainStyledAttributes(new int[]{R.attr.homeAsUpIndicator});
        Drawable upIndicator = a.getDrawable(0);
        a.recycle();
        showNavigationUp(upIndicator);
    }

    /**
     * Shows the given icon as the navigation button, for example the drawer icon on top level
     * screens.
     */
    public void showNavigationUp(Drawable icon) {
        getToolbar().setNavigationIcon(icon);
    }

    /**
     * Raises the toolbar by the same translationZ the activities give their toolbars.
     */
    public void showToolbarShadow() {
        ViewCompat.setTranslationZ(getToolbar(), getResources().getInteger(R.integer.toolbar_translation_z));
    }

    public void setTitle(@NonNull CharSequence title) {
        // An empty title is ignored and the previous one stays.
        if (!TextUtils.isEmpty(title)) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new RobotoTypefaceSpan(getApp(), 3), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getToolbar().setTitle(s);
        }
    }

    /**
     * The theme's actionBarSize in pixels, for example 56dp gives 168px at xxhdpi.
     */
    public int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
        return TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
    }

    /**
     * Called when the toolbar's navigation button is clicked. Subclasses tell their host.
     */
    public void onNavigationUpClick(View view) {
    }
}
