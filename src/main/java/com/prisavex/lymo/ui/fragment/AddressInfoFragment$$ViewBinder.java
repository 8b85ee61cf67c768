/*
 * Binds the views of an AddressInfoFragment layout to the fragment's fields, and later clears
 * them. bind looks up each of the eleven ids in the source through the finder, which fails when an
 * id is missing. It then casts each view to the field's declared type and assigns it, and the
 * quoted field name is used in the error message. unbind sets the same eleven fields back to null,
 * so the fragment keeps no view references after its view is torn down.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.getlymo.app.R;

public class AddressInfoFragment$$ViewBinder<T extends AddressInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Here source is the root view that AddressInfoFragment.onCreateView inflates and passes to
   * ButterKnife.bind. The finder hides where the lookup happens, and castView lets each assignment
   * take the field's own type (RobotoEditText, AppCompatSpinner, Toolbar, Button, EmptyView)
   * without an explicit cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source,R.id.text_full_name, "field 'mTextFullName'");
    target.mTextFullName = finder.castView(view, R.id.text_full_name, "field 'mTextFullName'");
    view = finder.findRequiredView(source, R.id.text_address_line_1, "field 'mTextAddressLine1'");
    target.mTextAddressLine1 = finder.castView(view, R.id.text_address_line_1, "field 'mTextAddressLine1'");
    view = finder.findRequiredView(source, R.id.text_address_line_2, "field 'mTextAddressLine2'");
    target.mTextAddressLine2 = finder.castView(view, R.id.text_address_line_2, "field 'mTextAddressLine2'");
    view = finder.findRequiredView(source, R.id.text_city, "field 'mTextCity'");
    target.mTextCity = finder.castView(view, R.id.text_city, "field 'mTextCity'");
    view = finder.findRequiredView(source, R.id.text_province, "field 'mTextProvince'");
    target.mTextProvince = finder.castView(view, R.id.text_province, "field 'mTextProvince'");
    view = finder.findRequiredView(source, R.id.text_zip_code, "field 'mTextZipCode'");
    target.mTextZipCode = finder.castView(view, R.id.text_zip_code, "field 'mTextZipCode'");
    view = finder.findRequiredView(source, R.id.text_phone, "field 'mTextPhone'");
    target.mTextPhone = finder.castView(view, R.id.text_phone, "field 'mTextPhone'");
    view = finder.findRequiredView(source, R.id.spinner_country, "field 'mSpinnerCountry'");
    target.mSpinnerCountry = finder.castView(view, R.id.spinner_country, "field 'mSpinnerCountry'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.apply, "field 'mBtnApply'");
    target.mBtnApply = finder.castView(view, R.id.apply, "field 'mBtnApply'");
  }

  /**
   * Reached from AddressInfoFragment.onDestroyView through ButterKnife.unbind. Clearing the fields
   * lets the destroyed view hierarchy be released while the fragment instance itself may live on.
   */
  @Override public void unbind(T target) {
    target.mTextFullName = null;
    target.mTextAddressLine1 = null;
    target.mTextAddressLine2 = null;
    target.mTextCity = null;
    target.mTextProvince = null;
    target.mTextZipCode = null;
    target.mTextPhone = null;
    target.mSpinnerCountry = null;
    target.mEmptyView = null;
    target.mToolbar = null;
    target.mBtnApply = null;
  }
}
