package com.lanranor.dongkang.widget.filepicker;

import java.io.File;
import java.util.Locale;

/**
 * The choices of the pick under way (set by SelectCreator, read by the picker's screens).
 */
public final class SelectOptions {

    private static final SelectOptions INSTANCE = new SelectOptions();

    public boolean isSingle;
    public int maxCount;
    public String[] fileTypes;
    public int requestCode;

    private SelectOptions() {
        reset();
    }

    public static SelectOptions getInstance() {
        return INSTANCE;
    }

    void reset() {
        isSingle = false;
        maxCount = 10;
        fileTypes = new String[0];
        requestCode = 0;
    }

    /** Whether this file has one of the types asked for (any file when none were given). */
    public boolean accepts(File file) {
        if (fileTypes == null || fileTypes.length == 0) {
            return true;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String type : fileTypes) {
            if (name.endsWith("." + type.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
