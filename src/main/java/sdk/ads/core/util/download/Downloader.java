/*
 * Wraps the system DownloadManager. A lazily made, synchronized single instance holds the
 * application context and the manager. enqueue turns a DownloadRequest, built with chained
 * setters, into a system request that saves into the app's external Downloads folder and keeps its
 * notification visible while running and after completion.
 */
package sdk.ads.core.util.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/** Downloads files through the system's download manager, into the app's Download folder. */
public class Downloader {
    private static Downloader instance;
    private final DownloadManager manager;
    private final Context context;

    private Downloader(Context context) {
        // Only the application context is kept, so an activity passed in is not held by the static
        // instance.
        this.context = context.getApplicationContext();
        this.manager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Only the first caller's context is used; later calls get the same instance whatever they
     * pass.
     */
    public static synchronized Downloader getInstance(Context context) {
        if (instance == null) {
            instance = new Downloader(context);
        }
        return instance;
    }

    /** Hands the request to the system; returns the download's id. */
    public long enqueue(DownloadRequest request) {
        DownloadManager.Request r = new DownloadManager.Request(Uri.parse(request.url));
        r.setTitle(request.title);
        r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // fileName is the file's name inside the Downloads folder. The returned id is the
        // manager's own id for this download.
        r.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, request.fileName);
        return manager.enqueue(r);
    }

    public static class DownloadRequest {
        /**
         * The url is fixed at construction, while title and fileName stay null unless their
         * setters are called.
         */
        final String url;
        String title;
        String fileName;

        public DownloadRequest(String url) {
            this.url = url;
        }

        public DownloadRequest setTitle(String title) {
            this.title = title;
            return this;
        }

        public DownloadRequest setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }
    }
}
