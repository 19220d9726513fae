/*
 * Builds the share card's content for one open: it draws an award bitmap from the values stored in
 * ShareCard, shows it and wires the close and share buttons. Sharing writes the bitmap to a cached
 * PNG and starts an ACTION_SEND activity for result. A result listener registered during initData
 * closes the card when that request returns, and it is unregistered on detach. The ShareCard and
 * result owner are static, so every instance uses the ones from the latest inflate.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aiqidi.nemo.R;
import com.facebook.Request;
import com.facebook.Response;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.data.social.SocialType;
import com.lanreza.util.AnimationUtil;
import com.valdato.ui.MainActivity;
import com.valdato.ui.android.OnActivityResultOwner;

import java.io.File;
import java.io.FileOutputStream;

public class ShareCardItemView extends LinearLayout
{
	@InjectView( android.R.id.closeButton )   ImageButton closeButton;
	@InjectView( R.id.share_title_bar )       RelativeLayout share_title;
	@InjectView( R.id.share_card )            RelativeLayout mShareCardLayout;
	@InjectView( R.id.share_social )          Button mShareSocialBtn;
	@InjectView( R.id.image_share )           ImageView shareImage;

	public ShareCardItemView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}
	
	private MainActivity              mActivity;
	private Bitmap                    mShareBitmap;
	/**
	 * Static and overwritten on every inflate, so the listeners of older instances also act on the
	 * latest ShareCard.
	 */
	private static OnActivityResultOwner mOnActivityResultOwner;
	private static ShareCard             mShareCard;
	/**
	 * The request code used to start the share intent, and the one the result listener matches.
	 */
	private static int SHARE_INTENT_REQUEST_CODE  = 3000;
	
	public static ShareCardItemView inflateShareCardItemView( Context context, 
			                                                   OnActivityResultOwner onActivityResultOwner, ShareCard shareCard )
	{
		ShareCardItemView shareCardItemView = ( ShareCardItemView ) LayoutInflater.from(context)
	                                																					 .inflate( R.layout.nemo_sharecard_item, null);
		// Assigned before initData, because initData's listeners and bitmap use mShareCard.
		mShareCard = shareCard;
		mOnActivityResultOwner = onActivityResultOwner;
		if( shareCardItemView != null )
		{
			shareCardItemView.initData( context, shareCard.getSocialEventType(), 
					                           shareCard.getTopString(), shareCard.getBottomString() );
		}
		return( shareCardItemView );
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		ButterKnife.inject( this );
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		mOnActivityResultOwner.unregister(mActivityResultListener);
	}
	
	public void show()
	{
		share_title.setVisibility( View.VISIBLE );
		mShareCardLayout.setVisibility( View.VISIBLE );
		this.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				ShareCardItemView.this.getViewTreeObserver().removeGlobalOnLayoutListener( this );
			}
		});
	}
	
	public void initData( Context context, SocialEventType type, String topString, String bottomString )
	{
		// The context must be a MainActivity, or this cast fails. ShareCard passes the activity
		// from its ActivityOwner.
		mActivity = ( MainActivity )context;
		closeButton.setOnClickListener( new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mShareCard.closeShareCard();
				mShareCard.getBDILog().sendActionEventLog( "Click","BDI_FunFit_ShareCard",
						                                          "CloseButton", null );
			}	  
		});
		mShareSocialBtn.setOnClickListener( new OnClickListener()
		{
	    @Override
			public void onClick(View v)
			{
	    	mShareCard.getBDILog().sendActionEventLog( "Click","BDI_FunFit_ShareCard",
			                                              "ShareButton", null );
	    	// The type is fixed as FACEBOOK, so the switch always takes the FACEBOOK branch.
	    	SocialType selectedType = SocialType.FACEBOOK;
	    	switch( selectedType )
	    	{
	    		case FACEBOOK:
	    		{
	    			Uri uri = getImageUri( mShareBitmap );
	    			// If writing the PNG failed, no intent is sent.
	    			if( uri != null )
	    			{
	        		Intent share = new Intent( Intent.ACTION_SEND );
	        		share.putExtra( Intent.EXTRA_STREAM, getImageUri( mShareBitmap ) );
	            share.setType("image/png");
	            // The result comes back through mActivityResultListener with this code, and that
	            // closes the card.
	            mActivity.startActivityForResult( share, SHARE_INTENT_REQUEST_CODE );
	    			}
	    			break;
	    		}
	    		default:
	    			break;
	    	}
			}	  
		});
		
		// Picks the bitmap style: 1 for NEW_RECORD or TODAY_GOALED and 0 for any other type. For
		// example, TODAY_GOALED gives 1.
		int bitmapType = 0;
		if( type == SocialEventType.NEW_RECORD || type == SocialEventType.TODAY_GOALED )
		{
			bitmapType = 1;
		}

		// Uses the symbol, steps, distance, date and unit flag stored by the last openShareCard,
		// along with the two strings passed in.
		mShareBitmap = AnimationUtil.getAwardShareBitmap
				                               ( getResources(),
				                                 mShareCard.getSymbolType(),
				                                 topString, bottomString, bitmapType, 
				                                 mShareCard.getSteps(), mShareCard.getDistance(),
				                                 mShareCard.getDate(), mShareCard.isImperial() );
		shareImage.setImageDrawable(AnimationUtil.bitmapToDrawable( getResources(), mShareBitmap ));  
		// Paired with the unregister in onDetachedFromWindow, so each instance stays registered
		// while it is attached.
		mOnActivityResultOwner.register(mActivityResultListener);
	}
		
	/**
	 * Writes the bitmap as a PNG named tmp.png in the cache directory, replacing any earlier file,
	 * and makes it readable by all so that the receiving app can open the file URI. On any
	 * exception it returns null.
	 */
	public Uri getImageUri(Bitmap inImage)
	{
		File tmpFile;
		Uri uri = null;
	  try
	  {
		  tmpFile = new File( getContext().getCacheDir(), "tmp.png" );
		  FileOutputStream fOut = new FileOutputStream( tmpFile );
			// PNG is lossless, so the quality value 100 does not change the output.
			inImage.compress( Bitmap.CompressFormat.PNG, 100, fOut );
			fOut.flush();
			fOut.close();
			tmpFile.setReadable( true, false );
	    uri = Uri.fromFile( tmpFile );
	  }
	  catch( Exception e)
		{
	      e.printStackTrace();
	  }
	  return( uri );
	}
	
	// Facebook share callback
	Request.Callback uploadPhotoRequestCallback = new Request.Callback()
	{
		@Override
		public void onCompleted(Response response)
		{
			// On error it shows a toast with the error. Otherwise it reports success, or success
			// without a photo id when the response has no "id".
			if ( response.getError() != null )
			{
				Toast.makeText( mActivity, "fail to uploaded,error = " + response.getError(),
						            Toast.LENGTH_SHORT ).show();
			}
			else
			{
				String uploadResponse = (String) response.getGraphObject().getProperty( "id" );
				if( uploadResponse != null )
				{
					Toast.makeText(mActivity,"upload picture to facebook successfully",
							           Toast.LENGTH_SHORT ).show();
				}
				else
				{
					Toast.makeText(mActivity,"upload successfully but no photo ID",
							           Toast.LENGTH_SHORT ).show();
				}
			}
		}
	};

	// A listener object, not the view itself: View has an onActivityResult of its own.
	private final PreferenceManager.OnActivityResultListener mActivityResultListener = new PreferenceManager.OnActivityResultListener() {
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the share request closes the card. Returning false leaves the result to any other
		// listeners.
		if( requestCode == SHARE_INTENT_REQUEST_CODE )
		{
			mShareCard.closeShareCard();
		}
		return( false );
	}
	};
	
}
