/*
 * Shows the open-source license page bundled in the app's assets inside a WebView. The WebView is
 * found in onViewCreated, loaded in onActivityCreated and destroyed in onDestroyView. It therefore
 * lives only as long as the fragment's view.
 */
package com.prisavex.lymo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.ui.BaseFragment;
import com.prisavex.lymo.util.LogUtils;

public class LicensesFragment extends BaseFragment {
  private static final String logTag = LogUtils.makeLogTag(LicensesFragment.class);
  WebView webView;

  public static LicensesFragment newInstance() {
    return new LicensesFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_licenses, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The WebView is looked up again each time a view is created, because onDestroyView clears the
    // field.
    webView = (WebView) view.findViewById(R.id.web_view);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The android_asset path reads the HTML from the app package's assets folder, so no network
    // access is needed.
    webView.loadUrl("file:///android_asset/licenses.html");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The WebView is released when the fragment's view is destroyed, and the field is cleared
    // so it is not held until the view is created again.
    webView.destroy();
    webView = null;
  }

  @Override
  public Constants.PageName getPageName() {
    return Constants.PageName.OPEN_SOURCE_LICENCES;
  }
}
