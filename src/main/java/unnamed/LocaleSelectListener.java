/*
 * Callback reporting which Locale was picked and from which fragment.
 */
package unnamed;

import android.support.v4.app.Fragment;

import java.util.Locale;

public interface LocaleSelectListener {
	void onLocaleSelected(Fragment fragment, Locale locale);
}
