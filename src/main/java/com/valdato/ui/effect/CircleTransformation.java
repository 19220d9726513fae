package com.valdato.ui.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops the centered square of the image to a circle, as for avatars.
 */
public class CircleTransformation implements Transformation {

	@Override public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		// The offsets center the square: for a 400x300 image, size is 300 and the crop starts at
		// (50, 0).
		Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
				(source.getHeight() - size) / 2, size, size);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float radius = size / 2f;
		new Canvas(output).drawCircle(radius, radius, radius, paint);
		// Picasso expects the input to be released when another bitmap is returned.
		if (squared != source) {
			squared.recycle();
		}
		// This runs in both cases; when the crop covers the whole image, squared is source and the
		// check above stops a second recycle.
		source.recycle();
		return output;
	}

	@Override
	public String key() {
		return getClass().getName();
	}
}
