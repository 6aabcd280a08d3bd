package ads.sdk.core.placement;

import ads.layout.loader.AdInfo;
import ads.layout.loader.AdPosition;

/** An event of an ad request under the name AdEvent; see {@link AdPosition}. */
public class AdEvent extends AdPosition {
    public AdEvent(AdInfo.Event event, String code, String message) {
        super(event, code, message);
    }
}
