/*
 * Extends ViewPager with the two standard constructors and an onTouchEvent override that passes
 * each event to ViewPager unchanged and returns its result, so paging works as in the base class.
 */
package com.prisavex.lymo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SingleDirectionViewPager extends ViewPager {


    float startX = 0;
    boolean touchLocked = false;

    public SingleDirectionViewPager(Context context) {
        super(context);
    }

    public SingleDirectionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {


        return super.onTouchEvent(ev);

    }



}
