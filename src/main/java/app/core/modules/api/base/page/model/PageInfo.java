package app.core.modules.api.base.page.model;

/** A page's configuration, as the page module hands it on. */
public interface PageInfo {
}
