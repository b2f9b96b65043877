// Stand-in for PhotoPicker (me.iwf.photopicker), which Maven Central does not serve: starts
// PhotoPagerActivity, which pages through the given photos (local paths or URLs), optionally with
// captions and a delete button; the photos left are returned under PhotoPicker.KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPreview {

    public static final int REQUEST_CODE = 666;
    static final String EXTRA_CURRENT_ITEM = "current_item";
    static final String EXTRA_PHOTOS = "photos";
    static final String EXTRA_SHOW_DELETE = "show_delete";
    static final String EXTRA_COMS = "coms";
    static final String EXTRA_TIMES = "times";
    static final String EXTRA_COM = "com";
    static final String EXTRA_O_TYPE = "oType";
    static final String EXTRA_ITEM_P = "itemP";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private final Intent extras = new Intent();

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photoPaths) {
            extras.putStringArrayListExtra(EXTRA_PHOTOS, photoPaths);
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            extras.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            extras.putExtra(EXTRA_SHOW_DELETE, showDeleteButton);
            return this;
        }

        /** One caption per photo. */
        public PhotoPreviewBuilder setComs(ArrayList<String> coms) {
            extras.putStringArrayListExtra(EXTRA_COMS, coms);
            return this;
        }

        /** One time text per photo. */
        public PhotoPreviewBuilder setTimes(ArrayList<String> times) {
            extras.putStringArrayListExtra(EXTRA_TIMES, times);
            return this;
        }

        /** One caption for all photos. */
        public PhotoPreviewBuilder setCom(String com) {
            extras.putExtra(EXTRA_COM, com);
            return this;
        }

        /** The record type of the list the photos come from; only 2 (meal records) shows the toolbar button. */
        public PhotoPreviewBuilder setoType(int oType) {
            extras.putExtra(EXTRA_O_TYPE, oType);
            return this;
        }

        /** The list row the photos belong to, handed to the toolbar button's listener. */
        public PhotoPreviewBuilder setItemP(int itemP) {
            extras.putExtra(EXTRA_ITEM_P, itemP);
            return this;
        }

        public void start(Activity activity) {
            start(activity, REQUEST_CODE);
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(extras);
            intent.setClass(activity, PhotoPagerActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }

        /** From a context that may not be an activity: no result comes back then. */
        public void start(Context context) {
            if (context instanceof Activity) {
                start((Activity) context);
                return;
            }
            Intent intent = new Intent(extras);
            intent.setClass(context, PhotoPagerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        public void start(Context context, android.support.v4.app.Fragment fragment) {
            Intent intent = new Intent(extras);
            intent.setClass(context, PhotoPagerActivity.class);
            fragment.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
