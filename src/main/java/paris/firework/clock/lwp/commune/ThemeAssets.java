/*
 * Resource ids for each style kind, three entries each, so positions 0 to 2 are valid. The order
 * fixes what every stored position means.
 */
package paris.firework.clock.lwp.commune;

import paris.flowers.clock.lwp.R;

/**
 * The drawables of each style; a stored style position is an index into one of these arrays.
 */
public class ThemeAssets {

    public static int[] dialIds = {R.drawable.dial_1, R.drawable.dial_2, R.drawable.dial_3};

    public static int[] handIds = {R.drawable.hand_1, R.drawable.hand_2, R.drawable.hand_3};

    public static int[] digitIds = {R.drawable.digit_1, R.drawable.digit_2, R.drawable.digit_3};

    public static int[] backgroundIds = {R.drawable.background_1, R.drawable.background_2,
            R.drawable.background_3};
}
