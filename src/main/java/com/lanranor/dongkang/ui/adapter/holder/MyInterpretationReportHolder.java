/*
 * Binds one interpretation report into a list row and handles the actions that row offers, with
 * labels and buttons that differ between the "mavin" role and members. The status codes 10, 20, 21
 * and 30 choose the label, icon, rejection text and action button, and tioaZhuang routes button
 * taps to payment, resubmission or detail screens. Payment runs through goPayDialog, goCode and
 * goPayHttp, which either hand a prepay id to WeChat Pay or mark the report as status 20 locally.
 * Voice playback state lives in the static mPosition and each item's isPlay flag in the activity's
 * orderList. Every change calls notifyDataSetChanged so setData redraws the voice animation.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.info.MyInterpretationReportList.ObjsBean;
import com.lanranor.dongkang.info.ReportPayInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui.fenda.MediaManage;
import com.lanranor.dongkang.ui.report.MyInterpretationReportActivity;
import com.lanranor.dongkang.ui.report.MyReportDetailsActivity;
import com.lanranor.dongkang.ui.report.ReadingReportActivity;
import com.lanranor.dongkang.ui.report.ReportAdminReviewActivity;
import com.lanranor.dongkang.ui.report.SimpleiReportDetailsActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.HttpUtil.OnResultListener;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.OtherUtils.AlertItemClick;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class MyInterpretationReportHolder extends BaseViewHolder<ObjsBean> {
    /**
     * Created on the thread that builds the holder; used only to post the start of the voice
     * animation.
     */
    Handler mHandler = new Handler();
    TextView tv_no;
    ImageView im_report;
    TextView tv_time;
    TextView tv_type;
    TextView tv_ts;

    ImageView im_img;
    ImageView im_img2;
    RelativeLayout rl_img;

    LinearLayout ll_root;

    TextView tv_xiangqing;

    /**
     * Last report passed to the payment dialog; paySuccess2 marks it paid, or refreshes the whole
     * list when it is null.
     */
    ObjsBean mObj;

    /**
     * Data position of the row whose clips are playing, or -1 when none is. Because it is static,
     * every holder of this class shares it, so a tap on one row can stop playback that another row
     * started.
     */
    public static int mPosition = -1;
    LinearLayout ll_xiangqin;
    /**
     * Owning activity; its user_role, orderList, adapter and loading fields are read and changed
     * directly by this holder.
     */
    MyInterpretationReportActivity mActivity;
    private NetworkStateUtil net;

    public MyInterpretationReportHolder(ViewGroup parent, MyInterpretationReportActivity act) {
        super(parent, R.layout.holder_my_interpretation_report_item);
        mActivity = act;
        tv_no = $(R.id.tv_no);
        im_report = $(R.id.im_report);
        tv_time = $(R.id.tv_time);
        tv_type = $(R.id.tv_type);
        tv_ts = $(R.id.tv_ts);

        im_img = $(R.id.im_img);
        im_img2 = $(R.id.im_img2);
        rl_img = $(R.id.rl_img);

        ll_root = $(R.id.ll_root);

        tv_xiangqing = $(R.id.tv_xiangqing);
        ll_xiangqin = $(R.id.ll_xiangqin);
        net = NetworkStateUtil.instance();

    }

    @Override
    public void setData(final ObjsBean obj) {
        super.setData(obj);
        if (obj != null) {

            tv_no.setText(obj.no);
            tv_time.setText(obj.time);
            // Only the first image is shown as the thumbnail; tapping it previews the whole list
            // starting at index 0.
            if (obj.imgs != null && obj.imgs.size() > 0) {
                ImageUtil.showSquare(im_report, obj.imgs.get(0));
            } else {
                im_report.setImageResource(R.drawable.error);
            }
            im_report.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    lookPhoto(obj.imgs, 0);

                }
            });

            // Rows are recycled, so each case sets text, color, icon and button visibility again.
            // tv_ts is hidden first and shown only for status 21 with the rejection reason obj.bh.
            // An unknown status leaves whatever the previous bound row set.
            if (mActivity.user_role.equals("mavin")) {
                tv_ts.setVisibility(View.GONE);
                switch (obj.status) {
                    case 10: // 待支付
                        tv_type.setText("支付未完成");
                        tv_type.setTextColor(getContext().getResources().getColor(R.color.char_color5a));
                        im_img.setImageResource(R.drawable.report_zhifu2x);
                        tv_xiangqing.setVisibility(View.GONE);
                        break;
                    case 20: // 待解读
                        tv_type.setText("待解读");
                        tv_type.setTextColor(getContext().getResources().getColor(R.color.char_color5a));
                        im_img.setImageResource(R.drawable.report_zhengzaijiedu2x);
                        tv_xiangqing.setVisibility(View.VISIBLE);
                        tv_xiangqing.setText("查看详情");
                        break;
                    case 21: // 已驳回
                        tv_type.setText("已驳回");
                        tv_type.setTextColor(getContext().getResources().getColor(R.color.e4));
                        im_img.setImageResource(R.drawable.report_xinxiyouwu2x);
                        tv_xiangqing.setVisibility(View.GONE);
                        tv_ts.setVisibility(View.VISIBLE);
                        tv_ts.setText(obj.bh);
                        break;
                    case 30: // 解读完成
                        tv_type.setText("解读完成");
                        tv_type.setTextColor(getContext().getResources().getColor(R.color.main_color));
                        im_img.setImageResource(R.drawable.report_jieduwancheng2x);
                        tv_xiangqing.setVisibility(View.GONE);
                        tv_xiangqing.setText("查看详情");
                        break;

                    default:
                        break;
                }

            } else { //会员端显示

                // Members get an action button for 10 (pay), 21 (resubmit) and 30 (details);
                // status 20 shows no button.
                tv_ts.setVisibility(View.GONE);
                switch (obj.status) {
                    case 10: // 待支付
                        tv_type.setText("待支付");
                        tv_type.setTextColor(getContext().getResources().getColor(R.color.char_color5a));
                        im_img.setImageResource(R.drawable.report_zhifu2x);
                        tv_xiangqing.setVisibility(View.VISIBLE);
                        tv_xiangqing.setText("去支付");
                        break;
                    case 20: // 待解读
                        tv_type.setText("正在解读");
                        tv_type.setTextColor(getContext().getResources().getColor(R.color.char_color5a));
                        im_img.setImageResource(R.drawable.report_zhengzaijiedu2x);
                        tv_xiangqing.setVisibility(View.GONE);
                        break;
                    case 21: // 驳回
                        tv_type.setText("驳回");
                        tv_type.setTextColor(getContext().getResources().getColor(R.color.e4));
                        im_img.setImageResource(R.drawable.report_xinxiyouwu2x);
                        tv_xiangqing.setVisibility(View.VISIBLE);
                        tv_xiangqing.setText("重新提交");
                        tv_ts.setVisibility(View.VISIBLE);
                        tv_ts.setText(obj.bh);
                        break;
                    case 30: // 解读完成
                        tv_type.setText("解读完成");
                        tv_type.setTextColor(getContext().getResources().getColor(R.color.main_color));
                        im_img.setImageResource(R.drawable.report_jieduwancheng2x);
                        tv_xiangqing.setVisibility(View.VISIBLE);
                        tv_xiangqing.setText("查看详情");
                        break;

                    default:
                        break;
                }
            }


            tv_xiangqing.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getDataPosition is read at tap time rather than bind time, so the position
                    // passed on reflects the row's current place in the list.
                    tioaZhuang(obj, getDataPosition());
                }
            });

            rl_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback is offered only for finished reports (status 30) that have at least
                    // one voice clip.
                    if (obj.status != 30) {
                        LogUtil.e("msg=", "没数据");
                        return;
                    }
                    if (obj.videos == null || obj.videos == null || obj.videos.size() == 0) {
                        ToastUtil.show(App.getContext(), "没语音文件");
                        return;
                    }

                    int position = getDataPosition();
                    LogUtil.e("数据位置=", "" + position);
                    LogUtil.e("正在播放位置=", "" + mPosition);
                    // clPosition flips isPlay flags and rebinds the list, so the animation below
                    // reflects the new state on the next setData.
                    clPosition(position);


                }

            });

            // A playing row swaps the static icon for the animated voice view. A finished row that
            // is not playing has its animation stopped, since a recycled view may still carry one.
            if (obj.isPlay) {
                LogUtil.e("动画", getDataPosition() + "播==============");
                im_img.setVisibility(View.GONE);
                im_img2.setVisibility(View.VISIBLE);
                startDong(im_img2);

            } else {
                im_img2.setVisibility(View.GONE);
                im_img.setVisibility(View.VISIBLE);
                if (obj.status == 30) {

                    stopDong(im_img2);
                    LogUtil.e("动画", getDataPosition() + "没播");
                }
            }


            // Tapping elsewhere on the row opens the simple detail screen with the report id,
            // whatever the role or status.
            ll_root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("点击第几个Item", getDataPosition() + "");
                    Intent detailIntent = new Intent(mActivity, SimpleiReportDetailsActivity.class);
                    detailIntent.putExtra("id", obj.id);
                    mActivity.startActivity(detailIntent);
                }
            });

        }

    }


    /**
     * Toggles playback for a tapped row. Tapping the row already in mPosition pauses it and clears
     * the state. With nothing playing, it marks the row and starts at clip 0. Otherwise it clears
     * the old row's flag, pauses, and starts the new row. Example: with mPosition 2, tapping row 5
     * sets row 2 isPlay false and row 5 true, mPosition becomes 5, and clip 0 of row 5 plays.
     * position indexes orderList directly, so adapter data positions must line up with that list.
     */
    private void clPosition(int position) {
        LogUtil.e("mPosition", mPosition + "头");
        LogUtil.e("position", position + "头");
        if (position == mPosition) {
            mActivity.orderList.get(position).isPlay = false;
            MediaManage.pause();
            mPosition = -1;
            mActivity.adapter.notifyDataSetChanged();
        } else if (mPosition == -1) {

            LogUtil.e("msg", "当前没有播放，开始播放");
            mActivity.orderList.get(position).isPlay = true;
            mPosition = position;
            mActivity.adapter.notifyDataSetChanged();

            // 调方法播放
            palyAndDong(mActivity.orderList.get(position), 0);
        } else {

            mActivity.orderList.get(mPosition).isPlay = false;
            mActivity.orderList.get(position).isPlay = true;
            mPosition = position;
            mActivity.adapter.notifyDataSetChanged();

            // 调方法播放
            MediaManage.pause();
            palyAndDong(mActivity.orderList.get(position), 0);

        }
        LogUtil.e("mPosition", mPosition + "尾");
        LogUtil.e("position", position + "尾");

    }

    // 逻辑跳转
    private void tioaZhuang(ObjsBean obj, int position) {

        // Routes the action button by role and status. For the mavin role, statuses 10 and 21 only
        // log, since setData hides the button for them.
        if (mActivity.user_role.equals("mavin")) {

            // 营养师端
            switch (obj.status) {
                case 10:
                    LogUtil.e("msg", "营养师去详情处理10");

                    break;
                case 20:
                    LogUtil.e("msg", "营养师正在解读20");
                    goMavinDetails(obj.id, obj.status, position);
                    break;
                case 21:
                    LogUtil.e("msg", "营养师重新提交21");
                    break;
                case 30:
                    LogUtil.e("msg", "营养师查看详情30");
                    goMavinDetails(obj.id, obj.status, position);
                    break;

                default:
                    break;
            }

        } else {
            // 会员端
            switch (obj.status) {
                case 10:
                    LogUtil.e("msg", "去支付");
                    goPayDialog(obj);
                    break;
                case 20:
                    LogUtil.e("msg", "正在解读");
                    break;
                case 21:
                    // Resubmission opens the reading screen with the list position, the report id,
                    // isAgain set to true and the rejection reason in err.
                    Intent intent = new Intent(mActivity, ReadingReportActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("id", obj.id);
                    intent.putExtra("isAgain", true);
                    intent.putExtra("err", obj.bh);
                    mActivity.startActivity(intent);
                    LogUtil.e("msg", "重新提交");

                    break;
                case 30:
                    LogUtil.e("msg", "查看详情");
                    goDetails(obj.id);
                    break;

                default:
                    break;
            }
        }
    }


    // 支付弹框
    private void goPayDialog(ObjsBean obj) {
        // Remembered so paySuccess2 can later mark this report as paid.
        mObj = obj;
        String[] stringItems = {"微信支付", "F码支付"};

        OtherUtils.showAlert(getContext(), stringItems, new AlertItemClick() {

            @Override
            public void onItemClick(Object o, int position) {
                // The choice is matched by label text rather than index, so the two branches
                // follow the labels in stringItems.
                if ("F码支付".equals(stringItems[position])) {
                    goCode(obj);
                } else if ("微信支付".equals(stringItems[position])) {
                    goPayHttp(obj, 1, ""); // 1微信支付
                }
            }

        });
    }

    // F码支付提示
    private void goCode(ObjsBean obj) {
        MyDialogEditText dialog = new MyDialogEditText(mActivity, "输入邀请码");
        dialog.et_content.setMaxLines(13);
        dialog.show(new MyDialogEditText.OnValueListener() {

            @Override
            public void getStarValur(String valur) {
                LogUtil.e("valur", valur);
                // An empty code stops here with a toast and sends no request.
                if (TextUtils.isEmpty(valur)) {
                    ToastUtil.show(App.getContext(), "请输入邀请码");

                } else {
                    goPayHttp(obj, 6, valur); // 6F码支付
                }
            }
        });
    }

    // 支付请求
    private void goPayHttp(final ObjsBean obj, int codeType, String code) {

        // The loading indicator is shown before the request. The no-payment-needed, failure and
        // error paths dismiss it; on the WeChat path it stays up unless WeChat is missing.
        mActivity.loading.show();
        String url = "";

        // payType carries codeType, and the F code is appended as fcode only for type 6.
        if (codeType == 6) {
            // F码支付
            url = "https://api.reports.example/json/repayLibSheet.htm?id=" + obj.id + "&payType=" + codeType + "&fcode=" + code;
        } else {
            // 微信支付
            url = "https://api.reports.example/json/repayLibSheet.htm?id=" + obj.id + "&payType=" + codeType;
        }
        HttpUtil.post(mActivity, url, new OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("发送报告result=", result);
                ReportPayInfo info = JsonUtil.parseJsonToBean(result, ReportPayInfo.class);
                // A status of "1" means the request was accepted. need == 1 in the first body
                // entry means a WeChat payment is still required with the returned prepay_id.
                // Otherwise payment counts as done and the report moves to status 20 locally.
                if (info != null && info.status.equals("1")) {

                    if (info.body.get(0).need == 1) {

                        // 需要微信支付
                        goPayWX(info.body.get(0).prepay_id);

                    } else {
                        // 不需要微信支付
                        mActivity.loading.dismiss();
                        ToastUtil.show(App.getContext(), "支付成功");
                        paySuccess(obj);
                    }
                } else {

                    // On failure the same JSON is parsed again as SimpleInfo so the server's msg
                    // can be shown.
                    SimpleInfo infos = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                    ToastUtil.show(App.getContext(), infos.msg);
                    mActivity.loading.dismiss();
                }

            }

            @Override
            public void onError(Exception e, String message) {
                // A network error only dismisses the loading indicator; the user sees no message.
                mActivity.loading.dismiss();
            }
        });
    }

    // 微信支付
    private void goPayWX(String prepay_id) {
        LogUtil.e("msg", "微信支付");
        // When WeChat is missing or unsupported, the user is told and the loading indicator is
        // dismissed.
        if (!ShareBusiness.isWXAppInstalledAndSupported(mActivity)) {
            ToastUtil.show(App.getContext(), "请先安装微信");

            mActivity.loading.dismiss();
        }
        // init is called with the current activity before each callpay, binding the payment to
        // this screen.
        WechatPayBusiness.getInstance().init(mActivity);
        WechatPayBusiness.getInstance().callpay(prepay_id);
    }

    // 跳转详情 营养师端
    private void goMavinDetails(String id, int status, int position) {
        // The review screen receives the list position, report id and status so it can act on the
        // right row.
        Intent intent = new Intent(mActivity, ReportAdminReviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("id", id);
        intent.putExtra("status", status);
        mActivity.startActivity(intent);

    }

    // 跳转详情 会员端
    private void goDetails(String id) {
        Intent intent = new Intent(mActivity, MyReportDetailsActivity.class);
        intent.putExtra("id", id);
        mActivity.startActivity(intent);

    }

    private void lookPhoto(ArrayList<String> strUrl, int position) {

        // A null or empty image list opens nothing and only logs.
        if (strUrl == null || strUrl.size() == 0) {
            LogUtil.e("msg", "没图片");
            return;
        }

        // The preview opens at the given index with the delete button hidden, so images can only
        // be viewed.
        PhotoPreview.builder()
                .setPhotos(strUrl)
                .setCurrentItem(position)
                .setShowDeleteButton(false) // 设置是否显示删除
                .start(mActivity);
    }

    private void stopDong(ImageView iv) {

        // Reads the drawable that startDong set as background. If none was set, nothing is
        // stopped, and the view is hidden either way.
        AnimationDrawable animDrawable = (AnimationDrawable) iv.getBackground();
        if (animDrawable != null) {
            if (animDrawable.isRunning()) {
                animDrawable.stop();
                LogUtil.e("msg==", "stopDong停动画");
            }
        }
        iv.setVisibility(View.GONE);
    }


    // 动画显示
    private void startDong(final ImageView iv) {

        iv.setVisibility(View.VISIBLE);
        // The background is set again on each start, so the cast below reads the animation from
        // the voice drawable resource.
        iv.setBackgroundResource(R.drawable.animation_voice2); // 动画的xml文件
        final AnimationDrawable animDrawable = (AnimationDrawable) iv.getBackground();
        if (animDrawable != null && !animDrawable.isRunning()) {
            LogUtil.e("msg==", "startDong开动画");
            // The start is posted with zero delay, so it runs on a later pass of the message loop
            // after setData returns, not during binding.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    animDrawable.start();
                }
            }, 0);

        } else {
            LogUtil.e("msg==", "开动画null");
        }
    }

    // 支付成功后刷新
    public void paySuccess2() {

        // Without a remembered report, falls back to reloading the whole list through the
        // activity.
        if (mObj != null) {
            mObj.status = 20;
            mActivity.adapter.notifyDataSetChanged();
        } else {
            mActivity.onRefresh();
        }
    }

    // 支付成功后刷新
    public void paySuccess(ObjsBean obj) {

        // Status 20 is the state after payment; the local object is changed instead of reloading,
        // and the rebind shows the new label.
        obj.status = 20;
        mActivity.adapter.notifyDataSetChanged();

    }

    /**
     * Clears both the item's flag and the shared position so no row counts as playing after the
     * rebind.
     */
    private void stopPlay(ObjsBean obj) {
        obj.isPlay = false;
        mPosition = -1;
        mActivity.adapter.notifyDataSetChanged();
    }

    private void skipClip(ObjsBean obj, int position) {
        // Example: with 3 clips, finishing clip 0 or 1 plays the next one, while finishing clip 2
        // (size - 1) stops playback.
        if (position < obj.videos.size() - 1) {
            palyAndDong(obj, position + 1);
        } else {
            stopPlay(obj);
        }
    }

    // 调方法播放
    private void palyAndDong(final ObjsBean obj, final int position) {
        // Plays obj.videos.get(position) and, on completion, chains to the next clip until the
        // last one. position indexes clips, not list rows. Connectivity is checked before each
        // clip. An empty path or one without ".mp3" is logged and skipped.
        if (!net.isNetworkConnected(mActivity)) {
            // With no network, the row's playing state is reset before returning, so the animation
            // stops on rebind.
            ToastUtil.showL(App.getContext(), "网络不给力");
            stopPlay(obj);
            return;
        }
        if (TextUtils.isEmpty(obj.videos.get(position))) {
            LogUtil.e("toListen ==", "语音文件路径为空");
            skipClip(obj, position);
        } else if (!obj.videos.get(position).contains(".mp3")) {
            LogUtil.e("toListen==", "不是合法的语音文件");
            skipClip(obj, position);
        } else {
            MediaManage.playSound(getContext(), obj.videos.get(position), new OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Plays the next clip; after the last one, clearing isPlay and mPosition lets
                    // the next tap start again from the first clip.
                    skipClip(obj, position);
                }
            });
        }
    }


}
