package com.game;

import ads.layout.loader.AdInfo;
import ads.layout.loader.AdPosition;
import ads.layout.loader.BannerManager;

/**
 * The game stand-in's callback of an ad it shows as soon as it is loaded (an interstitial, a reward
 * video): it opens the loaded ad and, for a reward video that was watched to its end, gives the
 * player the reward.
 */
public class GameShowCallback extends GameAdCallback {
    private final boolean rewarded;

    public GameShowCallback(GameActivity game, String kind, boolean rewarded) {
        super(game, kind);
        this.rewarded = rewarded;
    }

    @Override
    public void onLoaded(AdInfo info) {
        super.onLoaded(info);
        BannerManager.getInstance().open(info);
    }

    @Override
    public void onResult(AdInfo info, AdPosition result) {
        super.onResult(info, result);
        if (rewarded && result.event == AdInfo.Event.COMPLETED) {
            game.show("reward granted for " + info.getSlotId());
        }
    }
}
