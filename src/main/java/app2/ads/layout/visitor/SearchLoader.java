package app2.ads.layout.visitor;

import u8975u8070u8070u7e92u8070u8070u8070u6b1a.u6b1au8070u8975u8975u6b1a.u6b1au77d8u8070u6b1au8070u8070u7e92u8975.u6b1au77d8u8070u6b1au8070u8070u7e92u8975.Expr;

/**
 * Declares all six visit methods, so a concrete subclass must implement every one of them.
 */
public abstract class SearchLoader extends StringDecoder {
    public abstract void visitFirst(Expr node);

    public abstract void visitSecond(Expr node);

    public abstract void visitThird(Expr node);

    public abstract void visitFourth(Expr node);

    public abstract void visitFifth(Expr node);

    public abstract void visitSixth(Expr node);

}
