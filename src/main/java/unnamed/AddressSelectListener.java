/*
 * Tapping the radio button passes only the bound address's id to the fragment's
 * setDefaultAddressFrom, unlike the card and edit taps, which send the whole address.
 */
package unnamed;

import android.view.View;

import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.ui.fragment.AddressListFragment;

class AddressSelectListener implements View.OnClickListener {
    final AddressAdapter adapter;
    final Address address;

    AddressSelectListener(AddressAdapter adapter, Address address) {
        this.adapter = adapter;
        this.address = address;
    }

    public void onClick(View view) {
        AddressListFragment.setDefaultAddressFrom(adapter.fragment, address.id);
    }
}
