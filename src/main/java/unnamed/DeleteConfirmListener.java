/*
 * Handles the positive button of the delete confirmation. It closes the dialog through the
 * fragment and logs a "delete" tracking event with the address id. It then asks the fragment to
 * delete that id at the position captured when the row was bound.
 */
package unnamed;

import android.content.DialogInterface;

import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.fragment.AddressListFragment;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final AddressDeleteListener parent;

    DeleteConfirmListener(AddressDeleteListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        AddressListFragment.closeDialogFrom(parent.adapter.fragment);
        TrackerManager.trackShippingAddressItem("delete", parent.address.id);
        AddressListFragment.deleteAddressFrom(parent.adapter.fragment,
                parent.address.id, parent.position);
    }
}
