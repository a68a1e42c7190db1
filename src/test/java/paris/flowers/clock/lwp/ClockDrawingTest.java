/*
 * Checks the clock and wallpaper frames by sampling pixels of real decoded drawables under
 * Robolectric's native graphics. Switches are set through PreferenceHelper before each drawing,
 * since the helper and the engine reread them on every call. Expected colours come from fresh
 * decodes of the same drawables, so the tests follow the artwork as long as the sampled spots keep
 * the shapes they assume.
 */
package paris.flowers.clock.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import paris.firework.clock.lwp.commune.ClockResourceHelper;
import paris.firework.clock.lwp.commune.PreferenceHelper;
import paris.firework.clock.lwp.commune.ThemeAssets;
import paris.firework.clock.lwp.ui.LiveWallpaperService;

/**
 * The clock and the wallpaper's frames, read from their pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockDrawingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void clockShowsTheDigitRingAndSecondHandOnlyWhenSwitchedOn() {
        ClockResourceHelper helper = new ClockResourceHelper(context);
        // The dial's centre colour stands for bare dial wherever nothing covers it.
        int dial = decode(ThemeAssets.dialIds[0]).getPixel(120, 120);
        setShows(false, false, false);
        Bitmap plain = helper.getClockBitmap();
        // With the ring off, the point (120, 20) on the upper vertical must show plain dial.
        assertEquals(dial, plain.getPixel(120, 20));
        // The hour and minute hands are drawn at 0.6 and 0.85 of full length, and the test expects
        // them to leave the band 82 to 88 from the centre all dial colour.
        assertEquals(0, countOtherThan(dial, plain, 82, 88));

        setShows(true, true, false);
        Bitmap full = helper.getClockBitmap();
        // The digit ring is drawn unturned at full scale, so its own (120, 20) pixel must land on
        // the clock's (120, 20).
        assertEquals(decode(ThemeAssets.digitIds[0]).getPixel(120, 20), full.getPixel(120, 20));
        // Now the ring or the full-length second hand must put other colours into the band.
        assertTrue(countOtherThan(dial, full, 82, 88) > 0);
    }

    @Test
    public void frameDrawsBackgroundClockAndSparksOnlyWithAnimation() {
        LiveWallpaperService.ClockEngine engine = (LiveWallpaperService.ClockEngine) Robolectric
                .buildService(LiveWallpaperService.class).create().get().onCreateEngine();
        int spark = decode(R.drawable.spark).getPixel(12, 12);
        setShows(false, false, false);
        Bitmap still = frame(engine);
        assertEquals(decode(ThemeAssets.backgroundIds[0]).getPixel(0, 0), still.getPixel(0, 0));
        // The clock is centred, half the width at the middle size; its ring lies 5/6 out.
        assertEquals(decode(ThemeAssets.dialIds[0]).getPixel(120, 120), still.getPixel(180, 245));
        // With animation off, no pixel may match the spark's sampled colour.
        assertTrue(sparks(still, spark).isEmpty());

        PreferenceHelper.setStylePosition(ClockResourceHelper.BACKGROUND_KEY, 1, context);
        setShows(false, true, true);
        // Background position 1 must show on the next frame without a new engine.
        Bitmap first = frame(engine);
        assertEquals(decode(ThemeAssets.backgroundIds[1]).getPixel(0, 0), first.getPixel(0, 0));
        // The digit ring now covers that point of the clock.
        assertEquals(decode(ThemeAssets.digitIds[0]).getPixel(120, 20), first.getPixel(180, 245));
        assertFalse(sparks(first, spark).isEmpty());
        // Sparks move on every frame, so two frames in a row find them at different pixels.
        assertNotEquals(sparks(first, spark), sparks(frame(engine), spark));

        Looper main = Looper.getMainLooper();
        engine.onVisibilityChanged(true);
        // After a second of main-looper time the loop has re-posted itself, so a run is still
        // scheduled.
        shadowOf(main).idleFor(Duration.ofSeconds(1));
        assertNotEquals(Duration.ZERO, shadowOf(main).getNextScheduledTaskTime());
        engine.onVisibilityChanged(false);
        // Turning invisible removes the pending run and posts none.
        assertEquals(Duration.ZERO, shadowOf(main).getNextScheduledTaskTime());
    }

    private void setShows(boolean second, boolean digit, boolean animation) {
        PreferenceHelper.setShowSecond("pref_show_second", second, context);
        PreferenceHelper.setShowDigit("pref_show_digit", digit, context);
        PreferenceHelper.setShowAnimation("pref_show_animation", animation, context);
    }

    private static Bitmap frame(LiveWallpaperService.ClockEngine engine) {
        Bitmap frame = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        engine.draw(new Canvas(frame));
        return frame;
    }

    /** Pixels of the clock at a distance from its centre between inner and outer. */
    private static int countOtherThan(int colour, Bitmap clock, int inner, int outer) {
        int count = 0;
        for (int y = 0; y < clock.getHeight(); y++) {
            for (int x = 0; x < clock.getWidth(); x++) {
                // 119.5 lies between the middle pixels of the clock bitmap, so distances are
                // measured symmetrically about its centre.
                double distance = Math.hypot(x - 119.5, y - 119.5);
                if (distance >= inner && distance <= outer && clock.getPixel(x, y) != colour) {
                    count++;
                }
            }
        }
        return count;
    }

    private static List<Integer> sparks(Bitmap frame, int spark) {
        List<Integer> found = new ArrayList<>();
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                if (frame.getPixel(x, y) == spark) {
                    // Each match is stored by its row-major index, so two frames compare by where
                    // their spark pixels lie.
                    found.add(y * frame.getWidth() + x);
                }
            }
        }
        return found;
    }

    private Bitmap decode(int resourceId) {
        return BitmapFactory.decodeResource(context.getResources(), resourceId);
    }
}
