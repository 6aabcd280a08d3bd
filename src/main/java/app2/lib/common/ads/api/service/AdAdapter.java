package app2.lib.common.ads.api.service;

/** The ad module's service, as the start drives it. */
public interface AdAdapter {
    void setEnabled(boolean enabled);

    void hide();

    void init();
}
