package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.model.Category;
import com.prisavex.lymo.model.Promotion;

/**
 * Callbacks interface that all activities using this fragment must implement.
 */
public interface NavigationDrawerFragment$Callback {

    /**
     * Called when a drawer has settled in a completely open state.
     */
    void onToggleOpened(View drawerView, NavigationDrawerFragment$NavigationItem selectedItem);

    /**
     * Called when a drawer has settled in a completely closed state.
     */
    void onToggleClosed(View drawerView, NavigationDrawerFragment$NavigationItem selectedItem);

    /**
     * Each click method returns whether the item becomes the selection. True highlights the row
     * and saves it across state restore.
     */
    boolean onPromotionItemClick(NavigationDrawerFragment$NavigationItem item, Promotion promotion);
    boolean onCategoryItemClick(NavigationDrawerFragment$NavigationItem item, Category category);
    boolean onRecommendClick(NavigationDrawerFragment$NavigationItem item);
    boolean onFavoriteClick(NavigationDrawerFragment$NavigationItem item);
    boolean onSettingsClick(NavigationDrawerFragment$NavigationItem item);
    boolean onFeedbackClick(NavigationDrawerFragment$NavigationItem item);
    boolean onGetPointsClick(NavigationDrawerFragment$NavigationItem item);
    boolean onMyOrdersClick(NavigationDrawerFragment$NavigationItem item);
    boolean onPointsMallClick(NavigationDrawerFragment$NavigationItem item);
    boolean onLoginItemClick(NavigationDrawerFragment$NavigationItem item);
    boolean onLogoutItemClick(NavigationDrawerFragment$NavigationItem item);

}
