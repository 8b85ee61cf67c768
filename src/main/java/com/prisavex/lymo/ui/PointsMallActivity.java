package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.getlymo.app.R;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.model.PointsMallItem;
import com.prisavex.lymo.ui.fragment.PointsMallItemFragment;
import com.prisavex.lymo.ui.fragment.PointsMallItemListFragment;
import com.prisavex.lymo.util.ActivityUtils;

/**
 * The points mall: the item list, with each chosen item shown in its place and pushed to the back
 * stack. Orders made for an item continue in OrderActivity.
 */
public class PointsMallActivity extends BaseActivity implements
        PointsMallItemListFragment.OnFragmentInteractionListener,
        PointsMallItemFragment.OnFragmentInteractionListener {

    @NonNull
    public static Intent makeIntent(@NonNull Context context) {
        return new Intent(context, PointsMallActivity.class);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_points_mall);

        if (savedInstanceState == null) {
            PointsMallItemListFragment fragment = PointsMallItemListFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment, "points-mall")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onNavigationUp(Fragment fragment) {
        // Up leaves an item for the list; on the list it closes the mall.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
        else
            supportFinishAfterTransition();
    }

    @Override
    public void onItemClick(Fragment fragment, PointsMallItem item) {
        PointsMallItemFragment itemFragment = PointsMallItemFragment.newInstance(item);
        // The list is hidden rather than removed, so it keeps its items and scroll position.
        getSupportFragmentManager()
                .beginTransaction()
                .hide(fragment)
                .add(R.id.container, itemFragment, "points-mall-item-" + item.id)
                .addToBackStack(PointsMallActivity.class.getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }

    /**
     * A new item order goes on to address, shipping and payment.
     */
    @Override
    public void onOrderCreated(Fragment fragment, Order order) {
        Intent intent = OrderActivity.makeIntent(getApplicationContext(), order, OrderActivity.ORDER_PAYMENT);
        ActivityUtils.startActivity(this, intent, null);
    }

    @Override
    public void onViewOrder(Fragment fragment, Order order) {
        Intent intent = OrderActivity.makeIntent(getApplicationContext(), order, OrderActivity.ORDER_DETAILS);
        ActivityUtils.startActivity(this, intent, null);
    }
}
