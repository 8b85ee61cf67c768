/*
 * Forwards an edit tap to the fragment's listener with the bound address, then records a tracking
 * event tagged "edit" with that address's id; the tracking runs after the listener returns.
 */
package unnamed;

import android.view.View;

import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.fragment.AddressListFragment;

class AddressEditListener implements View.OnClickListener {
    final AddressAdapter adapter;
    final Address address;

    AddressEditListener(AddressAdapter adapter, Address address) {
        this.adapter = adapter;
        this.address = address;
    }

    public void onClick(View view) {
        AddressListFragment.getListener(adapter.fragment).onEditAddress(adapter.fragment, address);
        TrackerManager.trackShippingAddressItem("edit", address.id);
    }
}
