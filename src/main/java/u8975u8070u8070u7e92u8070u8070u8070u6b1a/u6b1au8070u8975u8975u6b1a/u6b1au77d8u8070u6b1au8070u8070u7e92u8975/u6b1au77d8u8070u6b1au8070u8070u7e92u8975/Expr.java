package u8975u8070u8070u7e92u8070u8070u8070u6b1a.u6b1au8070u8975u8975u6b1a.u6b1au77d8u8070u6b1au8070u8070u7e92u8975.u6b1au77d8u8070u6b1au8070u8070u7e92u8975;

/** A node the ad visitor shells (app2.ads.layout.visitor) visit; they ask nothing of it. */
public interface Expr {
}
