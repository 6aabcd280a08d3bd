/*
 * Keeps the reports that arrive while SearchLoader is active, along with the last shown content
 * and a position with its target. Each mutator is synchronized on the single instance, but the
 * fields are public and can be read without the lock.
 */
package app.core.app.service;

import java.util.ArrayList;
import java.util.List;

import app.core.lib.api.core.service.ReportPayload;
import app.core.lib.api.core.service.core.ContentWrapper;

/** The report store: the reports taken while its loader is active, the shown content, the position. */
public final class AdPosition {
    private static final AdPosition INSTANCE = new AdPosition();

    /** One kept report. */
    public static final class Report {
        public final String placementId;
        public final String loadId;
        public final ReportPayload payload;

        Report(String placementId, String loadId, ReportPayload payload) {
            this.placementId = placementId;
            this.loadId = loadId;
            this.payload = payload;
        }
    }

    public int count;
    public final List<Report> reports = new ArrayList<>();
    public ContentWrapper shown;
    public int position;
    public Object positionTarget;

    private AdPosition() {
    }

    public static AdPosition instance2() {
        return INSTANCE;
    }

    public synchronized void add(String placementId, String loadId, ReportPayload payload) {
        // Reports arriving while the loader is stopped or disabled are dropped, not kept for
        // later, since isActive needs both loaded and enabled.
        if (SearchLoader.getLoader().isActive()) {
            reports.add(new Report(placementId, loadId, payload));
            // Set only here, so count equals reports.size() after each accepted add.
            count = reports.size();
        }
    }

    public synchronized void show(ContentWrapper wrapper) {
        shown = wrapper;
    }

    /**
     * The position and its target are replaced together under the same lock.
     */
    public synchronized void setPosition(int position, Object target) {
        this.position = position;
        this.positionTarget = target;
    }
}
