/*
 * Callback reporting which Currency was picked and from which fragment.
 */
package unnamed;

import android.support.v4.app.Fragment;

import java.util.Currency;

public interface CurrencySelectListener {
	void onCurrencySelected(Fragment fragment, Currency currency);
}
