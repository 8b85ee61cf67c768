/*
 * Binds a list of Address models to address cards in a RecyclerView. Each card shows the name, a
 * three-line address and the phone, plus a radio button that is checked only for the address whose
 * id equals selectedId. Each bind attaches four new click listeners (edit, delete, radio, whole
 * card); each one carries this adapter and the bound address, and reaches AddressListFragment
 * through the adapter's fragment field. Other code reads and fills the list and the selected id
 * through static accessors that take the adapter as an argument.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.getlymo.app.R;
import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.ui.fragment.AddressListFragment;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty; getAddresses hands out this same instance, so changes made through it show up
     * on the next bind.
     */
    private List<Address> addresses = new ArrayList<Address>();

    final AddressListFragment fragment;

    private String selectedId;

    public AddressAdapter(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the stored value so the call can be used as an expression; it does not refresh rows,
     * so the radio buttons redraw only after a notify call.
     */
    public static String setSelectedId(AddressAdapter adapter, String selectedId) {
        adapter.selectedId = selectedId;
        return selectedId;
    }

    public static List getAddresses(AddressAdapter adapter) {
        return adapter.addresses;
    }

    public static String getSelectedId(AddressAdapter adapter) {
        return adapter.selectedId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_list, parent, false);
        return new AddressViewHolder(fragment, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int postion) {
        final Address address = addresses.get(postion);
        AddressViewHolder addressHolder = (AddressViewHolder) holder;

        addressHolder.nameText.setText(address.name);

        String fullAddress = address.street;

        // street2 is added only when non-empty, giving "1 Main St,Apt 4" (no space after the
        // comma) or just "1 Main St".
        if (!TextUtils.isEmpty(address.street2)) {
            fullAddress += "," + address.street2;
        }

        // Example: city "Austin", province "TX", zip "78701" adds the line "Austin, TX 78701", and
        // the country follows on a third line.
        fullAddress += "\n" + address.city + ", " + address.province + " " + address.zipCode;
        fullAddress += "\n" + address.country;

        addressHolder.addressText.setText(fullAddress);
        addressHolder.phoneText.setText(address.phone);

        // The null check makes a missing selection leave every radio unchecked instead of
        // throwing.
        if (selectedId != null && selectedId.equals(address.id)) {
            addressHolder.selectRadio.setChecked(true);
        } else {
            addressHolder.selectRadio.setChecked(false);
        }

        addressHolder.editButton.setOnClickListener(new AddressEditListener(this, address));

        // The position is captured at bind time and is later passed on to the fragment by the
        // delete confirmation.
        addressHolder.deleteButton.setOnClickListener(new AddressDeleteListener(this, address, postion));

        addressHolder.selectRadio.setOnClickListener(new AddressSelectListener(this, address));

        addressHolder.card.setOnClickListener(new AddressCardListener(this, address));
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }
}
