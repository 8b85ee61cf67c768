/*
 * Handles the delete button by asking for confirmation before anything is removed. The captured
 * address and position stay here for DeleteConfirmListener and DeleteCancelListener, which receive
 * this listener as their parent.
 */
package unnamed;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.getlymo.app.R;
import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.ui.fragment.AddressListFragment;

class AddressDeleteListener implements View.OnClickListener {
    final AddressAdapter adapter;
    final Address address;
    final int position;

    AddressDeleteListener(AddressAdapter adapter, Address address, int position) {
        this.adapter = adapter;
        this.address = address;
        this.position = position;
    }

    public void onClick(View view) {
        // The dialog uses the fragment's activity as context. It is shown through showDialogFrom
        // rather than show(), and both dialog buttons later close it through the fragment as well.
        AlertDialog alertDialog = new AlertDialog.Builder(adapter.fragment.getActivity())
                .setMessage(adapter.fragment.getString(R.string.msg_delete_address)).setPositiveButton(R.string.sure, new DeleteConfirmListener(this)).setNegativeButton(R.string.cancel, new DeleteCancelListener(this)).create();
        AddressListFragment.showDialogFrom(adapter.fragment, alertDialog);
    }
}
