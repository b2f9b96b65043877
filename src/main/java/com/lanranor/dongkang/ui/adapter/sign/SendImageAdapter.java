/*
 * Image grid adapter for the posting screens, built on CommonAdapter and reading the caller's list
 * directly. The cell limit comes from an explicit constructor argument, or else from the calling
 * activity's class name. Each entry decides what its cell shows: a String is a local photo with a
 * delete button, an Integer is a drawable resource shown in the add slot, and anything else shows
 * the default add image. A tap on a photo opens a read-only PhotoPreview. Add and delete taps go
 * to the registered listener's onDeleteADDItemClick.
 */
package com.lanranor.dongkang.ui.adapter.sign;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.signing.SendDynamicActivity;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class SendImageAdapter extends CommonAdapter<Object> {

    private Activity mActivity;

    private List<Object> images;
    /**
     * Default cell limit, used whenever the first constructor does not recognise the activity.
     */
    private int maxPhoto = 3;
    private ArrayList<String> photos = new ArrayList<>();
    private OnClickListener onClickListener;


    public SendImageAdapter(Activity activity, List<Object> images) {
        super(activity, images);
        this.images = images;
        this.mActivity = activity;
        // Only exact simple names are compared, so a subclass of either activity keeps the default
        // limit of 3.
        String send_manage_note = SendManageNoteActivity.class.getSimpleName();
        String send_dynamic = SendDynamicActivity.class.getSimpleName();
        String current_activity = activity.getClass().getSimpleName();
        LogUtil.e("SendImageAdapter", current_activity);
        if (current_activity.equals(send_manage_note)) {
            // A manage-note screen allows 9 photos; a dynamic screen and any other activity allow
            // 3.
            maxPhoto = 9;
        } else if (current_activity.equals(send_dynamic)) {
            maxPhoto = 3;
        }
    }

    /**
     * Lets the caller set the limit directly, skipping the class-name check. A limit of 0 or less
     * makes getCount return that value whenever the list is non-null.
     */
    public SendImageAdapter(Activity activity, List<Object> images, int maxPhoto) {
        super(activity, images);
        this.images = images;
        this.mActivity = activity;
        this.maxPhoto = maxPhoto;
    }

    @Override
    public int getCount() {
        if (images == null) {
            return 0;
        }
        // With maxPhoto 3 and five entries, only the first three are shown.
        if (images.size() >= maxPhoto) {
            return maxPhoto;
        }
        return images.size();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // CommonViewHolder handles inflating and reusing the row, so this method only binds data
        // to it.
        CommonViewHolder holder_common = CommonViewHolder.getHolder(mActivity, convertView, parent, R.layout.send_grid_item, position);
        //    1、获取数据项位置
        final Object image = images.get(position);
        //    3、加載佈局,同時做安全的判斷

        final ImageView iv_item = (ImageView) holder_common.getView(R.id.iv_item);
        final ImageView iv_add = (ImageView) holder_common.getView(R.id.iv_add);
        final ImageView im_delete = (ImageView) holder_common.getView(R.id.im_delete);
        ViewGroup.LayoutParams layoutParams = iv_item.getLayoutParams();
        // Uses a 62dp margin, so with a 1080px screen and 62dp converting to 186px each cell is
        // (1080 - 186) / 3 = 298px.
        layoutParams.height = layoutParams.width = (ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 62)) / 3;
        iv_item.setLayoutParams(layoutParams);
        iv_add.setLayoutParams(layoutParams);
        if (image instanceof String) {
            im_delete.setVisibility(View.VISIBLE);
            iv_add.setVisibility(View.GONE);
            iv_item.setVisibility(View.VISIBLE);
            ImageUtil.showLocal(iv_item, image.toString());
            LogUtil.e("手机照片==", (String) image);
        } else if (image instanceof Integer) {
            im_delete.setVisibility(View.INVISIBLE);
            iv_add.setVisibility(View.VISIBLE);
            iv_item.setVisibility(View.GONE);
            Integer res_id = (Integer) image;
            iv_add.setImageResource(res_id);
            LogUtil.e("程序照片==", "" + res_id);
        }else {
            im_delete.setVisibility(View.INVISIBLE);
            iv_add.setVisibility(View.VISIBLE);
            iv_item.setVisibility(View.GONE);
            iv_add.setImageResource(R.drawable.tupiantianjia2x);
            LogUtil.e("程序照片==", "" + image);
        }
        // Listeners are rebuilt on each bind so that reused cells report their current position.
        iv_add.setOnClickListener(new MyOnClickListener(position));
        iv_item.setOnClickListener(new MyOnClickListener(position));
        im_delete.setOnClickListener(new MyOnClickListener(position));
        return holder_common.getConvertView();
    }

    private final class MyOnClickListener implements android.view.View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            super();
            this.position = position;
        }

        public void onClick(View v) {
            LogUtil.e("SendImageAdapter position" + this.position);
            switch (v.getId()) {
                case R.id.iv_item:
                    lookPhoto(position);
                    break;
                case R.id.iv_add:
                case R.id.im_delete:
                    if (onClickListener != null) {
                        // The clicked view is passed along, so the receiver tells add from delete
                        // by its id.
                        onClickListener.onDeleteADDItemClick(v, position);
                    }
                    break;
            }
        }
    }

    private void lookPhoto(int position) {
        photos.clear();
        // Every entry except the last is converted with toString. A list of one entry previews
        // nothing.
        for (int i = 0; i < images.size() - 1; i++) {
            photos.add(images.get(i).toString());
        }
        if (photos.size() <= 0) return;
        PhotoPreview.builder()
                .setPhotos(photos)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(mActivity);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onDeleteADDItemClick(View view, int position);
    }
}
