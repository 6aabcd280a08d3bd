/*
 * Abstract StringDecoder subclass declaring a Payload-taking first visit plus third and sixth Expr
 * visit callbacks.
 */
package app2.ads.layout.visitor;

import app2.ads.layout.loader.Payload;

public abstract class StringDecoder2 extends StringDecoder {

    public abstract void visitFirst(Expr node, Payload payload);

    public abstract void visitThird(Expr node);

    public abstract void visitSixth(Expr node);
}
