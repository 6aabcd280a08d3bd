package app.pay.order2;

import android.content.Context;
import android.view.View;

/**
 * The failed-pay dialog of the pay plugin: the promo dialog offering the other ways to pay (its
 * main button the one, its second button the other), for the pay of the given code and name.
 */
public class PromptDialog extends PromoDialog {
    public final int code;
    public final String adName;
    public int priority;

    public PromptDialog(Context context, int code, String adName) {
        super(context);
        this.code = code;
        this.adName = adName;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        setPrimaryListener(listener);
    }

    public void setOnAlternateClickListener(View.OnClickListener listener) {
        setSecondaryListener(listener);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
