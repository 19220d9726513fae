/*
 * Supplies shared fade animations, maps a step count or activity mode to body drawable resources,
 * and renders award share images and circular cropped images as new bitmaps. The fade animations
 * are built once and cached in static fields, so every caller receives the same Animation object.
 * getAwardShareBitmap decodes a background and a symbol image, composites them on a fresh
 * ARGB_8888 canvas, and writes text at fixed pixel positions whose layout depends on the
 * background type.
 */
package com.lanreza.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.aiqidi.nemo.R;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.symbol.SymbolGroupManager;

import timber.log.Timber;

public class AnimationUtil {

    /**
     * Created lazily by the getters below and then reused; changing one returned instance, such as
     * its duration, changes it for every caller.
     */
    private static Animation alphaHideAnimation = null;
    private static Animation alphaShowAnimation = null;

    /**
     * Fades 0 to 1 over 500 ms after a 650 ms start delay; the hide animation fades 1 to 0 over
     * 200 ms with no delay.
     */
    public static Animation getAlphaShowAnimation() {
        if (alphaShowAnimation == null) {
            alphaShowAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaShowAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaShowAnimation.setDuration(500);
            alphaShowAnimation.setStartOffset(650);
        }
        return alphaShowAnimation;
    }

    public static Animation getAlphaHideAnimation() {
        if (alphaHideAnimation == null) {
            alphaHideAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaHideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaHideAnimation.setDuration(200);
        }
        return alphaHideAnimation;
    }

    /**
     * Thresholds are upper bounds checked in order, so 3500 steps returns status_animaion_4 and
     * 8000 or more returns status_animaion_1; negative counts fall into the first branch.
     */
    public static int getBodyAnimationBtSteps(int steps){
        if(steps < 2000){
            return R.drawable.status_animaion_5;
        }else if(steps < 4000){
            return R.drawable.status_animaion_4;
        }else if(steps < 6000){
            return R.drawable.status_animaion_3;
        }else if(steps < 8000){
            return R.drawable.status_animaion_2;
        }else{
            return R.drawable.status_animaion_1;
        }
    }

    public static int getBodyImageBtSteps(int steps){
        if(steps < 2000){
            return R.drawable.status5_00;
        }else if(steps < 4000){
            return R.drawable.status4_00;
        }else if(steps < 6000){
            return R.drawable.status3_00;
        }else if(steps < 8000){
            return R.drawable.status2_00;
        }else{
            return R.drawable.status1_00;
        }
    }

    /**
     * WALK and RUN pick fixed animations regardless of steps; every other mode uses the step
     * bands.
     */
    public static int getSymbolBodyResourceByMode(DocModeType mode, int steps){
        int resourceId;
        switch (mode){
            case WALK:
                resourceId = R.drawable.status_animaion_walking;
                break;
            case RUN:
                resourceId = R.drawable.status_animaion_running;
                break;
            default:
                resourceId = AnimationUtil.getBodyAnimationBtSteps(steps);
        }
        return resourceId;
    }

    /**
     * Returns null when bgType is neither 0 nor 1; otherwise the result has the background's
     * dimensions.
     */
    public static Bitmap getAwardShareBitmap(
            Resources resources, int symbolTypeValue, String awardName,
            String subject, int bgType, int step,
            float distance, String time, boolean isImperial) {

        // Splits the packed symbol value: bits above MAX_SYMBOLS_BIT_COUNT select the group and a
        // mask with MAX_SYMBOLS_IN_GROUP selects the type within it.
        int group = symbolTypeValue >> SymbolGroupManager.MAX_SYMBOLS_BIT_COUNT;
        int type = symbolTypeValue & SymbolGroupManager.MAX_SYMBOLS_IN_GROUP;
        Bitmap bgBm;
        if (bgType == 0) {
            bgBm = BitmapFactory
                    .decodeResource(resources, R.drawable.awards_backgroud_01);
        } else if (bgType == 1) {
            bgBm = BitmapFactory
                    .decodeResource(resources, R.drawable.awards_backgroud_02);
        } else {
            Timber.w("can't get ShareBitmap type " + bgType + " error");
            return null;
        }

        int bgWidth = bgBm.getWidth();
        int bgHeight = bgBm.getHeight();

        // The WALK variant of the symbol is always used here, whatever mode is passed elsewhere.
        Bitmap animalBm = BitmapFactory.decodeResource(resources,
                SymbolGroupManager.getStatusSymbol(group, type, DocModeType.WALK));

        Matrix animalImageMatrix = new Matrix();
        // Stretches the symbol to exactly 412 by 313 pixels, so its aspect ratio is not preserved.
        animalImageMatrix.setScale(412f / animalBm.getWidth(),
                313f / animalBm.getHeight());
        animalBm = Bitmap.createBitmap(animalBm, 0, 0,
                animalBm.getWidth(), animalBm.getHeight(),
                animalImageMatrix, true);

        Bitmap outputBitmap = Bitmap
                .createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);

        canvas.drawBitmap(bgBm, 0, 0, null);
        canvas.drawBitmap(animalBm, 308, 268, null);

        Paint paint = new Paint();

        if (bgType == 1) {
            paint.setTextSize(100);
            paint.setColor(0xFFFF9900);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(subject, 512, 620, paint);

            paint.setColor(Color.BLACK);

            int textSize = 55;
            paint.setTextSize(textSize);
            // Shrinks the award name by 3 units per step, at most 10 times, until it is no wider
            // than 1000 pixels, so the smallest size is 55 - 30 = 25.
            int count = 0;
            while (count < 10
                    && paint.measureText(awardName) > 1000) {
                textSize = textSize - 3;
                paint.setTextSize(textSize);
                count++;
            }
            canvas.drawText(awardName, 512, 100, paint);

            paint.setColor(Color.WHITE);
            paint.setTextSize(80);
            canvas.drawText(String.valueOf(step), 800, 380, paint);
            // String.format without a Locale uses the device default, so the decimal separator may
            // be a comma; with isImperial, 8.0 km becomes 4.97 miles and prints 5.0.
            canvas.drawText(String.format("%.1f", 
                    isImperial ? AnalysisDataUtil.getMilesByKM(distance) : distance), 230, 380, paint);

            // Resets textSize to 40 so the label shrink loop below starts from that size rather
            // than the award name's size.
            paint.setTextSize(textSize = 40);
            String Miles = resources.getString(R.string.active_item_total_distance_title);
            
            String distanceUnit;
            if(isImperial){
                distanceUnit = "(" + resources.getString(R.string.active_item_total_distance_unit_mile)+")";
            }else{
                distanceUnit = "(" + resources.getString(R.string.active_item_total_distance_unit)+")";
            }
            
            String Steps = resources.getString(R.string.step_unit);

            // Shrinks all three labels together until each fits in 400 pixels or ten steps have
            // run, leaving a size no smaller than 10.
            count = 0;
            while (count < 10
                    && (paint.measureText(Miles) > 400
                            || paint.measureText(distanceUnit) > 400 || paint
                                .measureText(Steps) > 400)) {
                textSize = textSize - 3;
                paint.setTextSize(textSize);
                count++;
            }

            canvas.drawText(Steps, 800, 450, paint);
            canvas.drawText(Miles, 230, 450, paint);
            canvas.drawText(distanceUnit, 230, 490, paint);
            paint.setTextSize(45);
            paint.setColor(Color.BLACK);
            canvas.drawText(time, 512, 750, paint);

        } else if (bgType == 0) {
            paint.setTextSize(200);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            // A negative skew gives the subject an italic-like slant; it is reset to 0 before the
            // next text so only the subject is slanted.
            paint.setTextSkewX(-0.25f);
            canvas.drawText(subject, 512, 200, paint);

            paint.setTextSize(40);
            paint.setTextSkewX(0);
            canvas.drawText(awardName, 512, 690, paint);

            paint.setTextSize(80);
            canvas.drawText(String.valueOf(step), 865, 330, paint);
            canvas.drawText(String.format("%.1f", 
                    isImperial ? AnalysisDataUtil.getMilesByKM(distance) : distance), 150, 330, paint);

            paint.setTextSize(40);
            String Miles = resources.getString(R.string.active_item_total_distance_title);
            
            String distanceUnit;
            if(isImperial){
                distanceUnit = "(" + resources.getString(R.string.active_item_total_distance_unit_mile)+")";
            }else{
                distanceUnit = "(" + resources.getString(R.string.active_item_total_distance_unit)+")";
            }
            
            String Steps = resources.getString(R.string.step_unit);

            // Same shrink rule as the other layout but with a 300-pixel limit; the paint is
            // already at 40, matching textSize.
            int count = 0;
            int textSize = 40;
            while (count < 10
                    && (paint.measureText(Miles) > 300
                            || paint.measureText(distanceUnit) > 300 || paint
                                .measureText(Steps) > 300)) {
                textSize = textSize - 3;
                paint.setTextSize(textSize);
                count++;
            }

            canvas.drawText(Steps, 865, 400, paint);
            canvas.drawText(Miles, 155, 400, paint);
            canvas.drawText(distanceUnit, 155, 440, paint);
            paint.setTextSize(40);
            paint.setColor(Color.WHITE);
            canvas.drawText(time, 512, 750, paint);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return outputBitmap;
    }

    public static Drawable bitmapToDrawable(Resources res, Bitmap bitmap) {
        BitmapDrawable bd = new BitmapDrawable(res, bitmap);
        return bd;
    }

    /**
     * Returns null for a null bitmap; otherwise a new bitmap of the same size, transparent outside
     * a circular area, with the source scaled to 72 percent inside it.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitamp, int edgeColor) {

        if (bitamp == null) {
            return null;
        }

        int width = bitamp.getWidth();
        int height = bitamp.getHeight();
        // For a 100 by 80 source, min is 80 and max 100, so the white circle has radius 50 at (50,
        // 40), the edge circle radius 34 at (49, 40), and the bitmap is shifted by (16, 13).
        final int min = width >= height ? height : width;
        final int max = width >= height ? width : height;

        final Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        paint.setColor(Color.argb(255, 255, 255, 255));
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(width / 2, height / 2, max / 2, paint);
        paint.setColor(edgeColor);
        canvas.drawCircle(width / 2 - 1, height / 2, min / 2 - 6, paint);
        // SRC_IN keeps each source pixel only to the extent the circles beneath are opaque, so the
        // bitmap takes the circle's shape; the mode is set after the circles so they are drawn
        // normally.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Matrix matrix = new Matrix();
        float cropScale = 0.72f;
        matrix.setScale(cropScale, cropScale);
        matrix.postTranslate((max - min) / 2 + 6, (max - min) / 2 + 3);

        canvas.drawBitmap(bitamp, matrix, paint);

        return output;
    }

}
