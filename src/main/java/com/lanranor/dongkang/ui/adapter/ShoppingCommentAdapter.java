/*
 * Shows goods comments as rows with the commenter's avatar, name, time, text and up to three
 * thumbnails, and opens a photo viewer when a thumbnail is tapped. One imgs list is shared across
 * the adapter: getView fills it with the current row's image paths to decide how many thumbnails
 * to show, and each MyListener refills it from its own comment before passing it to imageBrower.
 * Rows are recycled through a ViewHolder set as the view's tag, and imageBrower starts
 * PhotoPreview at the tapped index without a delete button.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.GoodsCommentInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class ShoppingCommentAdapter extends BaseAdapter {

    private List<GoodsCommentInfo.BodyEntity.ObjsEntity> list;
    private Activity context;
    /**
     * A single buffer reused for every row and every tap, so it only holds the paths of the
     * comment handled most recently.
     */
    private ArrayList<String> imgs;
    public ShoppingCommentAdapter(Activity context, List<GoodsCommentInfo.BodyEntity.ObjsEntity> lists) {
        this.context = context;
        this.list = lists;
        imgs = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // The buffer is emptied whenever the list view asks for the count; getView and the click
        // handler fill it again before they read it.
        imgs.clear();
        // A null list counts as zero rows, but getItem and getView still call the list directly.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only when a row is first inflated; recycled rows take the
        // holder back from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.subject_list_item, null);
            holder.iv_touxiang = (ImageView) convertView.findViewById(R.id.iv_touxiang);
            holder.goods_comments_person = (TextView) convertView.findViewById(R.id.tv_shopping_name);
            holder.goods_comments_context = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.iv_shopping_comment01 = (ImageView) convertView.findViewById(R.id.iv_shopping_comment01);
            holder.iv_shopping_comment02 = (ImageView) convertView.findViewById(R.id.iv_shopping_comment02);
            holder.iv_shopping_comment03 = (ImageView) convertView.findViewById(R.id.iv_shopping_comment03);
            holder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsCommentInfo.BodyEntity.ObjsEntity objsEntity = list.get(position);

        // When the entry is null nothing is bound, so a recycled row keeps what its previous item
        // showed.
        if (objsEntity != null) {
            ImageUtil.showCircle(holder.iv_touxiang,objsEntity.getUser_img());
            holder.goods_comments_person.setText(objsEntity.getTrueName());
            holder.tv_comment_time.setText(objsEntity.getEvaluatesAddTime());
            if (TextUtils.isEmpty(objsEntity.getEvaluatesInfo())) {
                // INVISIBLE rather than GONE keeps the text's space, so rows without text keep the
                // same layout.
                holder.goods_comments_context.setVisibility(View.INVISIBLE);
            } else {
                holder.goods_comments_context.setVisibility(View.VISIBLE);
                holder.goods_comments_context.setText(objsEntity.getEvaluatesInfo());
            }
            // 只显示当前这条评论的图片
            imgs.clear();
            if(objsEntity.imgs!=null){
                imgs.addAll(objsEntity.imgs);
            }
            if (imgs.size() > 0) {
                holder.ll_comment.setVisibility(View.VISIBLE);
                // All three thumbnails are hidden first, so a recycled row that showed three
                // images shows only as many as this comment has.
                holder.iv_shopping_comment01.setVisibility(View.GONE);
                holder.iv_shopping_comment02.setVisibility(View.GONE);
                holder.iv_shopping_comment03.setVisibility(View.GONE);
                if (imgs.size() == 1) {
                    holder.iv_shopping_comment01.setVisibility(View.VISIBLE);
                    ImageUtil.showGoodsComment(holder.iv_shopping_comment01,imgs.get(0));
                } else if (imgs.size() == 2) {
                    holder.iv_shopping_comment01.setVisibility(View.VISIBLE);
                    holder.iv_shopping_comment02.setVisibility(View.VISIBLE);
                    ImageUtil.showGoodsComment(holder.iv_shopping_comment01,imgs.get(0));
                    ImageUtil.showGoodsComment(holder.iv_shopping_comment02,imgs.get(1));
                } else if (imgs.size() >= 3) {
                    holder.iv_shopping_comment01.setVisibility(View.VISIBLE);
                    holder.iv_shopping_comment02.setVisibility(View.VISIBLE);
                    holder.iv_shopping_comment03.setVisibility(View.VISIBLE);
                    ImageUtil.showGoodsComment(holder.iv_shopping_comment01,imgs.get(0));
                    ImageUtil.showGoodsComment(holder.iv_shopping_comment02,imgs.get(1));
                    ImageUtil.showGoodsComment(holder.iv_shopping_comment03,imgs.get(2));
                }
                // Each thumbnail gets a listener holding this comment, so taps open this comment's
                // images even after the buffer has been refilled by other rows.
                holder.iv_shopping_comment01.setOnClickListener(new MyListener(objsEntity));
                holder.iv_shopping_comment02.setOnClickListener(new MyListener(objsEntity));
                holder.iv_shopping_comment03.setOnClickListener(new MyListener(objsEntity));

            } else {
                // The whole thumbnail strip is removed when the comment has no images.
                holder.ll_comment.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    static class ViewHolder {
        ImageView iv_touxiang, iv_shopping_comment01,iv_shopping_comment02,iv_shopping_comment03;
        TextView goods_comments_person, goods_comments_context, tv_comment_time;
        LinearLayout ll_comment;

    }

    /**
     * Binds a click to one comment; listeners are only attached when that comment's image list was
     * non-null and non-empty at bind time.
     */
    private class MyListener implements View.OnClickListener {
        private GoodsCommentInfo.BodyEntity.ObjsEntity objsEntity;
        public MyListener(GoodsCommentInfo.BodyEntity.ObjsEntity objsEntity) {
            this.objsEntity=objsEntity;
        }
        @Override
        public void onClick(View v) {
            // The view id picks the start index: a tap on the third thumbnail of a 5-image comment
            // opens the viewer at index 2 over all 5 paths.
            switch (v.getId()) {
                case R.id.iv_shopping_comment01:
                    imgs.clear();
                    imgs.addAll(objsEntity.imgs);// 图片路径
                    imageBrower(0, imgs);
                    break;
                case R.id.iv_shopping_comment02:
                    imgs.clear();
                    imgs.addAll(objsEntity.imgs);// 图片路径
                    imageBrower(1, imgs);
                    break;
                case R.id.iv_shopping_comment03:
                    imgs.clear();
                    imgs.addAll(objsEntity.imgs);// 图片路径
                    imageBrower(2, imgs);
                    break;
            }
        }
    }

    /**
     * 打开图片查看器
     *
     * @param position
     * @param urls2
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        PhotoPreview.builder()
                .setPhotos(urls2)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(context);

    }
}
