/*
 * A Glide bitmap transformation that first center-crops to the requested size and then redraws the
 * result with rounded corners. The corner radius is given in dp to the constructor and turned into
 * pixels using the screen density from AppConfig.
 */
package com.elvelio.xbspubliclibrary.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.elvelio.xbspubliclibrary.AppConfig;

public class RoundedCornerTransform extends CenterCrop {
    /**
     * Static, so each constructor call sets the radius that every instance of this class uses from
     * then on.
     */
    private static float cornerRadius = 10;

    public RoundedCornerTransform(Context context, int cornerDp) {
        cornerRadius = dpToPx(cornerDp);
    }

    private int dpToPx(float dp) {
        float density = AppConfig.getAppContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 6 dp at density 3.0 gives 18.5, which becomes
        // 18 px.
        return (int) (dp * density + 0.5f);
    }

    // Draws the bitmap onto a pooled (or new) bitmap with rounded corners.
    private static Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A bitmap from Glide's pool is used if there is one. If the pool returns null, a new
        // ARGB_8888 bitmap of the same size is made, so the corners outside the rounded rectangle
        // stay transparent.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP is needed because the shader fills a rectangle exactly the size of the bitmap.
        // Only the rounded rectangle is painted.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The crop runs first, so the corners are rounded on the final outWidth by outHeight
        // bitmap rather than on the source.
        return roundBitmap(pool, super.transform(pool, toTransform, outWidth, outHeight));
    }
}
