package com.prisavex.lymo.ui.fragment;

import com.prisavex.lymo.model.Category;

import java.util.Comparator;

/**
 * Orders liked categories before the others.
 */
class NavigationDrawerFragment$2 implements Comparator<Object> {
  final NavigationDrawerFragment fragment;

  NavigationDrawerFragment$2(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  public int compare(Object lhs, Object rhs) {
    return this.compareLiked((Category) lhs, (Category) rhs);
  }

  /**
   * Liked before not liked; every other pair is equal, leaving their order to the stable sort.
   */
  public int compareLiked(Category lhs, Category rhs) {
    if (lhs.liked && !rhs.liked) {
      return -1;
    } else {
      return !lhs.liked && rhs.liked?1:0;
    }
  }
}
