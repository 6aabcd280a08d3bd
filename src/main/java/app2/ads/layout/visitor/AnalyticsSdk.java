package app2.ads.layout.visitor;

import u8975u8070u8070u7e92u8070u8070u8070u6b1a.u6b1au8070u8975u8975u6b1a.u6b1au77d8u8070u6b1au8070u8070u7e92u8975.u6b1au77d8u8070u6b1au8070u8070u7e92u8975.Expr;

/**
 * Declares every visit method except visitFifth, so subclasses need not handle that case.
 */
public abstract class AnalyticsSdk extends StringDecoder {
    public abstract void visitFirst(Expr node);

    public abstract void visitSecond(Expr node);

    public abstract void visitThird(Expr node);

    public abstract void visitFourth(Expr node);

    public abstract void visitSixth(Expr node);

}
