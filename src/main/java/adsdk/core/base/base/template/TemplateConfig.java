package adsdk.core.base.base.template;

/** How the native ads are drawn: the close mode 0 shows the corner close icon, others the close bar. */
public final class TemplateConfig {
    private static final TemplateConfig INSTANCE = new TemplateConfig();

    private int closeMode;

    private TemplateConfig() {
    }

    public static TemplateConfig getInstance() {
        return INSTANCE;
    }

    public int getCloseMode() {
        return closeMode;
    }
}
