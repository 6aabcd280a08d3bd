/*
 * Sends stored event records from EventDatabase in batches and removes the ones that were
 * delivered. After the precondition checks pass, each pass purges sent records and queries a
 * batch. It then probes each record's URL and deletes the successes, while the failures have their
 * status updated. Passes stop on an empty batch, on batch.done, or after 21 passes. Any Throwable
 * is logged and swallowed.
 */
package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.cleanup.EventDatabase;
import com.xiaomi.onetrack.net.HttpRequest;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.util.ConfigUtil;
import app.config.remote.client.log.Logger2;

import java.util.ArrayList;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 上传任务，分批上传已存储的事件记录
 */
public class UploadTask {

    private static final String tag = null;

    /**
     * 执行上传
     */
    public static void upload() {
        try {
            if (!checkPreconditions()) return;
            Logger2.log(StringDecoder.decode(new byte[]{111, 99, 54, 105, 122, 113, 102, 74, 114, 118, 117, 76, 53, 52, 106, 112, 106, 101, 105, 97, 10}, 241), StringDecoder.decode(new byte[]{}, 177));

            int retry = 0;
            // retry runs from 0 to 20 inclusive, so one call handles at most 21 batches; anything
            // left waits for a later call.
            while (retry <= 20) {
                EventDatabase.getInstance().deleteSentRecords();
                EventBatch batch = EventDatabase.getInstance().queryEvents();

                // A null batch, a null list or an empty list ends the upload.
                if (batch == null || batch.records == null || batch.records.size() <= 0) {
                    Logger2.log(StringDecoder.decode(new byte[]{43, 90, 98, 54, 108, 118, 43, 82, 57, 113, 80, 84, 118, 57, 67, 120, 49, 98, 68, 67, 10}, 169), StringDecoder.decode(new byte[]{}, 12));
                    return;
                }

                ArrayList<Integer> idList = new ArrayList<>(); //上传成功，需要删除的记录id
                ArrayList<Integer> updateIdList = new ArrayList<>(); //上传失败，需要更新的记录id
                for (EventRecord record : batch.records) {
                    // Each record is probed on its own, and the result alone decides whether its
                    // row is deleted or updated.
                    boolean success = HttpRequest.isUrlReachable(record.getUrl());
                    int id = record.getRowId();
                    if (success) {
                        idList.add(id);
                    } else {
                        updateIdList.add(id);
                    }
                }
                // These size checks skip database calls when a list is empty.
                if (idList.size() > 0) {
                    EventDatabase.getInstance().deleteByIds(idList);
                }
                if (updateIdList.size() > 0) {
                    EventDatabase.getInstance().updateStatus(updateIdList);
                }
                // The counter grows on every pass, whether or not any record succeeded; batch.done
                // only ends the loop early.
                retry += 1;
                if (batch.done) {
                    Logger2.log(StringDecoder.decode(new byte[]{99, 104, 49, 120, 72, 88, 81, 97, 102, 83, 104, 89, 78, 70, 115, 54, 88, 106, 116, 74, 10}, 34), StringDecoder.decode(new byte[]{}, 8));
                    return;
                }
            }
        } catch (Throwable e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 79) + e.getMessage());
        }
    }

    /**
     * 检查上传任务的前置条件
     */
    private static boolean checkPreconditions() {
        // The checks run in this order, and the first one that fails logs and returns false.
        if (ConfigUtil.isDisabled(StringDecoder2.decode(new byte[]{}, 139))) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 193));
            return false;
        }

        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 208));
            return false;
        }

        // With a count of zero, no database purge or query is run at all.
        if (EventDatabase.getInstance().getRecordCount() == 0) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 18));
            return false;
        }
        return true;
    }
}
