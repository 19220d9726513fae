package com.valdato.ui.effect;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Scales the image so that it covers the target size and crops the centered part.
 */
@Singleton
public class FitTransformation implements Transformation {
	private final int mTargetWidth;
	private final int mTargetHeight;

	@Inject
	public FitTransformation(int targetWidth, int targetHeight) {
		mTargetWidth = targetWidth;
		mTargetHeight = targetHeight;
	}

	@Override public Bitmap transform(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();

		// Whichever ratio is larger wins, so the scaled image covers the target on both sides;
		// e.g. 200x100 into 100x100 gives 0.5 and 1.0, scaling to 200x100.
		float widthRatio = (float) mTargetWidth / (float) width;
		float heightRatio = (float) mTargetHeight / (float) height;

		float sourceToTargetRatio = Math.max(widthRatio, heightRatio);

		int newWidth = Math.max(mTargetWidth, (int) (width * sourceToTargetRatio));
		int newHeight = Math.max(mTargetHeight, (int) (height * sourceToTargetRatio));

		// Half of the overflow is cut from each side to center the crop; in the example x is
		// (200-100)/2 = 50.
		int x = (newWidth - mTargetWidth) / 2;
		int y = (newHeight - mTargetHeight) / 2;

		// The scaled sides are kept at least the target size, so the offset is never negative and
		// the crop stays within the scaled bitmap.

		Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, newWidth, newHeight, false);
		Bitmap translatedBitmap = Bitmap.createBitmap(scaledBitmap, x, y, mTargetWidth, mTargetHeight);
		// The source is recycled only when a new bitmap came back, since Picasso expects a
		// transformation to release an input it replaced.
		if (translatedBitmap != source) {
			source.recycle();
		}

		return translatedBitmap;
	}

	@Override
	public String key() {
		return getClass().getName();
	}
}
