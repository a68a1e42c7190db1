/*
 * Opens the system live wallpaper screen and closes itself when that screen returns. On Jelly Bean
 * MR1 and newer it names this app's LiveWallpaperService as the component, which opens the system
 * preview for this wallpaper directly. On older versions it opens the general live wallpaper
 * chooser, where the user picks the wallpaper from the list.
 */
package paris.firework.clock.lwp.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * Activity for Starting Our Live Wallpaper
 */
public class WallpaperChooserActivity extends Activity {
    @Override
    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            String pkg = getPackageName();
            // The canonical name gives the fully qualified class name that ComponentName expects,
            // together with this app's package.
            String cls = LiveWallpaperService.class.getCanonicalName();
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(pkg, cls));
        } else {
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        }
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes whatever the result code, so this activity does not stay on the back stack.
        finish();
    }
}
