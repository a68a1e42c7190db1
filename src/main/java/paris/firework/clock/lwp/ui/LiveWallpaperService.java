/*
 * Runs the wallpaper engine. Each frame paints the stored background, a centred clock sized by the
 * stored size, and optional rising sparks, then re-posts itself on the engine's handler while the
 * wallpaper is visible. Visibility changes start and stop this loop. The animation switch sets the
 * pace: a frame every 40 ms with sparks, once a second without.
 */
package paris.firework.clock.lwp.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Random;

import paris.firework.clock.lwp.commune.ClockResourceHelper;
import paris.firework.clock.lwp.commune.PreferenceHelper;
import paris.flowers.clock.lwp.R;

/**
 * The live wallpaper: the stored background, the clock at the current time and, when show
 * animation is on, moving sparks. Preferences are read at each frame, so settings show at once.
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    public class ClockEngine extends Engine {
        static final int SPARK_COUNT = 12;
        static final long ANIMATION_DELAY = 40;
        static final long CLOCK_DELAY = 1000;

        /**
         * The handler binds to the looper of the thread that creates the engine, so frames are
         * drawn on that thread.
         */
        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        private final ClockResourceHelper helper = new ClockResourceHelper(LiveWallpaperService.this);
        private final Bitmap spark = BitmapFactory.decodeResource(getResources(), R.drawable.spark);
        // Spark positions as fractions of the canvas, so they fit any surface size.
        private final float[][] sparks = new float[SPARK_COUNT][2];
        private boolean visible;

        ClockEngine() {
            Random random = new Random();
            for (float[] position : sparks) {
                position[0] = random.nextFloat();
                position[1] = random.nextFloat();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Removing pending runs first keeps at most one redraw queued, however often
            // visibility flips.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                // Drawing at once replaces a stale frame, and drawFrame then posts the next run,
                // which restarts the loop.
                drawFrame();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Stops the loop, so no frame is drawn after the surface is gone.
            onVisibilityChanged(false);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            onVisibilityChanged(false);
        }

        void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            // lockCanvas returns null while the surface is not ready. The frame is then skipped,
            // but while visible it is retried after CLOCK_DELAY.
            Canvas canvas = holder.lockCanvas();
            boolean animation = false;
            if (canvas != null) {
                try {
                    animation = draw(canvas);
                } finally {
                    // Posting in finally releases the surface's lock even when draw throws.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            if (visible) {
                handler.postDelayed(drawRunner, animation ? ANIMATION_DELAY : CLOCK_DELAY);
            }
        }

        /**
         * Draws one frame sized from the canvas and tells whether the sparks are on.
         */
        public boolean draw(Canvas canvas) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            canvas.drawBitmap(helper.getBackgroundBitmap(), null, new Rect(0, 0, width, height), null);

            int size = PreferenceHelper.getClockSize("pref_clock_size", LiveWallpaperService.this);
            // The side runs from 25% of the width at size 0 to 75% at 100, using integer division.
            // For example, width 360 at size 50 gives 360 × 50 / 100 = 180, placed at left 90 and,
            // for height 640, at top 230.
            int side = width * (25 + size / 2) / 100;
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            canvas.drawBitmap(helper.getClockBitmap(), null,
                    new Rect(left, top, left + side, top + side), null);

            boolean animation = PreferenceHelper.getShowAnimation("pref_show_animation",
                    LiveWallpaperService.this);
            if (animation) {
                for (float[] position : sparks) {
                    // Each spark rises a step a frame and comes back in at the bottom.
                    position[1] = (position[1] + 0.99f) % 1f;
                    // Fractions scale the room left after the spark's own size, so every spark
                    // lies wholly on the canvas.
                    canvas.drawBitmap(spark, position[0] * (width - spark.getWidth()),
                            position[1] * (height - spark.getHeight()), null);
                }
            }
            return animation;
        }
    }
}
