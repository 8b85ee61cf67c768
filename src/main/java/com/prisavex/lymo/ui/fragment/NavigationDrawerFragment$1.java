package com.prisavex.lymo.ui.fragment;

import android.view.View;

import unnamed.OnItemClickListener;

class NavigationDrawerFragment$1 implements OnItemClickListener {
  final NavigationDrawerFragment fragment;

  NavigationDrawerFragment$1(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Position is ignored; dispatch goes by the item itself.
   */
  public void onItemClick(View v, NavigationDrawerFragment.NavigationItem item, int position) {
    this.fragment.selectItem(item);
  }
}
