package com.game;

import ads.layout.loader.AdInfo;
import ads.layout.loader.AdPosition;
import ads.layout.loader.SearchLoader;

/** What the game stand-in hears of one of its ad calls: each callback of the platform, shown by the game. */
public class GameAdCallback implements SearchLoader.SearchCallback {
    protected final GameActivity game;
    private final String kind;

    public GameAdCallback(GameActivity game, String kind) {
        this.game = game;
        this.kind = kind;
    }

    @Override
    public void onLoaded(AdInfo info) {
        game.show(kind + " " + info.getSlotId() + " loaded");
    }

    @Override
    public void onShown(AdInfo info) {
        game.show(kind + " " + info.getSlotId() + " shown");
    }

    @Override
    public void onClosed(AdInfo info) {
        game.show(kind + " " + info.getSlotId() + " closed");
    }

    @Override
    public void onResult(AdInfo info, AdPosition result) {
        game.show(kind + " " + info.getSlotId() + " " + result);
    }

    @Override
    public void onRemoved(AdInfo info) {
        game.show(kind + " " + info.getSlotId() + " removed");
    }
}
