package app.core.lib.api.core.service.core;

/** Content the report store shows. */
public interface ContentWrapper {
}
