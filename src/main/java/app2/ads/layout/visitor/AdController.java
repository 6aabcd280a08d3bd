package app2.ads.layout.visitor;

import u8975u8070u8070u7e92u8070u8070u8070u6b1a.u6b1au8070u8975u8975u6b1a.u6b1au77d8u8070u6b1au8070u8070u7e92u8975.u6b1au77d8u8070u6b1au8070u8070u7e92u8975.Expr;

/**
 * Declares only the first, third and sixth visits, with no second, fourth or fifth.
 */
public abstract class AdController extends StringDecoder {

    public abstract void visitFirst(Expr node);

    public abstract void visitThird(Expr node);

    public abstract void visitSixth(Expr node);
}
