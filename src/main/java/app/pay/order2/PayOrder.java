package app.pay.order2;

/** An order as the spending quota counts it: its type (0 = paid through the channel) and its cost in fen. */
public class PayOrder {
    public int type;
    public int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }
}
