/*
 * Clock theme picker: three horizontal lists show the dial, hand and digit images from
 * ThemeAssets, and three tab buttons keep only one list visible at a time. When an item is tapped,
 * its adapter puts that image in the matching preview and stores the tapped index through
 * PreferenceHelper at once, so the save button only shows a toast and closes the screen. On start,
 * initViews reads the three stored indexes and uses them both to pick the preview images and to
 * scroll each list to its stored item. Banner and interstitial ads are set up only when the
 * IS_ADS_LOADED resource is true.
 */
package paris.firework.clock.lwp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import paris.firework.clock.lwp.commune.ClockResourceHelper;
import paris.firework.clock.lwp.commune.PreferenceHelper;
import paris.firework.clock.lwp.commune.ThemeAssets;
import paris.flowers.clock.lwp.R;

public class ClockThemeActivity extends Activity implements View.OnClickListener {
    ImageView backButton, backgroundImage;
    TextView dialButton, handButton, digitButton;
    RecyclerView dialRecycler, handRecycler, digitRecycler;
    /**
     * Each adapter is created only when its array has items; otherwise that list gets no adapter
     * and shows nothing.
     */
    DialAdapter dialAdapter;
    HandAdapter handAdapter;
    DigitAdapter digitAdapter;
    /**
     * Supplies the background drawable resource shown behind the clock previews.
     */
    ClockResourceHelper helper;
    Activity activity;
    ImageView dialImage, handImage, digitImage;
    TextView saveButton;
    AdView adView;
    AdRequest adRequest;
    /**
     * Created in loadAds; on this screen it is shown only when the user leaves by back or save.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.odxcdhssxl);
        activity = this;
        adRequest = new AdRequest.Builder().build();
        // Must exist before initViews, which reads the background resource from it.
        helper = new ClockResourceHelper(activity);
        initViews();
        loadAds();
    }

    private void initViews() {
        adView = (AdView) findViewById(R.id.my_adsview);

        backButton = (ImageView) findViewById(R.id.btn_back_clockselection);
        saveButton = (TextView) findViewById(R.id.btn_save_clockselection);
        backgroundImage = (ImageView) findViewById(R.id.img_bg_clockselection);
        dialImage = (ImageView) findViewById(R.id.img_dial_change);
        handImage = (ImageView) findViewById(R.id.img_hand_change);
        digitImage = (ImageView) findViewById(R.id.img_digit_change);
        dialButton = (TextView) findViewById(R.id.btn_dial_clockselection);
        handButton = (TextView) findViewById(R.id.btn_hand_clockselection);
        digitButton = (TextView) findViewById(R.id.btn_dt_clockselection);
        dialRecycler = (RecyclerView) findViewById(R.id.recycleview_dial);
        handRecycler = (RecyclerView) findViewById(R.id.recycleview_hand);
        digitRecycler = (RecyclerView) findViewById(R.id.recycleview_digit);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        dialButton.setOnClickListener(this);
        handButton.setOnClickListener(this);
        digitButton.setOnClickListener(this);
        backgroundImage.setBackgroundResource(helper.getBackgroundResource());
        // The stored values are used directly as array indexes, so each must lie between 0 and its
        // ThemeAssets array length minus one; a value outside that range throws
        // ArrayIndexOutOfBoundsException on the lines below. The keys must match, character for
        // character, the ones the adapters write.
        int dialSelectedPosition = PreferenceHelper.getStylePosition(
                "pref_clock_dial", activity);
        int handSelectedPosition = PreferenceHelper.getStylePosition(
                "pref_hand_style_posittion", activity);
        int digitSelectedPosition = PreferenceHelper.getStylePosition(
                "pref_digit_style_posittion", activity);
        dialImage.setImageResource(ThemeAssets.dialIds[dialSelectedPosition]);
        handImage.setImageResource(ThemeAssets.handIds[handSelectedPosition]);
        digitImage
                .setImageResource(ThemeAssets.digitIds[digitSelectedPosition]);

        // scrollToPosition brings the stored item into view; for example, a stored dial index of 5
        // scrolls the dial list until item 5 shows.
        if (ThemeAssets.dialIds.length != 0) {
            dialAdapter = new DialAdapter(activity, ThemeAssets.dialIds);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                    activity, LinearLayoutManager.HORIZONTAL, false);
            dialRecycler.setLayoutManager(linearLayoutManager);
            dialRecycler.setAdapter(dialAdapter);
            dialRecycler.scrollToPosition(dialSelectedPosition);
        }

        if (ThemeAssets.handIds.length != 0) {
            handAdapter = new HandAdapter(activity, ThemeAssets.handIds);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                    activity, LinearLayoutManager.HORIZONTAL, false);
            handRecycler.setLayoutManager(linearLayoutManager);
            handRecycler.setAdapter(handAdapter);
            handRecycler.scrollToPosition(handSelectedPosition);
        }

        if (ThemeAssets.digitIds.length != 0) {

            digitAdapter = new DigitAdapter(activity, ThemeAssets.digitIds);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                    activity, LinearLayoutManager.HORIZONTAL, false);
            digitRecycler.setLayoutManager(linearLayoutManager);
            digitRecycler.setAdapter(digitAdapter);
            digitRecycler.scrollToPosition(digitSelectedPosition);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_clockselection:
                showInterstitialAd();
                finish();
                break;
            // The choices were already written by the adapters when tapped, so saving only
            // confirms and closes; the back button leaves them stored too.
            case R.id.btn_save_clockselection:
                Toast.makeText(activity, "Clock Theme Set Successfully",
                        Toast.LENGTH_SHORT).show();
                showInterstitialAd();
                finish();
                break;
            // Each tab button makes its own list VISIBLE and sets the other two to GONE.
            case R.id.btn_dial_clockselection:
                dialRecycler.setVisibility(View.VISIBLE);
                handRecycler.setVisibility(View.GONE);
                digitRecycler.setVisibility(View.GONE);
                break;
            case R.id.btn_hand_clockselection:
                dialRecycler.setVisibility(View.GONE);
                handRecycler.setVisibility(View.VISIBLE);
                digitRecycler.setVisibility(View.GONE);
                break;
            case R.id.btn_dt_clockselection:
                dialRecycler.setVisibility(View.GONE);
                handRecycler.setVisibility(View.GONE);
                digitRecycler.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the interstitial check and finish, as with
        // the back button.
        super.onBackPressed();
        showInterstitialAd();
        finish();
    }

    // load ads on starting
    private void loadAds() {

        // When IS_ADS_LOADED is false, neither the banner nor the interstitial is requested.
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED)) {
            adView.loadAd(adRequest);
            // Hides the banner if loading fails and shows it once it loads.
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
            // The load listener does nothing, so the interstitial appears only through
            // showInterstitialAd on back or save.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

            });
        }
    }

    // display ads on go to another activity
    private void showInterstitialAd() {
        if (!getResources().getBoolean(R.bool.IS_ADS_LOADED))
            return;

        // Nothing is shown if the interstitial has not finished loading by the time the user
        // leaves.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onPause() {

        // The banner follows the activity lifecycle: paused here, resumed in onResume and
        // destroyed in onDestroy.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * this RecyclerView's Adapter would use to fetch all dial image and show
     * them in a Horizontal Recycler View
     */
    public class DialAdapter extends RecyclerView.Adapter<DialAdapter.DialViewHolder> {
        /**
         * Used as the Glide context and for the preference write when an item is tapped.
         */
        Activity activity;
        /**
         * Drawable resource ids, one per list item; the item count is the length of this array.
         */
        int[] styleIds;

        public DialAdapter(Activity activity, int[] styleIds) {
            this.activity = activity;
            this.styleIds = styleIds;
        }

        @Override
        public DialViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
            // attachToRoot is false because RecyclerView attaches each row to the list itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.rwitexcjdx, parent, false);
            return new DialViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return styleIds.length;
        }

        @Override
        public void onBindViewHolder(final DialViewHolder holder,
                                     final int position) {
            // Glide loads the drawable resource for this position into the row's image.
            Glide.with(activity).load(styleIds[position]).into(holder.imageView);
            // The tap handler reads holder.getAdapterPosition() at tap time instead of the bound
            // position, so a recycled or moved row reports the item it shows now. For example,
            // tapping the third dial shows dialIds[2] in the preview and stores 2 under
            // "pref_clock_dial"; the next onCreate then previews dialIds[2] and scrolls to it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialImage.setImageResource(styleIds[holder.getAdapterPosition()]);
                    PreferenceHelper.setStylePosition(
                            "pref_clock_dial", holder.getAdapterPosition(),
                            activity);

                }
            });
        }

        /**
         * a ViewHolder for initializing our RecyclerView's Item View
         */
        public class DialViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView;

            public DialViewHolder(View view) {
                super(view);
                // The row image that onBindViewHolder fills through Glide.
                imageView = (ImageView) view.findViewById(R.id.img_dial_row);
            }
        }

    }

    /**
     * this RecyclerView's Adapter would use to fetch all hands image and show
     * them in a Horizontal Recycler View
     */
    public class HandAdapter extends RecyclerView.Adapter<HandAdapter.HandViewHolder> {
        Activity activity;
        /**
         * Drawable resource ids of the hand styles; the item count is the length of this array.
         */
        int[] styleIds;

        public HandAdapter(Activity activity, int[] styleIds) {
            this.activity = activity;
            this.styleIds = styleIds;
        }

        @Override
        public HandViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.rwitexsdfrx, parent, false);
            return new HandViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return styleIds.length;
        }

        @Override
        public void onBindViewHolder(final HandViewHolder holder,
                                     final int position) {
            Glide.with(activity).load(styleIds[position]).into(holder.imageView);
            // Works like the dial list, updating handImage and writing the index under
            // "pref_hand_style_posittion".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handImage.setImageResource(styleIds[holder.getAdapterPosition()]);
                    PreferenceHelper.setStylePosition(
                            "pref_hand_style_posittion",
                            holder.getAdapterPosition(), activity);
                }
            });
        }

        /**
         * a ViewHolder for initializing our RecyclerView's Item View
         */
        public class HandViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView;

            public HandViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.img_hand_row);
            }
        }

    }

    /**
     * this RecyclerView's Adapter would use to fetch all digit image and show
     * them in a Recycler View
     */
    public class DigitAdapter extends RecyclerView.Adapter<DigitAdapter.DigitViewHolder> {
        Activity activity;
        /**
         * Drawable resource ids of the digit styles; the item count is the length of this array.
         */
        int[] styleIds;

        public DigitAdapter(Activity activity, int[] styleDigitIds) {
            this.activity = activity;
            this.styleIds = styleDigitIds;
        }

        @Override
        public DigitViewHolder onCreateViewHolder(final ViewGroup parent,
                                                  int type) {
            // Digit rows reuse the hand row layout, which is why the holder below looks up
            // img_hand_row.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.rwitexsdfrx, parent, false);
            return new DigitViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return styleIds.length;
        }

        @Override
        public void onBindViewHolder(final DigitViewHolder holder,
                                     final int position) {
            Glide.with(activity).load(styleIds[position]).into(holder.imageView);
            // Works like the dial list, updating digitImage and writing the index under
            // "pref_digit_style_posittion".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    digitImage.setImageResource(styleIds[holder.getAdapterPosition()]);
                    PreferenceHelper
                            .setStylePosition(
                                    "pref_digit_style_posittion",
                                    holder.getAdapterPosition(), activity);
                }
            });
        }

        /**
         * a ViewHolder for initializing our RecyclerView's Item View
         */
        public class DigitViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView;

            public DigitViewHolder(View view) {
                super(view);
                // Looks up img_hand_row because the row is inflated from the hand row layout.
                imageView = (ImageView) view.findViewById(R.id.img_hand_row);
            }
        }
    }
}
