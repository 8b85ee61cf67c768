/*
 * Base screen for the authentication page: it inflates a layout with an empty view, requires the
 * host activity to implement the listener that receives device or Facebook sign-in results, and
 * reports a tracker screen view on start and screen timing on stop. It keeps at most one dialog at
 * a time and uses the shared Volley queue from the request manager singleton. On destroy it
 * dismisses that dialog and cancels every queued request whose tag is this fragment instance.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.OAuth;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.widget.EmptyView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OAuthFragment extends Fragment {

    protected OnFragmentInteractionListener mListener;
    EmptyView emptyView;
    protected Dialog mDialog;
    /**
     * Survives recreation through the "can_press_back" key, written in onSaveInstanceState and
     * read back in onCreate.
     */
    public boolean canPressBack = false;

    public OAuthFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            canPressBack = savedInstanceState.getBoolean("can_press_back");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_oauth, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = (EmptyView) view.findViewById(R.id.empty);
        emptyView.hide(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting at attach fails fast if the activity lacks the listener; since onDetach
            // clears it, mListener is null whenever the fragment is detached.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        // Only requests tagged with this fragment object are cancelled, so requests added with
        // another tag keep running.
        cancelRequest(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        Map<Integer, String> customDims = getPageCustomDimension();
        // The default getPageCustomDimension always returns one entry, so the plain screen view
        // runs only if an override returns null or an empty map.
        if (customDims != null && !customDims.isEmpty())
            TrackerManager.getInstance().sendScreenView(Constants.PageName.AUTH.toString(), customDims);
        else
            TrackerManager.getInstance().sendScreenView(Constants.PageName.AUTH.toString());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sent on every stop, pairing with the screen view sent on each start.
        TrackerManager.getInstance().sendScreenTiming(Constants.PageName.AUTH.toString());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("can_press_back", canPressBack);
    }

    @NonNull
    public String getPageSource() {
        return Constants.PageName.AUTH.toString();
    }

    @NonNull
    public Map<Integer, String> getPageCustomDimension() {
        Map<Integer, String> customDims = new HashMap<>();
        // By default the map holds a single entry: the source dimension key mapped to the AUTH
        // page name.
        customDims.put(TrackerManager.CUSTOM_DIMENSION_SOURCE, getPageSource());
        return customDims;
    }

    protected void showDialog(Dialog dialog) {
        // Dismissing first ensures a replaced dialog is never left showing with no reference to
        // close it; the argument must be non-null or show() throws.
        dismissDialog();
        mDialog = dialog;
        mDialog.show();
    }

    protected void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later call does nothing.
        mDialog = null;
    }
    protected RequestManager getRequestManager() {
        return RequestManager.getInstance();
    }

    protected RequestQueue getRequestQueue() {
        return RequestManager.getInstance().getRequestQueue();
    }

    protected void addRequest(Request request) {
        getRequestQueue().add(request);
    }

    protected void cancelRequest(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    public interface OnFragmentInteractionListener {
        /**
         * onDevice receives the device sign-in result; onFacebook also receives the user profile
         * as JSON.
         */
        void onDevice(OAuth oAuth);

        void onFacebook(OAuth oAuth, JSONObject userProfile);
    }
}
