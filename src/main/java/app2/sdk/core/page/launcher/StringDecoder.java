/*
 * Parcelable holder of launch settings that lets them travel in an Intent extra and be rebuilt on
 * the other side through CREATOR. The no-argument constructor fills defaults, and callers then set
 * public fields directly. The Parcel constructor reads exactly what writeToParcel writes and in
 * the same order: prefix, key, five ints, five strings, the icon bitmap, and version.
 */
package app2.sdk.core.page.launcher;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.strings.EncodedStrings;
import app.strings.StringTable;

public class StringDecoder implements Parcelable {

    public String prefix;

    // Campo statico per supportare Parcelable
    public static final Creator<StringDecoder> CREATOR = new Creator<StringDecoder>() {
        @Override
        public StringDecoder createFromParcel(Parcel parcel) {
            return new StringDecoder(parcel);
        }

        @Override
        public StringDecoder[] newArray(int size) {
            return new StringDecoder[size];
        }
    };

    // Costruttore con valori predefiniti
    public StringDecoder() {
        // title is not set here, so it stays null until a caller assigns it.
        prefix = EncodedStrings.decode(new byte[]{0x3}, 0x33);
        minSize = 0x0;
        maxSize = 0x1;
        quality = 0x0;
        rotation = 0x1;
        level = 0x1;
        key = StringTable.decode(new byte[]{}, 0xd4);
        label = "";
        description = "";
        url = null;
        icon = null;
        tag = null;
        version = 0x1;
    }

    // Costruttore con Parcel per deserializzazione
    public StringDecoder(Parcel in) {
        // Every read must match the write order; moving one read or write without the other shifts
        // each field after it.
        prefix = in.readString();
        key = in.readString();
    
        minSize = in.readInt();
        maxSize = in.readInt();
        quality = in.readInt();
        // level comes before rotation here and in writeToParcel, which is not the order the fields
        // are declared.
        level = in.readInt();
        rotation = in.readInt();

        label = in.readString();
        description = in.readString();
        url = in.readString();
        title = in.readString();
        tag = in.readString();
        // Bitmap's class loader is used to rebuild the icon, and a null icon written by
        // writeParcelable comes back as null.
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        version = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prefix);
        dest.writeString(key);

        dest.writeInt(minSize);
        dest.writeInt(maxSize);
        dest.writeInt(quality);
        dest.writeInt(level);
        dest.writeInt(rotation);

        dest.writeString(label);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(tag);
        // Flags 0 writes the bitmap as a plain value rather than as a return value.
        dest.writeParcelable(icon, 0);
        dest.writeInt(version);
    
    }
    /**
     * Every field is public and mutable, and they are grouped here after the methods.
     */
    public String key;

    public int minSize;
    public int maxSize;
    public int quality;
    public int rotation;
    public int level;
    public String label;
    public String description;
    public String url;
    public android.graphics.Bitmap icon;
    public String tag;
    public String title;
    public int version;
}
