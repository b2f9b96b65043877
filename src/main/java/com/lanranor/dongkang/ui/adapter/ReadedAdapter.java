/*
 * Lists uploaded photos (PaiyipaiReadedInfo.PypBean) with their add time. A status label is added
 * only when the from tag equals "mavin". Tapping a row's photo opens a preview from the
 * photopicker library holding just that image. Row views are recycled, and the ViewHolder stored
 * as each view's tag carries the child references from one bind to the next.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PaiyipaiReadedInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class ReadedAdapter extends BaseAdapter {

    private Activity mContext;
    private PaiyipaiReadedInfo paiInfo;
    private List<PaiyipaiReadedInfo.PypBean> mList;
    /**
     * Tag from the caller that getView compares with "mavin" to decide whether the status label is
     * shown. A null tag simply hides it.
     */
    private String from;

    public ReadedAdapter(Activity mContext, List<PaiyipaiReadedInfo.PypBean> data, String from) {
        this.mContext = mContext;
        this.paiInfo = paiInfo;
        this.mList = data;
        this.from = from;

    }


    @Override
    public int getCount() {

        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A row is inflated and its children looked up only when no recycled view is given.
        // Otherwise the holder saved in the tag is reused.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(this.mContext, R.layout.item_paiyipai, null);
            holder.readed_result = (TextView) convertView.findViewById(R.id.id_tv_result);
            holder.readed_time = (TextView) convertView.findViewById(R.id.tv_read_time);
            holder.readed_status = (TextView) convertView.findViewById(R.id.tv_read_status);
            holder.imageView = (ImageView) convertView.findViewById(R.id.id_iv_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaiyipaiReadedInfo.PypBean pypBean = mList.get(position);
        // The literal comes first in equals, so a null from or status counts as no match instead
        // of throwing.
        if ("mavin".equals(from)) {
            holder.readed_status.setVisibility(View.VISIBLE);
            // Status codes map to labels: 2 is done in the main color, 3 cannot be read in red, 1
            // in progress in the main color. Other codes set neither text nor color.
            if ("2".equals(pypBean.status)) {
                holder.readed_status.setText("解读完成");
                holder.readed_status.setTextColor(ContextCompat.getColor(mContext,R.color.main_color));
            } else if ("3".equals(pypBean.status)) {
                holder.readed_status.setTextColor(Color.parseColor("#e52d1f"));
                holder.readed_status.setText("无法解读");
            } else if ("1".equals(pypBean.status)) {
                holder.readed_status.setTextColor(ContextCompat.getColor(mContext,R.color.main_color));
                holder.readed_status.setText("解读中");
            }
        } else {
            holder.readed_status.setVisibility(View.GONE);
        }

        // Joining with an empty string turns addTime into text, so a null addTime shows as "null"
        // rather than throwing.
        holder.readed_time.setText(pypBean.addTime + "");
        ImageUtil.showSquare(holder.imageView, pypBean.img);
        // The listener is set again on each bind so it captures this row's position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position was captured at bind time. The check skips the preview if the list has
                // since shrunk below that index.
                if (mList != null && position < mList.size()) {
                    // The single image URL is wrapped in a mutable ArrayList, the type imageBrower
                    // takes, so the preview always holds exactly one photo at index 0.
                    String[] strs = {mList.get(position).img};
                    List<String> list = Arrays.asList(strs);
                    ArrayList<String> urls = new ArrayList<>(list);
                    LogUtil.e("urls", urls.size() + "");
                    imageBrower(0, urls);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView readed_result, readed_time, readed_status;
        ImageView imageView;
        LinearLayout ll_kong;
    }

    /**
     * Opens the preview at the given index with the delete button hidden, and returns early on an
     * empty list. The preview is started from mContext, which is an Activity.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        if (urls.size() == 0) {
            return;
        }
        LogUtil.e("com", "打开图片查看器");
        PhotoPreview.builder().setPhotos(urls).setCurrentItem(position).setShowDeleteButton(false).start(mContext);
    }

}
