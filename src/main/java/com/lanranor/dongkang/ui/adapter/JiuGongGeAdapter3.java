/*
 * Shows at most the first three images of a list as square grid tiles, and marks the third with a
 * "+N" count of the images left out. The constructors copy up to three URLs into myImages and
 * remember the full count in imgNUm. getView then sizes each tile, shows or hides the count badge
 * and loads the image. Taps are not handled here but passed, with the tile index, to an
 * OnLookPhotoListener registered through setOnLookPhotoListener. A ViewHolder cached in the row's
 * tag holds the image and badge views.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.view.RoundAngleImageView;

import java.util.ArrayList;

public class JiuGongGeAdapter3 extends BaseAdapter {

    /**
     * Holds its own copy of at most three URLs, so later changes to the caller's list are not
     * reflected here.
     */
    private ArrayList<String> myImages = new ArrayList<>();
    private int radius = 0;
    private int jianju = 5;//间距
    Context mContext;
    /**
     * Size of the caller's list at construction. It feeds only the "+N" badge and logging, and it
     * does not follow later changes to that list.
     */
    int imgNUm;
    String content;
    private int yu =0;

    public JiuGongGeAdapter3(Context context, ArrayList<String> images) {
        this.mContext = context;
        jianju = DensityUtil.dp2px(mContext, 10);
        // images must be non-null, because its size is read immediately.
        imgNUm = images.size();
        myImages.clear();
        // Copies indices 0 to 2 while they exist: a list of 2 yields 2 tiles, and a list of 7
        // yields 3.
        for (int i = 0; i < 3 & i < images.size(); i++) {
            myImages.add(images.get(i));
        }
    }

    public JiuGongGeAdapter3(Context context, ArrayList<String> images, int jiao) {
        radius = jiao;
        this.mContext = context;
        jianju = DensityUtil.dp2px(mContext, 10);
        imgNUm = images.size();
        myImages.clear();
        for (int i = 0; i < 3 & i < images.size(); i++) {
            myImages.add(images.get(i));
        }
    }

    /**
     * jianju is used as given, in pixels, instead of the 10dp the other constructors convert.
     */
    public JiuGongGeAdapter3(Context context, ArrayList<String> images, int jiao, int jianju) {
        this.jianju = jianju;
        radius = jiao;
        this.mContext = context;
        imgNUm = images.size();
        myImages.clear();
        for (int i = 0; i < 3 & i < images.size(); i++) {
            myImages.add(images.get(i));
        }
    }

    public void setCon(String content) {
      this.content = content;
    }
    public void setYu(int i) {
        this.yu = i;
    }
    @Override
    public int getCount() {
        if (myImages == null)
            return 0;
        return myImages.size();
    }

    @Override
    public String getItem(int position) {
        return myImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String url = myImages.get(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.jiugongge_grid_item_3, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        ViewGroup.LayoutParams lp = holder.im_img.getLayoutParams();
        // Same sizing as the nine-grid adapter: at 1080px width, density 3, yu 0 and a 30px
        // jianju, each tile is 290px square. It is reapplied on each bind because recycled rows
        // keep their old size.
        int width = (OtherUtils.getScreenWidth(mContext) - (DensityUtil.dp2px(mContext,40)+yu+ jianju * 3)) / 3;// 单张图片的宽度
        lp.width = width;
        lp.height = width;
        holder.im_img.setLayoutParams(lp);
        // Example: 7 images give three tiles and the third reads "+4", while exactly 3 images show
        // no badge. The else branch is needed because a recycled view may still carry a visible
        // badge from an earlier bind. INVISIBLE keeps the badge's space in the layout.
        if (imgNUm>3&&position == 2) {
            holder.tv_num_p.setText("+"+(imgNUm-3));
            holder.tv_num_p.setVisibility(View.VISIBLE);
        }else {
            holder.tv_num_p.setVisibility(View.INVISIBLE);
        }
        ImageUtil.showkuai(holder.im_img, url);

        holder.im_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg"+radius,"查看照片"+position);
                LogUtil.e("msg","查看照片"+"imgNUm="+imgNUm);
                // When no listener is registered, taps do nothing. The position passed is the tile
                // index 0 to 2, which is also the image's index in the caller's list, because the
                // first three are kept in order.
                if (onLookPhotoListener != null) {
                    onLookPhotoListener.onLookListener(position);
                }
            }
        });

        return convertView;

    }

    OnLookPhotoListener onLookPhotoListener;
    public interface OnLookPhotoListener{
        void onLookListener(int position);
    }

    public void setOnLookPhotoListener(OnLookPhotoListener onLookPhotoListener) {
        this.onLookPhotoListener = onLookPhotoListener;
    }

    public static class ViewHolder {
        RoundAngleImageView im_img;
        TextView tv_num_p;
        private ViewHolder(View view) {
            tv_num_p =  view.findViewById(R.id.tv_num_p);
            im_img = view.findViewById(R.id.iv_item);
        }

        public static ViewHolder getViewHolder(View view) {
            ViewHolder holer = (ViewHolder) view.getTag();
            if (holer == null) {
                holer = new ViewHolder(view);
                view.setTag(holer);
            }
            return holer;
        }
    }
}
