package com.prisavex.lymo.ui.fragment;

import android.view.MenuItem;

import com.prisavex.lymo.model.AkShippingItem;

import java.util.Map;

class AkProductFragment$3 implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    final AkProductFragment fragment;

    AkProductFragment$3(AkProductFragment akProductFragment) {
        fragment = akProductFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem) {
        // Menu titles are display names, so the code is found by reverse lookup. If two codes
        // share a name, the first match in map order wins.
        for (Map.Entry<String, String> entry : fragment.countryNames.entrySet()) {
            if (entry.getValue().equals(menuitem.getTitle())) {
                AkShippingItem shippingItem = fragment.shippingItemsByCountry.get(entry.getKey());
                fragment.showShippingItem(shippingItem);
                break;
            }
        }
        // Always reports the click as consumed.
        return true;
    }
}
