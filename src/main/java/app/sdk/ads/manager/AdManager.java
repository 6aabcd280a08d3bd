package app.sdk.ads.manager;

import android.util.SparseArray;

import ads.layout.loader.AdInfo;

/** The in-house splash page's ads by id: the splash agent puts them, the page takes them. */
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
}
