/*
 * Shows a confirmation screen for a paid order. The order given to newInstance travels through the
 * argument bundle and is read back in onCreate. Its total, currency and id are then bound into a
 * layout inflated inside a FrameLayout that the fragment creates itself. On configuration changes
 * the layout is rebuilt in place, so the view fields are reassigned each time. Tapping OK asks the
 * host activity, which must implement OnFragmentInteractionListener, to navigate up.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.getlymo.app.R;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.ui.BaseFragment;
import com.prisavex.lymo.util.ViewUtils;
import com.prisavex.lymo.widget.RobotoTextView;

import java.text.NumberFormat;

public class PaymentSuccessfulFragment extends BaseFragment {

    ImageButton okButton;
    RobotoTextView orderIdText;
    RobotoTextView totalText;
    private Order order;
    OnFragmentInteractionListener listener;

    public static PaymentSuccessfulFragment newInstance(Order order) {
        PaymentSuccessfulFragment fragment = new PaymentSuccessfulFragment();

        Bundle args = new Bundle();
        // This key must match the one read back in onCreate.
        args.putParcelable("com.getlymo.app.KEY.ORDER", order);

        fragment.setArguments(args);
        return fragment;
    }

    public PaymentSuccessfulFragment() { }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException at attach time if the host activity does not
        // implement the listener.
        listener = (OnFragmentInteractionListener)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the next onAttach supplies the new activity as listener.
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If no arguments were set, order stays null; newInstance always sets them.
            order = getArguments().getParcelable("com.getlymo.app.KEY.ORDER");
        }
        // The fragment instance survives activity recreation, so order is kept without being read
        // again.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content is inflated into a plain container so it can be rebuilt on configuration changes
        FrameLayout frameLayout = new FrameLayout(getActivity());
        inflateView(inflater, frameLayout);
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindOrderDetails() {
        // Uses the default locale's format, e.g. 1234.5 becomes "1,234.5" in a US locale.
        totalText.setText(NumberFormat.getInstance().format( order.totalPrice ));
        ViewUtils.displayCurrencyInfo(totalText, order.currency);
        orderIdText.setText(order.id);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNavigationUp(PaymentSuccessfulFragment.this);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private View inflateView(LayoutInflater inflater, ViewGroup container) {
        // Clears earlier content so a re-inflation replaces the views rather than stacking them.
        container.removeAllViewsInLayout();
        // With a non-null root, inflate attaches to it and returns the container itself, so the
        // lookups below search the container.
        View result = inflater.inflate(R.layout.fragment_payment_successful, container);
        okButton = (ImageButton)result.findViewById(R.id.action_ok);
        orderIdText = (RobotoTextView)result.findViewById(R.id.text_order_id);
        totalText = (RobotoTextView)result.findViewById(R.id.text_total);
        bindOrderDetails();
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflate the layout so the resources of the new configuration are used
        inflateView(LayoutInflater.from(getActivity()), (ViewGroup)getView());
    }

    /**
     * Sender identifies the fragment asking to go up.
     */
    public interface OnFragmentInteractionListener {
        void onNavigationUp(Fragment sender);
    }

}
