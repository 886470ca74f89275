package net.zallarel.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;

/**
 * Density 계산을 위한 클래스
 */
public class DensityUtils {
    /**
     * Converts device specific pixels to density independent pixels.
     *
     * @param px the number of device specific pixels
     * @param context the context for retrieving display metrics
     * @return A float value to represent dp equivalent to px value
     */
    public static float pxToDp(float px, Context context) {
        // At density 2.0, 30 px becomes 15 dp.
        return px / getDensity(context);
    }

    /**
     * Returns the density scaling factor of the current display.
     *
     * @param context the context for retrieving display metrics
     * @return density of the current display
     */
    private static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * DPI 값으로 Pixel 계산
     * MATCH_PARENT, WRAP_CONTENT 값은 그대로 리턴
     */
    public static int dipToPx(final Context context, int dp) {
        final float dips = dp;
        float dipToPx = dips;

        // MATCH_PARENT and WRAP_CONTENT pass through unchanged, so layout sizes can go through
        // this call. On failure, such as a null context, the result is 0.
        if (dp != RelativeLayout.LayoutParams.MATCH_PARENT && dp != RelativeLayout.LayoutParams.WRAP_CONTENT) {
            dipToPx = 0;

            try {
                final float density = context.getResources().getDisplayMetrics().density;
                // Adding 0.5 before the int cast rounds positive values: 3 dp at density 1.5 gives
                // 4.5 + 0.5 = 5 px. Negative values are cast toward zero.
                dipToPx = (density * dips + 0.5f);
            } catch (Exception e) {
                Log.e("Dips", "convertDip2Px()");
            }
        }
        return (int) dipToPx;
    }

    /**
     * Base64 이미지 디코딩에 대한 Bitmap 생성
     */
    public static Bitmap decodeBase64Bitmap(final Context context, final String base64Image) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        if (context != null) {
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        } else {
            options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
        }
        options.inDensity = DisplayMetrics.DENSITY_HIGH;
        // With inScaled false, the density fields are not used for scaling, so the bitmap keeps
        // its encoded pixel size. Malformed Base64 throws to the caller.
        options.inScaled = false;

        final byte[] data = Base64.decode(base64Image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * 파일 경로로부터 비트맵 생성
     */
    public static Bitmap decodeFileBitmap(final String filePath) {
        Bitmap bitmap = null;
        if (filePath == null || filePath.equals("")) {
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        // Returns null when the file is missing or cannot be decoded.
        bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    /**
     * Base64 인코딩 Bitmap 이미지
     */
    public static String encodeBitmapToBase64(final Bitmap bitmap) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap must not be null, because compress() is called before any handler.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        final byte[] byteImage = baos.toByteArray();
        try {
            // On OutOfMemoryError the image is re-encoded at quality 50 for a smaller string. That
            // retry is unguarded, so a second error propagates.
            System.gc();
            return Base64.encodeToString(byteImage, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (final OutOfMemoryError e) {
            final ByteArrayOutputStream smallerBaos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, smallerBaos);
            final String smallerBase64 = Base64.encodeToString(smallerBaos.toByteArray(), Base64.DEFAULT);

            Log.e("Dips", "Out of memory error catched");
            return smallerBase64;
        }
        return null;
    }

    /**
     * 파일 Bitmap을 최대 크기에 맞춰 비율로 리턴
     */
    public static Bitmap decodeSampledBitmap(final String filePath, final int maxLength) {
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the size into outWidth and outHeight and returns no
            // bitmap.
            options.inJustDecodeBounds = true;
            // 이미지 크기만 읽음
            BitmapFactory.decodeFile(filePath, options);

            if (maxLength > 0 && (options.outWidth > maxLength || options.outHeight > maxLength)) {
                // For 1500x800 with maxLength 1000, max(2, 1) = 2, which decodes at 750x400. A
                // maxLength of 0 or less decodes full size.
                options.inSampleSize = Math.max((options.outWidth / maxLength) + 1, (options.outHeight / maxLength) + 1);
            }
            options.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
	 * Converts device specific pixels to density independent pixels.
	 * 
	 * @param px the number of device specific pixels
	 * @param context the context for retrieving display metrics
	 * @return A int value to represent dp equivalent to px value
	 */
	public static int pxToDpRounded(final float px, final Context context) {
	    final float pxToDp = pxToDp(px, context);
		
		// Rounds half up for positive values: 7.5 dp becomes 8.
		return (int) (pxToDp + 0.5f);
	}

	public static float dpToPx(final float dp, final Context context) {
		return dp * getDensity(context);
	}

	public static int dpToPxRounded(final float dp, final Context context) {
		final float dpToPx = dpToPx(dp, context);

		return (int) (dpToPx + 0.5f);
	}

	public static float dipToPixels(final float dipValue, final Context context) {
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// For DIP units this equals dipValue * density, the same as dpToPx().
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

	public static int dipToPixelsRounded(final float dipValue, final Context context) {
		final float dipToPixels = dipToPixels(dipValue, context);

		return (int) (dipToPixels + 0.5f);
	}
}
