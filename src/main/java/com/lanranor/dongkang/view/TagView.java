package com.lanranor.dongkang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.info.TagInfo;

/**
 * A tag laid over a goods picture: a text with a dot, pointing left (TagViewLeft) or right
 * (TagViewRight). The subclasses inflate the views into the fields; a tap reports the tag to the
 * TagViewListener.
 */
public class TagView extends RelativeLayout implements View.OnClickListener {

    protected TextView textview;
    protected View view;
    protected ImageView blackIcon1;
    protected ImageView blackIcon2;
    protected ImageView brandIcon;
    protected ImageView geoIcon;
    /** The icon that marks the tagged point. */
    protected ImageView viewPointer;
    private TagInfo taginfo;
    private TagViewListener tagViewListener;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /** Leaves only the pointer icon: the other icons are hidden. */
    protected void setVisible() {
        for (ImageView icon : new ImageView[]{blackIcon1, blackIcon2, brandIcon, geoIcon}) {
            if (icon != null && icon != viewPointer) {
                icon.setVisibility(GONE);
            }
        }
    }

    public void setData(TagInfo taginfo) {
        this.taginfo = taginfo;
        textview.setText(taginfo.bname);
    }

    public void setTagViewListener(TagViewListener tagViewListener) {
        this.tagViewListener = tagViewListener;
    }

    @Override
    public void onClick(View v) {
        if (tagViewListener != null && taginfo != null) {
            tagViewListener.onTagViewClicked(this, taginfo);
        }
    }

    public interface TagViewListener {
        void onTagViewClicked(View tagView, TagInfo bean);
    }
}
