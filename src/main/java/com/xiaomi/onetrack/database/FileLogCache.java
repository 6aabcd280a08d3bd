/*
 * Keeps log records as encrypted lines in per-date files under the app's files directory and
 * replays them to a callback. log and logAsync write through appendRecord, which wraps channel and
 * data in a JSON object, encrypts and encodes it, and writes it as one line. sendCachedLogs posts
 * a CacheFlushTask that reads records with readCachedLogs and passes each to the callback, then
 * calls clearCache(true) and setSending(false). The volatile flags hasCache and sending keep a new
 * flush from being posted while one is pending or when the cache is known to be empty.
 */
package com.xiaomi.onetrack.database;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.LogCallback;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.crypto.Codec;
import com.xiaomi.ad.common.io.IoUtils;
import app.config.remote.client.log.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class FileLogCache {
    public static final String TAG = StringDecoder.timer(new byte[]{}, 228);
    public static final String KEY_DATA = StringDecoder2.instance(new byte[]{}, 34);

    public static final long STATUS_UNKNOWN = 0;
    public static final long STATUS_ENABLED = 1;
    public static final long STATUS_DISABLED = 2;

    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder2.instance(new byte[]{}, 111));
    private static boolean enabled = false;
    /**
     * Starts true, so the first sendCachedLogs after launch checks the disk; appendRecord and
     * readCachedLogs set it, and clearCache clears it once the directory is empty or missing.
     */
    private static volatile boolean hasCache = true;
    /**
     * Set by sendCachedLogs before it posts a flush, and cleared by CacheFlushTask through
     * setSending when the flush ends.
     */
    private static volatile boolean sending = false;

    private static String fileNameFormat = StringDecoder.timer(new byte[]{}, 25);
    private static final String dirName = StringDecoder.timer(new byte[]{}, 70);
    private static final String flagPrefix = StringDecoder.timer(new byte[]{}, 204);

    private static String getLogDirectory(){
        return AppContext.getContext().getFilesDir().getAbsolutePath() +
                File.separator + StringDecoder2.instance(new byte[]{}, 67);
    }

    public static boolean isEnabled(){
        return enabled;
    }

    public static void setEnabled(boolean enabled){
        FileLogCache.enabled = enabled;
    }

    /**
     * True unless a marker file exists in the app's files directory; sendCachedLogs does not flush
     * while that file exists.
     */
    public static boolean isCacheAccessible(){
        File flagFileDisable = new File(AppContext.getContext().getFilesDir(), StringDecoder2.instance(new byte[]{}, 247));
        return !flagFileDisable.exists();
    }

    /**
     * Creates the marker that matches accessible and removes the opposite one if present; an
     * IOException from createNewFile is only logged.
     */
    public static void setCacheFlag(boolean accessible){
        File flagFileEnable = new File(AppContext.getContext().getFilesDir(), StringDecoder2.instance(new byte[]{}, 159));
        File flagFileDisable = new File(AppContext.getContext().getFilesDir(), StringDecoder2.instance(new byte[]{}, 253));
        try {
            if (accessible) {
                flagFileEnable.createNewFile();
                if (flagFileDisable.exists()) {
                    flagFileDisable.delete();
                }
            } else {
                flagFileDisable.createNewFile();
                if (flagFileEnable.exists()) {
                    flagFileEnable.delete();
                }
            }
        } catch(IOException e){
            Logger.error(StringDecoder2.instance(new byte[]{}, 50), StringDecoder2.instance(new byte[]{}, 61) + accessible + StringDecoder.timer(new byte[]{}, 41), e);
        }
    }

    public static boolean canSend(){
        return !sending && hasCache;
    }


    private static synchronized void appendRecord(String channel,String data){
        String date = dateFormat.format(new Date());
        // The file name is fileNameFormat filled with today's formatted date, so all records
        // written under the same date string go to one file.
        String fileName = String.format(fileNameFormat, date);
        File file = new File(getLogDirectory(), fileName);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try{
            //创建文件
            if(!file.exists()){
                // Missing parent directories are created first, because createNewFile fails when
                // the directory does not exist.
                if(file.getParentFile().exists()){
                    file.createNewFile();
                }else{
                    File parentFile = new File(file.getParentFile().getAbsolutePath());
                    parentFile.mkdirs();
                    file.createNewFile();
                }
            }
            //写文件
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.timer(new byte[]{}, 58), channel);
            jsonObject.put(StringDecoder.timer(new byte[]{}, 47), data);
            //加密
            byte[] output = EventDatabase.encrypt(jsonObject.toString());
            fileWriter = new FileWriter(file,true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(Codec.encode(output));
            bufferedWriter.newLine();
            // This is reached only when the write calls returned without throwing, which marks
            // that a flush has something to send.
            hasCache = true;
        }catch (Exception e){
            Logger.error(StringDecoder.timer(new byte[]{}, 54),StringDecoder.timer(new byte[]{}, 149)+e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedWriter);
            IoUtils.closeQuietly(fileWriter);
        }
    }

    /**
     * Returns null when the directory has no entries or cannot be listed; otherwise it returns a
     * list, which may be empty.
     */
    public static synchronized List<JSONObject> readCachedLogs(){
        File[] files = new File(getLogDirectory()).listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        // Files are read in path-name order and lines within a file in write order, and this order
        // decides which records count as the latest.
        Arrays.sort(files);
        List<JSONObject> logList = new ArrayList<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        try {
            //读文件
            String line;
            for (File file : files) {
                IoUtils.closeQuietly(bufferedReader);
                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);
                while ((line = bufferedReader.readLine()) != null) {
                    // A line that fails to decode, decrypt or parse is logged and skipped, and the
                    // rest of the file is still read.
                    try {
                        //解密
                        String log = EventDatabase.decrypt(Codec.decode(line));
                        JSONObject logJSON = new JSONObject(log);
                        logList.add(logJSON);
                    } catch (Exception e) {
                        Logger.error(StringDecoder2.instance(new byte[]{}, 165),StringDecoder.timer(new byte[]{}, 222)+e.toString());
                    }
                }
            }
        } catch (Exception e) {
            // An error opening or reading a file ends the loop, but the records gathered so far
            // are kept.
            Logger.error(StringDecoder2.instance(new byte[]{}, 165),StringDecoder.timer(new byte[]{}, 222)+e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
        }
        //读取最近100条日志
        if(logList.size()>100){
            // Keeps only the last 100 records: with 250 read, subList(150, 250) is returned, and
            // the earlier 150 are never delivered, though clearCache(true) later deletes their
            // files.
            logList = logList.subList(logList.size()-100, logList.size());
        }
        if(logList.size()>0){
            hasCache = true;
        }
        return logList;
    }

    public static synchronized void sendCachedLogs(final LogCallback callback) {
        if(!canSend()){
            return;
        }
        if (callback == null || !isCacheAccessible()) {
            return;
        }
        // Set only after every check passes, so an early return never leaves the flag stuck at
        // true.
        sending = true;
        BackgroundExecutor.post(new CacheFlushTask(callback));
    }

    public static void logAsync(String channel,String data) {
        BackgroundExecutor.post(new LogWriteTask(channel, data));
    }

    public static void log(String channel,String data) {
        appendRecord(channel, data);
    }

    public static synchronized void clearCache(boolean allFiles){
        try {
            File dir = new File(getLogDirectory());
            if (!dir.exists() || !dir.isDirectory()) {
                hasCache = false;
                return;
            }
            String date = dateFormat.format(new Date());
            String todayFile = String.format(fileNameFormat, date);
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    // When allFiles is false, the file named for today's date (compared ignoring
                    // case) is kept and every other regular file is deleted; directories are
                    // skipped.
                    if (allFiles || !files[i].getName().equalsIgnoreCase(todayFile)) {
                        files[i].delete();
                    }
                }
            }
            // hasCache is cleared only when nothing is left, so keeping today's file leaves the
            // flag as it was.
            if(dir.listFiles().length==0){
                hasCache = false;
            }
        }catch (Exception e){
            Logger.error(StringDecoder2.instance(new byte[]{}, 96), StringDecoder2.instance(new byte[]{}, 164) +e.toString());
            e.printStackTrace();
        }
    }

    public static boolean setSending(boolean flag){
        sending = flag;
        return flag;
    }
}
