package app.core.banner;

/** Callbacks of the start's banner step ({@code app.bootstrap.Launcher}). */
public interface BannerCallbacks {

    /** Declares no methods: the start passes an empty one. */
    interface Listener {
    }
}
