package com.prisavex.lymo.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.ui.BaseDialogFragment;

/**
 * Tells the user, before the first deal opens, that the deal continues on the seller's site. The
 * done button hands control to the Callback, which dismisses the prompt and opens the deal.
 */
public class ProductPromptFragment extends BaseDialogFragment {

    Button mActionDone;
    private Callback callback;

    public static void show(FragmentTransaction fragmentTransaction, Callback callback) {
        ProductPromptFragment fragment = new ProductPromptFragment();
        fragment.callback = callback;
        fragment.show(fragmentTransaction, "product-prompt");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_product_prompt, container, false);
        mActionDone = (Button) v.findViewById(R.id.action_done);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActionDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is not kept across recreation; without it the prompt just closes.
                if (callback != null) {
                    callback.onDoneClick(ProductPromptFragment.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the fragment attaches its view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.PRODUCT_PROMPT;
    }

    public interface Callback {
        void onDoneClick(ProductPromptFragment fragment);
    }
}
