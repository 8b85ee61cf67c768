package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.model.Categories;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.DatabaseHelper;

class NavigationDrawerFragment$4 extends RequestSuccess<Categories> {
  final NavigationDrawerFragment fragment;

  NavigationDrawerFragment$4(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  public void onResponse(Status status, Categories categories) {
    this.handleCategories(status, categories);
  }

  public void handleCategories(Status status, Categories categories) {
    // Server data reaches the list only when nothing has been loaded yet, so earlier local data
    // keeps the rows it produced.
    if(this.fragment.categories.size() == 0) {
      this.fragment.categories.clear();
      this.fragment.categories.addAll(categories.categories);
      this.fragment.sortCategories();
      this.fragment.mEmptyView.hide(true);
      this.fragment.mRecyclerView.setVisibility(View.VISIBLE);
      this.fragment.rebuildNavigationItems();
    }

    // The stored categories are replaced on every success, so the next loader run sees the server
    // data.
    DatabaseHelper.clearAndInsertCategoriesInThread(this.fragment.getActivity().getApplicationContext(), categories.categories);
  }
}
