package app2.ads.layout.loader;

/** What an ad position shell (app2.ads.layout.visitor.AdPosition) is applied with; it asks nothing of it. */
public interface Clock {
}
