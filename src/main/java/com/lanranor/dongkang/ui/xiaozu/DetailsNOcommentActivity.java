/*
 * Shows one post's detail screen without a comment section. It reads the post id from the
 * launching intent, sends it with the stored uid to a detail endpoint, and fills the header views
 * from the first body entry. The user can like the post once and open its pictures in a
 * full-screen previewer. initView must run before initHttp, because the request uses pid and
 * loadingDialog, which are set there. bodyBean is filled only after a successful load; the like
 * and image handlers read it, and a like updates it in place.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.FamilyDetailInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

public class DetailsNOcommentActivity extends BaseActivity implements View.OnClickListener {

    ImageView im_fanhui;
    TextView tv_Overall_title;
    private TextView tv_title;//题目
    private TextView tv_huodong;//内容
    private ImageView im_zan;
    private LinearLayout ll_zan, ll_Img;
    private TextView tv_zan, tv_time, tv_pinglun, tv_yanjing, tv_name;
    private ImageView im_avatar, im_im1, im_im2, im_im3;
    private FamilyDetailInfo.BodyBean bodyBean;
    /**
     * Content type code sent with every like request; this class never assigns it another value.
     */
    private int type = 5;
    private String pid;//id
    LoadingDialog loadingDialog;
    private LinearLayout id_ll_head, id_ll_comment;
    private View view_line;
    String relayUid;
    /**
     * Becomes true only after a like succeeds on this screen, and is handed back to the caller as
     * the "zanStatus" extra on exit.
     */
    boolean zanStatus = false;
    int commentNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details_no_comment);
        initView();
        initHttp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; setting the same listener again simply replaces the previous one.
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
    }

    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        // The post id comes from the "pId" extra; if the extra is absent, pid stays null and is
        // put into the request map as null.
        pid = getIntent().getStringExtra("pId");

        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("详情");

        tv_title = $(R.id.tv_title);
        tv_name = $(R.id.tv_name);
        im_avatar = $(R.id.im_avatar);
        tv_huodong = $(R.id.tv_huodong);
        ll_Img = $(R.id.ll_Img);
        im_im1 = $(R.id.im_im1);
        im_im2 = $(R.id.im_im2);
        im_im3 = $(R.id.im_im3);

        tv_time = $(R.id.tv_time);
        tv_zan = $(R.id.tv_zan);
        tv_pinglun = $(R.id.tv_pinglun);
        tv_yanjing = $(R.id.tv_yanjing);
        ll_zan = $(R.id.ll_zan);
        im_zan = $(R.id.im_zan);

        id_ll_head = $(R.id.id_ll_head);
        id_ll_comment = $(R.id.id_ll_comment);
        view_line = $(R.id.view_line);
        // Header, divider and comment area start hidden so no empty fields show. Only the header
        // and divider are revealed after a successful load; the comment area stays hidden on this
        // screen.
        view_line.setVisibility(View.INVISIBLE);
        id_ll_head.setVisibility(View.INVISIBLE);
        id_ll_comment.setVisibility(View.INVISIBLE);
    }

    private void initHttp() {

        // Falls back to uid 0 when no uid has been stored.
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> map = new HashMap<>();
        map.put("pId", pid);
        map.put("uid", uid);
        loadingDialog.show();
        LogUtil.e("详情url==", "https://api.health-app.example/json/postingInfo.htm");
        HttpUtil.post(this, "https://api.health-app.example/json/postingInfo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("详情info==", s);
                FamilyDetailInfo info = JsonUtil.parseJsonToBean(s, FamilyDetailInfo.class);
                if (info == null) {
                    LogUtil.e("详情info==", "JSON解析失败");
                } else {
                    // Success needs status "1" and a non-null body. Any other response shows the
                    // server's msg as a toast instead.
                    if ("1".equals(info.status) && info.body != null) {
                        setHeadInfo(info);
                        id_ll_head.setVisibility(View.VISIBLE);
                        view_line.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.show(DetailsNOcommentActivity.this, info.msg);
                    }
                }
                // Reached after both the parse-failure branch and the status checks, so the dialog
                // closes whenever a response arrives.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String s) {
                LogUtil.e("详情error==", e + "");
                ToastUtil.show(DetailsNOcommentActivity.this, s);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 初始化赋值
     */
    private void setHeadInfo(FamilyDetailInfo info) {

            // Only the first entry of body is shown. An empty list or a null first entry leaves
            // the views blank and bodyBean null, so the like row and thumbnails get no listeners.
            if (info.body.size()>0){
                if (info.body.get(0) == null) {
                    return;
                }
                bodyBean = info.body.get(0);

                if (bodyBean.sendUser != null) {
                    relayUid = bodyBean.sendUser.uid;
                    ImageUtil.showCircle(im_avatar, bodyBean.sendUser.userImg);
                    tv_name.setText(bodyBean.sendUser.trueName);
                }
                if (TextUtils.isEmpty(bodyBean.title)) {
                    tv_title.setText("");
                } else {
                    tv_title.setText(bodyBean.title);
                }
                tv_huodong.setText(bodyBean.context);
                tv_time.setText(bodyBean.addTime);
                // Zero counts show a single space instead of "0", so only the icon appears.
                // Non-zero counts are turned into text by concatenation, e.g. 12 becomes "12".
                if (bodyBean.zanNum == 0) {
                    tv_zan.setText(" ");
                } else {
                    tv_zan.setText("" + bodyBean.zanNum);
                }
                if (bodyBean.readNum == 0) {
                    tv_yanjing.setText(" ");
                } else {
                    tv_yanjing.setText("" + bodyBean.readNum);
                }
                if (bodyBean.cNum == 0) {
                    tv_pinglun.setText(" ");
                } else {
                    tv_pinglun.setText("" + bodyBean.cNum);
                }
                // Only 1 to 3 attachments match a branch. For 0 or more than 3, no thumbnail is
                // filled and the three image views keep the visibility they have in the layout.
                List<String> accessorys = bodyBean.accessorys;
                switch (accessorys.size()) {
                    case 1:
                        show(accessorys, im_im1);
                        break;
                    case 2:
                        show(accessorys, im_im1, im_im2);
                        break;
                    case 3:
                        show(accessorys, im_im1, im_im2, im_im3);
                        break;
                }

                // The heart image reflects the server's zanStatus, where 1 means this user already
                // liked the post.
                if (bodyBean.zanStatus == 1) {
                    im_zan.setImageResource(R.drawable.item_group_dianzan1_select);
                } else {
                    im_zan.setImageResource(R.drawable.item_group_dianzan1);
                }
                // These listeners are attached only here, after bodyBean is set, so onClick can
                // read bodyBean for these views.
                ll_zan.setOnClickListener(this);
                im_im1.setOnClickListener(this);
                im_im2.setOnClickListener(this);
                im_im3.setOnClickListener(this);
            }


    }


    /**
     * @param accessorys
     * @param image      显示几个图片,accessorys集合中有多少元素
     */
    private void show(List<String> accessorys, ImageView... image) {

        // Fills one view per argument with the URL at the same index, so callers must pass no more
        // views than accessorys holds. For example, two views show entries 0 and 1.
        for (int i = 0; i < image.length; i++) {
            image[i].setVisibility(View.VISIBLE);
            ImageUtil.showSquare(image[i], accessorys.get(i));
        }
    }

    /**
     * 图片工具
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        // An empty list opens nothing. position picks the picture the previewer starts on;
        // thumbnails 1 to 3 pass 0 to 2.
        if (urls.size() != 0) {
            LogUtil.e("com", "打开图片查看器");
            PhotoPreview.builder().setPhotos(urls).setCurrentItem(position).setShowDeleteButton(false).start(this);
        }
    }

    /**
     * 点赞
     */
    private void httpZan(final int zan) {
        // zan is the like count before this like; type and pid identify the post being liked. On
        // success the label and bodyBean.zanNum become zan + 1, e.g. 4 becomes 5. The heart also
        // switches to the selected image, and bodyBean.zanStatus becomes 1, which blocks a second
        // like.
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("uid", uid);
        map.put("id", pid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.health-app.example/json/zanclick.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                // The dialog is dismissed before parsing, so it closes even when the parse returns
                // null. In that case nothing else changes and no message is shown.
                loadingDialog.dismiss();
                LogUtil.e("点赞", s);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(s, SimpleInfo.class);
                if (simpleInfo != null) {
                    if (simpleInfo.status.equals("1")) {
                        im_zan.setImageResource(R.drawable.item_group_dianzan1_select);
                        tv_zan.setText("" + (zan + 1));
                        zanStatus = true;
                        bodyBean.zanStatus = 1;
                        bodyBean.zanNum = zan + 1;
                    } else {
                        // A status other than "1" leaves the count and heart unchanged and only
                        // shows the server's msg.
                        ToastUtil.show(App.getContext(), simpleInfo.msg);
                    }
                }
            }

            @Override
            public void onError(Exception e, String s) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), s);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                // The result carries the like flag and comment count so the caller can refresh the
                // item that opened this screen.
                Intent intent = new Intent();
                intent.putExtra("zanStatus", zanStatus);
                intent.putExtra("commentNum", commentNum);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_zan:
                // Guards taps before data exists or after an empty body.
                if (bodyBean == null) {
                    return;
                }
                // A post already liked, either from the server's flag or a like made here, only
                // shows a toast. Otherwise the current count is passed so the success handler can
                // add one to it.
                if (bodyBean.zanStatus == 1) {
                    ToastUtil.show(this, "不能点赞");
                } else {
                    httpZan(bodyBean.zanNum);
                }
                break;
            case R.id.im_im1:
                // Each thumbnail opens the full attachment list at its own index.
                imageBrower(0, bodyBean.accessorys);
                break;
            case R.id.im_im2:
                imageBrower(1, bodyBean.accessorys);
                break;
            case R.id.im_im3:
                imageBrower(2, bodyBean.accessorys);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the same result as the back icon, so both ways of leaving report the like flag and
        // comment count identically.
        Intent intent = new Intent();
        intent.putExtra("zanStatus", zanStatus);
        intent.putExtra("commentNum", commentNum);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }
}
