/*
 * Shows the detail screen for one group activity, identified by the "pid" extra. onCreate binds
 * the views, installs listeners and posts pid and uid to the details endpoint. initData then lays
 * out the screen by the record's typeV2: reading, sign-up, check-in, goods, short video, course
 * series, questionnaire, report or health-data upload. Check-in mode pages a year-filtered list of
 * past check-ins and posts a new check-in after a spin animation. Upload mode reads two circular
 * seek bars, two rulers or a step box and posts the values. Any video plays in a shared player
 * that follows orientation into and out of full screen, and bodyBean, the first body record, is
 * the state most handlers read.
 */
package com.lanranor.dongkang.ui_new.xiaozu.paly;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.business.VideoBusinessPL;
import com.lanranor.dongkang.info.EventPaly;
import com.lanranor.dongkang.info.EventPracticeWithMeDetails;
import com.lanranor.dongkang.info.HealthLableInfo;
import com.lanranor.dongkang.info.OrderConfirmationInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UpdateHome;
import com.lanranor.dongkang.info_new.ActivityUploadDataInfo;
import com.lanranor.dongkang.info_new.MealCommentInfo;
import com.lanranor.dongkang.info_new.PayVideoDetailsInfo;
import com.lanranor.dongkang.info_new.PunchDataInfo;
import com.lanranor.dongkang.kotlin.lightService.LightlyServiceSignPayActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.classes.PDFViewActivity;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.ui_new.exam.ui.ExamActivityV2;
import com.lanranor.dongkang.ui_new.punch.PunchDataAdapter;
import com.lanranor.dongkang.ui_new.shooping.SpellGroupDetailActivity;
import com.lanranor.dongkang.ui_new.xiaozu.XiaozuHeaderHandler;
import com.lanranor.dongkang.ui_new.xiaozu.XiaozuPalyImgsAdapter;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.TimeUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyGridView;
import com.lanranor.dongkang.view.MyListView;
import com.lanranor.dongkang.view.MyScrollView;
import com.lanranor.dongkang.view.RulerView;
import com.lanranor.dongkang.widget.CircleSeekBar;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

public class PlayAllDetailsActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * List inside the year popup; showPopUp inflates a new one each time the popup opens.
     */
    ListView pop_list_view;
    TextView sub_tv_goods_price, sub_tv_goods_name;
    ImageView sub_im_goods;
    LinearLayout sub_tv_goods_go, ll_jiedu_root;
    Button sub_btn_goods_go;
    /**
     * Whole parsed details response, null until the first successful request; shareTo reads body
     * element 0 from it.
     */
    PayVideoDetailsInfo payVideoDetailsInfo;
    ImageView im_fanhui, tv_action_footer, im_jkxg_daka_img, head_im_zhuan;
    ImageView im_icon, img_cou, im_touxiang_1, im_touxiang_2, im_touxiang_1_22, im_touxiang_2_22;
    ImageView im_overall_right1, im_look_data_line;
    View line3, line_22;
    TextView tv_Overall_title, tv_time, tv_jiedu_time,tv_jiedu_info,
            tv_daka_num_info, tv_num, tv_daka_day, tv_btn, tv_data_time;
    TextView tv_title, tv_num_22, tv_daka_num_info_22, tv_save;
    TextView tv_info, head_tv_daka, head_tv_year,tv_jiedu_title;
    TextView tv_list_title, tv_data_title;
    RelativeLayout ll_people_num, rl_daka,ll_people_num_22;
    LinearLayout ll_data_title, ll_jiedu,ll_quan, ll_img, ll_head, ll_gooods2,ll_select_xuetang,ll_shenggaotizhong_root,ll_bushu_root;
    LinearLayout ll_main_content;
    MyScrollView my_scroll_view;
    MyListView list_comment;
    RelativeLayout ll_delete, rl_date, rl_time_title, re_img_cou,rl_circle_1,rl_circle_2;
    TextView tv_shopping_price, tv_good_name, mConfirm
            ,tv_value_1,tv_value_2,tv_name_1,tv_name_2, tv_unit_1,tv_unit_2
            ,tv_xuetang_1,tv_xuetang_2,tv_xuetang_3,tv_shenggao_num,tv_tizhong_num;
    EditText et_bushu;
    LinearLayout ll_jiedu_data,ll_upload_data_root,ll_jiedu_title;
    MyGridView gridView;
    PalyGoodsGridViewAdapter palyGoodsGridViewAdapter;
    ImageView img_1, img_2, img_3;
    View line, line8;
    private View view_title;
    RecyclerView recycler_view, id_recycle_data, recycler_view_22;
    CircleSeekBar seekbar_1,seekbar_2;
    RulerView ruler_height,ruler_tizhong;
    TextView tv_jedu_num_di,tv_jedu_num_z,tv_jedu_num_gao;

    private ShareBusiness mShareBusiness;
    TextView tv_shenggao,tv_tizhong;
    private int mCurrentPageIndex = 1; // 第几页
    /**
     * Last page scroll offset applied to the video container; setFullScreen re-applies it when
     * leaving full screen so the player returns to where the page was scrolled.
     */
    private int mScrollY;// 滚动条距离顶部的距离
    private boolean loaded = true;
    /**
     * Read from preferences in initView with default 0; goToBuy and the cart confirm handler treat
     * 0 as not logged in.
     */
    long uid;
    /**
     * Set only by setFullScreen; onKeyDown uses it to make the back key leave full screen instead
     * of closing the screen.
     */
    public boolean isFullScreen = false;
    LoadingDialog loadingDialog;
    String pid;
    /**
     * True when the record has a course list or a video url; setVideoInfo, the scroll listener,
     * onConfigurationChanged and onDestroy all branch on it.
     */
    private boolean isHaveVideo = false;// 是否有视频
    /**
     * Set by addCart before opening the cart popup and cleared by the popup's dismiss listener, so
     * a second tap cannot stack a second popup.
     */
    boolean isAlreadyClick = false;
    /**
     * Obtained from VideoBusinessPL.getVideoBusinessPL in setVideoInfo, which runs only when there
     * is a video, so it stays null otherwise and most callers check for null.
     */
    public VideoBusinessPL mVideoBusiness;
    /**
     * First element of the response body; almost every click handler reads this field at click
     * time, so a reload that replaces it is seen by handlers set up earlier.
     */
    PayVideoDetailsInfo.BodyBean bodyBean;
    RelativeLayout mVideoContainer;
    /**
     * Current video source; initData takes it from the record or the first course, and a course
     * list click replaces it before re-initialising the player.
     */
    String videoUrl, videImage;
    List<MealCommentInfo.ObjsBean> objList = new ArrayList<>();

    /**
     * dakaStatus shows allRow + 1 as the day count after a successful check-in.
     */
    int allRow = 0;

    /**
     * Years offered in the year popup; row position in the popup equals the index into this list,
     * which showPopUp relies on to pick the year.
     */
    public List<String> years = new ArrayList<>();
    private PunchDataAdapter heng_DataAdapter;
    /**
     * isDAKA becomes true once the user has checked in and zhuan is true while the spin animation
     * runs; both make the check-in buttons return early.
     */
    boolean isDAKA = false, zhuan = false;

    /**
     * Habit id copied from the record in initDaka; sent with both the check-in list request and
     * the check-in post.
     */
    String hId;
    /**
     * Stock of the goods in the cart popup, set by showGoodsNum; the plus button never raises
     * goodsNum above it.
     */
    long kcCount;
    /**
     * Quantity chosen in the cart popup, reset to 1 each time the popup opens and sent as "count"
     * by goToBuy.
     */
    long goodsNum = 1L;
    Button mAdd, mMinus;
    EditText mNum;
    private int totalPage;
    /**
     * Total pages reported by the last check-in list response; the list scroll listener loads more
     * only while heng_page is below it.
     */
    public int heng_totlepage = 1;


    /**
     * Page of the check-in list to request next; resetting it to 1 makes initHeadData replace the
     * list instead of appending to it.
     */
    private int heng_page = 1;

    /**
     * Backing list shared with PunchDataAdapter; it is cleared and appended in place so the
     * adapter sees every change after notifyDataSetChanged.
     */
    private ArrayList<PunchDataInfo.ObjsBean> heng_List = new ArrayList<>();
    /**
     * 100dp in pixels, computed once when the class loads, using the application context's
     * density.
     */
    static final int heightTile = DensityUtil.dp2px(App.getContext(), 100);

    /**
     * Year sent with each check-in list request; set to the first year in initDaka and changed by
     * the year popup.
     */
    private String year;
    /**
     * Goods currently selected in the horizontal grid; both goods buttons read it at click time to
     * pick the lsid they open.
     */
    PayVideoDetailsInfo.GoodsBean goodsInfo;
    PopupWindow popupWindowYear;
    private PopupWindow popupWindowCart;

    /**
     * Selected glucose kind, 0 before meal, 1 after meal, 2 random, as set by the three tab
     * listeners; the save handler sends it as the first part of the value.
     */
    int xueTangType=0;
    boolean isScroll = false;
    /**
     * initView must run first because it reads pid and uid and binds the views that initListener
     * and the response callback write to; initHttp comes last so its callback finds everything
     * bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_all_details);
        initView();
        initListener();
        initHttp();
    }

    /**
     * Posts pid and uid to the details endpoint; a parsed response goes to initData, while a parse
     * failure only logs and leaves the scroll view hidden. It also runs again on every EventPaly
     * event, so initData must cope with being run repeatedly on the same views.
     */
    private void initHttp() {
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        params.put("uid", uid);
        LogUtil.e(TAG, "https://api.vendor.example/json/postingInfoV3.htm");
        // Both callbacks dismiss the dialog, so it never stays up after a reply or an error.
        loadingDialog.show();
        HttpUtil.post(this, "https://api.vendor.example/json/postingInfoV3.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e(TAG + "result=", result);
                payVideoDetailsInfo = JsonUtil.parseJsonToBean(result, PayVideoDetailsInfo.class);
                if (payVideoDetailsInfo == null) {
                    LogUtil.e(TAG, "JSon解析失败");
                    return;
                } else {
                    initData();
                }

            }

            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Resets every optional view to a known state first, then turns on only what the typeV2 branch
     * needs, then sets up the video area, and finally reveals the scroll view. The reset makes a
     * reload after EventPaly start clean instead of keeping views from the last layout. INVISIBLE
     * views keep their space, while GONE views collapse.
     */
    private void initData() {
        ViewUtils.showViews(View.INVISIBLE,line3,im_touxiang_1,im_touxiang_2,im_touxiang_1_22,im_touxiang_2_22);
        ViewUtils.showViews(View.GONE,
                ll_main_content,//主要布局
                tv_action_footer, //购买商品按钮点击
                ll_gooods2,
                tv_list_title,ll_people_num,ll_quan,rl_date,tv_btn,ll_people_num_22,line_22,
                ll_upload_data_root,//上传数据布局
                ll_select_xuetang,ll_shenggaotizhong_root);
        // Only the first body element is used, so the body list must hold at least one element.
        bodyBean = payVideoDetailsInfo.body.get(0);
        if(bodyBean==null){
            return;
        }
        tv_title.setText(bodyBean.title);
        tv_time.setText(bodyBean.addTime + " | " + "共" + bodyBean.readNum + "已观看");
        tv_info.setText(bodyBean.context);
        // Up to three thumbnails are filled, but the whole list goes to lookPhoto, so the preview
        // can page through every image. With five images, img_1 to img_3 are shown and tapping
        // img_3 opens the preview at index 2 of 5.
        if (bodyBean.imgsList != null && bodyBean.imgsList.size() != 0) {
            ViewUtils.showViews(View.VISIBLE, ll_img,line3);
            for (int i = 0; i < bodyBean.imgsList.size(); i++) {
                if (i == 0) {
                    ViewUtils.showViews(View.VISIBLE, img_1);
                    ImageUtil.showRoundedImage4(img_1, bodyBean.imgsList.get(i), 0);
                } else if (i == 1) {
                    ViewUtils.showViews(View.VISIBLE, img_2);
                    ImageUtil.showRoundedImage4(img_2, bodyBean.imgsList.get(i), 0);
                } else if (i == 2) {
                    ViewUtils.showViews(View.VISIBLE, img_3);
                    ImageUtil.showRoundedImage4(img_3, bodyBean.imgsList.get(i), 0);
                }
            }

            // The listeners are attached whatever the image count; lookPhoto itself returns when
            // the list is empty.
            img_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lookPhoto(bodyBean.imgsList, 0);
                }
            });
            img_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lookPhoto(bodyBean.imgsList, 1);
                }
            });
            img_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lookPhoto(bodyBean.imgsList, 2);
                }
            });


        } else {
            ViewUtils.showViews(View.GONE, ll_img, img_1, img_2, img_3);
        }


        // sendType 1 shows the top-right icon whose click starts sharing in initListener;
        // otherwise it stays INVISIBLE so the title bar keeps its layout.
        if (bodyBean.sendType == 1) {
            ViewUtils.showViews(View.VISIBLE, im_overall_right1);
        } else {
            ViewUtils.showViews(View.INVISIBLE, im_overall_right1);
        }


        // typeV2 values 0 to 9 each have a branch; any other value leaves ll_main_content hidden
        // from the reset above. The video block after the chain runs for every type.
        if (bodyBean.typeV2 == 0) {
            ViewUtils.showViews(View.VISIBLE,
                    ll_main_content);
            tv_Overall_title.setText("阅读活动");
        } else if (bodyBean.typeV2 == 1) {
            ViewUtils.showViews(View.VISIBLE,
                    ll_main_content);
            tv_Overall_title.setText("报名活动");
        } else if (bodyBean.typeV2 == 2) {
            // Check-in mode: initDaka sets up the punch header and loads the first page of the
            // date list, and tv_time is overwritten with the add time alone, dropping the read
            // count set above.
            ViewUtils.showViews(View.VISIBLE,
                    ll_main_content, ll_quan,rl_date);
            tv_Overall_title.setText("打卡活动");
            initDaka(bodyBean);
            tv_time.setText(bodyBean.addTime + "");
            tv_num.setText(bodyBean.joinNum + "");
            tv_daka_num_info.setText("已完成打卡活动");
            // The participant avatar row appears only when there are avatars; initHeaderView also
            // returns on an empty list.
            if (bodyBean.imgs != null && bodyBean.imgs.size() > 0) {
                ViewUtils.showViews(View.VISIBLE, ll_people_num);
                initHeaderView(recycler_view, im_touxiang_1, im_touxiang_2, bodyBean.imgs);
            }
        } else if (bodyBean.typeV2 == 3) {
            // Goods mode shows the footer and the goods row only when the record has goods, unlike
            // type 6, which shows the footer and container in every case.
            ViewUtils.showViews(View.VISIBLE,
                    ll_main_content);
            tv_Overall_title.setText("商品活动");
            if (bodyBean.goods!=null && bodyBean.goods.size()>0){
                ViewUtils.showViews(View.VISIBLE, tv_action_footer, ll_gooods2,line3);
                setGridView(bodyBean.goods);
            }
        } else if (bodyBean.typeV2 == 4) {
            // Short video mode only records the video url and cover here; the player itself is set
            // up by the video block at the end of initData.
            ViewUtils.showViews(View.VISIBLE,
                    ll_main_content,line3);
            tv_Overall_title.setText("短视频活动");
            videoUrl = bodyBean.videoUrl;
            videImage = bodyBean.videoImg;
        } else if (bodyBean.typeV2 == 5) {
            // Course series mode: the first course becomes the starting video and list_comment
            // lists every course so a tap can switch the player. The scroll listener also leaves
            // the player in place for this type.
            ViewUtils.showViews(View.VISIBLE, ll_main_content, tv_list_title, list_comment,tv_action_footer);
            tv_Overall_title.setText("系列课程活动");
            tv_num.setText(bodyBean.joinNum + "");
            tv_daka_num_info.setText("已完成课程活动");
            if (bodyBean.videoCourse != null && bodyBean.videoCourse.size() > 0) {
                videoUrl = bodyBean.videoCourse.get(0).url;
                videImage = bodyBean.videoCourse.get(0).image;
                initVideoList(bodyBean.videoCourse);
            }
            if (bodyBean.imgs != null && bodyBean.imgs.size() > 0) {
                ViewUtils.showViews(View.VISIBLE, ll_people_num);
                initHeaderView(recycler_view, im_touxiang_1, im_touxiang_2, bodyBean.imgs);
            }
        } else if(bodyBean.typeV2 == 6){//新商品活动
            // Second goods layout: footer and goods container are always shown, and the divider
            // and grid only when goods exist.
            ViewUtils.showViews(View.VISIBLE,
                    ll_main_content,tv_action_footer, ll_gooods2);
            tv_Overall_title.setText("商品活动");
            if (bodyBean.goods!=null && bodyBean.goods.size()>0){
                ViewUtils.showViews(View.VISIBLE,line3);
                setGridView(bodyBean.goods);
            }

        }else if(bodyBean.typeV2 == 7){//问卷调查
            // Questionnaire mode: the button opens the exam screen with the record's pid as "sid"
            // and its eid, unless joinStatus is 1, in which case it only shows a toast.
            ViewUtils.showViews(View.VISIBLE,
                    ll_main_content,tv_btn,line3);
            tv_Overall_title.setText("答题活动");
            tv_btn.setText("开始答题");
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bodyBean==null){
                        return;
                    }
                    if(bodyBean.joinStatus==1){
                        ToastUtil.show(App.getContext(),"你已经回答过了");
                        return;
                    }
                    Intent intent = new Intent(PlayAllDetailsActivity.this,
                            ExamActivityV2.class);
                    intent.putExtra("sid", bodyBean.pid);
                    intent.putExtra("eid", bodyBean.eid);
                    intent.putExtra("from", "xiaozu");
                    intent.putExtra("title", "问卷");
                    startActivity(intent);
                }
            });

            tv_num_22.setText(bodyBean.joinNum+"");
            tv_daka_num_info_22.setText("已完成问卷调查");
            if (bodyBean.imgs != null && bodyBean.imgs.size() > 0) {
                ViewUtils.showViews(View.VISIBLE, ll_people_num_22,line_22);
                initHeaderView(recycler_view_22, im_touxiang_1_22, im_touxiang_2_22, bodyBean.imgs);
            }

        }else if(bodyBean.typeV2 == 8){//报告活动
            // Report mode: the button passes pdfUrl and title to PDFViewActivity as key and value
            // pairs through toActivity.
            ViewUtils.showViews(View.VISIBLE,
                    ll_main_content,tv_btn,line3);
            tv_Overall_title.setText("报告活动");
            tv_btn.setText("查看报告");
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toActivity(PDFViewActivity.class,
                            "pdfUrl",bodyBean.pdfUrl,
                            "title",bodyBean.title);
                }
            });

            tv_num_22.setText(bodyBean.joinNum+"");
            tv_daka_num_info_22.setText("已查看报告");
            if (bodyBean.imgs != null && bodyBean.imgs.size() > 0) {
                ViewUtils.showViews(View.VISIBLE, ll_people_num_22,line_22);
                initHeaderView(recycler_view_22, im_touxiang_1_22, im_touxiang_2_22, bodyBean.imgs);
            }

        }else if(bodyBean.typeV2 == 9){
            // Upload mode replaces the main content with the upload area, hides every input
            // widget, and then the dataType branch below turns on only the widget for that kind of
            // data.
            ViewUtils.showViews(View.GONE,ll_main_content);
            ViewUtils.showViews(View.VISIBLE,ll_upload_data_root);
            tv_Overall_title.setText("上传数据");
            ViewUtils.showViews(View.GONE,
                    rl_circle_1,rl_circle_2,
                    ll_select_xuetang,ll_shenggaotizhong_root,ll_bushu_root,ll_jiedu_root);

            // Both time labels show the current time, formatted as year-month-day hour:minute.
            tv_data_time.setText(TimeUtil.getToayTime("yyyy-MM-dd HH:mm"));

            tv_jiedu_time.setText(TimeUtil.getToayTime("yyyy-MM-dd HH:mm"));

            tv_num.setText(bodyBean.joinNum + "");
            tv_daka_num_info.setText("已完成上传数据");
            if (bodyBean.imgs != null && bodyBean.imgs.size() > 0) {
                ViewUtils.showViews(View.VISIBLE, ll_people_num);
                initHeaderView(recycler_view, im_touxiang_1, im_touxiang_2, bodyBean.imgs);
            }

            // dataType arrives as the string "0" to "3"; any other value leaves every input area
            // hidden, and the save button then only shows the type error toast.
            if("0".equals(bodyBean.dataType)){//运动
                initDataBushu();
            }else if("1".equals(bodyBean.dataType)){//血压
                initDataXueYa();
            }else if("2".equals(bodyBean.dataType)){//血糖
                initDataXueTang();
            }else if("3".equals(bodyBean.dataType)){//身高体重
                initDataShenggaotizhong();
            }

            // Builds the upload value from the visible widgets. Steps send the typed text. Blood
            // pressure sends "high,low", such as "110,75", and shows "110/75". Glucose sends
            // "kind,value", such as "1,5.6" for after meal, and shows "5.6". Height and weight
            // send "170.0,53.0" and leave msg empty. The 1000ms NoDoubleClickListener drops a
            // second tap within that window.
            tv_save.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View v) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("type", bodyBean.dataType);
                    params.put("uid", uid);
                    params.put("pid", pid);
                    String msg = "";
                    String value = "";
                    if("0".equals(bodyBean.dataType)){//运动
                        String step = et_bushu.getText().toString();
                        // Only the step box can be empty; the other kinds read labels that the
                        // dials and rulers always fill with a formatted number.
                        if(TextUtils.isEmpty(step)){
                            ToastUtil.show(App.getContext(),"请输入步数");
                            return;
                        }
                        LogUtil.e(TAG,"步数="+step);
                        value = step;
                        params.put("value", value);
                    }else if("1".equals(bodyBean.dataType)){//血压
                        String gao = tv_value_1.getText().toString();
                        String di = tv_value_2.getText().toString();
                        LogUtil.e(TAG,"高压="+gao);
                        LogUtil.e(TAG,"低压="+di);
                        value = gao+","+di;
                        params.put("value", value);
                        msg = gao+"/"+di;
                    }else if("2".equals(bodyBean.dataType)){//血糖
                        String tang = tv_value_1.getText().toString();
                        LogUtil.e(TAG,"血糖="+tang);
                        LogUtil.e(TAG,"xueTangTyp="+xueTangType);
                        msg = tang;
                        value = xueTangType+","+tang;
                        params.put("value", value);
                    }else if("3".equals(bodyBean.dataType)){//身高体重
                        String gao = tv_shenggao_num.getText().toString();
                        String zhong = tv_tizhong_num.getText().toString();
                        LogUtil.e(TAG,"身高="+gao);
                        LogUtil.e(TAG,"体重="+zhong);
                        value = gao+","+zhong;
                        params.put("value", value);
                    }else{
                        ToastUtil.show(App.getContext(),"上传类型错误");
                        return;
                    }
                    LogUtil.e("上传参数",params.toString());
                    initHttpSave("https://api.vendor.example/json/saveOneBodyMetaV2.htm", params, msg);
                }
            });
            // Opens the data chart in WebViewX5Activity. The page address carries the stored
            // idCode, which defaults to empty, the uid and a chart type number chosen from
            // dataType. The same address is passed under both "path" and "loadUrl".
            im_look_data_line.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View v) {
                    LogUtil.e(TAG,"查看数据曲线图");
                    if(bodyBean==null){
                        return;
                    }
                    // dataType values outside "0" to "3" keep type 0 and an empty title.
                    String lable= "";
                    int type = 0;
                    if("0".equals(bodyBean.dataType)){//运动
                        lable = "运动数据";
                        type = 0;
                    }else if("1".equals(bodyBean.dataType)){//血压
                        lable = "血糖数据";
                        type = 2;
                    }else if("2".equals(bodyBean.dataType)){//血糖
                        lable = "血压数据";
                        type = 1;
                    }else if("3".equals(bodyBean.dataType)){//身高体重
                        lable = "身体数据";
                        type = 4;
                    }
                    String loadUrl =  "https://m.vendor.example/dk_native/mini_program/data_show.html?"+
                            "idCode="+  PrefUtil.getString("idCode","",App.getContext())+
                            "&uid="+uid+"&type="+type;

                    Intent mIntent1 = new Intent(PlayAllDetailsActivity.this, WebViewX5Activity.class);
                    mIntent1.putExtra("path", loadUrl);
                    mIntent1.putExtra("loadUrl", loadUrl);
                    mIntent1.putExtra("title", lable);
                    startActivity(mIntent1);
                }
            });
        }






        // The player area is shown when there is either a course list or a single video url. Its
        // cover is sized to the screen width at 16:9 with integer division, so a width of 1080
        // gives a height of 1080 * 9 / 16 = 607.
        if ((bodyBean.videoCourse!=null && bodyBean.videoCourse.size()!=0)
                || !TextUtils.isEmpty(bodyBean.videoUrl)) {//有视频时显示播放器
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int width = OtherUtils.getShieldingWidth(PlayAllDetailsActivity.this);
            params.width = width;
            params.height = width * 9 / 16;
            img_cou.setLayoutParams(params);
            // isHaveVideo must be set before setVideoInfo, which branches on it to size the
            // container and start the player.
            isHaveVideo = true;
            ViewUtils.showViews(View.VISIBLE, re_img_cou, img_cou, mVideoContainer);
            setVideoInfo();
        } else {
            ViewUtils.showViews(View.GONE, re_img_cou, img_cou, mVideoContainer);
            isHaveVideo = false;
        }
        // The scroll view has been INVISIBLE since initView, so it appears only after the layout
        // is filled; after a failed request or parse it stays hidden.
        ViewUtils.showViews(View.VISIBLE,my_scroll_view);

    }

    /**
     * Reads the uid (default 0) and the pid extra and sets up sharing before binding views,
     * because initListener and the response handler need these. It also registers with EventBus
     * and attaches the seek bar touch handler.
     */
    private void initView() {
        TAG = "活动详情";
        loadingDialog = LoadingDialog.getLoading(this);
        uid = PrefUtil.getLong("uid", 0, this);
        // Registration is paired with the unregister call in onDestroy; initView runs once per
        // activity, so the screen is registered once.
        EventBus.getDefault().register(this);
        pid = getIntent().getStringExtra("pid");

        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(PlayAllDetailsActivity.this);
        ll_head = (LinearLayout) $(R.id.ll_head);
        im_overall_right1 = $(R.id.im_overall_right1);
        tv_btn = ($(R.id.tv_btn));
        img_cou = ($(R.id.img_cou));
        ll_main_content = ($(R.id.ll_main_content));

        ll_img = ($(R.id.ll_img));
        img_1 = $(R.id.img_1);
        img_2 = $(R.id.img_2);
        img_3 = $(R.id.img_3);

        tv_action_footer = $(R.id.tv_action_footer);
        tv_title = $(R.id.tv_title);
        tv_time = $(R.id.tv_time);
        tv_info = $(R.id.tv_info);
        mVideoContainer = $(R.id.rl_video_container);

        line = $(R.id.line);
        line8 = $(R.id.line8);
        my_scroll_view = $(R.id.my_scroll_view);
        tv_Overall_title = $(R.id.tv_Overall_title);
        im_fanhui = $(R.id.im_fanhui);

        list_comment = $(R.id.list_comment);
        tv_list_title = $(R.id.tv_list_title);
        view_title = $(R.id.view_title);
        re_img_cou = $(R.id.re_img_cou);


        ll_people_num = $(R.id.ll_people_num);
        tv_num = $(R.id.tv_num);
        tv_daka_num_info = $(R.id.tv_daka_num_info);
        recycler_view = $(R.id.recycler_view);
        im_touxiang_1 = $(R.id.im_touxiang_1);
        im_touxiang_2 = $(R.id.im_touxiang_2);

        line3 = $(R.id.line3);
        ll_gooods2 = $(R.id.ll_gooods2);

        sub_tv_goods_price = $(R.id.sub_tv_goods_price);
        sub_tv_goods_name = $(R.id.sub_tv_goods_name);
        sub_im_goods = $(R.id.sub_im_goods);
        sub_tv_goods_go = $(R.id.sub_tv_goods_go);
        sub_btn_goods_go = $(R.id.sub_btn_goods_go);
        gridView = $(R.id.gridview);

        ll_quan = $(R.id.ll_quan);
        rl_daka = $(R.id.rl_daka);
        im_jkxg_daka_img = $(R.id.im_jkxg_daka_img);
        head_im_zhuan = $(R.id.head_im_zhuan);
        head_tv_daka = $(R.id.head_tv_daka);

        rl_date = $(R.id.rl_date);
        rl_time_title = $(R.id.rl_time_title);

        im_icon = $(R.id.im_icon);
        tv_daka_day = $(R.id.tv_daka_day);
        head_tv_year = $(R.id.head_tv_year);
        id_recycle_data = $(R.id.id_recycle_data);


        line_22 = $(R.id.line_22);
        ll_people_num_22 = $(R.id.ll_people_num_22);
        tv_num_22 = $(R.id.tv_num_22);
        tv_daka_num_info_22 = $(R.id.tv_daka_num_info_22);
        recycler_view_22 = $(R.id.recycler_view_22);
        im_touxiang_1_22 = $(R.id.im_touxiang_1_22);
        im_touxiang_2_22 = $(R.id.im_touxiang_2_22);



        ll_jiedu_root = $(R.id.ll_jiedu_root);

        ll_upload_data_root = $(R.id.ll_upload_data_root);
        ll_data_title = $(R.id.ll_data_title);
        tv_data_title = $(R.id.tv_data_title);
        tv_data_time = $(R.id.tv_data_time);
        im_look_data_line = $(R.id.im_look_data_line);

        rl_circle_1 = $(R.id.rl_circle_1);
        seekbar_1 = $(R.id.seekbar_1);
        tv_name_1 = $(R.id.tv_name_1);
        tv_value_1 = $(R.id.tv_value_1);
        tv_unit_1 = $(R.id.tv_unit_1);


        rl_circle_2 = $(R.id.rl_circle_2);
        seekbar_2 = $(R.id.seekbar_2);
        tv_name_2 = $(R.id.tv_name_2);
        tv_value_2 = $(R.id.tv_value_2);
        tv_unit_2 = $(R.id.tv_unit_2);
        tv_save = $(R.id.tv_save);


        ll_jiedu = $(R.id.ll_jiedu);
        ll_jiedu_title = $(R.id.ll_jiedu_title);
        tv_jiedu_title = $(R.id.tv_jiedu_title);
        tv_jiedu_time = $(R.id.tv_jiedu_time);
        ll_jiedu_data = $(R.id.ll_jiedu_data);
        tv_jiedu_info = $(R.id.tv_jiedu_info);


        ll_select_xuetang = $(R.id.ll_select_xuetang);
        tv_xuetang_1 = $(R.id.tv_xuetang_1);
        tv_xuetang_2 = $(R.id.tv_xuetang_2);
        tv_xuetang_3 = $(R.id.tv_xuetang_3);

        ll_shenggaotizhong_root = $(R.id.ll_shenggaotizhong_root);
        tv_shenggao_num = $(R.id.tv_shenggao_num);
        ruler_height = $(R.id.ruler_height);
        tv_shenggao = $(R.id.tv_shenggao);
        tv_tizhong = $(R.id.tv_tizhong);
        tv_tizhong_num = $(R.id.tv_tizhong_num);
        ruler_tizhong = $(R.id.ruler_tizhong);


        ll_bushu_root = $(R.id.ll_bushu_root);
        et_bushu = $(R.id.et_bushu);

        tv_jedu_num_di = $(R.id.tv_jedu_num_di);
        tv_jedu_num_z = $(R.id.tv_jedu_num_z);
        tv_jedu_num_gao = $(R.id.tv_jedu_num_gao);


        // The activity's onTouch keeps the parent scroll view from taking over drags on the two
        // circular seek bars.
        seekbar_1.setOnTouchListener(this);
        seekbar_2.setOnTouchListener(this);

        ViewUtils.showViews(View.INVISIBLE, my_scroll_view);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // While a video exists, the video container's content is scrolled by the same offset as
        // the page so the player moves with the content, and past 600 raw pixels playback pauses.
        // The course series type returns early and leaves the player in place.
        my_scroll_view.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if(bodyBean==null){
                    return;
                }
                if (isHaveVideo) {//有视频
                    if(bodyBean.typeV2 == 5){
                        return;
                    }
                    mVideoContainer.scrollTo(0, scrollY);
                    mScrollY = scrollY;
                    // 600 is compared in raw pixels, not dp, so the pause point moves with screen
                    // density.
                    if (scrollY > 600) {
                        if (mVideoBusiness != null) {
                            mVideoBusiness.pause();
                        }
                    }
                }
            }
        });


        // Sharing pauses a playing video first, then asks for storage read and write permission
        // through Acp; shareTo runs only when both are granted, and a denial is only logged.
        im_overall_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoBusiness != null) {
                    if (mVideoBusiness.isPlay()) {
                        mVideoBusiness.pause();
                    }
                }

                // Nothing is shared before the first details response, because shareTo reads its
                // fields from payVideoDetailsInfo.
                if (mShareBusiness != null && payVideoDetailsInfo != null) {
                    Acp.getInstance(PlayAllDetailsActivity.this).request(new AcpOptions.Builder()
                                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .build()
                            , new AcpListener() {
                                @Override
                                public void onGranted() {
                                    shareTo();
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    LogUtil.e("msg", "设备权限没拿到");
                                }
                            });

                }
            }
        });

    }

    /**
     * Lists every course of a series; a tap replaces videoUrl and videImage with that course's
     * values, stops the player, initialises it with the new source and plays it. Both player
     * callbacks are left empty.
     */
    private void initVideoList(final List<PayVideoDetailsInfo.VideoCourseBean> list) {
        PalyVideoListAdapter palyVideoListAdapter = new PalyVideoListAdapter(list);
        list_comment.setAdapter(palyVideoListAdapter);
        list_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e("切换播放", "");
                videoUrl = list.get(position).url;
                videImage = list.get(position).image;
                mVideoBusiness.stop();
                mVideoBusiness.init(PlayAllDetailsActivity.this, videoUrl, videImage, new VideoBusinessPL.OnListener() {
                    @Override
                    public void isPaly(Boolean status) {
                    }

                    @Override
                    public void isFullscreen(Boolean status) {
                    }
                });
                mVideoBusiness.play();
            }
        });
    }

    /**
     * Takes the shared player instance and, when there is a video, forces portrait, sizes the
     * container to the screen width at 16:9 and sets the top margin. The margin is 75dp under a
     * transparent status bar and 50dp otherwise, 25dp more to clear the bar. setPay(true) is set
     * before init, and a toast warns when the connection is not Wi-Fi.
     */
    private void setVideoInfo() {
        mVideoBusiness = VideoBusinessPL.getVideoBusinessPL();
        ViewUtils.showViews(View.VISIBLE, mVideoContainer);
        if (isHaveVideo) {// 如果由视频的话
            // 设置尺寸
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏
            int width = OtherUtils.getShieldingWidth(PlayAllDetailsActivity.this);
            int height = width * 9 / 16;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                    height);
            if (isTransparentStatusBar()) {
                params.setMargins(0, DensityUtil.dp2px(PlayAllDetailsActivity.this, 75), 0, 0);
            } else {
                params.setMargins(0, DensityUtil.dp2px(PlayAllDetailsActivity.this, 50), 0, 0);
            }
            mVideoContainer.setLayoutParams(params);
            // 设置播放样式
            mVideoBusiness.setPay(true);
            mVideoBusiness.init(this, videoUrl, videImage, new VideoBusinessPL.OnListener() {
                @Override
                public void isPaly(Boolean status) {
                }

                @Override
                public void isFullscreen(Boolean status) {
                }
            });

            if (!NetworkStateUtil.instance().isWifiConnected(getApplicationContext())) {
                ToastUtil.show(getApplicationContext(), "非WIFI情况将使用手机流量");
            }

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Rotation only changes the layout when a video exists: landscape switches to full screen and
     * portrait back to the inline player.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(!isHaveVideo){
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 当是横屏的时候
            setFullScreen(true);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 当是竖屏的时候
            setFullScreen(false);
        }
    }

    /**
     * Going full screen hides the page and header, resets the container's scroll to 0 and
     * stretches it to fill its parent. Going back restores the page, the saved scroll offset,
     * portrait orientation and the 16:9 size with the same margins as setVideoInfo. Both paths
     * then sync the player's landscape flag, isFullScreen and the window flags.
     */
    private void setFullScreen(boolean fullScreen) {
        hideBottomUIMenu(fullScreen);
        if (fullScreen) {// 当切换全屏的时候

            ViewUtils.showViews(View.GONE, my_scroll_view, ll_head, view_title,line8);
            // Inline, the container's content is offset by the page scroll; resetting to 0 lets
            // the full player show in full screen.
            mVideoContainer.scrollTo(0, 0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            mVideoContainer.setLayoutParams(params);
            mVideoBusiness.onLandscape();

        } else {// 当切换小屏的时候
            // The player's full-screen button lives inside the container, so its icon is reset
            // here to the maximise image when leaving full screen.
            ImageView video_btn2 = (ImageView) mVideoContainer
                    .findViewById(R.id.video_btn2);
            video_btn2.setImageResource(R.drawable.zuidahua_2x);

            ViewUtils.showViews(View.VISIBLE, my_scroll_view, ll_head, view_title,line8);
            mVideoContainer.scrollTo(0, mScrollY);
            // Portrait is forced here as well because leaving full screen can start from the back
            // key, not only from a rotation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int width = OtherUtils.getShieldingWidth(PlayAllDetailsActivity.this);
            int height = width * 9 / 16;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                    height);
            if (isTransparentStatusBar()) {
                params.setMargins(0, DensityUtil.dp2px(PlayAllDetailsActivity.this, 75), 0, 0);
            } else {
                params.setMargins(0, DensityUtil.dp2px(PlayAllDetailsActivity.this, 50), 0, 0);
            }
            mVideoContainer.setLayoutParams(params);

        }
        // The player's landscape flag and isFullScreen are updated before fullscreen() changes the
        // window flags, so key handling sees the new state.
        mVideoBusiness.setIsCurrentLandscape(fullScreen);
        isFullScreen = fullScreen;// 更改屏幕是否全屏的标志位
        fullscreen(fullScreen);
    }

    /**
     * Full screen adds FLAG_FULLSCREEN, which hides the status bar, and FLAG_LAYOUT_NO_LIMITS,
     * which lets the window extend past the screen decorations; leaving full screen clears both.
     */
    @Override
    protected void fullscreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Releases the share listener, the EventBus registration and, when there was a video, the
     * player before calling super.
     */
    @Override
    protected void onDestroy() {
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
        EventBus.getDefault().unregister(this);
        if (isHaveVideo && mVideoBusiness != null) {
            mVideoBusiness.onDestroy();// 停止播放释放资源
        }
        super.onDestroy();
    }

    /**
     * In full screen the back key only returns to the inline player and is consumed. Otherwise the
     * screen finishes and the key is still passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果按下的是返回键
            if (isFullScreen) {
                setFullScreen(false);
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checks the network, then fills the share panel from the first body record in mini-program
     * mode, with its shareId and path. The summary falls back to the title and then to ".", and
     * the url falls back to a fixed default, so no empty text is passed. With an empty context and
     * title "Walk", the summary becomes "Walk".
     */
    private void shareTo() {
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(PlayAllDetailsActivity.this, "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }

        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {

            }
        });

        String url = payVideoDetailsInfo.body.get(0).url;
        String shareImg = payVideoDetailsInfo.body.get(0).shareImg;
        String zy = payVideoDetailsInfo.body.get(0).context;
        String title = payVideoDetailsInfo.body.get(0).title;
        String shareId = payVideoDetailsInfo.body.get(0).shareId;
        String pathUrl = payVideoDetailsInfo.body.get(0).path;

        if (TextUtils.isEmpty(zy)) {
            zy = title;
        }
        if (TextUtils.isEmpty(zy)) {
            zy = ".";
        }
        if (TextUtils.isEmpty(url)) {
            url = "http://www.fallback.example";
        }

        LogUtil.e("img", shareImg + "-_-");
        LogUtil.e("title", title + "-_-");
        LogUtil.e("zy", zy + "-_-");
        LogUtil.e("shareUrl", url);
        mShareBusiness.setContent(title, zy, url, shareImg, "weixin_xcx", shareId, pathUrl);
        mShareBusiness.openSharePanel();

    }

    /**
     * Share results come back through activity results, so they are forwarded to UMShareAPI while
     * the share helper still exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Pauses playback whenever the screen leaves the foreground; onDestroy later releases the
     * player.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mVideoBusiness != null) {
            mVideoBusiness.onPause();
        }
    }

    /**
     * Only the "commonPractice" message resets the page index and sets isScroll; other messages
     * are ignored.
     */
    public void onEventMainThread(EventPracticeWithMeDetails event) {
        // 接收消息
        if ("commonPractice".equals(event.getMsg())) {
            mCurrentPageIndex = 1;
            isScroll = true;
        }
    }

    /**
     * Any EventPaly posted on the bus reloads the whole record, rebuilding the layout through
     * initData.
     */
    public void onEventMainThread(EventPaly event) {
        initHttp();
    }


    /**
     * Sizes the goods grid as a single horizontal row. Each column is a quarter of the screen
     * width minus 5dp, and the grid is as wide as the goods count times that quarter. At a width
     * of 1080 with 6 goods, the grid is 1620px and each column 270px less 5dp. The first goods
     * item is selected at the start, and taps change the selection.
     */
    private void setGridView(List<PayVideoDetailsInfo.GoodsBean> goods) {
        LogUtil.e("goods size===", "" + goods.size() + "vv");
        palyGoodsGridViewAdapter = new PalyGoodsGridViewAdapter(this, goods);
        goodsInfo = goods.get(0);
        setGoodsInfo();
        int size = goods.size();
        //屏幕宽度
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //每个item宽度为屏幕宽度的1/4
        int itemWidth = width / 4;
        int gridviewWidth = size * (itemWidth);
        //每列宽度为item宽度减去5dp间距
        int itemWidth2 = itemWidth - com.hyphenate.util.DensityUtil.dip2px(this, 5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                ViewGroup.LayoutParams.FILL_PARENT);
        gridView.setLayoutParams(params); // 重点
        gridView.setColumnWidth(itemWidth2); // 重点
        gridView.setHorizontalSpacing(5); // 间距
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(goods.size()); // 重点
        gridView.setAdapter(palyGoodsGridViewAdapter);
        // A tap highlights the item through the adapter and makes it goodsInfo, so the header and
        // both go buttons follow the selection.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                palyGoodsGridViewAdapter.setSeclection(position);  //设置选中
                palyGoodsGridViewAdapter.notifyDataSetChanged();
                goodsInfo = goods.get(position);
                setGoodsInfo();
            }
        });
        // Both the goods header and its button open the group purchase page for the selected
        // goods, with the record's gpul and goodsType "activity".
        sub_tv_goods_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlayAllDetailsActivity.this, SpellGroupDetailActivity.class);
                intent.putExtra("lsid", goodsInfo.lsid);
                intent.putExtra("gpul",bodyBean.gpul);
                intent.putExtra("goodsType","activity");
                startActivity(intent);
            }
        });
        sub_btn_goods_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(PlayAllDetailsActivity.this, SpellGroupDetailActivity.class);
                intent.putExtra("lsid", goodsInfo.lsid);
                intent.putExtra("gpul",bodyBean.gpul);
                intent.putExtra("goodsType","activity");
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the selected goods' photo, name and price, with the price formatted by MoneyUtil
     * behind a currency sign.
     */
    public void setGoodsInfo() {
        ImageUtil.show(sub_im_goods,goodsInfo.goodsMainPhoto);
        sub_tv_goods_name.setText(goodsInfo.goodsName);
        sub_tv_goods_price.setText("\u00a5" + MoneyUtil.formatPriceByString(
                goodsInfo.goodsCurrentPrice));
    }

    /**
     * 加入购物车
     *
     * @param goods
     */
    private void addCart(final PayVideoDetailsInfo.GoodsBean goods) {

        // A user who is not logged in is sent to login, with the goods detail class name passed as
        // the screen to return to, and no popup opens.
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "com.lanranor.dongkang.activity.GoodsDetailActivity2");
            return;
        }
        if (isAlreadyClick) {
            return;
        }
        isAlreadyClick = true;
        showPopupWindow(goods);

    }
    /**
     * Builds the bottom cart popup for one goods item. The delete button and the shaded area close
     * it, and confirm opens the group purchase page, then starts the purchase if the user is
     * logged in. Every dismissal, including an outside touch, runs the dismiss listener that
     * clears isAlreadyClick.
     */
    private void showPopupWindow(PayVideoDetailsInfo.GoodsBean goodsinfo) {
        popupWindowCart = new PopupWindow(this);
        //输入法弹出时调整布局
        popupWindowCart.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = getLayoutInflater().inflate(R.layout.popup_addcart, null);

        View id_share_view = view.findViewById(R.id.id_share_view);
        RelativeLayout ll_popup = (RelativeLayout) view.findViewById(R.id.ll_popup);
        tv_good_name = (TextView) view.findViewById(R.id.tv_spec_name);


        ll_delete = (RelativeLayout) view.findViewById(R.id.ll_goods_delete);
        tv_shopping_price = (TextView) view.findViewById(R.id.tv_shopping_price);
        ll_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        id_share_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        mConfirm = (TextView) view.findViewById(R.id.tv_confirm_order);
        mConfirm.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("price","" + goodsinfo.goodsCurrentPrice);
                LogUtil.e("goodsName", "" + goodsinfo.goodsName);
                LogUtil.e("goodsId", "" + goodsinfo.goodsId);


                // The group purchase page opens first whatever the login state; only afterwards
                // does a uid of 0 stop the purchase with a toast.
                Intent intent = new Intent(PlayAllDetailsActivity.this, SpellGroupDetailActivity.class);
                intent.putExtra("lsid", goodsinfo.lsid);
                startActivity(intent);

                if(uid==0){
                    ToastUtil.show(App.getContext(),"未登录");
                    return;
                }

                goToBuy(goodsinfo);
            }
        });

        tv_shopping_price.setText("\u00a5" + MoneyUtil.formatPriceByString(
                goodsinfo.goodsCurrentPrice));

        tv_good_name.setText(goodsinfo.goodsName);
        //设置弹出窗体的宽高
        popupWindowCart.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowCart.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的背景
        popupWindowCart.setBackgroundDrawable(new BitmapDrawable());
        //设置弹出窗体可点击
        popupWindowCart.setFocusable(true);
        //点击空白处时，隐藏掉pop窗口
        popupWindowCart.setOutsideTouchable(true);
        popupWindowCart.setContentView(view);
        //弹入动画
        Animation mShowAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);
        ll_popup.startAnimation(mShowAnimation);
        // The popup is anchored at the bottom of the window that holds the goods button.
        popupWindowCart.showAtLocation(sub_btn_goods_go, Gravity.BOTTOM, 0, 0);
        //弹出窗体显示商品数量
        showGoodsNum(view, goodsinfo);
        popupWindowCart.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isAlreadyClick = false;
            }
        });
    }
    /**
     * Dismissing fires the popup's dismiss listener, which clears isAlreadyClick, and
     * AnimUtil.light is then applied to this activity.
     */
    private void closePopupWindow() {
        popupWindowCart.dismiss();
        AnimUtil.light(this);
    }

    /**
     * @param view
     */
    private void showGoodsNum(View view, PayVideoDetailsInfo.GoodsBean bean) {
        // Stock and count are reset each time the popup opens, so a count never carries over
        // between goods.
        kcCount = bean.kc;
        goodsNum = 1;
        LogUtil.e("商品库存 size ===", "" + kcCount);
        LogUtil.e("商品库存 goodsNum ===", "" + goodsNum);
        mAdd = (Button) view.findViewById(R.id.btn_add);
        mNum = (EditText) view.findViewById(R.id.et_num);
        mMinus = (Button) view.findViewById(R.id.btn_minus);
        tv_shopping_price.setText("\u00a5" + MoneyUtil.formatPriceByString(
                bean.goodsCurrentPrice));
        mNum.setText(String.valueOf(goodsNum));
        // The plus button steps goodsNum itself and does not re-read the box. With a stock of 3
        // the count goes 1, 2, 3, and the fourth tap only shows the low-stock toast. With a stock
        // of 0 the first tap shows the toast and the count stays 1.
        mAdd.setOnClickListener(new View.OnClickListener() {//加号监听事件
            @Override
            public void onClick(View v) {
                //判断是否超过库存量
                if (goodsNum < kcCount) {
                    goodsNum++;
                    mNum.setText(String.valueOf(goodsNum));
                    if (goodsNum > 1) {
                        mMinus.setBackgroundResource(R.drawable.left_reduce_select);
                    }
                } else {
                    ToastUtil.show(App.getContext(), "商品库存不足");
                }

            }
        });
        mMinus.setOnClickListener(new View.OnClickListener() {//减号监听事件
            @Override
            public void onClick(View v) {
                // The minus button first re-reads the box so a typed count is honoured, then
                // decrements down to a floor of 1 and greys the button at 1. A box holding "5"
                // becomes 4.
                try {
                    goodsNum = Integer.valueOf(mNum.getText().toString());
                } catch (NumberFormatException e) {
                    // the last count is kept when the box holds no number
                }
                if (goodsNum > 1) {
                    goodsNum--;
                }
                if (goodsNum <= 1) {//等于1的时候，减号变成灰色
                    mMinus.setBackgroundResource(R.drawable.left_reduce_notselect);
                }
                mNum.setText(String.valueOf(goodsNum));

            }
        });
    }

    /**
     * Posts uid, goodsId, count, price, an empty gsp and buyType, all as strings apart from
     * buyType. A reply with status "1" closes the popup and opens the pay screen with the parsed
     * order and payMyType 1. Other statuses show the server message, and network errors do
     * nothing.
     */
    private void goToBuy(PayVideoDetailsInfo.GoodsBean goodsinfo) {
        loadingDialog.show();
        // With no logged-in uid the login screen opens and no request is sent.
        if (uid == 0) {
            Intent intent = new Intent(PlayAllDetailsActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        LogUtil.e("一键购买url", "https://api.vendor.example/json/oneKeyForSale.htm");
        LogUtil.e("uid", "" + uid);
        LogUtil.e("goodsId", "" + goodsinfo.goodsId);
        LogUtil.e("count", "" + goodsNum);
        LogUtil.e("price", "" + goodsinfo.goodsCurrentPrice);
        LogUtil.e("gsp", "");
        LogUtil.e("buyType", goodsinfo.buyType);

        Map<String, Object> params = new HashMap<>();
        params.put("uid", "" + uid);
        params.put("goodsId", "" + goodsinfo.goodsId);
        params.put("count", "" + goodsNum);
        params.put("price", "" + goodsinfo.goodsCurrentPrice);
        params.put("gsp", "");
        params.put("buyType", goodsinfo.buyType);
        HttpUtil.post(this, "https://api.vendor.example/json/oneKeyForSale.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("一键购买", result);
                OrderConfirmationInfo info = JsonUtil.parseJsonToBean(result, OrderConfirmationInfo.class);
                // A reply that does not parse as an order confirmation is parsed again as a plain
                // status reply so the server's message can still be shown.
                if (null == info) {
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                    if (simpleInfo != null) {
                        ToastUtil.show(App.getContext(), simpleInfo.msg);
                    }
                    loadingDialog.dismiss();
                    return;
                }
                if (info.status.equals("1")) {

                    closePopupWindow();
                    Intent mIntent = new Intent(PlayAllDetailsActivity.this, LightlyServiceSignPayActivity.class);
                    mIntent.putExtra("payMyType",1);
                    mIntent.putExtra("orderConfirmationInfo", info);
                    startActivity(mIntent);


                } else {
                    ToastUtil.show(App.getContext(), info.msg);
                }

                loadingDialog.dismiss();

            }

            @Override
            public void onError(Exception e, String strMsg) {

            }
        });

    }


    /**
     * Shows participant avatars in a horizontal row where each item, except position 4, is shifted
     * left by 5dp so neighbours overlap, 15px at 3x density. Up to five images are shown directly.
     * With more, the first five are shown and the rest go, with both spare image views, to a
     * started XiaozuHeaderHandler, so 8 images split into 5 and 3.
     */
    private void initHeaderView(RecyclerView rv, final ImageView im_touxiang_1, final ImageView im_touxiang_2, final List<String> imgs) {
        final List<String> objs1 = new ArrayList<String>();
        final List<String> objs2 = new ArrayList<String>();
        if (imgs == null || imgs.size() == 0) return;

        final int dis = DensityUtil.dp2px(App.getContext(), 5);
        final int outRectLeft = -dis;
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildPosition(view);
                if (itemPosition != 4)
                    outRect.left = outRectLeft;
            }
        });
        final XiaozuPalyImgsAdapter xiaozuImgsAdapter1 = new XiaozuPalyImgsAdapter(this);
        rv.setAdapter(xiaozuImgsAdapter1);
        if (imgs.size() <= 5) {
            xiaozuImgsAdapter1.notifyDataSetChanged(imgs);

        } else {
            objs1.clear();
            objs2.clear();
            for (int i = 0; i < imgs.size(); i++) {
                if (i < 5) {
                    objs1.add(imgs.get(i));
                } else {
                    objs2.add(imgs.get(i));
                }
            }

            xiaozuImgsAdapter1.notifyDataSetChanged(objs1);
            LogUtil.e("objs2.size", "" + objs2.size());
            LogUtil.e("imgs.size", "" + imgs.size());
            if (objs2.size() > 0) {
                new XiaozuHeaderHandler(rv, xiaozuImgsAdapter1, im_touxiang_1, im_touxiang_2, objs1, objs2).start();
            }
        }

    }


    /**
     * Prepares check-in mode. It fills the year list and picks the first year, shows the checked
     * or unchecked state from joinStatus, sets up the reversed horizontal date list with its
     * paging listener, and wires both check-in triggers. It ends by loading page 1 of the list.
     */
    private void initDaka(PayVideoDetailsInfo.BodyBean bodyBean) {
        hId = bodyBean.hid;
        // The year list is cleared first because a reload runs initDaka again on the same list.
        years.clear();
        if (bodyBean.years != null && bodyBean.years.size() > 0) {
            years.addAll(bodyBean.years);
            year = bodyBean.years.get(0);
        } else {
            // Without years from the server, a single fixed year is offered and selected.
            years.add("2018");
            year = "2018";
        }

        // joinStatus 1 means the user already checked in; isDAKA then blocks both check-in
        // buttons.
        if (bodyBean.joinStatus == 1) {
            isDAKA = true;
            head_tv_daka.setText("打卡成功");
            head_tv_daka.setBackgroundResource(R.drawable.punch_jf_daka2_s);
            im_jkxg_daka_img.setImageResource(R.drawable.punch_jf_dk_y);
        } else {
            isDAKA = false;
            head_tv_daka.setText("点击打卡");
            head_tv_daka.setBackgroundResource(R.drawable.punch_jf_daka2x);
            im_jkxg_daka_img.setImageResource(R.drawable.punch_jf_dk_n);
        }


        ImageUtil.showCircle2(im_icon, bodyBean.img);
        head_tv_year.setText(year + "年");


        head_tv_year.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                showPopUp(head_tv_year);
            }
        });
        // reverseLayout is true, so position 0 sits at the right edge and higher positions appear
        // further left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        id_recycle_data.setLayoutManager(layoutManager);
        heng_DataAdapter = new PunchDataAdapter(this, heng_List);
        id_recycle_data.setAdapter(heng_DataAdapter);


        //获取列表视图滚动的监听事件
        id_recycle_data.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //屏幕中最后一个可见子项的position
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                //当前屏幕所看到的子项个数
                int visibleItemCount = recyclerView.getChildCount();
                //当前RecyclerView的所有子项个数
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                LogUtil.e("heng_page==", "" + heng_page);
                LogUtil.e("heng_totlepage==", "" + heng_totlepage);
                // More data is requested only when pages remain, the list has come to rest and the
                // last item is visible. With a total of 3 pages, reaching the end on page 1 loads
                // page 2, and no request is made once page 3 is loaded.
                if (heng_page < heng_totlepage) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == (totalItemCount - 1) && visibleItemCount > 0) {
                        heng_page = heng_page + 1;
                        initHeadData();
                    }
                }

            }


        });

        // Both check-in triggers do the same thing: they ignore taps when already checked in or
        // while the spin runs, and otherwise start the spin, whose end sends the check-in.
        rl_daka.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {

                if (isDAKA == true) {
                    LogUtil.e("msg", "不能打卡");
                    return;
                }
                if (zhuan) {
                    LogUtil.e("msg", "动画正在转");
                    return;
                }
                zhuan(head_im_zhuan);

            }
        });
        head_tv_daka.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {


                if (isDAKA == true) {
                    LogUtil.e("msg", "不能打卡");
                    return;
                }
                if (zhuan) {
                    LogUtil.e("msg", "动画正在转");
                    return;
                }
                zhuan(head_im_zhuan);

            }
        });

        initHeadData();
    }

    /**
     * Builds the year popup each time it opens, 60dp wide, placed 8dp left of and 22dp below the
     * year label's screen position. Picking a row sets year to years at that row, shows the label,
     * resets the page to 1 and reloads the date list.
     */
    private void showPopUp(View v) {


        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pop_list_view = (ListView) layoutInflater.inflate(R.layout.activity_add_bank_card_pop, null);
        simpleAdapter = new SimpleAdapter(this, getYearData(),
                R.layout.activity_add_bank_card_pop_item,
                new String[]{"Year"},
                new int[]{R.id.tx});

        //获取焦点
        pop_list_view.setFocusable(true);
        pop_list_view.setItemsCanFocus(true);
        pop_list_view.setAdapter(simpleAdapter);

        pop_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getYearData rebuilds the row maps in the same order as years, so the label here
                // and years.get(position) refer to the same year.
                HashMap<String, Object> dataMap = (HashMap<String, Object>) getYearData().get(position);
                String select = dataMap.get("Year").toString();
                year = years.get(position);
                LogUtil.e("选择什么", select);


                popupWindowYear.dismiss();

                head_tv_year.setText(select);

                heng_page = 1;
                initHeadData();

            }
        });


        popupWindowYear = new PopupWindow(pop_list_view, DensityUtil.dp2px(this, 60), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowYear.setFocusable(true);
        popupWindowYear.setTouchable(true);
        popupWindowYear.setOutsideTouchable(true);
        Drawable drawable = getResources().getDrawable(R.drawable.pu);
        popupWindowYear.setBackgroundDrawable(drawable);

        final int[] location = new int[2];
        v.getLocationOnScreen(location);

        popupWindowYear.showAtLocation(v,
                Gravity.NO_GRAVITY,
                location[0] - DensityUtil.dp2px(this, 8),
                location[1] + DensityUtil.dp2px(this, 22));
        popupWindowYear.update();


    }

    /**
     * Maps each year to one row whose "Year" key holds the year followed by "年", so "2019" becomes
     * "2019年", in the order of years.
     */
    private List<Map<String, Object>> getYearData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String y : years) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("Year", y + "年");
            list.add(map);
        }
        return list;
    }

    /**
     * Requests one page of check-in dates for the current habit and year, with type 0. Page 1
     * replaces heng_List, later pages are appended, and each reply updates the total page count
     * used by the scroll listener. A parse failure or network error leaves the list unchanged.
     */
    private void initHeadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("hid", hId);
        params.put("type", 0);
        params.put("year", year);
        params.put("currentPage", heng_page + "");

        LogUtil.e("打卡日期url", "https://api.vendor.example/json/habitRecordList.htm?heng_page+" + heng_page);
        HttpUtil.post(this, "https://api.vendor.example/json/habitRecordList.htm", params, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("打卡日期", result);
                PunchDataInfo info = JsonUtil.parseJsonToBean(result, PunchDataInfo.class);
                if (info == null) {
                    LogUtil.e("打卡日期", "Json解析失败");
                    return;
                } else {
                    if (heng_page == 1) {
                        heng_List.clear();
                    }
                    heng_List.addAll(info.body.get(0).objs);
                    heng_totlepage = info.body.get(0).totalPage;

                    heng_DataAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Exception e, String s) {

            }
        });
    }

    /**
     * Shows the spinner and turns it 0 to 360 degrees around its centre at a linear speed, 500ms
     * per turn. setAnimation starts it when the now visible view next draws, so the listener set
     * just after is in place before onAnimationStart sets zhuan. The end clears zhuan, hides the
     * spinner and only then calls dakaHttp, so the check-in is sent after the spin.
     */
    private void zhuan(View im_zhuan) {
        im_zhuan.setVisibility(View.VISIBLE);

        //创建RotateAnimation对象
        final RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());

        animation.setDuration(500);//设置动画时长
        // A repeat count of 1 means two runs in total, about one second of spin after the 10ms
        // start offset.
        animation.setRepeatCount(1);//设置重复次数
        animation.setFillAfter(true);//设置转动后的画面留在结束的位置
        animation.setStartOffset(10);

        //设置动画监听，动画播放完执行某个操作
        im_zhuan.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                zhuan = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                zhuan = false;
                im_zhuan.clearAnimation();
                im_zhuan.invalidate();
                im_zhuan.setVisibility(View.GONE);
                dakaHttp(hId);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                zhuan = true;
            }

        });
    }


    /**
     * Reads the uid again from preferences into a local that shadows the field, then posts uid,
     * pid, hid and type "0". A status other than "1" shows the server message. Network errors are
     * ignored, so isDAKA stays false and the user can try again.
     */
    private void dakaHttp(String hid) {
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("pid", pid);
        params.put("hid", hid);
        params.put("type", "0");
        HttpUtil.post(this, "https://api.vendor.example/json/addHabitRecordV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("点击打卡接口", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo == null) {
                    return;
                }
                // After a successful punch, the local state is updated first, then the date list
                // reloads from page 1, then other screens are told to refresh
                // through UpdateHome.
                if (simpleInfo.status.equals("1")) {
                    dakaStatus();
                    //更新日期列表
                    heng_page = 1;
                    initHeadData();
                    //更新首页数据
                    EventBus.getDefault().post(new UpdateHome(true));

                } else {
                    ToastUtil.show(App.getContext(), simpleInfo.msg);
                }

            }

            @Override
            public void onError(Exception e, String s) {

            }
        });

    }

    /**
     * Marks the record as joined and sets isDAKA so later taps return early. The header and image
     * switch to the checked state and the day label shows allRow + 1.
     */
    private void dakaStatus() {
        bodyBean.joinStatus = 1;
        isDAKA = true;
        head_tv_daka.setText("打卡成功");
        head_tv_daka.setBackgroundResource(R.drawable.punch_jf_daka2_s);
        im_jkxg_daka_img.setImageResource(R.drawable.punch_jf_dk_y);
        tv_daka_day.setText((allRow + 1) + "");
    }

    /**
     * Opens the image preview at the tapped index, without a delete button; an empty or null list
     * only logs.
     */
    private void lookPhoto(ArrayList<String> imgs, int index) {
        if (imgs == null || imgs.size() == 0) {
            LogUtil.e("msg", "没图片");
            return;
        }
        PhotoPreview.builder()
                .setPhotos(imgs)
                .setCurrentItem(index)
                .setShowDeleteButton(false)
                .start(PlayAllDetailsActivity.this);
    }

    /**
     * Adapter of the year popup, replaced by showPopUp each time the popup opens.
     */
    SimpleAdapter simpleAdapter;

    /**
     * Blood pressure uses both dials, systolic 0 to 300 with default 110 and diastolic 0 to 200
     * with default 75, both whole numbers. The save handler reads their value labels.
     */
    private void initDataXueYa() {
        ViewUtils.showViews(View.VISIBLE,rl_circle_1,rl_circle_2);
        tv_data_title.setText("血压手动录入");
        tv_jiedu_title.setText(bodyBean.title);
        tv_jiedu_info.setText(bodyBean.context);
        HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();
        HealthLableInfo.Obj obj2 = new HealthLableInfo.Obj();
        obj1.title = "收缩压";
        obj1.unit = "mmHg";
        obj1.digits = 0;
        obj1.max = 300;
        obj1.min = 0;
        obj1.default_num = 110;
        obj1.type = 0;
        obj1.word = "hypertension";//高血压


        obj2.title = "舒张压";
        obj2.unit = "mmHg";
        obj2.digits = 0;
        obj2.max = 200;
        obj2.min = 0;
        obj2.default_num = 75;
        obj2.type = 0;
        obj2.word = "hypotension";//低血压

        initDataYuan1(obj1);

        initDataYuan2(obj2);
    }


    /**
     * Maps a value range onto the integer seek bar by scaling with 10 to the power of digits.
     * Progress is default times scale and the maximum is (max - min) times scale. Glucose, with
     * digits 1 and max 40, gives a maximum of 400, and bar position 56 shows "5.6". Systolic, with
     * digits 0, gives a maximum of 300 and progress 110. Progress is not offset by min; every
     * caller passes min 0, so bar and value agree. Any other digits value keeps max 100, progress
     * 0 and an empty label.
     */
    private void initDataYuan1(final HealthLableInfo.Obj obj) {

        String valueString = "";
        int progress = 0;
        int max = 100;

        double defaultNum = obj.default_num;
        double valurMax = obj.max;
        double valurMin = obj.min;
        switch (obj.digits) {
            case 0: //正整数
                progress = (int) (defaultNum);
                valueString = String.valueOf(progress);
                max = (int) valurMax - (int) valurMin;
                break;
            case 1://一位小数
                progress = (int) (defaultNum * 10);
                valueString = formatPrice1(defaultNum);
                max = (int) (valurMax * 10 - valurMin * 10);
                break;
            case 2://2位小数
                progress = (int) (defaultNum * 100);
                valueString = formatPrice2(defaultNum);
                max = (int) (valurMax * 100 - valurMin * 100);
                break;
            case 3:
                progress = (int) (defaultNum * 1000);
                valueString = formatPrice3(defaultNum);
                max = (int) (valurMax * 1000 - valurMin * 1000);
                break;

        }
        tv_name_1.setText(obj.title);
        tv_unit_1.setText(obj.unit);
        tv_value_1.setText(valueString);

        seekbar_1.setMaxProcess(max);
        seekbar_1.setCurProcess(progress);
        seekbar_1.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar seekbar, int curValue) {
                switch (obj.digits) {
                    case 0:
                        tv_value_1.setText(String.valueOf(curValue));
                        break;
                    case 1:
                        tv_value_1.setText(formatPrice1(curValue / 10.0));
                        break;
                    case 2:
                        tv_value_1.setText(formatPrice2(curValue / 100.0));
                        break;
                    case 3:
                        tv_value_1.setText(formatPrice3(curValue / 1000.0));
                        break;
                }
            }
        });
    }

    /**
     * Same scaling as initDataYuan1, but for the second dial and its labels; only blood pressure
     * uses it.
     */
    private void initDataYuan2(final HealthLableInfo.Obj obj) {
        String valueString = "";
        int progress = 0;
        int max = 100;
        double defaultNum = obj.default_num;
        double valurMax = obj.max;
        double valurMin = obj.min;
        switch (obj.digits) {
            case 0: //正整数
                progress = (int) (defaultNum);
                valueString = String.valueOf(progress);
                max = (int) valurMax - (int) valurMin;
                break;
            case 1://一位小数
                progress = (int) (defaultNum * 10);
                valueString = formatPrice1(defaultNum);
                max = (int) (valurMax * 10 - valurMin * 10);
                break;
            case 2://2位小数
                progress = (int) (defaultNum * 100);
                valueString = formatPrice2(defaultNum);
                max = (int) (valurMax * 100 - valurMin * 100);
                break;
            case 3:
                progress = (int) (defaultNum * 1000);
                valueString = formatPrice3(defaultNum);
                max = (int) (valurMax * 1000 - valurMin * 1000);
                break;

        }
        tv_name_2.setText(obj.title);
        tv_unit_2.setText(obj.unit);
        tv_value_2.setText(valueString);

        seekbar_2.setMaxProcess(max);
        seekbar_2.setCurProcess(progress);
        seekbar_2.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar seekbar, int curValue) {
                switch (obj.digits) {
                    case 0:
                        tv_value_2.setText(String.valueOf(curValue));
                        break;
                    case 1:
                        tv_value_2.setText(formatPrice1(curValue / 10.0));
                        break;
                    case 2:
                        tv_value_2.setText(formatPrice2(curValue / 100.0));
                        break;
                    case 3:
                        tv_value_2.setText(formatPrice3(curValue / 1000.0));
                        break;
                }
            }
        });
    }

    /**
     * Glucose uses one dial for three kinds, each 0 to 40 mmol/L with one decimal and default 0.
     * The before-meal tab starts selected, and each tab sets xueTangType and reconfigures the
     * dial.
     */
    private void initDataXueTang() {

        ViewUtils.showViews(View.VISIBLE,ll_select_xuetang,rl_circle_1);
        tv_data_title.setText("血糖手动录入");
        tv_jiedu_title.setText(bodyBean.title);
        tv_jiedu_info.setText(bodyBean.context);
        HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();
        HealthLableInfo.Obj obj2 = new HealthLableInfo.Obj();
        HealthLableInfo.Obj obj3 = new HealthLableInfo.Obj();

        obj1.title = "餐前血糖";
        obj1.unit = "mmol/L";
        obj1.digits = 1;
        obj1.max = 40;
        obj1.min = 0;
        obj1.default_num = 0;
        obj1.type = 0;
        obj1.word = "beforeMealBloodSugar";


        obj2.title = "餐后血糖";
        obj2.unit = "mmol/L";
        obj2.digits = 1;
        obj2.max = 40;
        obj2.min = 0;
        obj2.default_num = 0;
        obj2.type = 0;
        obj2.word = "afterMealBloodSugar";


        obj3.title = "随机血糖";
        obj3.unit = "mmol/L";
        obj3.digits = 1;
        obj3.max = 40;
        obj3.min = 0;
        obj3.default_num = 0;
        obj3.type = 0;
        obj3.word = "randomMealBloodSugar";

        // xueTangType is reset so a reload starts on the before-meal tab, matching the highlight
        // drawn by initDataXueTangSwitch.
        xueTangType=0;
        initDataXueTangSwitch(obj1);

        tv_xuetang_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG,"餐前血糖");
                xueTangType=0;
                initDataXueTangSwitch(obj1);
            }
        });
        tv_xuetang_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG,"餐后血糖");
                xueTangType=1;
                initDataXueTangSwitch(obj2);
            }
        });

        tv_xuetang_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG,"随机血糖");
                xueTangType=2;
                initDataXueTangSwitch(obj3);
            }
        });

    }

    /**
     * Highlights the selected tab in the main colour, 15dp and bold, and shows the others grey,
     * 11dp and normal. It then rebuilds the dial from the given object, so every tab switch resets
     * the dial and label to 0.0.
     */
    private void initDataXueTangSwitch(HealthLableInfo.Obj obj1) {
        if(xueTangType==0){
            tv_xuetang_1.setTextColor(OtherUtils.getColor(R.color.main_color));
            tv_xuetang_2.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
            tv_xuetang_3.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
            tv_xuetang_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_xuetang_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv_xuetang_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv_xuetang_1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_xuetang_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_xuetang_3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }else if(xueTangType==1){
            tv_xuetang_1.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
            tv_xuetang_2.setTextColor(OtherUtils.getColor(R.color.main_color));
            tv_xuetang_3.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
            tv_xuetang_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv_xuetang_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_xuetang_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv_xuetang_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_xuetang_2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_xuetang_3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }else{
            tv_xuetang_1.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
            tv_xuetang_2.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
            tv_xuetang_3.setTextColor(OtherUtils.getColor(R.color.main_color));
            tv_xuetang_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv_xuetang_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv_xuetang_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_xuetang_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_xuetang_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_xuetang_3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        initDataYuan1(obj1);
    }

    /**
     * Height runs 0 to 300 cm with default 170 and weight 0 to 1000 kg with default 53, both with
     * one decimal, so both rulers step by 0.1.
     */
    private void initDataShenggaotizhong() {
        ViewUtils.showViews(View.VISIBLE,ll_shenggaotizhong_root);
        HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();
        HealthLableInfo.Obj obj2 = new HealthLableInfo.Obj();

        obj1.title = "身高";
        obj1.unit = "cm";
        obj1.digits = 1;
        obj1.max = 300;
        obj1.min = 0;
        obj1.default_num = 170;
        obj1.type = 1;
        obj1.word = "Shengao";


        obj2.title = "体重";
        obj2.unit = "kg";
        obj2.digits = 1;
        obj2.max = 1000;
        obj2.min = 0;
        obj2.default_num = 53;
        obj2.type = 0;
        obj2.word = "Tizhong";
        shenggaotizhongSwitch(obj1,obj2);
    }

    /**
     * For each ruler, digits picks the label formatter and the step passed to RulerView.setValue
     * along with default, min and max; one decimal gives a step of 0.1 and the label "170.0". The
     * ruler's change listener copies its value string into the label that the save handler sends.
     */
    private void shenggaotizhongSwitch(HealthLableInfo.Obj obj1, HealthLableInfo.Obj obj2) {
        tv_data_title.setText("身高体重手动录入");
        tv_jiedu_title.setText(bodyBean.title);
        tv_jiedu_info.setText(bodyBean.context);
        switch (obj1.digits){
            case 0:
                tv_shenggao_num.setText(formatPrice0(obj1.default_num));
                ruler_height.setValue((float)obj1.default_num,(float)obj1.min,(float)obj1.max,1);
                break;
            case 1:
                tv_shenggao_num.setText(formatPrice1(obj1.default_num));
                ruler_height.setValue((float)obj1.default_num,(float)obj1.min,(float)obj1.max,0.1F);
                break;
            case 2:
                tv_shenggao_num.setText(formatPrice2(obj1.default_num));
                ruler_height.setValue((float)obj1.default_num,(float)obj1.min,(float)obj1.max,0.01F);
                break;
            case 3:
                tv_shenggao_num.setText(formatPrice3(obj1.default_num));
                ruler_height.setValue((float)obj1.default_num,(float)obj1.min,(float)obj1.max,0.001F);
                break;

        }

        ruler_height.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(String value) {
                tv_shenggao_num.setText(value);
            }
        });



        switch (obj2.digits){
            case 0:
                tv_tizhong_num.setText(formatPrice0(obj2.default_num));
                ruler_tizhong.setValue((float)obj2.default_num,(float)obj2.min,(float)obj2.max,1);
                break;
            case 1:
                tv_tizhong_num.setText(formatPrice1(obj2.default_num));
                ruler_tizhong.setValue((float)obj2.default_num,(float)obj2.min,(float)obj2.max,0.1F);
                break;
            case 2:
                tv_tizhong_num.setText(formatPrice2(obj2.default_num));
                ruler_tizhong.setValue((float)obj2.default_num,(float)obj2.min,(float)obj2.max,0.01F);
                break;
            case 3:
                tv_tizhong_num.setText(formatPrice3(obj2.default_num));
                ruler_tizhong.setValue((float)obj1.default_num,(float)obj2.min,(float)obj2.max,0.001F);
                break;
        }

        ruler_tizhong.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(String value) {
                tv_tizhong_num.setText(value);
            }
        });
    }

    /**
     * Steps have no dial; the value comes from the et_bushu box, which the save handler requires
     * to be non-empty.
     */
    private void initDataBushu() {
        ViewUtils.showViews(View.VISIBLE,ll_bushu_root);
        tv_data_title.setText("运动手动录入");
        tv_jiedu_title.setText(bodyBean.title);
        tv_jiedu_info.setText(bodyBean.context);
    }


    /**
     * The four formatters round to 0 to 3 decimals with DecimalFormat's default half-even rounding
     * and the default locale's symbols. formatPrice0(170.5) gives "170", formatPrice2(5.678) gives
     * "5.68", and formatPrice1(5) gives "5.0".
     */
    public String formatPrice0(double value) {
        return new DecimalFormat("0")
                .format(value);
    }

    public String formatPrice1(double value) {
        return new DecimalFormat("0.0")
                .format(value);
    }

    public String formatPrice2(double value) {
        return new DecimalFormat("0.00")
                .format(value);
    }

    public String formatPrice3(double value) {
        return new DecimalFormat("0.000")
                .format(value);
    }

    /**
     * While a finger is on either seek bar, the parent is told not to intercept touches so the
     * page does not scroll during a drag, and interception is allowed again on ACTION_UP.
     * Returning false leaves the event to the seek bar itself.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.seekbar_1) {
            //当手指拖拽时，让父容器不要拦截触摸事件
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {//当拖拽完成后，让父容器继续执行触摸事件
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        if (view.getId() == R.id.seekbar_2) {
            //当手指拖拽时，让父容器不要拦截触摸事件
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {//当拖拽完成后，让父容器继续执行触摸事件
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }


    private void setScrollTo() {
    }


    /**
     * Posts the upload. Only a reply with status "1" shows the server message, puts its
     * interpretation text in tv_jiedu_info and writes the display value into all three level
     * labels. For blood pressure and glucose, dateStatus picks which label shows: 0 low, 1 normal,
     * anything else high, so dateStatus 1 with "120/80" shows the middle label. For steps and
     * height/weight the interpretation area is hidden.
     */
    private void initHttpSave(final String url,
                              final Map<String, Object> params,
                              final String value) {
        loadingDialog.show();
        HttpUtil.post(PlayAllDetailsActivity.this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e("活动上传数据", result);
                LogUtil.e(TAG, "上传成功"+value);
                ActivityUploadDataInfo info = JsonUtil.parseJsonToBean(result, ActivityUploadDataInfo.class);
                if (info == null || !"1".equals(info.status)) {
                    return;
                }


                ToastUtil.show(App.getContext(), info.msg);
                tv_jiedu_info.setText(info.body.get(0).msg);
                // All three labels are hidden before one is shown, so a second upload never leaves
                // two levels visible.
                ViewUtils.showViews(View.INVISIBLE,
                        tv_jedu_num_di, tv_jedu_num_z, tv_jedu_num_gao);
                tv_jedu_num_di.setText(value);
                tv_jedu_num_z.setText(value);
                tv_jedu_num_gao.setText(value);


                if("1".equals(bodyBean.dataType)){//血压
                    ViewUtils.showViews(View.VISIBLE,ll_jiedu_root);
                    tv_jiedu_title.setText("血压数据解读");
                    if (info.body.get(0).dateStatus == 0) {
                        ViewUtils.showViews(View.VISIBLE, tv_jedu_num_di);
                    }else if (info.body.get(0).dateStatus == 1) {
                        ViewUtils.showViews(View.VISIBLE, tv_jedu_num_z);
                    }else {
                        ViewUtils.showViews(View.VISIBLE, tv_jedu_num_gao);
                    }
                }else if("2".equals(bodyBean.dataType)){//血糖
                    ViewUtils.showViews(View.VISIBLE,ll_jiedu_root);
                    tv_jiedu_title.setText("血糖数据解读");
                    if (info.body.get(0).dateStatus == 0) {
                        ViewUtils.showViews(View.VISIBLE, tv_jedu_num_di);
                    }else if (info.body.get(0).dateStatus == 1) {
                        ViewUtils.showViews(View.VISIBLE, tv_jedu_num_z);
                    }else {
                        ViewUtils.showViews(View.VISIBLE, tv_jedu_num_gao);
                    }
                }else if("0".equals(bodyBean.dataType)){//步数
                    ViewUtils.showViews(View.GONE,ll_jiedu_root);
                    tv_jiedu_title.setText("步数小常识");
                }else if("3".equals(bodyBean.dataType)){//身高体重
                    ViewUtils.showViews(View.GONE,ll_jiedu_root);
                    tv_jiedu_title.setText("身高体重小常识");
                }



            }

            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();
            }
        });
    }
}
