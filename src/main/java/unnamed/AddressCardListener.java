/*
 * Tapping anywhere on the card reports the bound address as selected to the fragment's listener,
 * and passes the fragment itself as the first argument.
 */
package unnamed;

import android.view.View;

import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.ui.fragment.AddressListFragment;

class AddressCardListener implements View.OnClickListener {
    final AddressAdapter adapter;
    final Address address;

    AddressCardListener(AddressAdapter adapter, Address address) {
        this.adapter = adapter;
        this.address = address;
    }

    public void onClick(View view) {
        AddressListFragment.getListener(adapter.fragment).onAddressSelected(adapter.fragment, address);
    }
}
