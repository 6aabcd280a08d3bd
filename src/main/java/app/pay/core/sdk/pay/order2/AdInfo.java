package app.pay.core.sdk.pay.order2;

import app.pay.order2.QuotaTracker;

/** The spending record of one account: a quota tracker kept in that account's store. */
public class AdInfo extends QuotaTracker {
}
