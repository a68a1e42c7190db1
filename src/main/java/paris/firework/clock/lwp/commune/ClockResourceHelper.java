/*
 * Composes the wallpaper's picture from the stored style positions. It gives the background image,
 * and a clock bitmap that stacks the chosen dial, the optional digit ring and the hands turned to
 * the current time. Every call rereads the preferences. Decoded images stay in a per-instance
 * cache keyed by resource id, so a helper kept for the wallpaper's life decodes each drawable once
 * and afterwards only copies the dial for each frame.
 */
package paris.firework.clock.lwp.commune;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.SparseArray;

import java.util.Calendar;

/**
 * Builds the background and the clock from the stored choices, for the settings previews and the
 * live wallpaper.
 */
public class ClockResourceHelper {

    /** The key under which BackgroundThemeActivity stores the picked background's position. */
    public static final String BACKGROUND_KEY = "pref_background_style_position";

    private final Context context;
    /**
     * Filtering smooths the images as drawLayer scales and turns them.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    // Each image is decoded once, as the wallpaper asks for the clock at every frame.
    private final SparseArray<Bitmap> decoded = new SparseArray<>();

    public ClockResourceHelper(Context context) {
        this.context = context;
    }

    public int getBackgroundResource() {
        // The stored position is 0 when nothing is stored. A position past the array's end throws
        // ArrayIndexOutOfBoundsException.
        return ThemeAssets.backgroundIds[PreferenceHelper.getStylePosition(BACKGROUND_KEY, context)];
    }

    public Bitmap getBackgroundBitmap() {
        return decode(getBackgroundResource());
    }

    /**
     * The chosen dial, the digit ring when show digit is on, and the hands at the current time;
     * the second hand only when show second is on.
     */
    public Bitmap getClockBitmap() {
        // Cached bitmaps are shared and decodeResource returns immutable ones, so the dial is
        // copied into a mutable bitmap before anything is drawn on it. The clock takes the dial's
        // size.
        Bitmap clock = decode(ThemeAssets.dialIds[position("pref_clock_dial")])
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(clock);
        if (PreferenceHelper.getShowDigit("pref_show_digit", context)) {
            drawLayer(canvas, decode(ThemeAssets.digitIds[position("pref_digit_style_posittion")]), 0, 1f);
        }
        Bitmap hand = decode(ThemeAssets.handIds[position("pref_hand_style_posittion")]);
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        // HOUR runs 0 to 11 at 30 degrees an hour, and the minutes move the hand between hours: at
        // 3:30 it turns (3 + 0.5) × 30 = 105 degrees. The minute hand turns 6 degrees a minute,
        // and the second hand jumps 6 degrees a second.
        drawLayer(canvas, hand, (now.get(Calendar.HOUR) + minute / 60f) * 30, 0.6f);
        drawLayer(canvas, hand, (minute + second / 60f) * 6, 0.85f);
        if (PreferenceHelper.getShowSecond("pref_show_second", context)) {
            drawLayer(canvas, hand, second * 6, 1f);
        }
        return clock;
    }

    private int position(String key) {
        return PreferenceHelper.getStylePosition(key, context);
    }

    private Bitmap decode(int resourceId) {
        Bitmap bitmap = decoded.get(resourceId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            decoded.put(resourceId, bitmap);
        }
        return bitmap;
    }

    /**
     * Draws an image made on the dial's square over the whole canvas, shortened to length along
     * its vertical axis and turned by degrees, both about the centre.
     */
    private void drawLayer(Canvas canvas, Bitmap image, float degrees, float length) {
        float centreX = canvas.getWidth() / 2f;
        float centreY = canvas.getHeight() / 2f;
        Matrix matrix = new Matrix();
        matrix.setScale(canvas.getWidth() / (float) image.getWidth(),
                canvas.getHeight() / (float) image.getHeight());
        // Fitting comes first, then the shortening about the centre, then the turn, so the
        // shortening acts along the hand's own axis and not the screen's.
        matrix.postScale(1f, length, centreX, centreY);
        matrix.postRotate(degrees, centreX, centreY);
        canvas.drawBitmap(image, matrix, paint);
    }
}
