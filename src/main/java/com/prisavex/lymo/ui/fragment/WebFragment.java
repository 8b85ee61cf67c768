/*
 * Displays one page in a WebView and reports its progress through an EmptyView. The url is read
 * from the arguments in onCreate, and onViewCreated finds the views and installs the WebView
 * clients. onActivityCreated needs both, so it shows the progress state and starts loading. The
 * WebViewClient hides the EmptyView when a page finishes, and on a failure turns it into an error
 * message with a retry. The WebChromeClient forwards page titles to the optional callback, and
 * pause, resume and destroy are passed on to the WebView.
 */
package com.prisavex.lymo.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.getlymo.app.R;
import com.prisavex.lymo.ui.BaseFragment;
import com.prisavex.lymo.widget.EmptyView;

/**
 * Shows one web page inside the app. Links the page opens stay in this view, and the page title is
 * handed to the WebCallback once the page reports it.
 */
public class WebFragment extends BaseFragment {

    /**
     * Bound in onViewCreated; onPause, onResume, goBack and onDestroyView dereference webView, so
     * they rely on the view having been created.
     */
    WebView webView;
    EmptyView emptyView;
    private String url;
    /**
     * Optional: while it is null, received titles are dropped.
     */
    private WebCallback webCallback;

    /**
     * The url travels in the arguments, so a recreated fragment loads the same page.
     */
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        // This key must match the one onCreate reads back.
        args.putString("com.getlymo.app.KEY.URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    public WebFragment() {
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("com.getlymo.app.KEY.URL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.web_view);
        emptyView = (EmptyView) view.findViewById(R.id.empty_view);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this view, so back can walk the page history.
                view.loadUrl(url);
                // True tells the WebView the app took over the navigation, which the loadUrl above
                // has already started.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the progress state shown by onActivityCreated or by a retry; the
                // visibility test skips pages that finish while it is already hidden.
                if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.hide(true);
                }
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Stops the failed load; the retry below shows the progress bar again and reloads
                // the failing url, so a success ends in onPageFinished and a new failure comes
                // back here.
                view.stopLoading();
                if (emptyView != null) {
                    emptyView.show(true);
                    emptyView.showEmpty(description, new EmptyView.Callback() {
                        @Override
                        public void callback(View v) {
                            emptyView.showProgressBar();
                            view.loadUrl(failingUrl);
                        }
                    });
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webCallback != null) {
                    webCallback.onReceivedTitle(view, title);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress state is shown before loading so that onPageFinished has it to hide.
        emptyView.show(false);
        emptyView.showProgressBar();
        webView.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the WebView after the view hierarchy is torn down; the field still points at it
        // until onViewCreated binds a new one.
        webView.destroy();
    }

    /**
     * Steps back in the page history. Returns false when there is no earlier page, so the host can
     * close the screen instead.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Set by the host to follow the loaded page.
     */
    public interface WebCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
