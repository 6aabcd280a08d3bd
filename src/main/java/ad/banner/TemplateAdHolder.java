package ad.banner;

/** What the template ad's listener asks of its request (the platform's AdPlacement is one). */
public interface TemplateAdHolder {
    String getTag();

    void onClick();

    void dismiss();

    void onError(String stage, String message, String code, String detail);
}
