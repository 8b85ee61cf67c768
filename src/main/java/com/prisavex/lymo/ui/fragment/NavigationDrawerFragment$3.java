package com.prisavex.lymo.ui.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class NavigationDrawerFragment$3 extends DrawerLayout.SimpleDrawerListener {
  final NavigationDrawerFragment fragment;
  final DrawerLayout drawerLayout;

  NavigationDrawerFragment$3(NavigationDrawerFragment fragment, DrawerLayout drawerLayout) {
    this.fragment = fragment;
    this.drawerLayout = drawerLayout;
  }

  public void onDrawerOpened(View drawerView) {
    super.onDrawerOpened(drawerView);
    // Skips everything once the fragment is no longer added.
    if(this.fragment.isAdded()) {
      if(!this.fragment.drawerLearned) {
        this.fragment.drawerLearned = true;
        // This literal must match PREF_USER_LEARNED_DRAWER, or the learned flag is never read
        // back.
        this.fragment.getDefaultSharedPreferences().edit().putBoolean("navigation_drawer_learned", true).apply();
      }

      if(this.fragment.callback != null) {
        this.fragment.callback.onToggleOpened(this.drawerLayout, NavigationDrawerFragment.getSelectedItem(this.fragment));
      }

      // Lets the activity rebuild its menu for the new drawer state.
      this.fragment.getBaseActivity().invalidateOptionsMenu();
    }

  }

  public void onDrawerClosed(View drawerView) {
    super.onDrawerClosed(drawerView);
    if(this.fragment.isAdded()) {
      if(this.fragment.callback != null) {
        this.fragment.callback.onToggleClosed(this.drawerLayout, NavigationDrawerFragment.getSelectedItem(this.fragment));
      }

      this.fragment.getBaseActivity().invalidateOptionsMenu();
    }

  }
}
