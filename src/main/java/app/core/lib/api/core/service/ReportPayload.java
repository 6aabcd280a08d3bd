package app.core.lib.api.core.service;

/** The content of a report handed to the report store. */
public interface ReportPayload {
}
