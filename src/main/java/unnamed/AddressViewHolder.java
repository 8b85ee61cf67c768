/*
 * Caches the child views of one address card. They are looked up once by id when the holder is
 * created, so AddressAdapter's binds can set text, check state and listeners without searching the
 * view tree again.
 */
package unnamed;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.getlymo.app.R;
import com.prisavex.lymo.ui.fragment.AddressListFragment;

public class AddressViewHolder extends RecyclerView.ViewHolder {

    AppCompatTextView nameText;
    AppCompatTextView addressText;
    AppCompatTextView phoneText;
    RadioButton selectRadio;

    Button deleteButton;
    Button editButton;

    CardView card;

    final AddressListFragment fragment;

    public AddressViewHolder(AddressListFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;

        // The casts assume item_address_list uses these widget types for these ids; a wrong type
        // fails here with a ClassCastException, and a missing id leaves the field null.
        nameText = (AppCompatTextView) itemView.findViewById(R.id.text_name);
        addressText = (AppCompatTextView) itemView.findViewById(R.id.text_address);
        phoneText = (AppCompatTextView) itemView.findViewById(R.id.text_phone);
        selectRadio = (RadioButton) itemView.findViewById(R.id.radio);
        deleteButton = (Button) itemView.findViewById(R.id.action_delete);
        editButton = (Button) itemView.findViewById(R.id.action_edit);
        card = (CardView) itemView.findViewById(R.id.card_view);
    }
}
