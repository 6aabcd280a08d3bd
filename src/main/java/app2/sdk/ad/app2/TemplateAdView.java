package app2.sdk.ad.app2;

import adsdk.core.layout.adsdk.AdData;

/** A native ad's data as the dynamic template view reads it: also the templates it comes with, by name. */
public interface TemplateAdView extends AdData {
    /** The named template (JSON) of the ad, or null. */
    String load(String name);
}
