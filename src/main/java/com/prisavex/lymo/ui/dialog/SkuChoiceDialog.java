/*
 * Lets the user pick one Sku from a list in a single-choice alert dialog and reports the pick when
 * OK is pressed. show stores the list in the arguments and the listener in a field. onCreate
 * restores the list, preselects its first entry and creates the adapter, and each item click in
 * onCreateDialog updates selectedSku. The listener is called on the positive button and is taken
 * from the parent fragment in onAttach when none was set. It is cleared in onDetach.
 */
package com.prisavex.lymo.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import butterknife.ButterKnife;

import com.getlymo.app.R;
import com.prisavex.lymo.model.Sku;
import com.prisavex.lymo.ui.BaseDialogFragment;
import com.prisavex.lymo.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.SkuAdapter;

public class SkuChoiceDialog extends BaseDialogFragment {

    private static final String logTag = LogUtils.makeLogTag(SkuChoiceDialog.class);
    OnFragmentInteractionListener listener;
    SkuAdapter adapter;
    Sku selectedSku;
    private List<Sku> skus;

    /**
     * Static accessors that return the fields directly; getSkus returns the raw List type.
     */
    public static Sku getSelectedSku(SkuChoiceDialog skuChoiceDialog) {
        return skuChoiceDialog.selectedSku;
    }

    public static List getSkus(SkuChoiceDialog skuChoiceDialog) {
        return skuChoiceDialog.skus;
    }

    public static void show(FragmentTransaction fragmentTransaction, List<Sku> skus, OnFragmentInteractionListener listener) {

        SkuChoiceDialog dialog = new SkuChoiceDialog();
        // The listener lives only in a field, not in the arguments, so a recreated dialog takes
        // it again from its parent fragment in onAttach.
        dialog.setOnFragmentInteractionListener(listener);

        Bundle args = new Bundle();
        // The cast requires skus to be an ArrayList at run time, and any other List implementation
        // throws ClassCastException here.
        args.putParcelableArrayList("com.getlymo.app.KEY.EXTRA", (ArrayList<Sku>) skus);
        dialog.setArguments(args);
        dialog.show(fragmentTransaction, "sku");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skus = getArguments().getParcelableArrayList("com.getlymo.app.KEY.EXTRA");
        // A missing or empty list leaves selectedSku null, so that null is what OK would report.
        if (skus != null && skus.size() > 0) {
            selectedSku = skus.get(0);
        }
        adapter = new SkuAdapter(this, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Checking index 0 matches the first entry preselected in onCreate.
        return builder.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the clicked position. selectedSku is updated before the adapter is told
                // to refresh, so the redraw runs after the new pick is stored.
                Sku sku = adapter.getSku(which);
                selectedSku = sku;
                adapter.notifyDataSetChanged();
            }
        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // listener is null after onDetach, or after recreation outside a listening parent.
                if (listener != null) {
                    // If the user never tapped an item, this reports the preselected first entry.
                    // AlertDialog also dismisses itself after a button click.
                    listener.selectedSku(SkuChoiceDialog.this, getSelectedSku(SkuChoiceDialog.this));
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the dialog without calling the listener. The state-loss variant
                // does not throw if state was already saved.
                dismissAllowingStateLoss();
            }
        }).setTitle(R.string.title_sku_choice).create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The null check keeps a listener set through show. Only a parent fragment is looked at,
        // not the host activity.
        if (listener == null && getParentFragment() instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference when the dialog leaves its host, so the next onAttach has to find a
        // listener again.
        listener = null;
    }

    public void setOnFragmentInteractionListener(OnFragmentInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Called with the dialog itself as the fragment and the chosen Sku, which is null when the
     * list was empty.
     */
    public interface OnFragmentInteractionListener {
        void selectedSku(Fragment fragment, Sku sku);
    }

}
