package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.widget.EmptyView;

class NavigationDrawerFragment$5$1 implements EmptyView.Callback {
  final NavigationDrawerFragment$5 errorCallback;

  NavigationDrawerFragment$5$1(NavigationDrawerFragment$5 errorCallback) {
    this.errorCallback = errorCallback;
  }

  /**
   * Retries through the same success and error handlers and shows the progress bar again.
   */
  public void callback(View contextView) {
    this.errorCallback.fragment.fetchCategories2();
    this.errorCallback.fragment.mEmptyView.showProgressBar();
    TrackerManager.onRetryPressed(NavigationDrawerFragment.class.getSimpleName());
  }
}
