package app2.ads.layout.visitor;

import u8975u8070u8070u7e92u8070u8070u8070u6b1a.u6b1au8070u8975u8975u6b1a.u6b1au77d8u8070u6b1au8070u8070u7e92u8975.u6b1au77d8u8070u6b1au8070u8070u7e92u8975.Expr;
import app2.ads.layout.loader.Payload;

public abstract class AdInfo extends StringDecoder {

    /**
     * Not set by this class, so it stays null until a caller or subclass assigns it.
     */
    public AdPosition position;

    public abstract void visitFirst(Expr node);

    public abstract void reset();

    public abstract void visitFourth(Expr node, Payload payload);

    /**
     * All four parameters are Strings, so the compiler will not catch arguments passed in the
     * wrong order.
     */
    public abstract void track(String requestId, String slotId, String errorCode, String message);

}
