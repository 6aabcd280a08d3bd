/*
 * Abstract StringDecoder subclass declaring all six Expr visit callbacks, first through sixth, for
 * implementers to supply.
 */
package app2.ads.layout.visitor;

public abstract class SearchLoader extends StringDecoder {
    public abstract void visitFirst(Expr node);

    public abstract void visitSecond(Expr node);

    public abstract void visitThird(Expr node);

    public abstract void visitFourth(Expr node);

    public abstract void visitFifth(Expr node);

    public abstract void visitSixth(Expr node);

}
