/*
 * Acts out the install flow under Robolectric at 720 by 1280 pixels (360 by 640 dp at xhdpi). For
 * every launcher activity in the package, it starts the activity and reads the wallpaper component
 * from the intent sent for a result. It builds that service, draws one frame, returns RESULT_OK to
 * the launcher, then opens and renders the settings screen named in the wallpaper's metadata. Each
 * step prints a line tagged with the set, and every picture is saved as a PNG.
 */
package paris.flowers.clock.lwp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import paris.firework.clock.lwp.ui.LiveWallpaperService;

/**
 * The start (not part of the test run): does what Android does when a person opens each launcher
 * of the app and sets the wallpaper, and writes the wallpaper's frame and its settings screen into
 * target/launch. Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        for (ResolveInfo launcher : packageManager.queryIntentActivities(main, 0)) {
            // The set is the second dot-separated part of the class name, so
            // paris.design.clock.lwp.ui.WallpaperChooserActivity gives design.
            String set = launcher.activityInfo.name.split("\\.")[1];
            System.out.println("[" + set + "] start " + launcher.activityInfo.name);
            Activity chooser = start(launcher.activityInfo.name);
            // The chooser must have started an activity for result while starting up. If it
            // started none, this throws a NullPointerException.
            Intent sent = shadowOf(chooser).getNextStartedActivityForResult().intent;
            ComponentName component = sent.getParcelableExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
            System.out.println("[" + set + "] sent " + sent.getAction() + " for " + component);

            ResolveInfo service = packageManager.resolveService(
                    new Intent().setComponent(component), PackageManager.GET_META_DATA);
            System.out.println("[" + set + "] resolved " + service.serviceInfo.name);
            WallpaperService wallpaper = Robolectric.buildService(Class.forName(
                    service.serviceInfo.name).asSubclass(WallpaperService.class)).create().get();
            LiveWallpaperService.ClockEngine engine =
                    (LiveWallpaperService.ClockEngine) wallpaper.onCreateEngine();
            Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            engine.draw(new Canvas(frame));
            save(frame, set + "-wallpaper.png");

            shadowOf(chooser).receiveResult(sent, Activity.RESULT_OK, null);
            // Prints whether the result made the chooser finish.
            System.out.println("[" + set + "] chooser closed on the result: " + chooser.isFinishing());

            String settings = new WallpaperInfo(context, service).getSettingsActivity();
            System.out.println("[" + set + "] wallpaper settings: " + settings);
            View screen = start(settings).getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                    Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            save(shot, set + "-settings.png");
        }
    }

    private static Activity start(String name) throws ClassNotFoundException {
        Activity activity = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class)).setup().get();
        // Idling runs tasks the activity posted while starting, so rendered screens are complete.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void save(Bitmap bitmap, String name) throws IOException {
        File file = new File("target/launch", name);
        // Creates target/launch if needed, relative to the working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
