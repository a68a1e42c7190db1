/*
 * Settings screen for the clock wallpaper: it loads the stored clock size and the show-second,
 * show-digit and show-animation flags from PreferenceHelper into a seek bar and three check boxes,
 * and writes each change back at once, so there is no save step. onCreate must build the AdRequest
 * and ClockResourceHelper before initViews and loadAds, because both use them. Taps on the theme
 * rows open BackgroundThemeActivity or ClockThemeActivity. onResume reads the background and clock
 * bitmaps from the helper again, so the previews follow what those screens stored. Ads are
 * requested only when the IS_ADS_LOADED boolean resource is true.
 */
package paris.firework.clock.lwp.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import de.hdodenhof.circleimageview.CircleImageView;

import paris.firework.clock.lwp.commune.ClockResourceHelper;
import paris.firework.clock.lwp.commune.PreferenceHelper;
import paris.flowers.clock.lwp.R;

public class ClockSettingsActivity extends AppCompatActivity implements View.OnClickListener {
    Activity activity; // activity object
    // UI controls
    ImageView backButton;
    RelativeLayout backgroundThemeLayout;
    RelativeLayout clockThemeLayout;
    RelativeLayout royalClockLayout;
    CheckBox showSecondCheck;
    CheckBox showDigitCheck;
    CheckBox showAnimationCheck;
    CircleImageView backgroundImage;
    ImageView clockImage;
    SeekBar clockSizeSeekBar;
    /**
     * Supplies the background and clock bitmaps for the two previews; it is created in onCreate
     * and read again on every onResume.
     */
    ClockResourceHelper clockHelper;
    /**
     * Built once in onCreate and reused for both the banner and the interstitial request.
     */
    AdRequest adRequest;
    AdView adView;
    // store id opened by the royal clock option
    String packageName = "paris.firework.clock.lwp";
    /**
     * Created only in loadAds when IS_ADS_LOADED is true; showInterstitialAd checks the same flag
     * before touching it.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the framework throws;
        // here it drops the title bar, and the flags make the window full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.uuidhusx);
        activity = this;
        adRequest = new AdRequest.Builder().build();
        clockHelper = new ClockResourceHelper(activity);// initialise clock
        // helper
        initViews();
        loadAds();
    }

    /**
     * initialise UI variables
     */
    private void initViews() {
        adView = (AdView) findViewById(R.id.my_adsview);

        backButton = (ImageView) findViewById(R.id.btn_back_settings);
        backgroundThemeLayout = (RelativeLayout) findViewById(R.id.layout_background_theme);
        clockThemeLayout = (RelativeLayout) findViewById(R.id.layout_clock_theme);
        royalClockLayout = (RelativeLayout) findViewById(R.id.layout_royal_clock);
        clockSizeSeekBar = (SeekBar) findViewById(R.id.seekbar_size);
        showSecondCheck = (CheckBox) findViewById(R.id.chk_showsecond);
        showDigitCheck = (CheckBox) findViewById(R.id.chk_showdigit);
        showAnimationCheck = (CheckBox) findViewById(R.id.chk_showanimation);
        // Stores true under "pref_show_data" every time the views are set up, whatever was stored
        // there before.
        PreferenceHelper.setShowData("pref_show_data", true, activity);
        backgroundImage = (CircleImageView) findViewById(R.id.imgbackground);
        // clock image
        clockImage = (ImageView) findViewById(R.id.imgClock);
        backButton.setOnClickListener(this);
        backgroundThemeLayout.setOnClickListener(this);
        clockThemeLayout.setOnClickListener(this);
        royalClockLayout.setOnClickListener(this);
        backgroundImage.setImageBitmap(clockHelper.getBackgroundBitmap()); // setting up background image
        clockImage.setImageBitmap(clockHelper.getClockBitmap()); // setting up clock image
        // All four stored values are read before any listener is attached, so putting them into
        // the controls below does not write them back.
        final int clockSize = PreferenceHelper.getClockSize(
                "pref_clock_size", activity); // get stored size
        // of clock
        boolean showSecond = PreferenceHelper.getShowSecond(
                "pref_show_second", activity); // get
        // stored
        // value of
        // show second
        // option
        boolean showDigit = PreferenceHelper.getShowDigit(
                "pref_show_digit", activity); // get
        // stored show
        // digit
        // option
        boolean showAnimation = PreferenceHelper.getShowAnimation(
                "pref_show_animation", activity); // get stored
        // value of
        // show
        // animation
        clockSizeSeekBar.setProgress(clockSize);
        // The listener is attached only after setProgress has put back the stored size. From then
        // on each reported progress value is written straight away, during a drag as well as at
        // release, so one drag can store several values; the last one is where the thumb stops.
        clockSizeSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // on stop tracking of seek bar
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    // on start tracking of seek bar
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    // on changing progress of seek bar
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // store value of clock size in preferences
                        PreferenceHelper.setClockSize(
                                "pref_clock_size", progress,
                                activity);
                    }
                });

        // Put back before the listener below is attached, so this setChecked does not cause a
        // preference write.
        if (showSecond) {
            showSecondCheck.setChecked(true);
        } else {
            showSecondCheck.setChecked(false);
        }

        // Saves the new state right away. The setChecked inside repeats the state the box already
        // has, and CompoundButton only notifies its listener on a real change, so the handler does
        // not call itself again.
        showSecondCheck
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // if check box is now checked store true value in
                        // preferences
                        if (isChecked) {
                            PreferenceHelper.setShowSecond(
                                    "pref_show_second", true,
                                    activity);
                            showSecondCheck.setChecked(true);
                        } else { // if check box is now unchecked store false
                            // value in preferences
                            PreferenceHelper.setShowSecond(
                                    "pref_show_second", false,
                                    activity);
                            showSecondCheck.setChecked(false);
                        }
                    }
                });

        // Put back before its listener is attached, as with the show-second box.
        if (showDigit) {
            showDigitCheck.setChecked(true);
        } else {
            showDigitCheck.setChecked(false);
        }

        // Same pattern as the show-second box, writing the show-digit preference on every change.
        showDigitCheck
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // if check box is now checked store true value in
                        // preferences
                        if (isChecked) {
                            PreferenceHelper.setShowDigit(
                                    "pref_show_digit", true,
                                    activity);
                            showDigitCheck.setChecked(true);
                        } else { // if check box is now unchecked store false
                            // value in preferences
                            PreferenceHelper.setShowDigit(
                                    "pref_show_digit", false,
                                    activity);
                            showDigitCheck.setChecked(false);
                        }
                    }
                });

        // Put back before its listener is attached, as with the other two boxes.
        if (showAnimation) {
            showAnimationCheck.setChecked(true);
        } else {
            showAnimationCheck.setChecked(false);
        }

        // Same pattern again, writing the show-animation preference on every change.
        showAnimationCheck
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // if check box is now checked store true value in
                        // preferences
                        if (isChecked) {
                            PreferenceHelper.setShowAnimation(
                                    "pref_show_animation", true,
                                    activity);
                            showAnimationCheck.setChecked(true);
                        } else { // if check box is now unchecked store false
                            // value in preferences
                            PreferenceHelper.setShowAnimation(
                                    "pref_show_animation", false,
                                    activity);
                            showAnimationCheck.setChecked(false);
                        }
                    }
                });
    }

    /**
     * handling user clicks
     *
     * @param v view clicked
     */
    @Override
    public void onClick(View v) {
        // Only the four views registered in initViews reach here; any other id matches no case and
        // does nothing.
        switch (v.getId()) {
            // back button clicked
            case R.id.btn_back_settings:
                // The interstitial appears only if it has already finished loading; the activity
                // finishes in either case.
                showInterstitialAd();
                finish(); // Finish activity
                break;
            // background theme clicked
            case R.id.layout_background_theme:
                // Nothing is passed to the theme screen and no result is awaited; its changes
                // reach this screen through the helper when onResume runs on return.
                startActivity(new Intent(activity, BackgroundThemeActivity.class));
                break;
            case R.id.layout_clock_theme:
                startActivity(new Intent(activity, ClockThemeActivity.class));
                break;
            case R.id.layout_royal_clock:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + packageName)));
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same interstitial check and finish as the
        // on-screen back button.
        super.onBackPressed();
        showInterstitialAd();
        finish();
    }

    /**
     * this method will load advertisement in our activity
     */
    private void loadAds() {
        // When IS_ADS_LOADED is false, neither the banner nor the interstitial is requested, and
        // the banner keeps whatever visibility the layout gives it.
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED)) {
            adView.loadAd(adRequest);
            // Hides the banner if loading fails and shows it when loading succeeds, so a failed
            // slot takes no space.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);

                }
            });


            // setup Intrestetial Ad.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
            interstitialAd.loadAd(adRequest);
            // On this screen the interstitial is shown as soon as it finishes loading, without
            // waiting for the user to leave.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitialAd();
                }

            });


        }
    }

    /**
     * this will show our ready advertisement
     */
    private void showInterstitialAd() {
        if (!getResources().getBoolean(R.bool.IS_ADS_LOADED))
            return;

        // show is called only once isLoaded reports true; otherwise nothing appears and the caller
        // carries on.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onPause() {

        // The banner is paused before the default pause handling, and it is resumed after the
        // default handling in onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads both preview bitmaps again each time the screen comes to the foreground, including
        // on return from the two theme screens.
        activity=this;
        backgroundImage = (CircleImageView) findViewById(R.id.imgbackground);
        // setting up background image
        backgroundImage.setImageBitmap(clockHelper.getBackgroundBitmap());
        clockImage = (ImageView) findViewById(R.id.imgClock);
        // setting up clock image
        clockImage.setImageBitmap(clockHelper.getClockBitmap());
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * releases the banner ad when the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
