package app2.ads.layout.visitor;

/** A node the ad visitor shells (app2.ads.layout.visitor) visit; they ask nothing of it. */
public interface Expr {
}
