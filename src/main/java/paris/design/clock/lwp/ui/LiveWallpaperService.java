package paris.design.clock.lwp.ui;

/**
 * The design set's wallpaper: the same clock, listed by the system with its own settings screen.
 */
public class LiveWallpaperService extends paris.firework.clock.lwp.ui.LiveWallpaperService {
}
