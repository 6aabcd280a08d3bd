package app.config.remote.client.notch;

import app.config.remote.client.ad.ScreenRegionProvider;

/**
 * Notch helper of one vendor's ROM (StringDecoder2 picks it by a brand name the code hides). That
 * vendor's notch API is part of its devices and isn't here, so it answers as the base does.
 */
public class AdPosition extends ScreenRegionProvider {
}
