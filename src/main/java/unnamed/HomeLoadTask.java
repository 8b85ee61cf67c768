/*
 * Loads the home screen from the disk cache off the main thread before any network fetch.
 * doInBackground reads the entry for the fragment's cache key, parses it as JSON into a Home and
 * has the fragment turn it into sections. onPostExecute then either shows those sections or, when
 * none came back, asks the fragment to fetch the home data anew.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

import com.prisavex.lymo.model.Home;
import com.prisavex.lymo.toolbox.JsonHelper;
import com.prisavex.lymo.ui.fragment.Home2Fragment;
import com.prisavex.lymo.util.DiskLruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class HomeLoadTask extends AsyncTask<Void, Void, List<HomeSection>> {
	final Home2Fragment fragment;
	private Context context;

	public HomeLoadTask(Home2Fragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@WorkerThread
	@Override
	protected List<HomeSection> doInBackground(Void... params) {
		DiskLruCache.Snapshot snapshot = null;
		InputStream input = null;

		try {
			// A null snapshot means no entry for this key, so the method falls through to return
			// null.
			snapshot = Home2Fragment.getDiskCache(fragment).get(Home2Fragment.buildCacheKey(fragment));
			if (snapshot != null) {
				// The JSON is read from value index 0 of the cache entry.
				input = snapshot.getInputStream(0);
				final Home home = JsonHelper.getMapper().readValue(input, Home.class);
				return Home2Fragment.buildSections(fragment,home);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			try {
				Home2Fragment.getDiskCache(fragment).flush();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			if (snapshot != null) {
				snapshot.close();
			}
		}

		return null;
	}

	@UiThread
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@UiThread
	@Override
	protected void onPostExecute(List<HomeSection> productSections) {
		super.onPostExecute(productSections);

		// show cached sections if there are any, otherwise load them anew
		if (productSections != null && productSections.size() > 0) {
			fragment.mSwipeRefresh.setRefreshing(false);
			fragment.mEmptyView.hide(true);
			Home2Fragment.getAdapter(fragment).setSections(productSections);
		} else {
			Home2Fragment.fetchHome2(fragment);
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
