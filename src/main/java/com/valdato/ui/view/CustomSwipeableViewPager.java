/*
 * A ViewPager whose finger paging can be turned off. When the flag is false, both touch hooks
 * return false without calling the superclass, so drags are neither taken from children nor used
 * to move pages. The flag starts true in both constructors, and setCurrentItem calls are not
 * affected by it.
 */
package com.valdato.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomSwipeableViewPager extends ViewPager {
    private boolean mIsSwipeable;

    public CustomSwipeableViewPager(Context context) {
        super(context);
        this.mIsSwipeable = true;
        this.setSwipeable(true);
    }

    public CustomSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mIsSwipeable = true;
        this.setSwipeable(true);
    }

    /**
     * Writes the flag only when it changes, so a repeat call with the same value does nothing.
     */
    public void setSwipeable( final boolean isSwipeable )
    {
        if ( this.isSwipeable() != isSwipeable )
        {
            this.mIsSwipeable = isSwipeable ;
        }
    }

    public boolean isSwipeable( )
    {
        return this.mIsSwipeable ;
    }


    @Override
    public boolean onInterceptTouchEvent( MotionEvent event ) {

        // Only allow swiping to switch between pages while swiping is enabled
        return ( this.isSwipeable( ) ) ? super.onInterceptTouchEvent( event ) : false ;
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {

        // Only allow swiping to switch between pages while swiping is enabled
        return ( this.isSwipeable( ) ) ? super.onTouchEvent( event ) : false ;
    }
}
