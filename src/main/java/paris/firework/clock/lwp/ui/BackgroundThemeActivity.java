/*
 * Full-screen picker of backgrounds. A vertical RecyclerView shows one row per id in
 * ThemeAssets.backgroundIds, each loaded with Glide. Tapping a row stores that row's index under
 * ClockResourceHelper.BACKGROUND_KEY, then finishes. The adapter gets the same array the helper
 * indexes, so the stored index selects the same image for the previews and the wallpaper.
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

import com.bumptech.glide.Glide;

import paris.firework.clock.lwp.commune.ClockResourceHelper;
import paris.firework.clock.lwp.commune.PreferenceHelper;
import paris.firework.clock.lwp.commune.ThemeAssets;
import paris.flowers.clock.lwp.R;

/**
 * Lists the backgrounds of ThemeAssets; a tap stores that background and closes the screen.
 */
public class BackgroundThemeActivity extends Activity {
    Activity activity;
    RecyclerView backgroundRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.background_theme);
        activity = this;
        backgroundRecycler = (RecyclerView) findViewById(R.id.recycleview_background);
        backgroundRecycler.setLayoutManager(new LinearLayoutManager(activity));
        backgroundRecycler.setAdapter(new BackgroundAdapter(activity, ThemeAssets.backgroundIds));
    }

    /**
     * Lists the background images in the dial row layout.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
        Activity activity;
        int[] styleIds;

        public BackgroundAdapter(Activity activity, int[] styleIds) {
            this.activity = activity;
            this.styleIds = styleIds;
        }

        @Override
        public BackgroundViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
            // Rows use the rwitexcjdx layout, whose img_dial_row view the holder looks up.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.rwitexcjdx, parent, false);
            return new BackgroundViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return styleIds.length;
        }

        @Override
        public void onBindViewHolder(final BackgroundViewHolder holder, final int position) {
            // Glide loads the drawable off the main thread and clears an earlier request when a
            // recycled row's image view is reused.
            Glide.with(activity).load(styleIds[position]).into(holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time rather than at bind time, so a row
                    // that was rebound or moved since binding still stores its current index.
                    PreferenceHelper.setStylePosition(ClockResourceHelper.BACKGROUND_KEY,
                            holder.getAdapterPosition(), activity);
                    // This is the enclosing activity's finish, so the screen that opened the
                    // picker comes back.
                    finish();
                }
            });
        }

        /**
         * a ViewHolder for initializing our RecyclerView's Item View
         */
        public class BackgroundViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView;

            public BackgroundViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.img_dial_row);
            }
        }
    }
}
