/*
 * Shows a full-screen popup that holds a border view and an item view built for the data passed to
 * openShareCard, placed over the root view. The constructors build the border view and the popup
 * once, and each open inflates a new item view. The item view reads the stored values back through
 * this class's getters while it is built, so openShareCard must store them before inflating. The
 * flagOpenShareCard field ties openShareCard and closeShareCard together, so a repeated open or
 * close does nothing. The back key, the close button and the share activity's result all lead to
 * closeShareCard.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.data.symbol.SymbolGroupManager;
import com.lanreza.ui.view.NemoActiveLogView;
import com.lanreza.ui.view.NemoMainView;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.OnActivityResultOwner;

import timber.log.Timber;

public class ShareCard
{
	private String mTopString;
	private String mBottomString;
	private String mDate;
	private int    mSteps;
	private float  mDistance;
	private boolean mIsImperial;
	private SocialEventType mSocialEventType;
	/**
	 * True only when built through the NemoMainView constructor, and false for the
	 * NemoActiveLogView one.
	 */
	private boolean mFlagInMainScreen;
	private View mRootView;
	private ShareCardBorderView mShareCardBorderView;
	private ShareCardItemView   mShareCardItemView;
	private PopupWindow mPopupWindow;
	private RelativeLayout mPopupWindowLayout;
	/**
	 * Open state. openShareCard acts only while it is false and closeShareCard only while it is
	 * true.
	 */
	private boolean       flagOpenShareCard;
	/**
	 * Starts as the NORMAL group's default index, and openShareCard restores that index whenever
	 * the value has become UNKNOWN_SYMBOL.
	 */
	private int           mSymbolType = SymbolGroupManager.getDefaultSymbolIndex(SymbolGroupManager.DefaultGroupID.NORMAL);
	private OnActivityResultOwner mOnActivityResultOwner;
	private final ActionBarOwner mActionBarOwner;
	private final ActivityOwner  mActivityOwner;
	private BDILogs mBDILogs;

	/**
	 * The border view must be inflated before initPopupWindow runs, because initPopupWindow adds
	 * it to the popup layout.
	 */
	public ShareCard( ActivityOwner activityOwner, ActionBarOwner actionBarOwner,
			          OnActivityResultOwner onActivityResultOwner, NemoActiveLogView nemoActiveLogView, BDILogs bdiLog )
	{
		this.mActivityOwner = activityOwner;
		this.mActionBarOwner = actionBarOwner;
		this.mOnActivityResultOwner = onActivityResultOwner;
		this.mRootView = nemoActiveLogView;
		this.mBDILogs = bdiLog;
		mFlagInMainScreen = false;
		initBorderView();
		initPopupWindow();
	}

	public ShareCard( ActivityOwner activityOwner, ActionBarOwner actionBarOwner,
			            OnActivityResultOwner onActivityResultOwner,NemoMainView nemoMainView, BDILogs bdiLog )
	{
		this.mActivityOwner = activityOwner;
		this.mActionBarOwner = actionBarOwner;
		this.mOnActivityResultOwner = onActivityResultOwner;
		this.mRootView = nemoMainView;
		this.mBDILogs = bdiLog;
		mFlagInMainScreen = true;
		initBorderView();
		initPopupWindow();
	}

	public int getSymbolType()
	{
		return( mSymbolType );
	}

	public void setSymbolType( int symbolType )
	{
		this.mSymbolType = symbolType;
	}

	public boolean isOpen()
	{
		return( flagOpenShareCard );
	}

	private void initBorderView()
	{
		mShareCardBorderView = ShareCardBorderView.inflateShareCardBorderView( mActivityOwner.getActivity(), this );
	}

	/**
	 * Builds the popup's content layout and sizes the popup to the whole display.
	 */
	private void initPopupWindow()
	{
		mPopupWindowLayout = new RelativeLayout( mActivityOwner.getActivity() );
		mPopupWindowLayout.setLayoutParams( new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,
				                                                             RelativeLayout.LayoutParams.MATCH_PARENT ) );
		mPopupWindowLayout.addView(mShareCardBorderView);
		mPopupWindowLayout.setVisibility( RelativeLayout.VISIBLE );
		// Closes the card on the back key and consumes that key; other keys are passed on.
		mPopupWindowLayout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumered = false;
				if( keyCode == KeyEvent.KEYCODE_BACK )
				{
					closeShareCard();
					consumered = true;
				}
				return consumered;
			}
		});
		// Lets the layout take focus in touch mode, so that the key listener above can receive the
		// back key.
		mPopupWindowLayout.setFocusableInTouchMode( true );
		Point point = new Point();
		WindowManager wm = ( WindowManager ) mActivityOwner.getActivity().getSystemService( Context.WINDOW_SERVICE );
		Display display = wm.getDefaultDisplay();
		// Gets the display size in pixels. A 1080x1920 display, for example, gives a popup 1080
		// wide and 1920 high.
		display.getSize( point );
		// The last argument makes the popup focusable, so key events go to its content.
		mPopupWindow = new PopupWindow( mPopupWindowLayout,point.x,point.y,true );
	}

	public void openShareCard(SocialEventType socialEventType,
			                  String topString, String bottomString, int steps, float distance, String date,
			                  boolean isImperial )
	{
		// Does nothing while the card is already open.
		if( flagOpenShareCard == false )
		{
			if( mSymbolType == SymbolGroupManager.UNKNOWN_SYMBOL )
			{
				mSymbolType = SymbolGroupManager.getDefaultSymbolIndex( SymbolGroupManager.DefaultGroupID.NORMAL );
			}
			// Stored before inflating, because the item view's initData reads these values through
			// the getters to draw its bitmap.
			mSteps = steps;
			mDistance = distance;
			mSocialEventType = socialEventType;
			mTopString = topString;
			mBottomString = bottomString;
			mDate = date;
			mIsImperial = isImperial;
			mShareCardBorderView.getProgressBar().setVisibility( View.INVISIBLE );
			try
			{
				// Removes the last item view first, so the layout holds only one item view at a
				// time.
				if( mShareCardItemView != null )
				{
					mPopupWindowLayout.removeView( mShareCardItemView );
				}
				mShareCardItemView = ShareCardItemView.inflateShareCardItemView( mActivityOwner.getActivity(),
						                                                                mOnActivityResultOwner, this );
				// If inflation returns null, the card stays closed and nothing is shown.
				if( mShareCardItemView == null )
				{
					flagOpenShareCard = false;
					return;
				}
				mPopupWindowLayout.addView( mShareCardItemView );
			}
			catch( NullPointerException e )
			{
				// A NullPointerException during inflation is logged, and the card is left closed.
				Timber.w( e, "ShareCard.inflateShareCardItemView error!" );
				flagOpenShareCard = false;
				return;
			}
			// The flag is set before the popup is shown. showAtLocation places the popup at the
			// top-left of the window that holds mRootView.
			mBDILogs.viewStart("BDI_FunFit_ShareCard");
			mActionBarOwner.hide();
			flagOpenShareCard = true;
			mPopupWindow.showAtLocation( mRootView, Gravity.NO_GRAVITY, 0, 0 );
			// Both show calls wait for the next layout pass before doing their visible work.
			mShareCardBorderView.show();
			mShareCardItemView.show();
			Timber.d( "openShareCard!!" );
		}
	}

	/**
	 * Undoes openShareCard: stops the view log, brings back the action bar and dismisses the
	 * popup. It does nothing when the card is not open.
	 */
	public void closeShareCard()
	{
		if( flagOpenShareCard == true )
		{
			mBDILogs.viewStop("BDI_FunFit_ShareCard");
			flagOpenShareCard = false;
			mActionBarOwner.show();
			mPopupWindow.dismiss();
		}
	}

	/**
	 * The item view uses this to log button clicks.
	 */
	public BDILogs getBDILog()
	{
		return( mBDILogs );
	}

	public boolean isImperial()
	{
		return( mIsImperial );
	}

	/**
	 * These getters return the values stored by the latest openShareCard. Before the first open
	 * they hold the field defaults: null, 0, 0f or false.
	 */
	public String getTopString()
	{
		return( mTopString );
	}

	public String getBottomString()
	{
		return( mBottomString );
	}

	public int getSteps()
	{
		return( mSteps );
	}

	public String getDate()
	{
		return( mDate );
	}

	public float getDistance()
	{
		return( mDistance );
	}

	public SocialEventType getSocialEventType()
	{
		return( mSocialEventType );
	}
}
