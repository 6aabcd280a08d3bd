package app.sdk.ads.manager;

/** {@link AdManager} under the name AdManager2: the same ads. */
public final class AdManager2 {
    private AdManager2() {
    }

    public static AdManager getInstance() {
        return AdManager.getInstance();
    }
}
