/*
 * Drives each set's screens as a user would, once per row of sets(): the launcher, the settings
 * screen, the background picker and the clock-style picker. Results are checked through what the
 * screens store in PreferenceHelper, the intents they start and the images they show. Expected
 * bitmaps are decoded fresh from ThemeAssets. Activities start with setup followed by an idle main
 * looper, so work posted during start-up has run before any assertion.
 */
package paris.flowers.clock.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import paris.firework.clock.lwp.commune.PreferenceHelper;
import paris.firework.clock.lwp.commune.ThemeAssets;
import paris.firework.clock.lwp.ui.BackgroundThemeActivity;

/**
 * What the screens do, run for both sets as Android starts them.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    /**
     * The three switch checkboxes. Their stored defaults are true, so one click each must turn
     * them off.
     */
    private static final int[] SWITCHES = {R.id.chk_showsecond, R.id.chk_showdigit, R.id.chk_showanimation};

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> sets() {
        // Each row holds the set name, the launcher activity, the wallpaper service, the settings
        // activity named in that service's metadata, and the clock-style activity that settings
        // opens.
        return Arrays.asList(
                new Object[]{"design", paris.design.clock.lwp.ui.WallpaperChooserActivity.class,
                        paris.design.clock.lwp.ui.LiveWallpaperService.class,
                        paris.design.clock.lwp.ui.SettingsActivity.class,
                        paris.design.clock.lwp.ui.ClockSelectionActivity.class},
                new Object[]{"firework", paris.firework.clock.lwp.ui.WallpaperChooserActivity.class,
                        paris.firework.clock.lwp.ui.LiveWallpaperService.class,
                        paris.firework.clock.lwp.ui.ClockSettingsActivity.class,
                        paris.firework.clock.lwp.ui.ClockThemeActivity.class});
    }

    private final String set;
    private final Class<? extends Activity> chooser;
    private final Class<?> service;
    private final Class<? extends Activity> settings;
    private final Class<? extends Activity> clockStyle;
    private final Context context = RuntimeEnvironment.getApplication();

    public ScreensTest(String set, Class<? extends Activity> chooser, Class<?> service,
                       Class<? extends Activity> settings, Class<? extends Activity> clockStyle) {
        this.set = set;
        this.chooser = chooser;
        this.service = service;
        this.settings = settings;
        this.clockStyle = clockStyle;
    }

    @After
    public void resetGlide() throws Exception {
        // Glide keeps one static instance. Clearing it after each test makes the next test build a
        // new one rather than reuse one made in an earlier test.
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
    }

    @Test
    public void launcherSendsTheSetsWallpaperAndClosesOnAnyResult() throws Exception {
        Activity launcher = start(Robolectric.buildActivity(chooser)).get();
        // The launcher must have started an activity for result while starting up.
        Intent sent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, sent.getAction());
        ComponentName component = sent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        ResolveInfo resolved = context.getPackageManager().resolveService(
                new Intent().setComponent(component), PackageManager.GET_META_DATA);
        // The component must resolve to this set's own service class, not the other set's.
        assertEquals(service.getName(), resolved.serviceInfo.name);
        assertEquals(settings.getName(), new WallpaperInfo(context, resolved).getSettingsActivity());

        // Even a cancelled result must close the launcher.
        shadowOf(launcher).receiveResult(sent, Activity.RESULT_CANCELED, null);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void settingsStoreEachControlAtOnceAndRestoreIt() {
        Activity screen = start(Robolectric.buildActivity(settings)).get();
        assertEquals(View.GONE, screen.findViewById(R.id.my_adsview).getVisibility());
        SeekBar size = screen.findViewById(R.id.seekbar_size);
        // 50 matches PreferenceHelper's DEFAULT_CLOCK_SIZE, expected while no size is stored.
        assertEquals(50, size.getProgress());
        size.setProgress(80);
        for (int id : SWITCHES) {
            screen.findViewById(id).performClick();
        }
        // Values are read right after the controls change, without leaving the screen, so each
        // control must store at once.
        assertEquals(80, PreferenceHelper.getClockSize("pref_clock_size", context));
        assertFalse(PreferenceHelper.getShowSecond("pref_show_second", context));
        assertFalse(PreferenceHelper.getShowDigit("pref_show_digit", context));
        assertFalse(PreferenceHelper.getShowAnimation("pref_show_animation", context));

        // Tapping the clock theme row must start this set's clock-style activity.
        screen.findViewById(R.id.layout_clock_theme).performClick();
        assertEquals(clockStyle.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.btn_back_settings).performClick();
        assertTrue(screen.isFinishing());

        // A new settings screen must restore the stored size and show every switch unchecked.
        Activity reopened = start(Robolectric.buildActivity(settings)).get();
        assertEquals(80, ((SeekBar) reopened.findViewById(R.id.seekbar_size)).getProgress());
        for (int id : SWITCHES) {
            assertFalse(((CheckBox) reopened.findViewById(id)).isChecked());
        }
    }

    @Test
    public void pickedBackgroundShowsInTheSettingsPreviewOnReturn() {
        ActivityController<? extends Activity> controller = start(Robolectric.buildActivity(settings));
        Activity screen = controller.get();
        screen.findViewById(R.id.layout_background_theme).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Pausing the settings screen while the picker runs, and resuming it afterwards, imitates
        // coming back to it.
        controller.pause();
        // The picker starts with the very intent the settings screen sent.
        Activity picker = start(Robolectric.buildActivity(BackgroundThemeActivity.class, intent)).get();
        RecyclerView list = picker.findViewById(R.id.recycleview_background);
        assertEquals(ThemeAssets.backgroundIds.length, list.getAdapter().getItemCount());
        // Row 1 has been laid out by setup and idle, so its holder exists to be tapped.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(picker.isFinishing());

        controller.resume();
        // After resume, the preview must match background 1 pixel for pixel.
        assertTrue(shown(screen, R.id.imgbackground).sameAs(decode(ThemeAssets.backgroundIds[1])));
    }

    @Test
    public void royalClockOpensTheMarketOrElseTheStorePage() {
        String id = "paris." + set + ".clock.lwp";
        // With checkActivities on, starting an activity that nothing resolves throws, as on a
        // device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String page = "https://play.google.com/store/apps/details?id=" + id;
        // At first only the web page resolves, and the tap must open it.
        handle(page);
        Activity screen = start(Robolectric.buildActivity(settings)).get();
        screen.findViewById(R.id.layout_royal_clock).performClick();
        assertEquals(page, shadowOf(screen).getNextStartedActivity().getDataString());

        // Once the market link resolves too, the same tap must open that instead.
        handle("market://details?id=" + id);
        screen.findViewById(R.id.layout_royal_clock).performClick();
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + id, market.getDataString());
    }

    @Test
    public void clockStyleTabsPickSaveAndRestore() {
        Activity picker = start(Robolectric.buildActivity(clockStyle)).get();
        int[] tabs = {R.id.btn_dial_clockselection, R.id.btn_hand_clockselection, R.id.btn_dt_clockselection};
        int[] lists = {R.id.recycleview_dial, R.id.recycleview_hand, R.id.recycleview_digit};
        // Tabs are clicked in reverse, ending on the dial tab, and after each click only that
        // tab's list may be visible.
        for (int tab = tabs.length - 1; tab >= 0; tab--) {
            picker.findViewById(tabs[tab]).performClick();
            for (int list = 0; list < lists.length; list++) {
                assertEquals(list == tab ? View.VISIBLE : View.GONE,
                        picker.findViewById(lists[list]).getVisibility());
            }
        }
        picker.findViewById(R.id.btn_hand_clockselection).performClick();
        // Idling lets the shown hand list lay out its rows before one is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView hands = picker.findViewById(R.id.recycleview_hand);
        hands.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping row 2 must store position 2 under the hand key and show that hand in the
        // preview.
        assertEquals(2, PreferenceHelper.getStylePosition("pref_hand_style_posittion", context));
        assertTrue(shown(picker, R.id.img_hand_change).sameAs(decode(ThemeAssets.handIds[2])));

        picker.findViewById(R.id.btn_save_clockselection).performClick();
        // Saving must show this toast and close the picker.
        assertEquals("Clock Theme Set Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());

        Activity reopened = start(Robolectric.buildActivity(clockStyle)).get();
        assertTrue(shown(reopened, R.id.img_hand_change).sameAs(decode(ThemeAssets.handIds[2])));
        // The dial was never picked, so the default position 0 shows.
        assertTrue(shown(reopened, R.id.img_dial_change).sameAs(decode(ThemeAssets.dialIds[0])));
    }

    private static <T extends Activity> ActivityController<T> start(ActivityController<T> controller) {
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private void handle(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Viewer";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    private static Bitmap shown(Activity activity, int id) {
        // Assumes the ImageView holds a BitmapDrawable. Any other drawable type throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private Bitmap decode(int resourceId) {
        return BitmapFactory.decodeResource(context.getResources(), resourceId);
    }
}
