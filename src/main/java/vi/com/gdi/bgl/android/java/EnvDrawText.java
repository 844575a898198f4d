/*
 * Holds one private native method that takes two bitmaps and returns a boolean.
 */
package vi.com.gdi.bgl.android.java;

import android.graphics.Bitmap;

public class EnvDrawText {
    private static native boolean nativeIsBitmapSame(Bitmap bmp0, Bitmap bmp1);
}
