package app.core.lib.api.core.module;

import android.content.Context;

import app.core.lib.api.core.service.ReportPayload;
import app.core.lib.api.core.service.core.ContentWrapper;

/** Module service of the report store: the start sets it up, the platform hands it reports. */
public interface Clock {
    void init(Context context) throws InterruptedException;

    void setEnabled(boolean enabled);

    void report(String placementId, String loadId, ReportPayload payload);

    void stop();

    void show(ContentWrapper wrapper);

    void configure(int position);

    String decodeString(String value);

    int getCount();

    void refresh();
}
