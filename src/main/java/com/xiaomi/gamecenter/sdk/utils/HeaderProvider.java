package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/** Refreshes the report header's per-event values (time, network, user, SDK type) before each report. */
final class HeaderProvider implements DataSDK.HeaderCallback {
    @Override
    public void updateHeader(HBean header) {
        ReportData.initHeader();
    }
}
