package ad.layout.banner.core;

/** The channel adapters' name for the platform's base ad adapter. */
public abstract class BaseAdAdapter extends ads.layout.loader.adapter.AdAdapter {
}
