/*
 * Binds the title, the comment list container and the more link of
 * AeProductFragment.CommentsViewHolder from the holder's item view, and nulls them in unbind. Each
 * lookup fails with the quoted field description if its id is absent. Each cast must match the
 * field's type: LinearLayoutCompat for layoutComments and TextView for the other two.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.getlymo.app.R;

public class AeProductFragment$CommentsViewHolder$$ViewBinder<T extends AeProductFragment.CommentsViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'textTitle'");
        target.textTitle = finder.castView(view, R.id.title, "field 'textTitle'");
        view = finder.findRequiredView(source, R.id.layout_comments, "field 'layoutComments'");
        target.layoutComments = finder.castView(view, R.id.layout_comments, "field 'layoutComments'");
        view = finder.findRequiredView(source, R.id.action_more, "field 'actionMore'");
        target.actionMore = finder.castView(view, R.id.action_more, "field 'actionMore'");
    }

    @Override
    public void unbind(T target) {
        target.textTitle = null;
        target.layoutComments = null;
        target.actionMore = null;
    }
}
