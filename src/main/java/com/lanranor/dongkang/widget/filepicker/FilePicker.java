package com.lanranor.dongkang.widget.filepicker;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Entry of the file picker: FilePicker.from(activity or fragment).chooseForMimeType()
 * .setMaxCount(n).setFileTypes("pdf").requestCode(code).start(). The picked files come back to
 * onActivityResult of the activity or fragment as an ArrayList of EssFile under
 * SelectFileActivity.RESULT_SELECTION ("extra_result_selection").
 */
public final class FilePicker {

    final Activity activity;
    final Fragment fragment;

    private FilePicker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static FilePicker from(Activity activity) {
        return new FilePicker(activity, null);
    }

    public static FilePicker from(Fragment fragment) {
        return new FilePicker(fragment.getActivity(), fragment);
    }

    /** Picks files by their type (file name extension), browsing the storage's folders. */
    public SelectCreator chooseForMimeType() {
        SelectOptions.getInstance().reset();
        return new SelectCreator(this);
    }
}
