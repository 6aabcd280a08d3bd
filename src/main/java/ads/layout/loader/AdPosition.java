package ads.layout.loader;

/** What became of an ad request, as the registry's callbacks receive it: the event, a code and a message. */
public class AdPosition {
    public final AdInfo.Event event;
    public final String code;
    public final String message;

    public AdPosition(AdInfo.Event event, String code, String message) {
        this.event = event;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return event + (code.isEmpty() ? "" : " " + code) + (message.isEmpty() ? "" : " " + message);
    }
}
