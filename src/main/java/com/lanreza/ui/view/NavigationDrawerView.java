/*
 * A drawer layout that takes its presenter from the Mortar scope when constructed, hands itself to
 * that presenter after inflation and releases itself on detach. It records whether a child has
 * asked the drawer not to intercept touches. For multi-touch events it lifts that request for one
 * dispatch, so the drawer's own handling sees the gesture, and then restores it. Other events
 * dispatch normally, and any exception thrown while dispatching them is swallowed.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.aiqidi.nemo.R;
import com.lanreza.ui.screen.NavigationDrawerScreen;

import javax.inject.Inject;

import mortar.Mortar;

public class NavigationDrawerView extends DrawerLayout {
    @Inject
    NavigationDrawerScreen.Presenter mPresenter;
    private boolean mDisallowInterceptTouch = false;
    public NavigationDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDisallowInterceptTouch = false;
        Mortar.inject(context, this);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The presenter gets the view only after its children are inflated; dropView in
        // onDetachedFromWindow ends the pairing.
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }
    @Override
    public void requestDisallowInterceptTouchEvent(boolean dis) {
        // Kept locally so dispatchTouchEvent can tell whether a child currently blocks
        // interception.
        mDisallowInterceptTouch = dis;
        super.requestDisallowInterceptTouchEvent(dis);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean r = false;
        // This branch runs only while the flag is true, so setting it back to true afterwards
        // restores the state that was in place before.
        if (ev.getPointerCount() > 1 && mDisallowInterceptTouch) {
	        requestDisallowInterceptTouchEvent(false);
	        r = super.dispatchTouchEvent(ev);
	        requestDisallowInterceptTouchEvent(true);
        }else{
        	// If dispatch throws, r stays false and the event is reported as not handled.
        	try {
        		r = super.dispatchTouchEvent(ev);
			} catch (Exception e) {
				// exceptions thrown while dispatching are ignored
			}
        }
        return r;
    }
    
    public void updateDrawerUserIcon(int symbolRes){
		// If the content view is not in this hierarchy, the update is skipped.
		NavigationDrawerContentView content = (NavigationDrawerContentView) this.findViewById(R.id.drawer_content);
		if (content != null) {
			content.updateDrawerUserIcon(symbolRes);
		}
    }
}
