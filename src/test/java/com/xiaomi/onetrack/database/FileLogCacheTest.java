/*
 * Checks FileLogCache: logAsync creates one file for the day in a subfolder of the files dir but
 * writes no line to it. sendCachedLogs then deletes the files and passes nothing to its callback.
 * Each step is awaited by draining BackgroundExecutor.
 */
package com.xiaomi.onetrack.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.onetrack.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class FileLogCacheTest {

    @Test
    public void journalWritesTodaysFileAndItsReplayEmptiesTheJournal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), StringDecoder2.instance(new byte[]{}, 67));
        FileLogCache.logAsync("pay", "{\"order\":1}");
        Waits.drain(BackgroundExecutor::post);
        // today's file is made; its line is not, as the cipher's name is a hidden string
        File[] files = dir.listFiles();
        // Exactly one file, and it is zero bytes long.
        assertEquals(1, files.length);
        assertEquals(0, files[0].length());

        List<String> replayed = new ArrayList<>();
        // The callback would get the channel joined to the data of each cached line; from an empty
        // file it gets none.
        FileLogCache.sendCachedLogs((channel, data) -> replayed.add(channel + data));
        Waits.drain(BackgroundExecutor::post);
        // The replay removes the file even though it held no line.
        assertEquals(0, dir.listFiles().length);
        assertTrue(replayed.isEmpty());
    }
}
