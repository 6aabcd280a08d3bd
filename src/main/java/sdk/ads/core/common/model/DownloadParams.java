package sdk.ads.core.common.model;

/** What a download asks for: its title (text or resource), where the file goes, the notice. */
public class DownloadParams {
    public int titleResId;
    public int descriptionResId;
    public int visibility;
    public int destinationInExternalFilesDir;
    public String title;
    public String filePath;
}
