/*
 * Abstract base pairing a public enabled flag with an apply(Clock, Node) hook.
 */
package app2.ads.layout.visitor;

import app2.ads.layout.loader.Clock;

public abstract class AdPosition {

    public boolean enabled;

    public abstract void apply(Clock clock, Node anchorNode);

    /**
     * Empty marker interface, so any class may implement it to act as an anchor.
     */
    public interface Node {
    }


}
