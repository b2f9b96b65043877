package com.lanranor.dongkang.ui_new.health_library;

/**
 * One row of HealthLibrarySearchAdapter: the text shown, the row type (an ITEM_TYPE ordinal) and
 * the entry id handed to the details page.
 */
public class Contact {
    private String mName;
    private int mType;
    private String mId;

    public Contact(String name, int type, String id) {
        mName = name;
        mType = type;
        mId = id;
    }

    public String getmName() {
        return mName;
    }

    public int getmType() {
        return mType;
    }

    public String getmId() {
        return mId;
    }
}
