package app.page.common.text.page.module;

/** The page module's service; the start registers it with the other module services. */
public interface PageService {
}
