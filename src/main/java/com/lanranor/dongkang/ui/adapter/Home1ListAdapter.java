/*
 * Lists articles taken from the first body entry of an ArticleList. Each row has a fixed-height
 * image with an overlay, the title, a type icon, metadata, the column, and a date header. The
 * header appears only from position 1 on, when the article's push time differs from the previous
 * article's. Its text is "- Today -" when the push time equals today's yyyy-MM-dd date, and
 * otherwise a month abbreviation with the day produced by formatTime. Row views and their
 * MyViewHolder are reused through the view tag.
 */
package com.lanranor.dongkang.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.Constant;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ArticleList;
import com.lanranor.dongkang.info.Body;
import com.lanranor.dongkang.info.Obj;
import com.lanranor.dongkang.utils.ImageUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Home1ListAdapter extends BaseAdapter {
    private List<Obj> articles;
    private Activity context;
    /**
     * Index 0 holds "Today", so indices 1 to 12 line up with month numbers parsed from a date
     * string.
     */
    public static String[] months = {"Today", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private ArticleList mArticleList;

    public Home1ListAdapter(Activity context, ArticleList mArticleList) {
        this.context = context;
        this.mArticleList = mArticleList;
        // Only getCount uses this list. getView reads the articles from mArticleList again, so
        // both must refer to the same list.
        articles = mArticleList.getBody().get(0).getObjs();
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no article and id 0 for every row, so callers must look an article up by
        // position themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home1_list_item2, null);
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // The previous article is needed only to compare push times, and it exists only from
        // position 1 on.
        Obj obj2 = mArticleList.getBody().get(0).getObjs().get(position);
        Obj obj1 = null;
        if (position != 0) {
            obj1 = mArticleList.getBody().get(0).getObjs().get(position - 1);
        }
        if (obj2 != null) {
            // An empty or null push time hides the header on any row after the first. Because of
            // this, the next branch only ever sees a non-null push time.
            if (TextUtils.isEmpty(obj2.getPushTime()) && position != 0) {
                viewHolder.tv_time.setVisibility(View.GONE);//GONE
                viewHolder.isHaveTitle = false;
            } else if (obj1 != null && !obj2.getPushTime().equals(obj1.getPushTime())) {
                viewHolder.tv_time.setVisibility(View.VISIBLE);
                String pushTime = "";
                // getTime formats the current date as yyyy-MM-dd, so only push times in exactly
                // that form can match "Today".
                if (obj2.getPushTime().equals(getTime())) {
                    pushTime = "- " + months[0] + " -";
                } else {
                    pushTime = "- " + formatTime(obj2.getPushTime()) + " -";
                }
                viewHolder.tv_time.setText(pushTime);
                viewHolder.isHaveTitle = true;
                // The font is loaded from assets again each time a header is bound.
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/SnellRoundhand-BlackScript.otf");
                viewHolder.tv_time.setTypeface(font);
                viewHolder.tv_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            } else {
                viewHolder.tv_time.setVisibility(View.GONE);
                viewHolder.isHaveTitle = false;
            }


            int h = Constant.itemHeight;
            // The image and the overlay share one params object, so the overlay covers the image
            // exactly at Constant.itemHeight.
            FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
            viewHolder.image.setLayoutParams(p2);
            ImageUtil.show(viewHolder.image, obj2.getImg());

            viewHolder.title.setText(obj2.getTitle());
            viewHolder.overlay.setLayoutParams(p2);
            // A flag of 1 shows the video icon and any other non-null value the article icon. Null
            // clears the icon.
            if (obj2.getVideoExist() != null) {
                if (obj2.getVideoExist() == 1) {
                    viewHolder.type.setImageResource(R.drawable.shipin_14_02);
                } else {
                    viewHolder.type.setImageResource(R.drawable.wenzhang);
                }
            } else {
                viewHolder.type.setImageDrawable(null);
            }
            viewHolder.metadata.setText(obj2.getMeteDatas());
            viewHolder.column.setText(obj2.column);


        }
        return convertView;
    }


    /**
     * Expects yyyy-MM-dd. Characters 5 to 6 give the month and everything from index 8 gives the
     * day, so month "03" and day "07" produce months[3] + "." + "07", which is "Mar.07".
     */
    public static String formatTime(String fpTime) {
        String mm = fpTime.substring(5, 7);
        String dd = fpTime.substring(8);
        return months[Integer.parseInt(mm)] + "." + dd;
    }

    /**
     * Formats the current time as yyyy-MM-dd in the device's default time zone.
     */
    public static String getTime() {
        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public class MyViewHolder {
        /**
         * Set on every bind to record whether this row currently shows its date header.
         */
        public boolean isHaveTitle = false;
        RelativeLayout overlay;
        ImageView image;
        TextView title;
        TextView metadata;
        ImageView type;
        TextView column;
        TextView tv_time;

        public MyViewHolder(View convertView) {
            image = (ImageView) convertView
                    .findViewById(R.id.home1_list_item_image);
            overlay = (RelativeLayout) convertView
                    .findViewById(R.id.home2_list_item_overlay);
            title = (TextView) convertView
                    .findViewById(R.id.home1_list_item_title);
            type = (ImageView) convertView
                    .findViewById(R.id.home2_article_type);
            metadata = (TextView) convertView.findViewById(R.id.list_metadata);
            column = (TextView) convertView.findViewById(R.id.list_column);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        }


    }

}
