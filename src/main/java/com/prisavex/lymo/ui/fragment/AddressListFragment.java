/*
 * Shows the user's shipping addresses in a list inside a toolbar fragment and lets the user add an
 * address, set the default address or delete one. On view creation it binds the views, sets up the
 * toolbar and menu, and attaches an AddressAdapter. Once the activity exists it starts the first
 * load behind a progress indicator. Every server call goes through the request manager with its
 * own success and error callback object. These callbacks hold the fragment and write back into the
 * adapter's address list and selected id, and the static accessors give them and the adapter
 * access to private members. The host activity receives navigation, insert and edit events through
 * OnFragmentInteractionListener.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.Toolbar.OnMenuItemClickListener;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.model.Addresses;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.widget.AutoRecyclerView;
import com.prisavex.lymo.widget.EmptyView;

import unnamed.AddressAdapter;
import android.support.v4.app.Fragment;

public class AddressListFragment extends ToolbarFragment implements Toolbar.OnMenuItemClickListener {

    @Bind(R.id.recycler_view)
    AutoRecyclerView mRecyclerView;

    @Bind(R.id.empty_view)
    EmptyView mEmptyView;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Holds the host activity from onAttach until onDetach; it is null outside that span.
     */
    private AddressListFragment.OnFragmentInteractionListener listener;

    /**
     * Created anew in each onViewCreated. Its address list and selected id are the state that
     * every callback below reads and changes.
     */
    AddressAdapter adapter;

    // Accessors used by the request callbacks and the adapter
    public static void showDialogFrom(AddressListFragment fragment, Dialog dialog) {
        fragment.showDialog(dialog);
    }

    public static void setDefaultAddressFrom(AddressListFragment fragment, String addressId) {
        fragment.setDefaultAddress2(addressId);
    }

    public static void deleteAddressFrom(AddressListFragment fragment, String addressId, int position) {
        fragment.deleteAddress2(addressId, position);
    }

    static int indexOfAddressFrom(AddressListFragment fragment, String id) {
        return fragment.indexOfAddress(id);
    }

    public static AddressListFragment.OnFragmentInteractionListener getListener(AddressListFragment fragment) {
        return fragment.listener;
    }

    public static void dismissDialogFrom(AddressListFragment fragment) {
        fragment.dismissDialog();
    }

    /**
     * Has the same effect as dismissDialogFrom.
     */
    public static void closeDialogFrom(AddressListFragment fragment) {
        fragment.dismissDialog();
    }

    public static AddressListFragment newInstance() {
        return new AddressListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_list, container, false);
        // The bound views are cleared in onDestroyView, so they must not be used after that call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbar(mToolbar);
        showNavigationUp();
        // Menu clicks come back to onMenuItemClick because this fragment registers itself as the
        // listener.
        mToolbar.inflateMenu(R.menu.menu_address_list);
        mToolbar.setOnMenuItemClickListener(this);

        setTitle(getString(R.string.shipping_address));
        adapter = new AddressAdapter(this);

        LinearLayoutManager manager = new LinearLayoutManager(view.getContext(),
                LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onNavigationUpClick(View v) {
        listener.onNavigationUp(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The empty view shows a progress bar until LoadAddressesSuccessCallback hides it or
        // LoadAddressesErrorCallback replaces it with a retry message.
        mEmptyView.show(true);
        mEmptyView.showProgressBar();
        loadAddresses();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here at attach time with a
            // clearer message, not later at the first callback.
            listener = (AddressListFragment.OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Replaces the first address whose id matches, or appends it if none matches. For example,
     * with [a, b] and an updated b, index 1 is replaced and only row 1 is redrawn.
     */
    public void setAddress(Address address) {
        for (int i = 0; i < AddressAdapter.getAddresses(adapter).size(); i++) {
            if (((Address) AddressAdapter.getAddresses(adapter).get(i)).id.equals(address.id)) {
                AddressAdapter.getAddresses(adapter).set(i, address);
                adapter.notifyItemChanged(i);

                return;
            }
        }

        // A new address goes at the end, so the inserted row is at index size minus one.
        AddressAdapter.getAddresses(adapter).add(address);
        adapter.notifyItemInserted(AddressAdapter.getAddresses(adapter).size() - 1);

        if (AddressAdapter.getAddresses(adapter).size() != 0) {
            mEmptyView.hide(true);
        }
    }

    /**
     * Leaves the screen through the host's navigation-up handler, but only when no addresses
     * remain.
     */
    public void ifNecessaryPopback() {
        if (AddressAdapter.getAddresses(adapter).size() == 0) {
            listener.onNavigationUp(this);
        }
    }

    /**
     * Each call adds the fetched addresses to the list already held. It runs at first load and
     * again from the empty view's retry button.
     */
    final void loadAddresses() {
        JacksonRequest<Addresses> req = getRequestManager()
                .fetchAddresses(new LoadAddressesSuccessCallback(this),
                        RequestError.error(getActivity(), new LoadAddressesErrorCallback(this)));

        // Every request is tagged with this fragment's request tag, which groups the requests this
        // fragment has issued.
        req.setTag(getRequestTag());
        addRequest(req);
    }

    /**
     * Shows a sending progress dialog that one of the two callbacks closes. The id is stored in
     * the error callback so a retry can send it again.
     */
    private void setDefaultAddress2(@NonNull final String addressId) {
        showProgress(getString(R.string.sending));

        JacksonRequest<Address> req = getRequestManager().setDefaultAddress(addressId,
                new SetDefaultSuccessCallback(this),
                RequestError.error(getActivity(), new SetDefaultErrorCallback(this, addressId)));

        req.setTag(getRequestTag());
        addRequest(req);
    }

    /**
     * The position and id are passed to both callbacks: success removes that row, and the error
     * path keeps them so a retry resends the same pair.
     */
    private void deleteAddress2(@NonNull final String addressId, final int position) {
        showProgress(getString(R.string.sending));

        JacksonRequest<Void> req = getRequestManager().deleteAddress(addressId,
                new DeleteAddressSuccessCallback(this, position, addressId),
                RequestError.error(getActivity(), new DeleteAddressErrorCallback(this, addressId, position)));

        req.setTag(getRequestTag());
        addRequest(req);
    }

    /**
     * A linear scan by id that returns the first match, or -1. Each listed address needs a
     * non-null id because equals is called on it.
     */
    private int indexOfAddress(String id) {
        for (int i = 0; i < AddressAdapter.getAddresses(adapter).size(); i++) {
            if (((Address) AddressAdapter.getAddresses(adapter).get(i)).id.equals(id)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Called after the current default address is deleted. The progress dialog opened by the
     * delete stays up until one of these callbacks dismisses it.
     */
    final void loadDefaultAddress() {
        JacksonRequest<Address> req = getRequestManager().getDefaultAddress(
                new FetchDefaultSuccessCallback(this),
                RequestError.error(getActivity(), new FetchDefaultErrorCallback(this)));

        req.setTag(getRequestTag());
        addRequest(req);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_insert) {
            listener.onInsertAddress(this);

            TrackerManager.trackAddShippingAddress(getScreenName());
        }

        // Returns false for every item, including the one handled above.
        return false;
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.ADDRESS_LIST;
    }

    /**
     * Events the host activity handles for this fragment.
     */
    public interface OnFragmentInteractionListener
    {
        public abstract void onInsertAddress(Fragment fragment);

        public abstract void onEditAddress(Fragment fragment, Address address);

        public abstract void onAddressSelected(Fragment fragment, Address address);

        public abstract void onNavigationUp(Fragment fragment);

    }

    /**
     * Handles a successful address fetch: it fills the adapter, marks the server's default id as
     * selected and redraws the whole list.
     */
    static class LoadAddressesSuccessCallback extends RequestSuccess {
        @Override
        public void onResponse(Status status, Object data) {
            onAddressesLoaded(status, (Addresses) data);
        }

        public void onAddressesLoaded(Status status, Addresses data) {
            fragment.mEmptyView.hide(true);

            AddressAdapter.getAddresses(fragment.adapter).addAll(data.data);
            AddressAdapter.setSelectedId(fragment.adapter, data.defaultAddressId);

            fragment.adapter.notifyDataSetChanged();

            // With no addresses at all, the user is sent straight to the host's insert flow.
            if (AddressAdapter.getAddresses(fragment.adapter).size() == 0) {
                AddressListFragment.getListener(fragment).onInsertAddress(fragment);
            }
        }

        LoadAddressesSuccessCallback(AddressListFragment fragment) {
            super();
            this.fragment = fragment;
        }

        final AddressListFragment fragment;

    }

    /**
     * Any failure of the address fetch turns the empty view into a message with a retry button.
     */
    static class LoadAddressesErrorCallback extends RequestError.Callback {
        @Override
        public boolean onError(VolleyError error, String text) {
            fragment.mEmptyView.showEmpty(text, new LoadAddressesRetryCallback(this));

            return false;
        }

        @Override
        public void showLoginPage(User user) {
            // A login requirement opens the login screen for the given user and finishes the
            // hosting activity.
            fragment.showLogin(user);
            fragment.getBaseActivity().supportFinishAfterTransition();
        }

        LoadAddressesErrorCallback(AddressListFragment fragment) {
            super();
            this.fragment = fragment;
        }

        final AddressListFragment fragment;

    }

    /**
     * Puts the progress bar back and starts a fresh fetch; it reaches the fragment through the
     * error callback it was built with.
     */
    static class LoadAddressesRetryCallback implements EmptyView.Callback {
        @Override
        public void callback(View button) {
            errorCallback.fragment.mEmptyView.showProgressBar();
            errorCallback.fragment.loadAddresses();
        }

        LoadAddressesRetryCallback(LoadAddressesErrorCallback errorCallback) {
            super();
            this.errorCallback = errorCallback;
        }

        final LoadAddressesErrorCallback errorCallback;

    }

    static class SetDefaultSuccessCallback extends RequestSuccess {
        @Override
        public void onResponse(Status status, Object data) {
            onDefaultAddressSet(status, (Address) data);
        }

        SetDefaultSuccessCallback(AddressListFragment fragment) {
            super();
            this.fragment = fragment;
        }

        public void onDefaultAddressSet(Status status, Address data) {
            fragment.dismissDialog();

            // The selection follows the id the server returns, and a full redraw updates every
            // row.
            AddressAdapter.setSelectedId(fragment.adapter, data.id);
            fragment.adapter.notifyDataSetChanged();
        }

        final AddressListFragment fragment;

    }

    static class SetDefaultErrorCallback extends RequestError.Callback {
        @Override
        public boolean onError(VolleyError error, String text) {
            fragment.dismissDialog();

            // The snackbar's retry action resends the same address id.
            fragment.showSnackbar(SnackbarUtils.retry(fragment.getView(), text,
                    new SetDefaultRetryClickListener(this)));

            return false;
        }

        @Override
        public void showLoginPage(User user) {
            fragment.showLogin(user);
            fragment.getBaseActivity().supportFinishAfterTransition();
        }

        SetDefaultErrorCallback(AddressListFragment fragment, String addressId) {
            super();
            this.fragment = fragment;
            this.addressId = addressId;
        }

        final AddressListFragment fragment;

        final String addressId;

    }

    /**
     * Retries the default-address change for the stored id and records the retry under the
     * "exception" label.
     */
    static class SetDefaultRetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AddressListFragment.setDefaultAddressFrom(errorCallback.fragment, errorCallback.addressId);

            TrackerManager.trackRetry("exception", errorCallback.fragment.getScreenName());
        }

        SetDefaultRetryClickListener(SetDefaultErrorCallback errorCallback) {
            super();
            this.errorCallback = errorCallback;
        }

        final SetDefaultErrorCallback errorCallback;

    }

    static class DeleteAddressSuccessCallback extends RequestSuccess {
        @Override
        public void onResponse(Status status, Object aVoid) {
            onAddressDeleted(status, (Void) aVoid);
        }

        DeleteAddressSuccessCallback(AddressListFragment fragment, int position, String addressId) {
            super();
            this.fragment = fragment;
            this.position = position;
            this.addressId = addressId;
        }

        public void onAddressDeleted(Status status, Void aVoid) {
            // Removes the row at the position captured when the delete was sent; the id stored
            // alongside it is not checked against that row.
            AddressAdapter.getAddresses(fragment.adapter).remove(position);
            fragment.adapter.notifyItemRemoved(position);

            // When the deleted address was the default, the dialog stays open, a fresh default is
            // requested and the local selection is cleared. Volley delivers the response later on
            // the main thread, so the fetch callback then finds no old selection to redraw.
            if (addressId.equals(AddressAdapter.getSelectedId(fragment.adapter))) {
                fragment.loadDefaultAddress();
                AddressAdapter.setSelectedId(fragment.adapter, null);
            } else {
                fragment.dismissDialog();
            }
        }

        final int position;

        final String addressId;

        final AddressListFragment fragment;

    }

    static class DeleteAddressErrorCallback extends RequestError.Callback {
        @Override
        public boolean onError(VolleyError error, String text) {
            fragment.dismissDialog();

            fragment.showSnackbar(SnackbarUtils.retry(fragment.getView(), text,
                    new DeleteAddressRetryClickListener(this)));

            return false;
        }

        @Override
        public void showLoginPage(User user) {
            fragment.showLogin(user);
            fragment.getBaseActivity().supportFinishAfterTransition();
        }

        DeleteAddressErrorCallback(AddressListFragment fragment, String addressId, int position) {
            super();
            this.fragment = fragment;
            this.addressId = addressId;
            this.position = position;
        }

        final String addressId;

        final int position;

        final AddressListFragment fragment;

    }

    static class DeleteAddressRetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AddressListFragment.deleteAddressFrom(errorCallback.fragment, errorCallback.addressId,
                    errorCallback.position);

            // Delete retries are tracked under the "address" label, unlike default-address
            // retries.
            TrackerManager.trackRetry("address", errorCallback.fragment.getScreenName());
        }

        DeleteAddressRetryClickListener(DeleteAddressErrorCallback errorCallback) {
            super();
            this.errorCallback = errorCallback;
        }

        final DeleteAddressErrorCallback errorCallback;

    }

    static class FetchDefaultSuccessCallback extends RequestSuccess {
        @Override
        public void onResponse(Status status, Object data) {
            onDefaultAddressFetched(status, (Address) data);
        }

        FetchDefaultSuccessCallback(AddressListFragment fragment) {
            super();
            this.fragment = fragment;
        }

        /**
         * Redraws only the two rows whose state changes. For example, if the old default is at
         * index 2 and the new one at index 0, rows 0 and 2 are redrawn; -1 from either lookup
         * skips that row.
         */
        public void onDefaultAddressFetched(Status status, Address data) {
            int deselectedAddress = -1;

            if (AddressAdapter.getSelectedId(fragment.adapter) != null) {
                deselectedAddress = AddressListFragment.indexOfAddressFrom(fragment,
                        AddressAdapter.getSelectedId(fragment.adapter));
            }

            AddressAdapter.setSelectedId(fragment.adapter, data.id);
            int selectedAddress = AddressListFragment.indexOfAddressFrom(fragment, data.id);

            if (selectedAddress > -1)
                fragment.adapter.notifyItemChanged(selectedAddress);
            if (deselectedAddress > -1)
                fragment.adapter.notifyItemChanged(deselectedAddress);

            fragment.dismissDialog();
        }

        final AddressListFragment fragment;

    }

    static class FetchDefaultErrorCallback extends RequestError.Callback {
        @Override
        public boolean onError(VolleyError error, String text) {
            // A failed default fetch only closes the progress dialog, so no address stays selected
            // after the delete.
            fragment.dismissDialog();
            return false;
        }

        @Override
        public void showLoginPage(User user) {
            fragment.showLogin(user);
            fragment.getBaseActivity().supportFinishAfterTransition();
        }

        FetchDefaultErrorCallback(AddressListFragment fragment) {
            super();
            this.fragment = fragment;
        }

        final AddressListFragment fragment;

    }
}
