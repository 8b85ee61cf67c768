/*
 * Handles the negative button of the delete confirmation built by AddressDeleteListener; it
 * reaches the fragment through the parent listener's adapter.
 */
package unnamed;

import android.content.DialogInterface;

import com.prisavex.lymo.ui.fragment.AddressListFragment;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final AddressDeleteListener parent;

    DeleteCancelListener(AddressDeleteListener parent) {
        this.parent = parent;
    }

    /**
     * Cancelling only calls the fragment's dismissDialogFrom; nothing is deleted.
     */
    public void onClick(DialogInterface dialog, int which) {
        AddressListFragment.dismissDialogFrom(parent.adapter.fragment);
    }
}
