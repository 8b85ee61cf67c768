/*
 * Collects a postal address in a form and sends it to the server, either as a new address or as an
 * update to the one the fragment was created with. onCreate reads the optional address from the
 * arguments. onViewCreated fills the country spinner with sorted country display names, then
 * either preselects the device locale's country or copies the given address into the form. The
 * apply button calls submitAddress, which checks the required fields in a fixed order and stops at
 * the first empty one with a dialog. Otherwise it shows progress and queues an insert-or-update
 * request, whose success callback hands the saved address to the host listener.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.RobotoEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import android.support.v4.app.Fragment;

/**
 * Form for creating or editing an address; edit mode applies only when an Address is passed to
 * newInstance. The host activity must implement AddressInfoFragment.OnFragmentInteractionListener.
 */
public class AddressInfoFragment extends ToolbarFragment
{
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and set back to null in
     * onDestroyView, so they are usable only while the view exists.
     */
    @Bind(R.id.toolbar)
    Toolbar                                  mToolbar;
    @Bind(R.id.text_full_name)
    RobotoEditText                           mTextFullName;
    @Bind(R.id.text_address_line_1)
    RobotoEditText                           mTextAddressLine1;
    @Bind(R.id.text_address_line_2)
    RobotoEditText                           mTextAddressLine2;
    @Bind(R.id.text_city)
    RobotoEditText                           mTextCity;
    @Bind(R.id.text_province)
    RobotoEditText                           mTextProvince;
    @Bind(R.id.text_zip_code)
    RobotoEditText                           mTextZipCode;
    @Bind(R.id.text_phone)
    RobotoEditText                           mTextPhone;
    @Bind(R.id.spinner_country)
    AppCompatSpinner                         mSpinnerCountry;
    @Bind(R.id.empty_view)
    EmptyView                                mEmptyView;
    @Bind(R.id.apply)
    Button                                   mBtnApply;
    // private
    private Address                          address;
    /**
     * Holds country names in the default locale, sorted case-insensitively. A spinner position is
     * an index into this list, so both default selection and fillForm find a position by searching
     * it for an equal string.
     */
    private List<String>                     countries;
    /**
     * Set to the host activity in onAttach and cleared in onDetach; used by up navigation and the
     * save success callback.
     */
    AddressInfoFragment.OnFragmentInteractionListener listener;

    public static AddressInfoFragment newInstance() {
        return new AddressInfoFragment();
    }

    /**
     * The address travels as a parcelable argument, so it survives recreation of the fragment;
     * onCreate reads it back under the same key.
     */
    public static AddressInfoFragment newInstance(Address address)
    {
        final AddressInfoFragment fragment = new AddressInfoFragment();

        Bundle args = new Bundle();
        args.putParcelable("com.getlymo.app.KEY.ADDRESS", address);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With the no-argument newInstance there is no arguments bundle, so address stays null and
        // the form works in new mode.
        if (getArguments() != null)
        {
            address = getArguments().getParcelable("com.getlymo.app.KEY.ADDRESS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_address_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // setup toolbar
        setToolbar(mToolbar);
        showNavigationUp();
        showToolbarShadow();

        // setup country
        countries = new ArrayList<>();
        for (String country : Locale.getISOCountries())
        {
            // A Locale with an empty language and only a country code gives the country's name
            // rendered in the default locale, so the list text follows the device language.
            Locale locale = new Locale("", country);
            countries.add(locale.getDisplayCountry());
        }
        // After sorting, positions no longer follow getISOCountries order, which is why later code
        // selects countries by name rather than by code.
        Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);

        ArrayAdapter<String> countriesArrayAdapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item, android.R.id.text1, countries);
        countriesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCountry.setAdapter(countriesArrayAdapter);


        // In new mode the device locale's country is preselected; if no entry is equal to it, the
        // spinner keeps its first item.
        if(address == null)
        {
            // default country
            final String defaultCountry = Locale.getDefault().getDisplayCountry();
            for (int i = 0; i < countries.size(); i++)
            {
                if (countries.get(i)
                             .equals(defaultCountry))
                {
                    mSpinnerCountry.setSelection(i);
                    break;
                }
            }
        }
        else
        {
            fillForm(address);
        }

        // Every apply click runs submitAddress, so validation repeats on each attempt.
        mBtnApply.setOnClickListener(new ApplyClickListener(this));
    }

    @Override
    public void onNavigationUpClick(View view)
    {
        // Hide the keyboard before the host activity decides how to navigate away.
        hideKeyboard();
        listener.onNavigationUp(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /*
     * activity should implement ::OnFragmentInteractionListener interface,
     * which will be used to communicate back to parent activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here at attach time, with a
            // message naming the activity, rather than later on a click.
            listener = (AddressInfoFragment.OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing this means the fragment does not keep a reference to the activity after it is
        // detached.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override public Constants.PageName getPageName() {
        return Constants.PageName.ADDRESS_INFO;
    }

    @Override public Map<Integer, String> getPageInfo() {
        // Builds tracking dimensions keyed by TrackerManager constants. For example, editing an
        // address with id "42" gives {EXTRA: "42", MODE: "edit"}, while a new address gives only
        // {MODE: "new"}.
        Map<Integer, String> info = new HashMap<>();

        if ( address != null) {
            info.put(TrackerManager.CUSTOM_DIMENSION_EXTRA, address.id);
            info.put(TrackerManager.CUSTOM_DIMENSION_MODE, "edit");
        } else {
            info.put(TrackerManager.CUSTOM_DIMENSION_MODE, "new");
        }
        return info;
    }

    /*
    ================================================================================================
    Local helpers
    ================================================================================================
     */
    private void fillForm(Address address) {
        mTextFullName.setText(address.name);
        mTextAddressLine1.setText(address.street);
        if(!TextUtils.isEmpty(address.street2))
        {
            mTextAddressLine2.setText(address.street2);
        }
        mTextCity.setText(address.city);
        mTextProvince.setText(address.province);
        mTextZipCode.setText(address.zipCode);
        mTextPhone.setText(address.phone);

        // The country is matched by exact string equality with a display name. If address.country
        // is equal to no entry, the spinner selection is left as it was.
        for (int i = 0; i < countries.size(); i++)
        {
            if (countries.get(i)
                         .equals(address.country))
            {

                mSpinnerCountry.setSelection(i);
                break;
            }
        }
    }

    private void showEmptyFieldDialog(final RobotoEditText input, final CharSequence field)
    {
        // The field label is formatted into the error message. The OK button both closes the
        // dialog and moves focus to the empty input.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.error_address_info_input_field_empty, field))
                                                                         .setPositiveButton(R.string.ok, new EmptyFieldDialogOkListener(this, input))
                                                                         .create();

        showDialog(dialog);
    }

    final void submitAddress()
    {
        if (TextUtils.isEmpty(mTextFullName.getText()))
        {
            showEmptyFieldDialog(mTextFullName, getString(R.string.label_full_name));
        }
        else if (TextUtils.isEmpty(mTextAddressLine1.getText()))
        {
            showEmptyFieldDialog(mTextAddressLine1, getString(R.string.label_address_line_1));
        }
        else if (TextUtils.isEmpty(mTextCity.getText()))
        {
            showEmptyFieldDialog(mTextCity, getString(R.string.label_city));
        }
        else if (TextUtils.isEmpty(mTextProvince.getText()))
        {
            showEmptyFieldDialog(mTextProvince, getString(R.string.label_province));
        }
        else if (TextUtils.isEmpty(mTextPhone.getText()))
        {
            showEmptyFieldDialog(mTextPhone, getString(R.string.label_phone));
        }
        else
        {
            // The selected item is a display name from countries, so the request carries the
            // localized country name, not an ISO code.
            String country = mSpinnerCountry.getSelectedItem()
                                            .toString();
            String province = mTextProvince.getText()
                                           .toString();
            String city = mTextCity.getText()
                                   .toString();
            String address_line1 = mTextAddressLine1.getText()
                                                    .toString();
            String address_line2 = (mTextAddressLine2.getText() != null) ? mTextAddressLine2.getText()
                                                                                            .toString() : null;
            String zip_code = mTextZipCode.getText()
                                          .toString();
            String full_name = mTextFullName.getText()
                                            .toString();
            String phone = mTextPhone.getText()
                                     .toString();

            // Validation has passed at this point; the keyboard is hidden and progress is shown
            // before the request is queued.
            hideKeyboard();

            showProgress(getString(R.string.sending));

            // A null id asks for a new address, while the id of the address passed to newInstance
            // asks to update that address. The success and error callbacks both dismiss the
            // progress dialog.
            JacksonRequest<Address> addressRequest =
                    getRequestManager().insertOrUpdateAddress((address != null) ? address.id : null,
                                                              country,
                                                              province,
                                                              city,
                                                              address_line1,
                                                              address_line2,
                                                              zip_code,
                                                              full_name,
                                                              phone,
                                                              new SaveAddressSuccessCallback(this),
                                                              RequestError.error(getActivity(),
                                                                                 new SaveAddressErrorCallback(this)));

            // Volley can cancel queued requests by tag, and this request carries the fragment's
            // tag.
            addressRequest.setTag(getRequestTag());
            addRequest(addressRequest);
        }
    }

    /**
     * Implemented by the host activity: onNavigationUp comes from the toolbar up button, and
     * onSavedAddress comes after a successful save with the Address the server returned.
     */
    public abstract interface OnFragmentInteractionListener
    {
      public abstract void onNavigationUp(Fragment fragment);

      public abstract void onSavedAddress(Fragment fragment, Address address);
    }

    /**
     * Forwards the apply button click to submitAddress on the fragment.
     */
    static class ApplyClickListener implements View.OnClickListener {
        final AddressInfoFragment fragment;

        ApplyClickListener(AddressInfoFragment fragment)
        {
            this.fragment = fragment;
        }

        public void onClick(View view) {
            this.fragment.submitAddress();
        }
    }

    /**
     * Closes the empty-field dialog, then focuses the input that was empty so the user can type
     * into it directly.
     */
    static class EmptyFieldDialogOkListener implements DialogInterface.OnClickListener {
        final AddressInfoFragment fragment;
        final RobotoEditText input;

        EmptyFieldDialogOkListener(AddressInfoFragment fragment, RobotoEditText input) {
            this.fragment = fragment;
            this.input = input;
        }

        public void onClick(DialogInterface dialog, int which) {
            this.fragment.dismissDialog();
            this.input.requestFocus();
        }
    }

    static class SaveAddressSuccessCallback extends RequestSuccess {
        final AddressInfoFragment fragment;

        SaveAddressSuccessCallback(AddressInfoFragment fragment) {
            this.fragment = fragment;
        }

        public void onResponse(Status status, Object response) {
            // The cast relies on the request being a JacksonRequest<Address>, so the response
            // object is the parsed Address.
            handleSaved(status, (Address)response);
        }

        public void handleSaved(Status status, Address address) {
            // The progress dialog is dismissed before the host is told, so the host receives the
            // fragment with no dialog showing.
            this.fragment.dismissDialog();
            this.fragment.listener.onSavedAddress(this.fragment, address);
        }
    }

    static class SaveAddressErrorCallback extends RequestError.Callback {
        final AddressInfoFragment fragment;

        SaveAddressErrorCallback(AddressInfoFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Only the progress dialog is closed here; the form keeps its input, so the user can
         * correct it and press apply again.
         */
        public boolean onError(VolleyError error, String message) {
            this.fragment.dismissDialog();
            return false;
        }
        public void showLoginPage(User user) {
            // Opens the login page for the given user, then finishes the host activity with its
            // exit transition, which leaves this form.
            this.fragment.showLogin(user);
            this.fragment.getBaseActivity().supportFinishAfterTransition();
        }
    }
}
