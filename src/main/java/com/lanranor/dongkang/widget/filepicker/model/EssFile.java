/*
 * Holds a path, an item type and a changeable checked flag. Name, directory test, File and Uri are
 * derived from the path on every call, so they follow what is on disk now, not a stored snapshot.
 * writeToParcel writes path, type and checked in that order, and CREATOR reads them back in the
 * same order, so an item keeps its checked state across a parcel.
 */
package com.lanranor.dongkang.widget.filepicker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A file or folder shown by the file picker, and a picked file handed back to the caller.
 */
public class EssFile implements Parcelable {

    /** Item type of the capture tile in a media grid; every file is ITEM_FILE. */
    public static final int ITEM_CAPTURE = 0;
    public static final int ITEM_FILE = 1;

    private final String path;
    /**
     * Fixed at construction; the checked flag is the only state that changes.
     */
    private final int itemType;
    private boolean checked;

    /**
     * An item built from a File is always ITEM_FILE; only the two-argument constructor can make a
     * capture tile.
     */
    public EssFile(File file) {
        this(file.getAbsolutePath(), ITEM_FILE);
    }

    public EssFile(String path, int itemType) {
        this.path = path;
        this.itemType = itemType;
    }

    public File getFile() {
        return new File(path);
    }

    public String getAbsolutePath() {
        return path;
    }

    public String getName() {
        return getFile().getName();
    }

    public boolean isDirectory() {
        // Asks the file system on each call; a path that no longer exists reports false.
        return getFile().isDirectory();
    }

    public Uri getUri() {
        return Uri.fromFile(getFile());
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(itemType);
        // The boolean travels as an int: 1 for checked, 0 otherwise.
        dest.writeInt(checked ? 1 : 0);
    }

    public static final Creator<EssFile> CREATOR = new Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel in) {
            // Reads must match writeToParcel's order: the path string, then the type int, then the
            // checked int.
            EssFile file = new EssFile(in.readString(), in.readInt());
            file.checked = in.readInt() == 1;
            return file;
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };
}
