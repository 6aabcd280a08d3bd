package app.core.page.data;

/** What happened on a page, as a page listener is told. */
public interface PageEvent {
}
