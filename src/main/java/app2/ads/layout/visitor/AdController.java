/*
 * Declares three abstract Expr visit callbacks on top of StringDecoder's handle method.
 */
package app2.ads.layout.visitor;

public abstract class AdController extends StringDecoder {

    public abstract void visitFirst(Expr node);

    public abstract void visitThird(Expr node);

    public abstract void visitSixth(Expr node);
}
