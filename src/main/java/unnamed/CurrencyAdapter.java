/*
 * Backs a list of currencies held by a CurrencyPicker, showing each Currency's symbol and coloring
 * the row whose ISO code matches the picker's selected currency with the primary color.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.getlymo.app.R;
import com.prisavex.lymo.ui.fragment.CurrencyPicker;
import com.prisavex.lymo.widget.RobotoCheckedTextView;

import java.util.Currency;

public class CurrencyAdapter extends BaseAdapter {
	final CurrencyPicker picker;

	public CurrencyAdapter(CurrencyPicker picker) {
		this.picker = picker;
	}

	@Override
	public int getCount() {
		return picker.currencies.size();
	}

	@Override
	public Object getItem(int i) {
		return picker.currencies.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_item, parent, false);
		}
		final Currency currency = (Currency) getItem(postion);
		((RobotoCheckedTextView) convertView).setText(currency.getSymbol());
		// Currency codes are compared rather than objects, and the picker's selected currency must
		// be non-null here. The else branch sets black again, so a recycled row that was
		// highlighted loses the highlight.
		if (currency.getCurrencyCode().equals(CurrencyPicker.getSelectedCurrency(picker).getCurrencyCode())) {
			((CheckedTextView) convertView).setTextColor(picker.getResources().getColor(R.color.primary));
		} else {
			((CheckedTextView) convertView).setTextColor(picker.getResources().getColor(R.color.text_black));
		}
		return convertView;
	}
}
