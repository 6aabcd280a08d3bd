package app.sdk.ads.manager;

import android.util.SparseArray;
import android.widget.FrameLayout;

import ads.layout.loader.AdInfo;
import ads.layout.loader.BannerManager;

/**
 * The in-house splash page's ads by id: the splash agent puts them, the page takes them; and the
 * platform's ad layouts over the game by key, as the template ads use them.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private final SparseArray<AdInfo> ads = new SparseArray<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void put(AdInfo ad) {
        ads.put(ad.getId(), ad);
    }

    public Object getAd(int id) {
        return ads.get(id);
    }

    public AdInfo getAdEntry(int id) {
        return ads.get(id);
    }

    public FrameLayout findLayout(String key) {
        return (FrameLayout) BannerManager.getInstance().attachView(key);
    }

    /** The ad of the key was closed: its layout goes off the screen. */
    public void log(String key) {
        BannerManager.getInstance().removeLayout(key);
    }
}
