/*
 * Abstract StringDecoder subclass that exposes a public AdPosition field and requires Expr visits,
 * a Payload-taking visit, a reset and a four-string track callback.
 */
package app2.ads.layout.visitor;

import app2.ads.layout.loader.Payload;

public abstract class AdInfo extends StringDecoder {

    public AdPosition position;

    public abstract void visitFirst(Expr node);

    public abstract void reset();

    public abstract void visitFourth(Expr node, Payload payload);

    public abstract void track(String requestId, String slotId, String errorCode, String message);

}
