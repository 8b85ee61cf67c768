/*
 * Backs a list of countries held by a CountryPicker: each row shows a Locale's display country
 * name, and the row whose country code equals the picker's current code gets the primary color
 * while every other row gets black text.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.getlymo.app.R;
import com.prisavex.lymo.ui.fragment.CountryPicker;
import com.prisavex.lymo.widget.RobotoCheckedTextView;

import java.util.Locale;

public class CountryAdapter extends BaseAdapter {
	final CountryPicker picker;

	public CountryAdapter(CountryPicker picker) {
		this.picker = picker;
	}

	@Override
	public int getCount() {
		return picker.countries.size();
	}

	@Override
	public Object getItem(int i) {
		return picker.countries.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are just positions, so they shift if the picker's list is reordered.
		return i;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; its text and color are both set again below, so nothing
		// from the previous country stays.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_item, parent, false);
		}
		final Locale locale = (Locale) getItem(postion);
		((RobotoCheckedTextView) convertView).setText(((Locale) getItem(postion)).getDisplayCountry());
		if (locale.getCountry().equals(CountryPicker.getCountryCode(picker))) {
			((TextView) convertView).setTextColor(picker.getResources().getColor(R.color.primary));
		} else {
			((TextView) convertView).setTextColor(picker.getResources().getColor(R.color.text_black));
		}
		return convertView;
	}
}
