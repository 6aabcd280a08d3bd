package app.core.page.data;

/** What a page event gave, as a page listener is told. */
public interface PageResult {
}
