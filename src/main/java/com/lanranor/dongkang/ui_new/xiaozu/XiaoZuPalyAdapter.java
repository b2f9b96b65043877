/*
 * Binds a list of group items into xiaozu_play_item rows, choosing the action label and which
 * extra views to show from each item's type. For types 2 and 5 it also fills a horizontal
 * RecyclerView with round images from imgs. Up to five are shown directly. When there are more,
 * the first five go to the image adapter, and the rest, together with two spare image views, go to
 * a XiaozuHeaderHandler that is started for that row. ViewHolder caches each row's looked-up views
 * in the row's tag, so recycled rows skip findViewById.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.XiaoZuHeadInfo_20181018;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class XiaoZuPalyAdapter extends BaseAdapter {
    List<XiaoZuHeadInfo_20181018.ListBean> list;
    Context context;
    /**
     * Shared by every row's RecyclerView; it shifts children left by 5dp so neighbouring images
     * overlap.
     */
    private final RecyclerView.ItemDecoration headerDecoration = new RecyclerView.ItemDecoration() {//设置间距
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            //头像左移,相互重叠
            if (parent.getChildPosition(view) != 4 || parent.getChildPosition(view) != 0) {
                outRect.left = -DensityUtil.dp2px(context, 5f);
            }
        }
    };

    public XiaoZuPalyAdapter(Context context, List<XiaoZuHeadInfo_20181018.ListBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView index list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public XiaoZuHeadInfo_20181018.ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow items when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XiaoZuHeadInfo_20181018.ListBean listBean = list.get(position);
        if (convertView == null) {
            // Inflated with the application context and no parent. Rows are reused through
            // convertView, so every optional view must be reset below.
            convertView = View.inflate(App.getContext(), R.layout.xiaozu_play_item, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        // The play icon and image views are reset on each bind because a recycled row may still
        // show them from an item of another type.
        ViewUtils.showViews(View.GONE, viewHolder.im_paly_video);//视频播放按钮的隐藏
        ViewUtils.showViews(View.INVISIBLE,viewHolder.recycler_view,
                viewHolder.im_touxiang_1, viewHolder.im_touxiang_2,viewHolder.tv_paly_num);//头像和文字的显示和隐藏
        // Labels by type: 0 and unknown types view content, 1 signs up, 2 checks in and shows the
        // completed count, 3 and 6 buy, 4 and 5 watch video with the play icon shown, 7 answers
        // questions, and 8 views a report.
        if (listBean.type == 0) {

            viewHolder.tv_paly_go.setText("看内容");

        } else if (listBean.type == 1) {

            viewHolder.tv_paly_go.setText("去报名");

        } else if (listBean.type == 2) {
            viewHolder.tv_paly_go.setText("去打卡");
            ViewUtils.showViews(View.VISIBLE,viewHolder.recycler_view,
                    viewHolder.im_touxiang_1, viewHolder.im_touxiang_2,viewHolder.tv_paly_num);//显示头像和文字

            //已经完成打卡的人数
            viewHolder.tv_paly_num.setText("共"+listBean.joinNum+"人已完成");

        }  else if (listBean.type == 3) {

            viewHolder.tv_paly_go.setText("去购买");

        } else if (listBean.type == 4) {

            viewHolder.tv_paly_go.setText("看视频");
            ViewUtils.showViews(View.VISIBLE, viewHolder.im_paly_video);//显示播放按钮

        } else if (listBean.type == 5) {
            viewHolder.tv_paly_go.setText("看视频");
            ViewUtils.showViews(View.VISIBLE,viewHolder.recycler_view,
                    viewHolder.im_touxiang_1, viewHolder.im_touxiang_2,viewHolder.tv_paly_num);//显示头像和文字
            ViewUtils.showViews(View.VISIBLE, viewHolder.im_paly_video);//显示播放按钮

        } else if (listBean.type == 6) {

            viewHolder.tv_paly_go.setText("去购买");

        } else if (listBean.type == 7) {

            viewHolder.tv_paly_go.setText("去答题");

        }else if (listBean.type==8){
            viewHolder.tv_paly_go.setText("看报告");
        } else {

            viewHolder.tv_paly_go.setText("看内容");

        }




        /**头像*/
        if (listBean.type == 2||listBean.type == 5) {
            // For types 2 and 5 the image list is shown again and rebuilt; every other type hides
            // it.
            ViewUtils.showViews(View.VISIBLE,viewHolder.recycler_view,
                    viewHolder.im_touxiang_1, viewHolder.im_touxiang_2);//显示头像
            //头像用布局
            initHeaderView(viewHolder.recycler_view,viewHolder.im_touxiang_1,viewHolder.im_touxiang_2,listBean.imgs);
        }else {
            ViewUtils.showViews(View.INVISIBLE,viewHolder.recycler_view,
                    viewHolder.im_touxiang_1, viewHolder.im_touxiang_2);//隐藏头像
        }
        viewHolder.tv_paly_title.setText(listBean.title);
        viewHolder.tv_punch_info.setText(listBean.zy);
        return convertView;
    }

    /**
     * Sets up rv for one row and shows up to five images. A null or empty imgs makes it do
     * nothing, so rv keeps whatever layout and adapter it already had.
     */
    private void initHeaderView(RecyclerView rv, ImageView im_touxiang1, ImageView im_touxiang2, List<String> imgs) {
        if (imgs==null||imgs.size()==0){

        }else {
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Anchors the list to the parent's right edge with a 207.5dp right margin.
            relativeLayoutParams.rightMargin = DensityUtil.dp2px(context, 207.5f);
            rv.setLayoutParams(relativeLayoutParams);
            rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
            // Add and remove animations take 1000 ms each when the shown images change.
            defaultItemAnimator.setRemoveDuration(1000);
            defaultItemAnimator.setAddDuration(1000);
            rv.setItemAnimator(defaultItemAnimator);

            // Removing before adding keeps a recycled RecyclerView from gaining another copy of
            // the same decoration on each bind.
            rv.removeItemDecoration(headerDecoration);
            rv.addItemDecoration(headerDecoration);
            // A new image adapter is created on every bind.
            XiaozuPalyImgsAdapter adapter = new XiaozuPalyImgsAdapter(context);
            rv.setAdapter(adapter);
            // Five or fewer images need no handler and go straight to the adapter.
            if (imgs.size()<=5){//不用滚动
                adapter.notifyDataSetChanged(imgs);
            }else {
                // For example, with 8 images objs1 gets indexes 0 to 4 and objs2 gets 5 to 7. The
                // subList is copied, so objs2 does not change if imgs does.
                List<String> objs1=new ArrayList<>();
                List<String> objs2=new ArrayList<>();

                for (int i=0;i<5;i++){//objs1里装五个头像
                    objs1.add(imgs.get(i));
                }
                objs2.addAll(imgs.subList(5, imgs.size()));//objs2里装除头五个头像
                adapter.notifyDataSetChanged(objs1);
                LogUtil.e("objs2.size",""+objs2.size());
                LogUtil.e("imgs.size",""+imgs.size());
                // Since imgs holds more than five entries here, objs2 always has at least one.
                if (objs2.size()>0){
                    // Both spare image views start out showing the first overflow image before the
                    // handler runs.
                    ImageUtil.showCircle(im_touxiang1,objs2.get(0));
                    ImageUtil.showCircle(im_touxiang2,objs2.get(0));
                    LogUtil.e("显示头像",""+objs2.get(0));
                    // The handler receives the list view, its adapter, both spare views and both
                    // lists.
                    XiaozuHeaderHandler xiaozuHeaderHandler = new XiaozuHeaderHandler(rv, adapter,im_touxiang1,im_touxiang2,objs1,objs2);
                    xiaozuHeaderHandler.start();
                }
            }
        }
    }

    /**
     * Holds one row's views; it is created once per inflated row and then reused.
     */
    public static class ViewHolder {
        ImageView im_paly_video,im_touxiang_1,im_touxiang_2,im_read_status;
        RecyclerView recycler_view;
        TextView tv_paly_go, tv_paly_title, tv_punch_info,tv_paly_num;
        RelativeLayout rl_root1,rl_add_tx;

        private ViewHolder(View convertView) {
            tv_paly_go= (TextView) convertView.findViewById(R.id.tv_paly_go);
            im_paly_video= (ImageView) convertView.findViewById(R.id.im_paly_video);
            tv_paly_title = (TextView) convertView.findViewById(R.id.tv_paly_title);
            tv_punch_info = (TextView) convertView.findViewById(R.id.tv_punch_info);
            recycler_view = (RecyclerView) convertView.findViewById(R.id.recycler_view);
            im_touxiang_1 = (ImageView) convertView.findViewById(R.id.im_touxiang_1);
            im_touxiang_2 = (ImageView) convertView.findViewById(R.id.im_touxiang_2);
            tv_paly_num = (TextView) convertView.findViewById(R.id.tv_paly_num);
            rl_root1 = (RelativeLayout) convertView.findViewById(R.id.rl_root1);
            rl_add_tx = (RelativeLayout) convertView.findViewById(R.id.rl_add_tx);
            im_read_status= (ImageView) convertView.findViewById(R.id.im_read_status);
        }


        /**
         * Returns the holder stored in the view's tag, creating and storing one on first use. This
         * works only while nothing else sets a tag on row views.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
