/*
 * Lets the user pick a clock dial, a hand set and a digit set from three horizontal image lists,
 * with a live preview of each. initViews reads the three saved positions from PreferenceHelper,
 * shows the matching ThemeAssets images in the preview views, and builds one adapter per array.
 * Tapping an item updates the shared preview image and writes the new position straight away. The
 * tab buttons switch which list is visible, and save and back only close the screen after offering
 * an interstitial ad. Banner and interstitial ads load once in onCreate when the IS_ADS_LOADED
 * resource flag is true, and the banner follows the activity's pause, resume and destroy.
 */
package paris.design.clock.lwp.ui;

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

import paris.firework.clock.lwp.commune.ThemeAssets;
import paris.firework.clock.lwp.commune.ClockResourceHelper;
import paris.firework.clock.lwp.commune.PreferenceHelper;
import paris.flowers.clock.lwp.R;

public class ClockSelectionActivity extends Activity implements View.OnClickListener {

    ImageView backButton;
    ImageView backgroundImage;
    TextView dialTabButton;
    TextView handTabButton;
    TextView digitTabButton;
    RecyclerView dialRecycler;
    RecyclerView handRecycler;
    RecyclerView digitRecycler;
    DialAdapter dialAdapter;
    HandAdapter handAdapter;
    DigitAdapter digitAdapter;
    /**
     * Supplies the background drawable for this screen; it is created in onCreate before
     * initViews, which needs it.
     */
    ClockResourceHelper themeHelper;
    /**
     * Alias of this, used as the Context for preferences, adapters and the Glide calls in the
     * inner adapters.
     */
    Activity activity;
    /**
     * The three preview views are read by the inner adapter classes, whose click handlers replace
     * their images.
     */
    ImageView dialPreview;
    ImageView handPreview;
    ImageView digitPreview;
    TextView saveButton;
    AdView adView;
    AdRequest adRequest;
    /**
     * Created only in setupAds when IS_ADS_LOADED is true, and stays null otherwise.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the window rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.odxcdhssxl);

        // Order matters: adRequest must exist before setupAds uses it, and themeHelper before
        // initViews reads the background from it.
        activity = this;
        adRequest = new AdRequest.Builder().build();
        themeHelper = new ClockResourceHelper(activity);
        initViews();
        setupAds();
    }

    private void initViews() {
        adView = (AdView) findViewById(R.id.my_adsview);
        backButton = (ImageView) findViewById(R.id.btn_back_clockselection);
        saveButton = (TextView) findViewById(R.id.btn_save_clockselection);
        backgroundImage = (ImageView) findViewById(R.id.img_bg_clockselection);
        dialPreview = (ImageView) findViewById(R.id.img_dial_change);
        handPreview = (ImageView) findViewById(R.id.img_hand_change);
        digitPreview = (ImageView) findViewById(R.id.img_digit_change);

        dialTabButton = (TextView) findViewById(R.id.btn_dial_clockselection);
        handTabButton = (TextView) findViewById(R.id.btn_hand_clockselection);
        digitTabButton = findViewById(R.id.btn_dt_clockselection);
        dialRecycler = (RecyclerView) findViewById(R.id.recycleview_dial);
        handRecycler = (RecyclerView) findViewById(R.id.recycleview_hand);
        digitRecycler = findViewById(R.id.recycleview_digit);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        dialTabButton.setOnClickListener(this);
        handTabButton.setOnClickListener(this);
        digitTabButton.setOnClickListener(this);

        backgroundImage.setBackgroundResource(themeHelper.getBackgroundResource());

        // These keys must match the ones the adapters write on tap, spelling included, or the
        // saved choice is never read back.
        int dialIndex = PreferenceHelper.getStylePosition("pref_clock_dial", activity);
        int handIndex = PreferenceHelper.getStylePosition("pref_hand_style_posittion", activity);
        int digitIndex = PreferenceHelper.getStylePosition("pref_digit_style_posittion", activity);

        // Stored positions index the arrays unchecked, so each must lie in 0..length-1 of its
        // array or this throws ArrayIndexOutOfBoundsException.
        dialPreview.setImageResource(ThemeAssets.dialIds[dialIndex]);
        handPreview.setImageResource(ThemeAssets.handIds[handIndex]);
        digitPreview.setImageResource(ThemeAssets.digitIds[digitIndex]);

        // A list is wired up only when its array has entries; otherwise its adapter field stays
        // null and that RecyclerView shows nothing.
        if (ThemeAssets.dialIds.length != 0) {
            dialAdapter = new DialAdapter(activity, ThemeAssets.dialIds);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            dialRecycler.setLayoutManager(layoutManager);
            dialRecycler.setAdapter(dialAdapter);
            // Scrolls so the saved item is on screen, for example dialIndex 5 brings the sixth
            // dial into view.
            dialRecycler.scrollToPosition(dialIndex);
        }
        if (ThemeAssets.handIds.length != 0) {
            handAdapter = new HandAdapter(activity, ThemeAssets.handIds);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            handRecycler.setLayoutManager(layoutManager);
            handRecycler.setAdapter(handAdapter);
            handRecycler.scrollToPosition(handIndex);
        }
        if (ThemeAssets.digitIds.length != 0) {
            digitAdapter = new DigitAdapter(activity, ThemeAssets.digitIds);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            digitRecycler.setLayoutManager(layoutManager);
            digitRecycler.setAdapter(digitAdapter);
            digitRecycler.scrollToPosition(digitIndex);
        }
    }

    @Override
    public void onClick(View v) {

        // Each tab case shows exactly one of the three lists and sets the other two to GONE, so
        // they take no layout space.
        switch (v.getId()) {
            case R.id.btn_back_clockselection:
                showInterstitial();
                finish();
                break;

            case R.id.btn_dial_clockselection:
                dialRecycler.setVisibility(View.VISIBLE);
                handRecycler.setVisibility(View.GONE);
                digitRecycler.setVisibility(View.GONE);
                break;

            case R.id.btn_dt_clockselection:
                dialRecycler.setVisibility(View.GONE);
                handRecycler.setVisibility(View.GONE);
                digitRecycler.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_hand_clockselection:
                dialRecycler.setVisibility(View.GONE);
                handRecycler.setVisibility(View.VISIBLE);
                digitRecycler.setVisibility(View.GONE);
                break;

            // Choices were already persisted when each item was tapped, so save only confirms with
            // a toast and closes.
            case R.id.btn_save_clockselection:
                Toast.makeText(activity, "Clock Theme Set Successfully", Toast.LENGTH_SHORT).show();
                showInterstitial();
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity, and the interstitial is then shown on
        // top if one is ready.
        super.onBackPressed();
        showInterstitial();
        finish();
    }

    /**
     * With the flag false, neither the banner nor the interstitial is requested, and
     * showInterstitial becomes a no-op.
     */
    private void setupAds() {
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED)) {
            adView.loadAd(adRequest);
            // The banner is hidden on load failure and shown on success, so a failed ad leaves no
            // empty slot.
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

            // The interstitial is preloaded here so it may be ready by the time the user leaves.
            // Its listener takes no action on load or failure.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        }
    }

    /**
     * Guarded by the same flag as its creation in setupAds, so interstitialAd is non-null whenever
     * it is read here. If the ad has not finished loading, nothing is shown and the caller still
     * finishes.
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
        // The banner is paused before super.onPause and resumed after super.onResume, so it stops
        // while the screen is hidden.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds one row per dial drawable id. As a non-static inner class it can reach the outer
     * dialPreview directly.
     */
    public class DialAdapter extends RecyclerView.Adapter<DialAdapter.DialViewHolder> {

        Activity activity;
        int[] resourceIds;

        public DialAdapter(Activity activity, int[] resourceIds) {
            this.activity = activity;
            this.resourceIds = resourceIds;
        }

        @Override
        public DialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rwitexcjdx, parent, false);
            return new DialViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return resourceIds.length;
        }

        @Override
        public void onBindViewHolder(DialViewHolder holder, int position) {
            bindDial(holder, position);
        }

        public void bindDial(DialViewHolder holder, final int position) {

            // Glide loads the drawable id asynchronously into the row image, off the bind path.
            Glide.with(activity).load(resourceIds[position]).into(holder.dialImage);

            // The listener is reset on every bind because holders are recycled across positions.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current adapter position at tap time rather than the
                    // bound one. For example, tapping row 3 shows resourceIds[3] and stores 3, and
                    // the next onCreate restores and scrolls to 3.
                    dialPreview.setImageResource(resourceIds[holder.getAdapterPosition()]);
                    PreferenceHelper.setStylePosition("pref_clock_dial", holder.getAdapterPosition(), activity);
                }
            });
        }

        public class DialViewHolder extends RecyclerView.ViewHolder {

            protected ImageView dialImage;

            public DialViewHolder(View itemView) {
                super(itemView);
                dialImage = (ImageView) itemView.findViewById(R.id.img_dial_row);
            }
        }
    }

    /**
     * Same pattern as DialAdapter, driving handPreview and the hand position key.
     */
    public class HandAdapter extends RecyclerView.Adapter<HandAdapter.HandViewHolder> {

        Activity activity;
        int[] resourceIds;

        public HandAdapter(Activity activity, int[] resourceIds) {
            this.activity = activity;
            this.resourceIds = resourceIds;
        }

        @Override
        public HandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rwitexsdfrx, parent, false);
            return new HandViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return resourceIds.length;
        }

        @Override
        public void onBindViewHolder(HandViewHolder holder, int position) {
            bindHand(holder, position);
        }

        public void bindHand(HandViewHolder holder, int position) {

            Glide.with(activity).load(resourceIds[position]).into(holder.handImage);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Shows the tapped hand set and stores its position under the key initViews
                    // reads back.
                    handPreview.setImageResource(resourceIds[holder.getAdapterPosition()]);
                    PreferenceHelper.setStylePosition("pref_hand_style_posittion", holder.getAdapterPosition(), activity);
                }
            });
        }

        public class HandViewHolder extends RecyclerView.ViewHolder {

            protected ImageView handImage;

            public HandViewHolder(View itemView) {
                super(itemView);
                handImage = (ImageView) itemView.findViewById(R.id.img_hand_row);
            }
        }
    }

    /**
     * Same pattern as DialAdapter, driving digitPreview and the digit position key.
     */
    public class DigitAdapter extends RecyclerView.Adapter<DigitAdapter.DigitViewHolder> {

        Activity activity;
        int[] resourceIds;

        public DigitAdapter(Activity activity, int[] resourceIds) {
            this.activity = activity;
            this.resourceIds = resourceIds;
        }

        @Override
        public DigitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rwitexsdfrx, parent, false);
            return new DigitViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return resourceIds.length;
        }

        @Override
        public void onBindViewHolder(DigitViewHolder holder, int position) {
            bindDigit(holder, position);
        }

        public void bindDigit(DigitViewHolder holder, final int position) {

            Glide.with(activity).load(resourceIds[position]).into(holder.digitImage);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the tapped digit set and stores its position under the key initViews
                    // reads back.
                    digitPreview.setImageResource(resourceIds[holder.getAdapterPosition()]);
                    PreferenceHelper.setStylePosition("pref_digit_style_posittion", holder.getAdapterPosition(), activity);
                }
            });
        }

        public class DigitViewHolder extends RecyclerView.ViewHolder {

            protected ImageView digitImage;

            public DigitViewHolder(View itemView) {
                super(itemView);
                digitImage = (ImageView) itemView.findViewById(R.id.img_hand_row);
            }
        }
    }
}
