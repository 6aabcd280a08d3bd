package app2.ads.layout.loader;

/** What an ad visitor shell (app2.ads.layout.visitor) is handed with a node; it asks nothing of it. */
public interface Payload {
}
