package app2.ads.layout.visitor;

import u8975u8070u8070u7e92u8070u8070u8070u6b1a.u6b1au8070u8975u8975u6b1a.u6b1au77d8u8070u6b1au8070u8070u7e92u8975.u6b1au77d8u8070u6b1au8070u8070u7e92u8975.Expr;
import app2.ads.layout.loader.Payload;

public abstract class StringDecoder2 extends StringDecoder {

    /**
     * Unlike the sibling classes, visitFirst here also takes a Payload, so the one-argument form
     * does not satisfy it.
     */
    public abstract void visitFirst(Expr node, Payload payload);

    public abstract void visitThird(Expr node);

    public abstract void visitSixth(Expr node);
}
