/*
 * Lists the SKU choices held by SkuChoiceDialog as rows titled color-size, each with a radio
 * button. Only the row whose id matches the dialog's selected SKU is checked. The list and the
 * selection are read from the dialog on every call, so the adapter keeps no copy of them.
 */
package unnamed;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.getlymo.app.R;
import com.prisavex.lymo.model.Sku;
import com.prisavex.lymo.ui.dialog.SkuChoiceDialog;
import com.prisavex.lymo.widget.RobotoRadioButton;
import com.prisavex.lymo.widget.RobotoTextView;

public class SkuAdapter extends BaseAdapter {

    final SkuChoiceDialog dialog;

    private SkuAdapter(SkuChoiceDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The marker argument is ignored; both constructors build the same adapter.
     */
    public SkuAdapter(SkuChoiceDialog dialog, Object marker) {
        this(dialog);
    }

    @Override
    public int getCount() {
        return SkuChoiceDialog.getSkus(dialog).size();
    }

    @Override
    public Object getItem(int position) {
        return getSku(position);
    }

    public Sku getSku(int position) {
        return (Sku) SkuChoiceDialog.getSkus(dialog).get(position);
    }

    @Override
    public long getItemId(int position) {
        // SKU ids are strings parsed as longs, so a non-numeric id throws NumberFormatException
        // here.
        return Long.parseLong(getSku(position).id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View rowView = convertView;
        // A row is inflated only when no recycled view is passed in; otherwise the recycled row is
        // reused as is.
        if (convertView == null)
            rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dialog_sku_choice, viewGroup, false);

        Sku sku = getSku(position);

        RobotoTextView titleTextView = (RobotoTextView) rowView.findViewById(R.id.title);
        RobotoRadioButton radioButton = (RobotoRadioButton) rowView.findViewById(R.id.control);

        // Example: color "Red" and size "M" give the title "Red-M"; a null field appears as the
        // text "null".
        String title = sku.color + "-" + sku.size;
        titleTextView.setText(title);

        // The null check means that with no selected SKU every row is left unchecked.
        if (SkuChoiceDialog.getSelectedSku(dialog) != null &&
                SkuChoiceDialog.getSelectedSku(dialog).id.equals(sku.id)) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }

        // On Lollipop and later, when the row has exactly two children, the background of the
        // first CompoundButton among them is cleared; only one child is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ((ViewGroup) rowView).getChildCount() == 2) {
            if (((ViewGroup) rowView).getChildAt(0) instanceof CompoundButton)
                ((ViewGroup) rowView).getChildAt(0).setBackground(null);
            else if (((ViewGroup) rowView).getChildAt(1) instanceof CompoundButton)
                ((ViewGroup) rowView).getChildAt(1).setBackground(null);
        }
        return rowView;
    }
}
