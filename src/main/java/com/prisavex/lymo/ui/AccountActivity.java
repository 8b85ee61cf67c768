/*
 * Hosts the account screens in one container. On first creation an account-info fragment is added,
 * and the fragments' listener callbacks then either push more fragments onto the back stack
 * (address list, address form, account settings) or start the separate points and orders
 * activities. Each pushed fragment is added on top of the one below under its own tag.
 * onSavedAddress uses the "shipping-address" tag to hand a saved address back to the list beneath
 * the form. Up navigation pops one back-stack entry at a time and finishes the activity once the
 * stack is empty.
 */
package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.getlymo.app.R;
import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.ui.fragment.AccountInfoFragment;
import com.prisavex.lymo.ui.fragment.AddressInfoFragment;
import com.prisavex.lymo.ui.fragment.AddressListFragment;
import com.prisavex.lymo.ui.fragment.SettingsAccountFragment;
import com.prisavex.lymo.util.ActivityUtils;

public class AccountActivity extends BaseActivity implements
        AccountInfoFragment.OnFragmentInteractionListener,
        AddressInfoFragment.OnFragmentInteractionListener,
        AddressListFragment.OnFragmentInteractionListener,
        SettingsAccountFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account);

        // This runs only on first creation. After recreation the fragment manager restores the
        // existing fragments, so adding again would put a second account-info fragment in the
        // container.
        if (savedInstanceState == null) {
            AccountInfoFragment fragment = AccountInfoFragment.newInstance();
            // This fragment gets no back-stack entry, so it is the bottom screen from which
            // onNavigationUp finishes the activity.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment, "account-info")
                    .commitAllowingStateLoss();
        }
    }

    @NonNull
    public static Intent makeIntent(@NonNull Context context) {
        return new Intent(context, AccountActivity.class);
    }

    @Override
    public void onNavigationUp(Fragment fragment) {
        // Each call pops one entry. For example, with the list and then the form pushed (count 2),
        // Up returns to the list; at count 0 the activity closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
        else
            supportFinishAfterTransition();
    }

    @Override
    public void onSavedAddress(Fragment fragment, Address address) {
        // Closes the form on top. The pop is queued rather than run at once, so the list fragment
        // beneath can still be found by its tag.
        getSupportFragmentManager().popBackStack();

        AddressListFragment listFragment = (AddressListFragment) getSupportFragmentManager()
                .findFragmentByTag("shipping-address");

        // This is null when the form was not opened from the address list; the saved address is
        // then dropped along with the form.
        if (listFragment != null)
            listFragment.setAddress(address);
    }

    @Override
    public void onInsertAddress(Fragment fragment) {
        AddressInfoFragment addressFragment = AddressInfoFragment.newInstance();
        // Using add rather than replace keeps the screen below in the container. Since every entry
        // shares the same back-stack name, each one is popped in turn.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, addressFragment, "address-add")
                .addToBackStack(AccountActivity.class.getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }

    @Override
    public void onEditAddress(Fragment fragment, Address address) {
        AddressInfoFragment addressFragment = AddressInfoFragment.newInstance(address);
        // The tag embeds address.id, so address must be non-null here; editing address 42 gives
        // the tag "address-edit-42".
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, addressFragment, "address-edit-" + address.id)
                .addToBackStack(AccountActivity.class.getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }

    @Override
    public void onAddressSelected(Fragment fragment, Address address) {

    }

    @Override
    public void onAccountSettings(Fragment fragment) {
        SettingsAccountFragment settingsFragment = SettingsAccountFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, settingsFragment, "account-settings")
                .addToBackStack(AccountActivity.class.getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }

    @Override
    public void onShippingAddress(Fragment fragment) {
        AddressListFragment addressFragment = AddressListFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, addressFragment, "shipping-address")
                .addToBackStack(AccountActivity.class.getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }

    @Override
    public void onPoints(Fragment fragment) {
        // The intent is built from the application context, while this activity is passed in for
        // the start itself.
        Intent intent = MyPointsActivity.makeIntent(getApplicationContext());
        ActivityUtils.startActivity(this, intent, null);
    }

    @Override
    public void onOrders(Fragment fragment) {
        Intent intent = OrderActivity.makeIntent(getApplicationContext(), OrderActivity.MY_ORDERS);
        ActivityUtils.startActivity(this, intent, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
