/*
 * A composite view that shows a square background image inside the screen width and lays tag
 * markers over it, placed by margins taken from TagInfo entries. The constructors all run init,
 * which inflates the layout and sizes the image. setInfos rebuilds the markers from a list, and
 * the class listens to each marker so that a click shows that tag's name in a toast.
 */
package com.lanranor.dongkang.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.TagInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NiceItemView extends RelativeLayout implements TagView.TagViewListener{
    private Context context;
    private ImageView backImage;
    /**
     * Last list passed to setInfos, kept by reference.
     */
    private List<TagInfo> infos;
    /**
     * Markers this view added to rootView, tracked so the next setInfos can remove exactly these.
     */
    private List<TagView> tagViews = new ArrayList<>();
    private RelativeLayout rootView;
    public interface Interf{
        ImageView getImageView(ImageView imageView);
    }
    public Interf interf;
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.nice_item_view,this,true);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        backImage =(ImageView) findViewById(R.id.backImage);
        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The context must be an Activity or the cast throws. Side length is that width minus 15dp
        // margins on both sides; e.g. 1080 minus 2×45 gives 990 when dp2px returns 45.
        int width = OtherUtils.getShieldingWidth((Activity) context) - DensityUtil.dp2px(context,15.0F) * 2;

        params.width = width;
        params.height = width;
        backImage.setLayoutParams(params);
    }

    /**
     * Only swaps the reference that getBackImage returns; the inflated image stays in the layout.
     */
    public void setBackImage(ImageView backImage) {
        this.backImage = backImage;
    }

    public ImageView getBackImage() {
        return backImage;
    }

    public NiceItemView(Context context) {
        super(context);
        init(context);
    }

    public NiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NiceItemView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    public void setInfos(List<TagInfo> tagInfos)
    {
        // Removing the old markers first keeps repeated calls from stacking markers on top of each
        // other.
        for (TagView view:tagViews){
            rootView.removeView(view);
        }
        tagViews.clear();
        infos = tagInfos;
        for (TagInfo tagInfo:tagInfos){
            TagView view=null;
            // The direction picks which marker subclass draws the tag.
            switch (tagInfo.direct){
                case Left:
                    view = new TagViewLeft(getContext(),null);
                    break;
                case Right:
                    view = new TagViewRight(getContext(),null);
                    break;

            }
            view.setData(tagInfo);
            view.setTagViewListener(this);
            RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins place the marker relative to the top-left of rootView.
            params.setMargins(tagInfo.leftMargin,tagInfo.topMargin,tagInfo.rightMargin,tagInfo.bottomMargin);
            rootView.addView(view,params);
            tagViews.add(view);
        }
    }

    @Override
    public void onTagViewClicked(View tagView, TagInfo bean) {
        ToastUtil.show(getContext(),bean.bname);
    }

    public void setListener(Interf interf){
        this.interf = interf;
    }
}
