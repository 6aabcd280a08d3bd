/*
 * Abstract StringDecoder subclass declaring five Expr visit callbacks, first through fourth and
 * sixth, with no fifth.
 */
package app2.ads.layout.visitor;

public abstract class AnalyticsSdk extends StringDecoder {
    public abstract void visitFirst(Expr node);

    public abstract void visitSecond(Expr node);

    public abstract void visitThird(Expr node);

    public abstract void visitFourth(Expr node);

    public abstract void visitSixth(Expr node);

}
