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

import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.model.Addresses;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.widget.AutoRecyclerView;
import com.prisavex.lymo.widget.EmptyView;

import unnamed.AddressAdapter;
import android.support.v4.app.Fragment;

/**
 * Lists the user's shipping addresses. The host activity must implement
 * OnFragmentInteractionListener; onAttach throws otherwise.
 */
public class AddressListFragment extends ToolbarFragment implements Toolbar.OnMenuItemClickListener {

    @Bind(R.id.recycler_view)
    AutoRecyclerView mRecyclerView;

    @Bind(R.id.empty_view)
    EmptyView mEmptyView;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    private AddressListFragment.OnFragmentInteractionListener listener;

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

    /**
     * Returns -1 when no listed address has this id.
     */
    static int indexOfAddressFrom(AddressListFragment fragment, String id) {
        return fragment.indexOfAddress(id);
    }

    /**
     * Null from onDetach until the next onAttach.
     */
    public static AddressListFragment.OnFragmentInteractionListener getListener(AddressListFragment fragment) {
        return fragment.listener;
    }

    public static void dismissDialogFrom(AddressListFragment fragment) {
        fragment.dismissDialog();
    }

    /**
     * Does the same as dismissDialogFrom.
     */
    public static void closeDialogFrom(AddressListFragment fragment) {
        fragment.dismissDialog();
    }

    public static AddressListFragment newInstance() {
        AddressListFragment fragment = new AddressListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbar(mToolbar);
        showNavigationUp();
        mToolbar.inflateMenu(R.menu.menu_address_list);
        mToolbar.setOnMenuItemClickListener(this);

        setTitle(getString(R.string.shipping_address));
        // A new adapter is made for each view. The list fetch in onActivityCreated needs it to
        // exist, because that fetch appends to it.
        adapter = new AddressAdapter(this);

        LinearLayoutManager manager = new LinearLayoutManager(view.getContext(),
                LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onNavigationUpClick(View v) {
        // listener is set only while attached.
        listener.onNavigationUp(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The progress bar stays up until the list fetch succeeds or fails.
        mEmptyView.show(true);
        mEmptyView.showProgressBar();
        loadAddresses();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the interface fails here, at attach time, with a readable message
            // instead of a bare cast error.
            listener = (AddressListFragment.OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity. getListener returns null from now on.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the three view fields, so they must not be used after this.
        ButterKnife.unbind(this);
    }

    /**
     * Replaces the address with the same id in place, otherwise appends it. For [a, b],
     * setAddress(b') updates row 1 and setAddress(c) inserts row 2.
     */
    public void setAddress(Address address) {
        for (int i = 0; i < AddressAdapter.getAddresses(adapter).size(); i++) {
            if (((Address) AddressAdapter.getAddresses(adapter).get(i)).id.equals(address.id)) {
                AddressAdapter.getAddresses(adapter).set(i, address);
                adapter.notifyItemChanged(i);

                return;
            }
        }

        AddressAdapter.getAddresses(adapter).add(address);
        adapter.notifyItemInserted(AddressAdapter.getAddresses(adapter).size() - 1);

        if (AddressAdapter.getAddresses(adapter).size() != 0) {
            mEmptyView.hide(true);
        }
    }

    /**
     * Navigates up only when the list is empty.
     */
    public void ifNecessaryPopback() {
        if (AddressAdapter.getAddresses(adapter).size() == 0) {
            listener.onNavigationUp(this);
        }
    }

    /**
     * The success handler appends to the current list without clearing it. The empty-view retry
     * only calls this after a failed load.
     */
    final void loadAddresses() {
        JacksonRequest<Addresses> req = getRequestManager()
                .fetchAddresses(new AddressListFragment$1(this),
                        RequestError.error(getActivity(), new AddressListFragment$2(this)));

        req.setTag(getRequestTag());
        addRequest(req);
    }

    private void setDefaultAddress2(@NonNull final String addressId) {
        // The dialog stays up until the success or error handler dismisses it.
        showProgress(getString(R.string.sending));

        JacksonRequest<Address> req = getRequestManager().setDefaultAddress(addressId,
                new AddressListFragment$3(this),
                RequestError.error(getActivity(), new AddressListFragment$4(this, addressId)));

        req.setTag(getRequestTag());
        addRequest(req);
    }

    /**
     * position is the adapter index at request time. The success handler removes that index as is.
     */
    private void deleteAddress2(@NonNull final String addressId, final int position) {
        showProgress(getString(R.string.sending));

        JacksonRequest<Void> req = getRequestManager().deleteAddress(addressId,
                new AddressListFragment$5(this, position, addressId),
                RequestError.error(getActivity(), new AddressListFragment$6(this, addressId, position)));

        req.setTag(getRequestTag());
        addRequest(req);
    }

    /**
     * Linear scan by id; -1 if absent.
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
     * Used after deleting the selected address, to learn which one the server now treats as
     * default.
     */
    final void loadDefaultAddress() {
        JacksonRequest<Address> req = getRequestManager().getDefaultAddress(
                new AddressListFragment$7(this),
                RequestError.error(getActivity(), new AddressListFragment$8(this)));

        req.setTag(getRequestTag());
        addRequest(req);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_insert) {
            listener.onInsertAddress(this);

            TrackerManager.trackAddShippingAddress(getScreenName());
        }

        return false;
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.ADDRESS_LIST;
    }

    /**
     * Implemented by the hosting activity. Each call passes the fragment that raised it.
     */
    public interface OnFragmentInteractionListener
    {
        public abstract void onInsertAddress(Fragment fragment);

        public abstract void onEditAddress(Fragment fragment, Address address);

        public abstract void onAddressSelected(Fragment fragment, Address address);

        public abstract void onNavigationUp(Fragment fragment);

    }
}
