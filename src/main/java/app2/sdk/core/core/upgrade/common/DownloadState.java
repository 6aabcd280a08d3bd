package app2.sdk.core.core.upgrade.common;

/** Where the upgrade APK is downloaded to, and whether a download is running. */
public class DownloadState {
    private final String path;
    private volatile boolean downloading;

    public DownloadState(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
