/*
 * A full-size overlay that switches between a loading state (progress bar) and an empty state
 * (message plus an optional action button), all inflated from R.layout.view_empty into itself.
 * Every showEmpty overload resolves resource ids and falls through to the three-argument
 * CharSequence version, using the retry string as the default button label. The inner state and
 * the overlay's own visibility are separate: showProgressBar and showEmpty change only the
 * children, and show or hide toggles the whole view.
 */
package com.prisavex.lymo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.getlymo.app.R;
import com.prisavex.lymo.util.ViewUtils;

@SuppressWarnings("unused")
public class EmptyView extends FrameLayout {

    ProgressBar progressBar;
    View emptyArea;
    RobotoTextView emptyText;
    Button actionButton;

    public EmptyView(Context context) {
        super(context);
        initViews();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflating with attachToRoot true returns this view, so the lookups search the new children;
     * all three constructors run this before any show method can touch the fields.
     */
    private void initViews() {
        View baseView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, this, true);
        progressBar = ButterKnife.findById(baseView, R.id.empty_progress_bar);

        emptyArea = ButterKnife.findById(baseView, R.id.empty_area);
        emptyText = ButterKnife.findById(baseView, R.id.empty_text);
        actionButton = ButterKnife.findById(baseView, R.id.empty_button);
    }


    /**
     * Acts only when currently visible, so calling it on a hidden view does nothing and does not
     * start ViewUtils.hide again.
     */
    public void hide(boolean animate) {
        if (getVisibility() == VISIBLE) {
            if (animate)
                ViewUtils.hide(this);
            else
                setVisibility(GONE);
        }
    }

    public void show(boolean animate) {
        if (getVisibility() != VISIBLE) {
            if (animate)
                ViewUtils.show(this);
            else
                setVisibility(VISIBLE);
        }
    }

    /**
     * Does not make the overlay itself visible; pair it with show when the view may be gone.
     */
    public void showProgressBar() {
        progressBar.setVisibility(VISIBLE);
        emptyArea.setVisibility(GONE);
    }

    public void showEmpty(CharSequence text) {
        showEmpty(text, null);
    }

    public void showEmpty(int text) {
        showEmpty(text, null);
    }

    /**
     * The button gets the retry label, but it is still hidden when call is null.
     */
    public void showEmpty(CharSequence text, Callback call) {
        showEmpty(getContext().getString(R.string.retry), text, call);
    }

    public void showEmpty(int text, Callback call) {
        showEmpty(R.string.retry, text, call);
    }

    public void showEmpty(int buttonText, int text, Callback call) {
        showEmpty(getContext().getString(buttonText), getContext().getString(text), call);
    }

    /**
     * A null call hides the button without clearing an earlier click listener; a non-null call
     * replaces any earlier listener.
     */
    public void showEmpty(CharSequence buttonText, CharSequence text, final Callback call) {
        actionButton.setText(buttonText);

        progressBar.setVisibility(GONE);
        emptyArea.setVisibility(VISIBLE);

        emptyText.setText(text);
        if (call != null) {
            actionButton.setVisibility(VISIBLE);
            actionButton.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    call.callback(view);
                                                }
                                            }
            );
        } else {
            actionButton.setVisibility(GONE);
        }
    }


    /**
     * Receives the clicked action button as its view.
     */
    public interface Callback {
        void callback(View view);
    }
}
