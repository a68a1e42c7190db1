/*
 * Settings hub that shows the current background and clock images, a clock-size seek bar and
 * checkboxes for seconds, digits and animation, and links to the background picker, the clock
 * picker and a store page. Each control writes its PreferenceHelper key the moment it changes, so
 * there is no save step. onResume reloads both preview bitmaps from ClockResourceHelper, so
 * choices made in the picker screens appear on return. Ads follow the IS_ADS_LOADED flag as in
 * ClockSelectionActivity. Here the interstitial is also shown as soon as it loads.
 */
package paris.design.clock.lwp.ui;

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
import paris.firework.clock.lwp.ui.BackgroundThemeActivity;
import paris.flowers.clock.lwp.R;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView backButton;
    RelativeLayout backgroundThemeLayout;
    RelativeLayout clockThemeLayout;
    RelativeLayout royalClockLayout;
    CheckBox showSecondCheckBox;
    CheckBox showDigitCheckBox;
    CheckBox showAnimationCheckBox;
    CircleImageView backgroundImage;
    ImageView clockImage;
    SeekBar sizeSeekBar;
    ClockResourceHelper themeHelper;
    Activity activity;
    /**
     * Used only to build the store links in onClick, and fixed here independently of
     * getPackageName.
     */
    String packageName = "paris.design.clock.lwp";
    AdView adView;
    AdRequest adRequest;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, as the window rejects feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.uuidhusx);

        activity = this;
        adRequest = new AdRequest.Builder().build();
        themeHelper = new ClockResourceHelper(activity);
        initViews();
        setupAds();
    }

    private void initViews() {
        adView = findViewById(R.id.my_adsview);
        backButton = findViewById(R.id.btn_back_settings);
        backgroundThemeLayout = findViewById(R.id.layout_background_theme);
        clockThemeLayout = findViewById(R.id.layout_clock_theme);
        royalClockLayout = findViewById(R.id.layout_royal_clock);
        sizeSeekBar = findViewById(R.id.seekbar_size);
        showSecondCheckBox = findViewById(R.id.chk_showsecond);
        showDigitCheckBox = findViewById(R.id.chk_showdigit);
        showAnimationCheckBox = findViewById(R.id.chk_showanimation);

        // Writes true to pref_show_data every time this screen is built.
        PreferenceHelper.setShowData("pref_show_data", true, activity);

        backgroundImage = findViewById(R.id.imgbackground);
        clockImage = findViewById(R.id.imgClock);

        backButton.setOnClickListener(this);
        backgroundThemeLayout.setOnClickListener(this);
        clockThemeLayout.setOnClickListener(this);
        royalClockLayout.setOnClickListener(this);

        // Initial previews, which onResume loads again on the first resume and after every return.
        backgroundImage.setImageBitmap(themeHelper.getBackgroundBitmap());
        clockImage.setImageBitmap(themeHelper.getClockBitmap());

        int currentSize = PreferenceHelper.getClockSize("pref_clock_size", activity);
        boolean isShowsecond = PreferenceHelper.getShowSecond("pref_show_second", activity);
        boolean isShowdigit = PreferenceHelper.getShowDigit("pref_show_digit", activity);
        boolean animation = PreferenceHelper.getShowAnimation("pref_show_animation", activity);

        // The saved size is restored before the listener is attached, so restoring it does not
        // write the value back.
        sizeSeekBar.setProgress(currentSize);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Persists every progress step, including intermediate values during a drag, not
                // only the final one.
                PreferenceHelper.setClockSize("pref_clock_size", progress, activity);

            }
        });

        // Each checkbox is restored before its listener is attached, for the same reason as the
        // seek bar.
        if (isShowsecond) {
            showSecondCheckBox.setChecked(true);
        } else {
            showSecondCheckBox.setChecked(false);
        }
        showSecondCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The checked state is written to the key on every toggle, and the checkbox is
                // then set to the state it already has.
                if (isChecked) {
                    PreferenceHelper.setShowSecond("pref_show_second", true, activity);
                    showSecondCheckBox.setChecked(true);
                } else {
                    PreferenceHelper.setShowSecond("pref_show_second", false, activity);
                    showSecondCheckBox.setChecked(false);
                }
            }
        });

        if (isShowdigit) {
            showDigitCheckBox.setChecked(true);
        } else {
            showDigitCheckBox.setChecked(false);
        }
        showDigitCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    PreferenceHelper.setShowDigit("pref_show_digit", true, activity);
                    showDigitCheckBox.setChecked(true);
                } else {
                    PreferenceHelper.setShowDigit("pref_show_digit", false, activity);
                    showDigitCheckBox.setChecked(false);
                }
            }
        });

        if (animation) {
            showAnimationCheckBox.setChecked(true);
        } else {
            showAnimationCheckBox.setChecked(false);
        }
        showAnimationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    PreferenceHelper.setShowAnimation("pref_show_animation", true, activity);
                    showAnimationCheckBox.setChecked(true);
                } else {
                    PreferenceHelper.setShowAnimation("pref_show_animation", false, activity);
                    showAnimationCheckBox.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Theme rows open child screens without finishing this one, so onResume runs again when
        // the user comes back.
        switch (v.getId()) {
            case R.id.btn_back_settings:
                showInterstitial();
                finish();
                break;
            case R.id.layout_background_theme:
                startActivity(new Intent(activity, BackgroundThemeActivity.class));
                break;
            case R.id.layout_clock_theme:
                startActivity(new Intent(activity, ClockSelectionActivity.class));
                break;
            // The store link is built from the packageName field, not from this app's own package.
            case R.id.layout_royal_clock:

                // Open the store listing, falling back to the web page when no market app is installed
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://"
                            + "details?id=" + packageName)));
                } catch (ActivityNotFoundException exception) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/"
                                    + "details?id=" + packageName)));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
        finish();
    }

    private void setupAds() {
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED)) {
            adView.loadAd(adRequest);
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

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shows the interstitial as soon as it finishes loading, so it can appear
                    // while the user is still on this screen.
                    showInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        }
    }

    /**
     * The same flag guards creation in setupAds, so interstitialAd is non-null here. If no ad is
     * ready, nothing is shown.
     */
    private void showInterstitial() {
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first

        // Re-reads both bitmaps so that a background or clock picked in a child activity appears
        // without recreating this screen.
        activity = this;
        backgroundImage = findViewById(R.id.imgbackground);
        backgroundImage.setImageBitmap(themeHelper.getBackgroundBitmap());
        clockImage = findViewById(R.id.imgClock);
        clockImage.setImageBitmap(themeHelper.getClockBitmap());

        // The banner resumes after super.onResume, mirroring onPause, which pauses it first.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner before super.onDestroy tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
