package ads.sdk.core.placement;

import ads.layout.loader.AdInfo;

/** The loaders' name for the platform's ad request, {@link AdInfo}; the platform makes these. */
public class AdPlacement extends AdInfo {
    public AdPlacement(int id, String key, String slotId) {
        super(id, key, slotId);
    }
}
