/*
 * Draws the share card's frame: a background view, three border images and a progress bar, all
 * bound after inflation. ShareCard inflates it once through the static factory and adds it to its
 * popup layout. On each open ShareCard hides the progress bar, and show waits for the next layout
 * pass before revealing the border pieces and fading in the background.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aiqidi.nemo.R;
import com.lanreza.util.AnimationUtil;

public class ShareCardBorderView extends RelativeLayout
{
	private ShareCard mShareCard;

	@InjectView(R.id.borderBackground)          View borderViewBackground;
	@InjectView(R.id.borderTop)                 ImageView borderTopView;
	@InjectView(R.id.borderLeft)                ImageView borderLeftView;
	@InjectView(R.id.borderRight)               ImageView borderRightView;

	@InjectView( android.R.id.progress )        ProgressBar mProgressBar;
	
	public ShareCardBorderView( Context context, AttributeSet attrs )
	{
		super(context, attrs);
	}
	
	/**
	 * The root of the layout must be a ShareCardBorderView, or the cast fails. Since it is
	 * inflated with no parent, the root's layout params from the XML are not applied.
	 */
	public static ShareCardBorderView inflateShareCardBorderView( Context context,ShareCard shareCard )
	{
		ShareCardBorderView shareCardBorderView = ( ShareCardBorderView ) LayoutInflater.from( context )
				                                            .inflate( R.layout.nemo_sharecard_border, null);
		shareCardBorderView.init(shareCard);
		return( shareCardBorderView );
	}

	public ProgressBar getProgressBar()
	{
		return( mProgressBar );
	}

	public void init( ShareCard shareCard )
	{
		this.mShareCard = shareCard;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// The bound fields stay null until this runs after inflation.
		ButterKnife.inject( this );
	}

	public void show()
	{
		// A one-shot listener: it removes itself first, so each show call starts the animation
		// once, after the next layout.
		this.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				ShareCardBorderView.this.getViewTreeObserver().removeGlobalOnLayoutListener( this );
				startBorderShowAnimation();		
			}
		});
	}
	
	/**
	 * The four pieces are made visible, and only the background gets the alpha show animation.
	 */
	private void startBorderShowAnimation()
	{
		borderTopView.setVisibility( View.VISIBLE );
		borderLeftView.setVisibility( View.VISIBLE );
		borderRightView.setVisibility( View.VISIBLE );
		borderViewBackground.setVisibility( View.VISIBLE );
		borderViewBackground.startAnimation(AnimationUtil.getAlphaShowAnimation());          
	}	
}
