/*
 * Binds one picker grid cell for an EssFile: item type 0 shows a capture tile, and any other type
 * shows a Glide-loaded thumbnail plus, in multi-select mode, a check box. The selection mode is
 * read from the shared SelectOptions singleton on every bind. Clicks go to an
 * OnClickItemChildListener with the holder's data position, but handlers are attached only if that
 * listener was set before setData runs.
 */
package com.lanranor.dongkang.widget.filepicker.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.widget.filepicker.SelectOptions;
import com.lanranor.dongkang.widget.filepicker.model.EssFile;

public class EssMediaAdapter2 extends BaseViewHolder<EssFile> {
    FrameLayout media,capture;
    ImageView media_thumbnail;
    AppCompatCheckBox check_view;
    private int mImageResize;
    OnClickItemChildListener onClickItemChildListener;
    public EssMediaAdapter2(ViewGroup parent) {
        super(parent, R.layout.ess_media_item);
        media = $(R.id.media);
        capture = $(R.id.capture);
        media_thumbnail = $(R.id.media_thumbnail);
        check_view = $(R.id.check_view);
    }

    @Override
    public void setData(EssFile data) {
        super.setData(data);
        // Type 0 marks the capture entry; both frames are toggled every time so a recycled cell
        // shows only the one that matches its current item.
        if (data.getItemType()==0){
            media.setVisibility(View.GONE);
            capture.setVisibility(View.VISIBLE);
            if (onClickItemChildListener!=null){
                capture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickItemChildListener.setOnClickItemChildListener_capture(v,getDataPosition());
                    }
                });
            }
        }else {
            capture.setVisibility(View.GONE);
            media.setVisibility(View.VISIBLE);
            Glide.with(getContext())
                    .load(data.getUri())
                    .into(media_thumbnail);
            // Single-choice mode or a max count of 1 hides the check box with INVISIBLE, which
            // keeps its space in the layout; in that case no click handlers are attached and no
            // checked state is set here.
            if (SelectOptions.getInstance().isSingle||SelectOptions.getInstance().maxCount==1){
                check_view.setVisibility(View.INVISIBLE);
            }else {
                check_view.setVisibility(View.VISIBLE);
                if (onClickItemChildListener!=null){
                    check_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItemChildListener.setOnClickItemChildListener_check_view(v,getDataPosition());
                        }
                    });
                    media_thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItemChildListener.setOnClickItemChildListener_media_thumbnail(v,getDataPosition());
                        }
                    });
                }
                // The checked state is copied from the model on every multi-select bind, so a
                // recycled cell doesn't keep the previous file's tick.
                check_view.setChecked(data.isChecked());

            }
        }
    }

    public void setImageResize(int mImageResize) {
        this.mImageResize = mImageResize;
    }

    public void setOnClickItemChildListener(OnClickItemChildListener onClickItemChildListener) {
        this.onClickItemChildListener = onClickItemChildListener;
    }

    /**
     * One callback for each clickable area; each receives the clicked view and the item's data
     * position.
     */
    public interface OnClickItemChildListener{
        void setOnClickItemChildListener_capture(View view, int pos);
        void setOnClickItemChildListener_check_view(View view, int pos);
        void setOnClickItemChildListener_media_thumbnail(View view, int pos);
    }
}
