/*
 * Binds one group post into a list row: like count and state, view count, comment count, author
 * avatar, name and time, the text, an optional share message, up to three image thumbnails and a
 * delete button. setData wires the clicks on each bind. The like area calls httpZan, which posts
 * to zanclick and writes the server's returned count and status into both the bean and the views.
 * Thumbnails open PhotoPreview at their index. Delete forwards the adapter position to the
 * listener given to setOnDeleteItemClickListener. The holder's context must be an Activity,
 * because both the loading dialog and the photo preview cast it.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuListInfo;
import com.lanranor.dongkang.info_new.DianZanInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

/**
 * 小组详情
 */
public class XiaoZuDetailsHolder extends BaseViewHolder<XiaoZuListInfo.ObjsBean> {
    /**
     * Built once per holder during construction and reused by every like request from this row.
     */
    LoadingDialog loadingDialog=LoadingDialog.getLoading((Activity)getContext());
    TextView tv_zan,tv_pinglun,tv_name,tv_time,tv_title,tv_info;
    ImageView im_avatar;
    LinearLayout ll_dianzan,ll_Img;
    ImageView im_im1,im_im2,im_im3,im_zan;
    TextView tv_liulan;
    private final TextView id_tv_del_dynamic;
    private final TextView id_tv_shareMsg;


    public XiaoZuDetailsHolder(ViewGroup parent) {
        super(parent, R.layout.holder_details_xiaozu2);
        tv_zan= $(R.id.tv_zan);
        tv_pinglun= $(R.id.tv_pinglun);
        tv_name=$(R.id.tv_name);
        im_avatar=$(R.id.im_avatar);
        tv_time=$(R.id.tv_time);
        tv_title=$(R.id.tv_title);
        tv_info=$(R.id.tv_info);
        ll_dianzan=$(R.id.ll_dianzan);
        ll_Img=$(R.id.ll_Img);
        im_im1=$(R.id.im_im1);
        im_im2=$(R.id.im_im2);
        im_im3=$(R.id.im_im3);
        im_zan=$(R.id.im_zan);
        tv_liulan = $(R.id.tv_liulan);
        id_tv_del_dynamic =(TextView) $(R.id.id_tv_del_dynamic);
        id_tv_shareMsg =(TextView)$(R.id.id_tv_shareMsg);
    }

    @Override
    public void setData(final XiaoZuListInfo.ObjsBean bean) {
        // With a null bean nothing below runs, so the views keep whatever they last showed.
        super.setData(bean);
        if (bean!=null){

            tv_zan.setText(""+bean.zanNum);
            tv_liulan.setText("浏览"+bean.readNum+"次");

            // Any status other than 1 is drawn as not liked.
            if (bean.zanStatus == 1) {  // 已经点赞过
                im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
            } else {   // 没有点赞过
                im_zan.setImageResource(R.drawable.xiaozu_zan2x);
            }
            tv_pinglun.setText(""+bean.commentNum);
            // The listener is replaced on every bind so a recycled row likes the bean it now
            // shows, not the one it showed before.
            ll_dianzan.setOnClickListener(new NoDoubleClickListener(300) {
                @Override
                public void onNoDoubleClick(View v) {
                    httpZan(bean,im_zan,tv_zan);
                }
            });

            // bean.sendUser is dereferenced without a check, so the post must carry a sender.
            ImageUtil.showCircle(im_avatar,bean.sendUser.userImg);
            tv_name.setText(bean.sendUser.trueName);
            tv_time.setText(bean.addTime);
            tv_info.setText(bean.context);
            // Each branch sets both visibility and text, so a recycled row never keeps the
            // previous post's share message.
            if (TextUtils.isEmpty(bean.shareMsg)){
            	id_tv_shareMsg.setVisibility(View.GONE);
                id_tv_shareMsg.setText("");
            }else{
            	id_tv_shareMsg.setVisibility(View.VISIBLE);
                id_tv_shareMsg.setText(bean.shareMsg);
            }
            if (bean.accessorys == null || bean.accessorys.size() == 0) {
                ll_Img.setVisibility(View.GONE);
            } else {
                // Each thumbnail is a third of the screen width minus 42dp; for example, 1080px
                // wide at density 3 gives 1080 − 126 = 954, so each square is 318px.
                int widthPix = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 42);
                int width = widthPix / 3;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, width);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width, width);
                // Only the first two thumbnails get a 6dp right margin, which puts the gaps
                // between the images and none after the last.
                params.rightMargin = DensityUtil.dp2px(getContext(), 6);
                params1.rightMargin = DensityUtil.dp2px(getContext(), 6);
                im_im1.setLayoutParams(params);
                im_im2.setLayoutParams(params1);
                im_im3.setLayoutParams(params2);

                ll_Img.setVisibility(View.VISIBLE);
                // All three are hidden before any is shown, so a post with fewer images than the
                // one previously bound here shows no stale thumbnails.
                im_im1.setVisibility(View.GONE);
                im_im2.setVisibility(View.GONE);
                im_im3.setVisibility(View.GONE);
                if (bean.accessorys == null || bean.accessorys.size() == 0) {
                    ll_Img.setVisibility(View.GONE);
                } else {
                    ll_Img.setVisibility(View.VISIBLE);
                    im_im1.setVisibility(View.GONE);
                    im_im2.setVisibility(View.GONE);
                    im_im3.setVisibility(View.GONE);

                    // Only indices 0 to 2 are drawn; further images get no thumbnail but remain in
                    // the list handed to the previewer.
                    for (int i = 0; i < bean.accessorys.size(); i++) {
                        if (i == 0) {
                            im_im1.setVisibility(View.VISIBLE);
                            ImageUtil.showSquare(im_im1, bean.accessorys.get(i));
                        } else if (i == 1) {
                            im_im2.setVisibility(View.VISIBLE);
                            ImageUtil.showSquare(im_im2, bean.accessorys.get(i));
                        } else if (i == 2) {
                            im_im3.setVisibility(View.VISIBLE);
                            ImageUtil.showSquare(im_im3, bean.accessorys.get(i));
                        }
                    }
                }
            }

            // These listeners are set whether or not there are images; with none, the thumbnails
            // are hidden and so cannot be tapped.
            im_im1.setOnClickListener(new NoDoubleClickListener(300) {
                @Override
                public void onNoDoubleClick(View v) {
                    imageBrower(0,  bean.accessorys);
                }
            });
            im_im2.setOnClickListener(new NoDoubleClickListener(300) {
                @Override
                public void onNoDoubleClick(View v) {
                    imageBrower(1,  bean.accessorys);
                }
            });
            im_im3.setOnClickListener(new NoDoubleClickListener(300) {
                @Override
                public void onNoDoubleClick(View v) {
                    imageBrower(2,bean.accessorys);
                }
            });
            // Any value other than 1 hides the button as INVISIBLE, keeping its space, and clears
            // its listener so a recycled row cannot fire a delete.
            if(bean.canDelete ==1){
                id_tv_del_dynamic.setVisibility(View.VISIBLE);
                id_tv_del_dynamic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onClickListener !=null){
                            // The position is read at click time rather than bind time, so it
                            // follows any shifts in the adapter since binding; RecyclerView
                            // returns NO_POSITION (-1) if the row is no longer laid out.
                            onClickListener.onDeleteItemClick(v,getAdapterPosition());
                        }
                    }
                });
            }else{
                id_tv_del_dynamic.setVisibility(View.INVISIBLE);
                id_tv_del_dynamic.setOnClickListener(null);
            }
        }
    }
    /**
     * Stays null until setOnDeleteItemClickListener is called; delete clicks before then do
     * nothing.
     */
    private OnDeleteItemClickListener onClickListener;

    public void setOnDeleteItemClickListener(OnDeleteItemClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Sends type "5", the stored uid (0 if none) and the post's pId. The displayed state is not
     * toggled locally; it is taken from the first entry of the server's response body.
     */
    private void httpZan(final XiaoZuListInfo.ObjsBean bean, final ImageView im_zan, final TextView tv_zan) {
        long uid = PrefUtil.getLong("uid",0,App.getContext());

        Map<String, Object> map = new HashMap<>();
        map.put("type", "5");
        map.put("uid",uid);
        map.put("id", bean.pId);

        loadingDialog.show();
        HttpUtil.post(getContext(), "https://api.example/json/zanclick.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("点赞",result);
                loadingDialog.dismiss();
                DianZanInfo dianZanInfo = JsonUtil.parseJsonToBean(result, DianZanInfo.class);
                // If parsing fails or the body is empty, neither the bean nor the views change;
                // the dialog has already been dismissed above.
                if (dianZanInfo != null && dianZanInfo.body != null && dianZanInfo.body.size() != 0) {
                    // The bean is updated as well as the views, so a later rebind of this row
                    // shows the new count and state.
                    bean.zanNum = dianZanInfo.body.get(0).zanNowCount;
                    bean.zanStatus = dianZanInfo.body.get(0).zanNowStatus;
                    tv_zan.setText(dianZanInfo.body.get(0).zanNowCount + "");
                    if (dianZanInfo.body.get(0).zanNowStatus == 1) {
                        im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
                    } else {
                        im_zan.setImageResource(R.drawable.xiaozu_zan2x);
                    }
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("mssg", e.getMessage());
                // On failure the server-side state is unknown, so the row keeps its previous like
                // display and only the error text is shown.
                ToastUtil.showToast(App.getContext(), errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    protected void imageBrower(int position, ArrayList<String> urls2) {
        // An empty list opens nothing; position indexes into urls2, which setData passes as the
        // post's full accessory list.
        if (urls2.size()!=0){
            LogUtil.e("com","打开图片查看器");
            PhotoPreview.builder()
                    .setPhotos(urls2)
                    .setCurrentItem(position)
                    .setShowDeleteButton(false)
                    .start((Activity) getContext());
        }

    }

    /**
     * Implemented by the code that owns the list, which decides what deleting the item at the
     * given position means.
     */
    public interface OnDeleteItemClickListener{
        public void onDeleteItemClick(View view ,int position);
    }
}
