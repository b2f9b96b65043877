/*
 * Builds one compose-and-submit screen whose hints, limits, buttons and target request all depend
 * on the "from" intent extra. onCreate binds views, reads limits, creates the presenters and a
 * background upload looper, then applies the per-mode setup in getIntentData. On submit,
 * uploadImage validates input and queues one message per photo, PDF or video onto childHandler.
 * ChildCallback passes each file to PhotoPresenter, whose callbacks store the returned server id
 * on the matching UPImageBean. Once every bean in a list has a positive id, message 8 on myHandler
 * runs toSend, which collects the ids and calls the SendPresenter method for the mode. sendSuccess
 * then finishes the screen.
 */
package com.lanranor.dongkang.ui.signing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventInGongGao;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UpdateHome;
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadVideoInfo;
import com.lanranor.dongkang.info_new.EventMRInfo;
import com.lanranor.dongkang.info_new.HotTopicinfo;
import com.lanranor.dongkang.info_new.UPImageBean;
import com.lanranor.dongkang.kotlin.other.MRListAllActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.mvp.presenter.send.SendPresenter;
import com.lanranor.dongkang.mvp.view.send.ISendView;
import com.lanranor.dongkang.ui.adapter.sign.SendImageAdapter;
import com.lanranor.dongkang.ui_new.photo.Mp4IView;
import com.lanranor.dongkang.ui_new.photo.PDFIView;
import com.lanranor.dongkang.ui_new.photo.PhotoIView;
import com.lanranor.dongkang.ui_new.photo.PhotoPresenter;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogEditTextZDY;
import com.lanranor.dongkang.utils.MyDialogJ;
import com.lanranor.dongkang.utils.MyDialogMRQuestion;
import com.lanranor.dongkang.utils.MyDialogMRQuestionOK;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.TimeUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CommonEditText;
import com.lanranor.dongkang.view.MyGridView;
import com.lanranor.dongkang.view.countdownView.CountdownView;
import com.lanranor.dongkang.view.countdownView.DynamicConfig;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;
import com.lanranor.dongkang.widget.filepicker.model.EssFile;
import com.lanranor.dongkang.widget.filepicker.util.FileSizeUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 发布
 */
public class SendManageNoteActivity extends BaseActivity implements SendImageAdapter.OnClickListener, ISendView,
        PhotoIView, PDFIView, Mp4IView {
    /**
     * Opens the photo, PDF and video pickers and uploads files. Its results come back through the
     * PhotoIView, PDFIView and Mp4IView callbacks below, each carrying the index of the file.
     */
    private PhotoPresenter photoPresenter;
    /**
     * Holds the text and attachment ids set in toSend and performs the final submit request for
     * the current mode.
     */
    private SendPresenter sendPresenter;

    private SendImageAdapter mPhotoAdapter;
    /**
     * Backs the photo grid adapter. The add-icon resource id stays as the last element, and photo
     * paths are always inserted at size() - 1 in front of it. Photo i here pairs with imageListB
     * entry i, and delImages relies on that.
     */
    private List<Object> images;
    /**
     * Holds one bean per chosen photo, in grid order. An imageId of 0 means not uploaded yet; a
     * positive value is the server id set by setUploadPhotoInfo.
     */
    private ArrayList<UPImageBean> imageListB;
    /**
     * Holds the chosen PDFs. uploadImage reads its size to pick the upload path, and toSend reads
     * its imageId values as PDF ids.
     */
    private ArrayList<UPImageBean> pdfListB;
    /**
     * Taken from the "mp4s" extra in initData, so it is null when that extra is absent.
     * uploadImage and initDataMp4 check for null before use.
     */
    private ArrayList<UPImageBean> mp4ListB;

    /**
     * Starts at 9, is replaced by the "maxPhoto" extra in initView, and may be overridden per mode
     * in getIntentData before it reaches photoPresenter.
     */
    private int maxPhoto = 9;   //最多图片
    /**
     * Holds how many more PDFs may be added, not a fixed cap. It drops as PDFs are picked or
     * passed in and rises by one when a PDF row is removed.
     */
    private int maxPDF = 3;   //最多PDF

    private int minPhoto = 0;   //最少图片
    private int minPDF = 1;   //最少PDF

    /**
     * Read from the "oType" extra. In the mrl modes it picks which texts are shown, and it is sent
     * with the label and record requests.
     */
    int oType;//大类型 我的检测
    private CommonEditText id_et_content;
    private MyGridView id_grid_sign;
    private TextView id_tv_num;
    private TextView id_tv_max_num;
    private View id_ll_title;
    private EditText idEtSendTitle;
    private View xin_ll_title;
    private TextView xin_et_send_title;
    private TextView tv_title;
    /**
     * When true, the photo grid is hidden and the presenter is told there are no attachments.
     */
    private boolean justText;
    View id_ll_edit;
    LinearLayout ll_add_pdf;
    TagFlowLayout label_xuan;
    /**
     * Title text from the intent, shown in the consultation header. uploadImage and toSend use
     * their own local title read from idEtSendTitle instead.
     */
    private String title;
    /**
     * Label list from the server. Selected positions in label_xuan are indexes into
     * labelinfo.body, so those positions must be shifted whenever an entry is removed.
     */
    HotTopicinfo labelinfo;
    TagAdapter mTagAdapter;//标签
    /**
     * Mode key that chooses the setup in getIntentData, the validation in uploadImage, the request
     * in toSend and the result in sendSuccess.
     */
    private String from;
    private String tid;//栏目id
    private String sid;//饮食回复id
    private String hId;
    String mid;//私信ID 或者 练习跟练id
    private String mMealId;

    TextView tv_title_ht;
    private TextView tv_title_alarm;
    private TextView tv_enum;
    private ImageView im_fanhui;
    ImageView im_xin_bj;
    private TextView tv_overall_right;
    ImageView im_video;
    ImageView video_big_button;
    PLVideoTextureView mVideoView;
    RelativeLayout rl_videoview;
    RelativeLayout rl_countdownview;
    View ll_s;
    private View con_video;
    ProgressBar progress;
    ImageView im_x_video;
    CountdownView cv_countdownview;
    View tv_video_add;
    TextView tv_time_video;

    /**
     * 上传文件用到的变量
     **/
    private HandlerThread handlerThread;
    /**
     * Runs on the uploadImgThread looper, so ChildCallback, including image compression, runs off
     * the main thread.
     */
    private Handler childHandler;
    /**
     * Values for Message.what on childHandler. Image messages carry their list index in arg1; PDF
     * and video messages carry it in arg2.
     */
    private final int IMG_UPLOAD = 1;
    private int pdfIndex = 0;
    private final int PDF_UPLOAD = 2;
    private final int MP4_UPLOAD = 3;

    /**
     * Both flags only take effect in MRListActivity mode. When both attachment kinds exist,
     * imgUploadFinish stays false while PDFs upload, so setUploadPDFInfo knows to start the images
     * next.
     */
    private boolean pdfUploadFinish = true;
    private boolean imgUploadFinish = true;
    /**
     * Starts at 1000 but initView sets it to 140, so 140 applies to any mode getIntentData does
     * not match.
     */
    private int maxTextNum = 1000;
    /**
     * Request codes for onActivityResult. The album picker result uses the literal 233 in that
     * method instead of a constant.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int TAKE_PDF = 2;
    public static final int TAKE_MP4 = 3;
    /**
     * Snapshot of the selected label positions taken in addLabel. initLabel reapplies it after it
     * rebuilds the adapter.
     */
    Set<Integer> selectedList = new HashSet<>();
    int orientation = 0;

    /**
     * Runs toSend on the main looper. The three upload callbacks post message 8 only after every
     * file in their list has an id.
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 8) {
                LogUtil.e("发送==", "报告");
                toSend();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView reads the limit extras and binds views that initData uses, and
        // getIntentData, called from initData, writes into those views. Listeners are attached
        // last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_note);
        initView();
        initData();
        initListener();
        openKey(id_et_content);
    }

    /**
     * Reads the limit extras with defaults (maxPDF 3, maxPhoto 9, minPhoto 0, minPDF 1). It also
     * sets the default header texts and a 140-character counter that getIntentData may replace per
     * mode.
     */
    private void initView() {
        justText = getIntent().getBooleanExtra("justText", false);
        maxPDF = getIntent().getIntExtra("maxPDF", 3);
        maxPhoto = getIntent().getIntExtra("maxPhoto", 9);
        minPhoto = getIntent().getIntExtra("minPhoto", 0);
        minPDF = getIntent().getIntExtra("minPDF", 1);

        id_et_content = ((CommonEditText) $(R.id.id_common_et));
        im_xin_bj = (ImageView) $(R.id.im_xin_bj);

        tv_video_add = $(R.id.tv_video_add);
        con_video = $(R.id.con_video);
        im_video = (ImageView) $(R.id.im_video);
        rl_countdownview = (RelativeLayout) $(R.id.rl_countdownview);
        tv_time_video = (TextView) $(R.id.tv_time_video);
        video_big_button = (ImageView) $(R.id.video_big_button);
        rl_videoview = (RelativeLayout) $(R.id.rl_videoview);
        im_x_video = (ImageView) $(R.id.im_x_video);
        ll_s = $(R.id.ll_s);
        progress = (ProgressBar) $(R.id.progress);
        tv_title_ht = (TextView) $(R.id.tv_title_ht);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_title = (TextView) $(R.id.tv_title);
        tv_overall_right = (TextView) $(R.id.tv_overall_right);
        tv_title_alarm = (TextView) $(R.id.tv_title_alarm);
        id_grid_sign = (MyGridView) $(R.id.id_grid_sign);
        id_tv_num = (TextView) $(R.id.id_tv_num);
        id_tv_max_num = (TextView) $(R.id.id_tv_max_num);
        id_ll_title = $(R.id.id_ll_title);
        idEtSendTitle = (EditText) $(R.id.id_et_send_title);
        xin_ll_title = $(R.id.xin_ll_title);
        xin_et_send_title = (TextView) $(R.id.xin_et_send_title);
        id_ll_edit = $(R.id.id_ll_edit);
        ll_add_pdf = (LinearLayout) $(R.id.ll_add_pdf);
        label_xuan = (TagFlowLayout) $(R.id.label_xuan);
        tv_enum = (TextView) $(R.id.tv_enum);
        tv_title.setText("发布");
        tv_overall_right.setText("提交");
        id_tv_max_num.setText("/140");

        // Hides the title rows and the video area by default. Each mode in getIntentData turns
        // back on only what it needs.
        ViewUtils.showViews(View.GONE, xin_ll_title, id_ll_title, con_video, tv_video_add);
        ViewUtils.showViews(View.VISIBLE, tv_overall_right);
        maxTextNum = 140;

        if (justText) {
            ViewUtils.showViews(View.GONE, id_grid_sign);
        }

        // Shows the title length as n/30 on each change. The text is only updated when the field
        // is not empty, so clearing it leaves the last count on screen.
        idEtSendTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    tv_enum.setText(s.length() + "/30");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        // The presenter gets justText before any content is set, so it knows the post has no
        // attachments.
        sendPresenter = new SendPresenter(this, this);
        sendPresenter.setjustText(justText);
        // The thread must be started before getLooper() is called. Otherwise the looper is not
        // ready for childHandler.
        handlerThread = new HandlerThread("uploadImgThread");
        handlerThread.start();
        childHandler = new Handler(handlerThread.getLooper(), new ChildCallback());

        imageListB = new ArrayList<>();
        images = new ArrayList<>();
        pdfListB = new ArrayList<>();
        // Must run before photoPresenter.setMaxPhoto, because several modes change maxPhoto here.
        getIntentData();

        photoPresenter = new PhotoPresenter(this);
        photoPresenter.setLoadingDialog(loadingDialog);
        photoPresenter.setPhotoIView(this);
        photoPresenter.setPDFIView(this);
        photoPresenter.setMaxPhoto(maxPhoto);
        photoPresenter.setMp4IView(this);

        // The progress listener is only installed for video posts. The first progress update swaps
        // the player for the progress bar, and pro is read as a fraction, e.g. 0.425 becomes
        // setProgress(42).
        if ("wo_peer_mp4".equals(from)) {
            photoPresenter.setUpProgress(new PhotoPresenter.MyUpProgress() {
                @Override
                public void upProgress(double pro) {
                    rl_countdownview.removeAllViews();
                    ViewUtils.showViews(View.GONE, rl_countdownview);
                    ll_s.setVisibility(View.VISIBLE);//进度界面显示出来 同时播放区域隐藏
                    // stopPlayback runs on a separate thread here, as it also does in onDestroy
                    // and initDataMp4.
                    if (mVideoView.isPlaying()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mVideoView.stopPlayback();
                            }
                        }).start();
                    }
                    con_video.setBackgroundColor(OtherUtils.getColor(R.color.null_color));
                    ViewUtils.showViews(View.GONE, im_x_video, video_big_button, im_video, mVideoView);
                    progress.setMax(100);
                    progress.setProgress((int) (pro * 100));
                }

                @Override
                public void upErr(String msg) {
                    loadingDialog.dismiss();
                    ToastUtil.show(App.getContext(), msg);
                }
            });
        }

        // The add icon goes in first, so every later insert at size() - 1 keeps it last.
        images.add(R.drawable.tupiantianjia2x);
        mPhotoAdapter = new SendImageAdapter(this, images, maxPhoto);
        id_grid_sign.setAdapter(mPhotoAdapter);
        mPhotoAdapter.setOnClickListener(this);

        ArrayList<String> photos = getIntent().getStringArrayListExtra("photos");
        if (photos != null && photos.size() > 0) {
            // Inserts ahead of the icon. For example, [icon] plus ["a","b"] becomes
            // ["a","b",icon], and beans for "a" and "b" are appended in the same order so the
            // indexes stay paired.
            images.addAll(images.size() - 1, photos);
            for (String s : photos) {
                UPImageBean upImageBean1 = new UPImageBean();
                upImageBean1.path = s;
                imageListB.add(upImageBean1);
            }
            mPhotoAdapter.notifyDataSetChanged();
        }
        // A non-null "pdfs" extra replaces the empty list outright, without copying entries.
        ArrayList<UPImageBean> pdfs = getIntent().getParcelableArrayListExtra("pdfs");
        if (pdfs != null) {
            pdfListB = pdfs;
        }
        if (pdfListB != null && pdfListB.size() > 0) {
            LogUtil.e(TAG, "pdfListB大小" + pdfListB.size());
            // Shrinks the remaining PDF count. For example, a cap of 3 with 2 PDFs passed in
            // leaves 1, and initDataPDF then draws the rows and hides the grid if nothing is left.
            maxPDF = maxPDF - pdfListB.size();
            initDataPDF();
        }
        // Only the first video is shown (see initDataMp4), but every entry in mp4ListB is
        // uploaded.
        mp4ListB = getIntent().getParcelableArrayListExtra("mp4s");
        if (mp4ListB != null && mp4ListB.size() > 0) {
            LogUtil.e(TAG, "mp4大小" + mp4ListB.size());
            initDataMp4();
        }


    }

    /**
     * Tells the play handlers whether to resume the countdown with restart() or begin it from the
     * full duration with start(countTime).
     */
    boolean isPause;

    /**
     * Each call inflates a new PLVideoTextureView into rl_videoview in place of any earlier one,
     * then hides the photo grid so only the video is shown. It also builds a fresh countdown view
     * and wires play, pause, remove and add handlers for the given bean.
     */
    private void initVideo(UPImageBean upImageBean) {
        isPause = false;
        rl_videoview.removeAllViews();
        mVideoView = (PLVideoTextureView) View.inflate(App.getContext(), R.layout.note_plvideo, null);
        rl_videoview.addView(mVideoView);
        ViewUtils.showViews(View.VISIBLE, con_video);
        ViewUtils.showViews(View.GONE, id_grid_sign);
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 2);
        options.setInteger("start-on-prepared", 0);
        mVideoView.setAVOptions(options);
        mVideoView.setDisplayAspectRatio(1);
        mVideoView.setVideoPath(upImageBean.path);
        LogUtil.e(TAG, "时长2=" + upImageBean.videoTime);
        ViewUtils.showViews(View.GONE, rl_countdownview);
        ViewUtils.showViews(View.VISIBLE, tv_time_video);
        // Before playback starts, the static duration text is shown and the countdown stays
        // hidden. The play handlers swap the two.
        String time_video = TimeUtil.getTimeShort(upImageBean.videoTime);
        tv_time_video.setText(time_video);
        rl_countdownview.removeAllViews();
        cv_countdownview = (CountdownView) View.inflate(App.getContext(), R.layout.activity_send_note_countdownview, null);
        rl_countdownview.addView(cv_countdownview);
        long countTime = upImageBean.videoTime;
        //倒计时样式1“00:00:00”
        DynamicConfig.Builder config1 = new DynamicConfig.Builder();
        // 60 * 60 * 1000 is 3,600,000 ms. A 5,400,000 ms (90 min) clip shows hours in the
        // countdown; a 240,000 ms clip does not.
        if (countTime > 60 * 60 * 1000) {
            LogUtil.e("msg", "大于一小时$countTime");
            config1.setShowHour(true);
            cv_countdownview.dynamicShow(config1.build());
        } else {
            config1.setShowHour(false);
            cv_countdownview.dynamicShow(config1.build());
            LogUtil.e("msg", "小于一小时$countTime");
        }
        cv_countdownview.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                LogUtil.e("msg", "倒计时结束");
            }
        });

        // The frame becomes the poster in im_video. When no thumbnail can be made, the view keeps
        // whatever image it had.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(upImageBean.path, 1);
        if (bitmap != null) {
            LogUtil.e(TAG, "缩略图2=" + bitmap.getWidth());
            im_video.setImageBitmap(bitmap);
        }
        // When playback ends, the poster and play button come back and the static duration
        // replaces the countdown. isPause is not reset here.
        mVideoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                video_big_button.setBackgroundResource(R.drawable.paly_punch);
                ViewUtils.showViews(View.VISIBLE, im_video, video_big_button);
                ViewUtils.showViews(View.GONE, rl_countdownview);
                ViewUtils.showViews(View.VISIBLE, tv_time_video);


            }
        });

        mVideoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                // Apart from logging, only the case logged as the rotation report changes state:
                // it stores extra in mVideoRotation for the size listener. Returning false leaves
                // other info handling as is.
                switch (what) {
                    case 701:
                        LogUtil.e(TAG, "正在缓冲");
                        break;
                    case 3:
                    case 702:
                        LogUtil.e(TAG, "缓冲完成");
                        mVideoView.getDuration();
                        break;
                    case 10001:
                        LogUtil.e(TAG, "保存视频角度=" + extra);
                        mVideoRotation = extra;
                        break;
                    case 503:
                        LogUtil.e(TAG, "下载速度" + extra);
                        break;
                }
                return false;
            }
        });
        mVideoView.setOnVideoSizeChangedListener(new PLMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height, int videoSar, int videoDen) {
                LogUtil.e(TAG, "Ci=" + width);
                LogUtil.e(TAG, "Ci1=" + height);
                LogUtil.e(TAG, "Ci2=" + videoSar);
                LogUtil.e(TAG, "Ci3=" + videoDen);
                LogUtil.e(TAG, "mVideoRotation=" + mVideoRotation);
                // A stored rotation of 90 is shown at 270 and 0 is shown at 0. Any other stored
                // value leaves the display orientation unchanged.
                if (mVideoRotation == 90) {
                    LogUtil.e(TAG, "纠正角度=" + 270);
                    mVideoView.setDisplayOrientation(270);
                }
                if (mVideoRotation == 0) {
                    mVideoView.setDisplayOrientation(0);
                }
            }
        });
        video_big_button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Toggles playback. Pausing shows the button with the pause image and freezes the
                // countdown. Playing hides the poster, shows the countdown, and resumes it or
                // starts it from the full duration depending on isPause.
                if (mVideoView.isPlaying()) {
                    LogUtil.e(TAG, "，暂停");
                    mVideoView.pause();
                    ViewUtils.showViews(View.VISIBLE, video_big_button);
                    video_big_button.setBackgroundResource(R.drawable.pause_punch);
                    cv_countdownview.pause();
                    isPause = true;
                } else {
                    LogUtil.e(TAG, "，播放isPause=" + isPause);
                    ViewUtils.showViews(View.GONE, video_big_button, im_video);
                    video_big_button.setBackgroundResource(R.drawable.paly_punch);
                    ViewUtils.showViews(View.VISIBLE, mVideoView);
                    ViewUtils.showViews(View.GONE, tv_time_video);
                    ViewUtils.showViews(View.VISIBLE, rl_countdownview);
                    if (isPause) {
                        cv_countdownview.restart();
                    } else {
                        cv_countdownview.start(countTime);
                    }
                    isPause = false;
                    mVideoView.start();
                }

            }
        });
        // Same toggle for taps anywhere on the video container, with a 100 debounce argument.
        // initDataMp4 makes this container unclickable when there is no video.
        con_video.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                if (mVideoView.isPlaying()) {
                    LogUtil.e(TAG, "，暂停");
                    mVideoView.pause();
                    ViewUtils.showViews(View.VISIBLE, video_big_button);
                    video_big_button.setBackgroundResource(R.drawable.pause_punch);
                    cv_countdownview.pause();
                    isPause = true;
                } else {
                    LogUtil.e(TAG, "，播放");
                    ViewUtils.showViews(View.GONE, video_big_button, im_video);
                    video_big_button.setBackgroundResource(R.drawable.paly_punch);
                    ViewUtils.showViews(View.VISIBLE, mVideoView);
                    ViewUtils.showViews(View.GONE, tv_time_video);
                    ViewUtils.showViews(View.VISIBLE, rl_countdownview);
                    if (isPause) {
                        cv_countdownview.restart();
                    } else {
                        cv_countdownview.start(countTime);
                    }
                    mVideoView.start();
                    isPause = false;
                }
            }
        });
        // Removing the video empties the list, so initDataMp4 takes its empty branch, hides the
        // player and shows the add button.
        im_x_video.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                mp4ListB.clear();
                initDataMp4();
            }
        });
        tv_video_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The pick returns through onActivityResult under TAKE_MP4.
                photoPresenter.showSelectMp4Dialog(TAKE_MP4);
            }
        });
    }

    /**
     * Reads the ids used by toSend, then configures the screen for the mode. A mode that matches
     * no branch keeps the initView defaults: hint-less text, 140 characters, the intent's photo
     * limit.
     */
    private void getIntentData() {
        oType = getIntent().getIntExtra("oType", 0);
        title = getIntent().getStringExtra("title");
        tid = getIntent().getStringExtra("tid");
        from = getIntent().getStringExtra("from");
        hId = getIntent().getStringExtra("hId");
        sid = getIntent().getStringExtra("sid");
        mid = getIntent().getStringExtra("mid");
        mMealId = getIntent().getStringExtra("mealId");
        ViewUtils.showViews(View.VISIBLE, id_ll_edit);
        if ("manageNote".equals(from)) {
            maxPhoto = 9;
            id_et_content.setHint("请填写你要反馈的内容");
        } else if ("PunchActivityForPath".equals(from)) {
            id_et_content.setHint("记录一下你的感受");
            maxPhoto = 3;
        } else if ("DietaryManagementPlanActivity".equals(from)) {
            id_et_content.setHint("请如实反馈");
            maxTextNum = 2000;
        } else if ("wo_group".equals(from)) {
            id_et_content.setHint("分享新鲜事");
            maxPhoto = 3;
        } else if ("mealComment".equals(from)) {
            id_et_content.setHint("课程效果反馈");
            maxPhoto = 3;
        } else if ("PracticeWithMe".equals(from)) {
            id_et_content.setHint("写写跟练后的感想");
            maxPhoto = 3;
        } else if ("xzgg".equals(from)) {
            id_ll_title.setVisibility(View.VISIBLE);
            id_et_content.setHint("请输入正文");
            idEtSendTitle.setHint("请输入标题");
            id_tv_max_num.setText("/500");
            tv_overall_right.setText("发送");
            maxTextNum = 500;
            maxPhoto = 3;
        } else if ("xiexin".equals(from)) {
            tv_title.setText("咨询");
            tv_overall_right.setText("发送");
            id_tv_max_num.setText("/1000");

            xin_et_send_title.setText(title);
            idEtSendTitle.setText("咨询");
            id_et_content.setHint("请写下你关心的健康问题，专属健管团队会尽快为你解答！");
            ViewUtils.showViews(View.VISIBLE, xin_ll_title, xin_et_send_title);
            ViewUtils.showViews(View.GONE, id_tv_num, id_tv_max_num, id_ll_title);
            maxTextNum = 1000;
            maxPhoto = 3;
        } else if ("MRListActivity".equals(from)) {
            tv_title.setText("上传检查报告");
            tv_overall_right.setText("保存");
            ViewUtils.showViews(View.GONE, id_ll_edit, id_ll_title, xin_ll_title);
            ViewUtils.showViews(View.VISIBLE, ll_add_pdf);
            maxPhoto = 9;
            maxPDF = 3;
            maxTextNum = 500;
        } else if ("wo_peer".equals(from) || "wo_peer_mp4".equals(from)) {
            id_et_content.setHint("有问题来问问，有经验来分享，有心情放飞一下。");
            tv_title.setText("");
            tv_title_ht.setText("添加话题");
            tv_title_ht.setVisibility(View.VISIBLE);
            tv_overall_right.setVisibility(View.INVISIBLE);
            tv_title_alarm.setVisibility(View.VISIBLE);
            tv_title_alarm.setText("发布");

            ViewGroup.LayoutParams layoutParams = tv_title_alarm.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(SendManageNoteActivity.this, 28);
            layoutParams.width = DensityUtil.dp2px(SendManageNoteActivity.this, 62);
            tv_title_alarm.setLayoutParams(layoutParams);
            maxTextNum = 5000;
            maxPhoto = 9;

            initLabelPeer();
        } else if ("mrl_photo".equals(from)) {
            // oType 1 and 2 pick their own hint and header, and any other value gets the report
            // texts. The labels come from initLabel, which supports custom labels.
            if (oType == 1) {
                id_et_content.setHint("记录你的药品名称、用药原因、用法用量、服用反应及其他补充说明以便做健康连续性分析！");
                tv_title.setText("上传服药记录");
            } else if (oType == 2) {
                id_et_content.setHint("描述每餐的食物种类、大概的份量，以及食物的烹饪方式、用餐时间、用餐环境、用餐情绪、选用食物的原则。并给予食物拍照记录，便于营养师做深度细致的膳食分析。");
                tv_title.setText("上传膳食记录");
            } else {
                id_et_content.setHint("请描述记录报告检测的时间、医疗机构名称、检查的原因、担心的异常指标、当时的身体不良反应，以后的治疗手段及结果。以便健管团队做回溯性分析，并加入医学风险预警指标，做趋势预判。");
                tv_title.setText("上传检查报告");
            }
            tv_title_ht.setText("添加标签");
            tv_title_ht.setVisibility(View.VISIBLE);
            tv_overall_right.setVisibility(View.INVISIBLE);
            tv_title_alarm.setVisibility(View.VISIBLE);
            tv_title_alarm.setText("上传");
            ViewGroup.LayoutParams layoutParams = tv_title_alarm.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(SendManageNoteActivity.this, 28);
            layoutParams.width = DensityUtil.dp2px(SendManageNoteActivity.this, 62);
            tv_title_alarm.setLayoutParams(layoutParams);
            ViewUtils.showViews(View.GONE, id_ll_title, xin_ll_title, ll_add_pdf);
            ViewUtils.showViews(View.VISIBLE, id_ll_edit);
            maxTextNum = 5000;
            initLabel();
        } else if ("mrl_pdf".equals(from)) {
            // Same header logic as mrl_photo, but the PDF rows are shown as well, and the grid's
            // add tile opens the PDF picker (see onDeleteADDItemClick).
            if (oType == 1) {
                id_et_content.setHint("记录你用药的效果感受、用药的原因、用法用量。以便做健康连续性分析！");
                tv_title.setText("上传服药记录");
            } else if (oType == 2) {
                id_et_content.setHint("记录你每餐的饭量，请备注每餐中含量比较高的食物，每餐用食时间，以便做饮食连续性分析！");
                tv_title.setText("上传膳食记录");
            } else {
                id_et_content.setHint("请描述上传报告中，重点异常指标及主要担心身体问题，方便日后追述。");
                tv_title.setText("上传检查报告");
            }
            tv_title_ht.setText("添加标签");
            tv_title_ht.setVisibility(View.VISIBLE);
            tv_overall_right.setVisibility(View.INVISIBLE);
            tv_title_alarm.setVisibility(View.VISIBLE);
            tv_title_alarm.setText("上传");

            ViewGroup.LayoutParams layoutParams = tv_title_alarm.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(SendManageNoteActivity.this, 28);
            layoutParams.width = DensityUtil.dp2px(SendManageNoteActivity.this, 62);
            tv_title_alarm.setLayoutParams(layoutParams);
            ViewUtils.showViews(View.GONE, id_ll_title, xin_ll_title);
            ViewUtils.showViews(View.VISIBLE, ll_add_pdf, id_ll_edit);
            maxTextNum = 5000;
            initLabel();
        } else if ("glgg".equals(from)){
            tv_enum.setVisibility(View.VISIBLE);
            im_xin_bj.setVisibility(View.GONE);
            id_ll_title.setVisibility(View.VISIBLE);
            tv_title.setText("公告描述");
            idEtSendTitle.setHint("点击输入公告标题");
            id_et_content.setHint("点击输入公告描述");
            id_tv_max_num.setText("/500");
            tv_overall_right.setText("发布");
            maxTextNum = 500;
            maxPhoto = 3;
        }
    }

    /**
     * Written by the info listener and read by the size-changed listener. It stays 0 until the
     * player reports a rotation.
     */
    int mVideoRotation;

    private void initListener() {
        // A view keeps one click listener, so the NoDoubleClickListener set a few lines below is
        // the one that handles back taps.
        im_fanhui.setOnClickListener(this);
        id_et_content.setOnTextChaged(new CommonEditText.OnTextChaged() {
            @Override
            public void setText(String etNumber) {
                // The counter shows the raw length. The maximum is only enforced when submitting,
                // in uploadImage.
                id_tv_num.setText("" + etNumber.length());
            }
        });

        im_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Both submit controls lead to uploadImage. Which one is visible depends on the mode set
        // in getIntentData.
        tv_overall_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                uploadImage();
            }
        });
        tv_title_alarm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                uploadImage();
            }
        });


    }

    @Override
    public void onDeleteADDItemClick(View view, int pos) {
        int i = view.getId();
        if (i == R.id.im_delete) {
            delImages(pos);

        } else if (i == R.id.iv_add) {
            hideKeyboard();
            if (photoPresenter != null) {
                if ("MRListActivity".equals(from)) {
                    photoPresenter.setImages(images);
                    photoPresenter.showSelectPhotoDialog(2);
                } else if ("mrl_pdf".equals(from)) {
                    photoPresenter.showSelectPDFDialog();
                } else   {
                    photoPresenter.setImages(images);
                    photoPresenter.showSelectPhotoDialog(1);
                }

            }
        }
    }

    //上传图片
    private void uploadImage() {
        // MRListActivity needs at least one image or one PDF. When both are present, the PDF
        // upload is started and the images follow once it completes.
        if ("MRListActivity".equals(from)) {
            //上传图片和PDF都会检测
            if (imageListB.size() <= 0 && pdfListB.size() <= 0) {
                // Neither kind is present, so both flags are reset and nothing is queued.
                pdfUploadFinish = true;
                imgUploadFinish = true;
                ToastUtil.show(SendManageNoteActivity.this, "请上传图片或者PDF文件");
            } else if (pdfListB.size() > 0 && imageListB.size() <= 0) {
                pdfUploadFinish = false;
                imgUploadFinish = true;
                upPDFMRL();
            } else if (imageListB.size() > 0 && pdfListB.size() <= 0) {
                pdfUploadFinish = true;
                imgUploadFinish = false;
                upIMGMRL();
            } else if (pdfListB.size() > 0 && imageListB.size() > 0) {
                // With both kinds present, the PDFs go first. setUploadPDFInfo sees
                // imgUploadFinish false and starts the image upload instead of posting the send
                // message.
                imgUploadFinish = false;
                pdfUploadFinish = false;
                upPDFMRL();
            } else {
                // The four branches above cover every combination of list sizes, so this one only
                // logs.
                LogUtil.e(TAG, "5不会发生这种情况");
            }
        } else if ("mrl_pdf".equals(from)) {
            // Checks run in order: description, at least one PDF, then a label. This mode has no
            // length limit check.
            String s = id_et_content.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                ToastUtil.show(SendManageNoteActivity.this, "请填写描述");
            } else if (pdfListB.size() <= 0) {
                pdfUploadFinish = true;
                ToastUtil.show(SendManageNoteActivity.this, "请上传PDF文件");
            } else {
                if (label_xuan.getSelectedList().size() == 0) {
                    ToastUtil.show(SendManageNoteActivity.this, "请选择一个标签");
                    return;
                }
                pdfUploadFinish = false;
                upPDFMRL();
            }
        } else if ("mrl_photo".equals(from)) {
            String s = id_et_content.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                ToastUtil.show(SendManageNoteActivity.this, "请填写描述");
            } else if (minPhoto > 0 && imageListB.size() == 0) {
                ToastUtil.show(SendManageNoteActivity.this, "最少上传" + minPhoto + "张图片");
            } else {
                if (label_xuan.getSelectedList().size() == 0) {
                    ToastUtil.show(SendManageNoteActivity.this, "请选择一个标签");
                    return;
                }
                pdfUploadFinish = true;
                imgUploadFinish = true;
                upIMGMRL();
            }
        } else if ("wo_peer".equals(from) || "wo_peer_mp4".equals(from)) {
            // The length check comes before the empty check. The loading dialog is shown before
            // the mode-specific checks, so each early return below dismisses it.
            pdfUploadFinish = true;
            imgUploadFinish = true;
            String s = id_et_content.getText().toString().trim();
            if (s.length() > maxTextNum) {
                new MyDialog(SendManageNoteActivity.this, "你输入的内容过长, 不能超过" + maxTextNum + "字符").showNotitleNoCancel("知道了");
            } else if (TextUtils.isEmpty(s)) {
                ToastUtil.show(SendManageNoteActivity.this, "内容不能为空");
            } else {
                if (label_xuan.getSelectedList().size() == 0) {
                    ToastUtil.show(SendManageNoteActivity.this, "请选择一个话题");
                    return;
                }
                loadingDialog.show();
                if ("wo_peer_mp4".equals(from)) {
                    if (mp4ListB == null || mp4ListB.size() == 0) {
                        ToastUtil.show(App.getContext(), "请选择视频文件");
                        loadingDialog.dismiss();
                        return;
                    } else {
                        upMp4MRL();
                    }

                } else {
                    if (minPhoto > 0 && imageListB.size() == 0) {
                        ToastUtil.show(SendManageNoteActivity.this, "最少上传" + minPhoto + "张图片");
                        loadingDialog.dismiss();
                        return;
                    }
                    if (imageListB.size() <= 0) {
                        loadingDialog.show();
                        toSend();
                    } else {
                        upIMGMRL();
                    }
                }
            }
        } else {
            // Checks run in order: minimum photos, the title for the two notice modes, length,
            // then emptiness. With no photos toSend is called at once; otherwise it runs after the
            // image uploads finish.
            pdfUploadFinish = true;
            imgUploadFinish = true;

            if (minPhoto > 0 && imageListB.size() == 0) {
                ToastUtil.show(SendManageNoteActivity.this, "最少上传" + minPhoto + "张图片");
                return;
            }
            String s = id_et_content.getText().toString().trim();
            final String title = idEtSendTitle.getText().toString().trim();
            if ("xzgg".equals(from) && TextUtils.isEmpty(title)) {
                ToastUtil.show(SendManageNoteActivity.this, "标题不能为空");
            } else if ("glgg".equals(from) && TextUtils.isEmpty(title)) {
                ToastUtil.show(SendManageNoteActivity.this, "标题不能为空");
            } else if (s.length() > maxTextNum) {
                new MyDialog(SendManageNoteActivity.this, "你输入的内容过长, 不能超过" + maxTextNum + "字符").showNotitleNoCancel("知道了");
            } else if (TextUtils.isEmpty(s)) {
                ToastUtil.show(SendManageNoteActivity.this, "内容不能为空");
            } else {
                if (imageListB.size() <= 0) {
                    loadingDialog.show();
                    toSend();
                } else {
                    upIMGMRL();
                }
            }
        }
    }

    //上传pdf
    private void upPDFMRL() {
        // Ids are reset to 0 so the completion count in setUploadPDFInfo starts from zero. Sizes
        // are read with unit argument 3 and compared to 30, which the toast reports as 30M; one
        // oversized file stops the whole batch before anything is queued.
        for (UPImageBean upImageBean : pdfListB) {
            upImageBean.imageId = 0;
            double fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(upImageBean.path, 3);
            LogUtil.e(TAG, "文件大小" + fileOrFilesSize);
            if (fileOrFilesSize > (30)) {
                loadingDialog.dismiss();
                ToastUtil.show(App.getContext(), "文件大于30M，请处理后上传");
                return;
            }
        }
        loadingDialog.show();
        // Queues one message per PDF, with the index in arg2. The callbacks report by index, so
        // the ids land on the right beans in whatever order they arrive.
        for (int i = 0; i < pdfListB.size(); i++) {
            Message message = new Message();
            message.what = PDF_UPLOAD;
            message.arg2 = i;
            childHandler.sendMessage(message);
        }
    }

    //上传图片
    private void upIMGMRL() {
        // The loop runs over images, which includes the add icon, so one more message is queued
        // than there are photos. For example, 2 photos give indexes 0, 1 and 2, and ChildCallback
        // skips 2 because it is not below imageListB.size().
        loadingDialog.show();
        for (UPImageBean upImageBean : imageListB) {
            upImageBean.imageId = 0;
        }
        for (int i = 0; i < images.size(); i++) {
            Message message = new Message();
            message.what = IMG_UPLOAD;
            message.arg1 = i;
            childHandler.sendMessage(message);
        }
    }

    //上传视频
    private void upMp4MRL() {
        // The limit is 5 * 60 * 1000 = 300,000 ms. A 301,000 ms clip is rejected, while a clip
        // whose duration could not be read keeps videoTime at its default and passes.
        loadingDialog.show();
        for (UPImageBean upImageBean : mp4ListB) {
            upImageBean.imageId = 0;
            LogUtil.e(TAG, "视频时长=" + upImageBean.videoTime);
            LogUtil.e(TAG, "限制时长=" + 5 * 60 * 1000);
            if (upImageBean.videoTime > 5 * 60 * 1000) {
                ToastUtil.show(App.getContext(), "视频时长不能超过5分钟");
                loadingDialog.dismiss();
                return;
            }
        }
        for (int i = 0; i < mp4ListB.size(); i++) {
            Message message = new Message();
            message.what = MP4_UPLOAD;
            message.arg2 = i;
            childHandler.sendMessage(message);
        }
    }

    /**
     * Handles the queued upload messages one at a time on uploadImgThread. Each branch checks that
     * its index is still inside the list, so messages for entries removed since queuing are
     * dropped. Returning false lets the Handler's own handleMessage run as well.
     */
    final private class ChildCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.e("ChildCallback Thread", Thread.currentThread().getName());
            LogUtil.e("ChildCallback msg", msg.what + " msg.arg1: " + msg.arg1 + "=== msg.arg2: " + msg.arg2);
            final int imgindex = msg.arg1;
            final int pdfindex = msg.arg2;
            if (msg.what == IMG_UPLOAD) {
                if (imgindex < imageListB.size()) {
                    final String path = imageListB.get(imgindex).path;
                    LogUtil.e("上传压缩前", path);
                    //压缩
                    ImageUtil.compressionFileLuban(SendManageNoteActivity.this, path, new ImageUtil.LubanListene() {
                        @Override
                        public void onSuccess(File file) {
                            if ("MRListActivity".equals(from)) {
                                LogUtil.e("IMG_UPLOAD上传正式:", file.getAbsolutePath());
                                photoPresenter.uploadImage(file, imgindex);
                            } else {
                                LogUtil.e("其他上传正式:", file.getAbsolutePath());
                                photoPresenter.uploadImage(file, imgindex);
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            onSuccess(new File(path));
                        }
                    });

                }
            }
            if (msg.what == PDF_UPLOAD) {
                if (pdfindex < pdfListB.size()) {
                    File file = new File(pdfListB.get(pdfindex).path);
                    // PDF uploads are only started in the two modes that collect PDFs.
                    if ("MRListActivity".equals(from) || "mrl_pdf".equals(from)) {
                        LogUtil.e("PDF_UPLOAD上传正式:", file.getAbsolutePath());
                        photoPresenter.uploadPDF(file, pdfindex);
                    }
                }
            }
            if (msg.what == MP4_UPLOAD) {
                // Video messages reuse arg2 as the index, so pdfindex here is the video's index.
                if (pdfindex < mp4ListB.size()) {
                    File file = new File(mp4ListB.get(pdfindex).path);
                    photoPresenter.uploadMp4(file, pdfindex);
                }
            }
            return false;
        }
    }

    //每上传个图片进度
    @Override
    public void setUploadPhotoInfo(UploadPictureInfo upImageList, int inDex) {
        // Stores the server id at the reported index, then counts beans with a positive id. For
        // example, with 3 photos, callbacks for 0 and 2 give a count of 2, and the send message is
        // posted only after index 1 arrives. A returned id of 0 or less never counts.
        int pid = upImageList.accessoryId;
        imageListB.get(inDex).imageId = pid;
        LogUtil.e("回调上传的图片inDex：", "" + inDex);
        LogUtil.e("回调上传的图片id：", "" + pid);
        int upFinish = 0;
        for (UPImageBean upImageBean : imageListB) {
            LogUtil.e("msg", "imageId=" + upImageBean.imageId);
            if (upImageBean.imageId > 0) {
                upFinish++;
            }
        }
        LogUtil.e(TAG, "upFinish=" + upFinish);
        if (upFinish == imageListB.size()) {
            LogUtil.e("msg", "图片全部上传成功");
            // Clears any image messages still queued so no further uploads start after completion.
            childHandler.removeMessages(IMG_UPLOAD);
            myHandler.sendEmptyMessage(8);
        }
    }

    //每上传个PDF文件进度
    @Override
    public void setUploadPDFInfo(UploadPictureInfo upImageList, int inDex) {
        // Same counting as for photos. On completion, if images are still pending (MRListActivity
        // with both kinds), the image upload starts and returns; setUploadPhotoInfo then posts the
        // send message.
        int pid = upImageList.accessoryId;
        pdfListB.get(inDex).imageId = pid;
        int upFinish = 0;
        for (UPImageBean upImageBean : pdfListB) {
            LogUtil.e("msg", "imageId=" + upImageBean.imageId);
            if (upImageBean.imageId > 0) {
                upFinish++;
            }
        }
        LogUtil.e(TAG, "upFinish=" + upFinish);
        if (upFinish == pdfListB.size()) {
            LogUtil.e("msg", "PDF全部上传成功");
            childHandler.removeMessages(PDF_UPLOAD);
            pdfUploadFinish = true;
            if (!imgUploadFinish) {
                upIMGMRL();
                return;
            }
            myHandler.sendEmptyMessage(8);
        }
    }

    //每上传个mp4
    @Override
    public void setUploadMp4Info(UploadVideoInfo upImageList, int inDex) {
        // Video ids come from payload.video_id rather than accessoryId. Otherwise the counting and
        // completion match the photo callback.
        int pid = upImageList.payload.video_id;
        mp4ListB.get(inDex).imageId = pid;
        int upFinish = 0;
        for (UPImageBean upImageBean : mp4ListB) {
            LogUtil.e("msg", "imageId=" + upImageBean.imageId);
            if (upImageBean.imageId > 0) {
                upFinish++;
            }
        }
        LogUtil.e(TAG, "upFinish=" + upFinish);
        if (upFinish == mp4ListB.size()) {
            LogUtil.e("msg", "视频全部上传成功");
            childHandler.removeMessages(MP4_UPLOAD);
            myHandler.sendEmptyMessage(8);
        }
    }

    //发布
    private void toSend() {
        // Sends the trimmed text and the photo ids in imageListB order. A photo without a returned
        // id is sent as 0. The remaining step picks the request for the mode; each branch that
        // builds labels checks again that one is selected.
        String s = id_et_content.getText().toString().trim();
        if (sendPresenter != null) {
            sendPresenter.setContent(s);
            ArrayList<Integer> imgIds = new ArrayList<>();
            for (UPImageBean upImageBean : imageListB) {
                imgIds.add(upImageBean.imageId);
            }
            sendPresenter.setImageIds(imgIds);
            if ("manageNote".equals(from)) {
                sendPresenter.sendManageNote(tid);
            } else if ("PunchActivityForPath".equals(from)) {
                sendPresenter.sendHabit(hId);
            } else if ("DietaryManagementPlanActivity".equals(from)) {
                sendPresenter.replyData(tid, sid);
            } else if ("wo_group".equals(from)) {
                sendPresenter.sendDynamic(tid);
            } else if ("xzgg".equals(from)) {
                final String title = idEtSendTitle.getText().toString().trim();
                sendPresenter.sendGroupNotice(title, tid);
            } else if ("mealComment".equals(from)) {
                sendPresenter.saveMealComment(mMealId);
            } else if ("PracticeWithMe".equals(from)) {
                sendPresenter.savePracticeWithMeComment(mid);
            } else if ("xiexin".equals(from)) {
                final String title = idEtSendTitle.getText().toString().trim();
                sendPresenter.sendXin(tid, mid, title);
            } else if ("MRListActivity".equals(from)) {
                // Sends the PDF ids along with the photo ids, with no labels and kind 0.
                ArrayList<Integer> pdf = new ArrayList<>();
                for (UPImageBean upImageBean : pdfListB) {
                    pdf.add(upImageBean.imageId);
                }
                sendPresenter.setPDFIds(pdf);
                sendPresenter.sendMR(uid + "", null, 0, oType);//0代表图片
            } else if ("wo_peer".equals(from)) {
                // Topic positions are mapped to their hid values. The record modes below use stid
                // instead.
                ArrayList<String> labels = new ArrayList<>();
                Set<Integer> selectedList = label_xuan.getSelectedList();
                for (Integer integer : selectedList) {
                    labels.add(labelinfo.body.get(integer).hid);
                }
                if (labels.size() == 0) {
                    ToastUtil.show(SendManageNoteActivity.this, "请选择一个话题");
                    loadingDialog.dismiss();
                    return;
                }
                sendPresenter.sendPeer(labels);
            } else if ("wo_peer_mp4".equals(from)) {
                // Video ids are sent through setMp4Ids together with the topic hids.
                ArrayList<Integer> mp4 = new ArrayList<>();
                for (UPImageBean upImageBean : mp4ListB) {
                    mp4.add(upImageBean.imageId);
                }
                ArrayList<String> labels = new ArrayList<>();
                Set<Integer> selectedList = label_xuan.getSelectedList();
                for (Integer integer : selectedList) {
                    labels.add(labelinfo.body.get(integer).hid);
                }
                if (labels.size() == 0) {
                    ToastUtil.show(SendManageNoteActivity.this, "请选择一个话题");
                    loadingDialog.dismiss();
                    return;
                }
                sendPresenter.setMp4Ids(mp4);
                sendPresenter.sendPeerMp4(labels);
            } else if ("mrl_pdf".equals(from)) {
                // The raw ArrayList holds the stid of each selected label. Kind 1 marks the record
                // as PDF per the inline comment.
                ArrayList<Integer> pdf = new ArrayList<>();
                for (UPImageBean upImageBean : pdfListB) {
                    pdf.add(upImageBean.imageId);
                }
                ArrayList labels = new ArrayList();
                Set<Integer> selectedList = label_xuan.getSelectedList();
                for (Integer integer : selectedList) {
                    labels.add(labelinfo.body.get(integer).stid);
                }
                if (labels.size() == 0) {
                    ToastUtil.show(SendManageNoteActivity.this, "请选择一个话题");
                    loadingDialog.dismiss();
                    return;
                }
                sendPresenter.setPDFIds(pdf);
                sendPresenter.sendMR(uid + "", labels, 1, oType);//1代表PDF
            } else if ("mrl_photo".equals(from)) {
                ArrayList labels = new ArrayList();
                Set<Integer> selectedList = label_xuan.getSelectedList();
                for (Integer integer : selectedList) {
                    labels.add(labelinfo.body.get(integer).stid);
                }
                if (labels.size() == 0) {
                    ToastUtil.show(SendManageNoteActivity.this, "请选择一个话题");
                    loadingDialog.dismiss();
                    return;
                }
                sendPresenter.sendMR(uid + "", labels, 0, oType);//0代表图片
            } else if ("glgg".equals(from)){
                final String title = idEtSendTitle.getText().toString().trim();
                sendPresenter.sendGlgg(title, tid);
            }
        }
    }

    /**
     * Returns the live list the adapter uses, not a copy.
     */
    public List<Object> getImages() {
        return images;
    }

    public void delImages(int position) {
        // Removes the same position from both parallel lists. pos must be a photo, below
        // imageListB.size(), not the add icon at the end of images.
        images.remove(position);
        imageListB.remove(position);
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    try {
                        // The camera path comes from the presenter and is inserted in front of the
                        // add icon, with its bean appended. Any exception is printed and nothing
                        // is added.
                        String photoPath = photoPresenter.getPhotoPath();
                        images.add(images.size() - 1, photoPath);
                        UPImageBean upImageBean = new UPImageBean();
                        upImageBean.path = photoPath;
                        imageListB.add(upImageBean);
                        mPhotoAdapter.notifyDataSetChanged();
                        LogUtil.e("相机拍照返回photoPath", photoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Album picks arrive in SELECTED_PHOTOS and are inserted in front of the add icon
                // in one step, with their beans appended in the same order.
                case 233:
                    List<String> albumList = null;
                    if (data != null) {
                        albumList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    if (albumList != null) {
                        images.addAll(images.size() - 1, albumList);
                        for (String s : albumList) {
                            UPImageBean upImageBean1 = new UPImageBean();
                            upImageBean1.path = s;
                            imageListB.add(upImageBean1);
                        }
                        mPhotoAdapter.notifyDataSetChanged();
                    }

                    break;

                case TAKE_MP4:
                    if (data == null) {
                        return;
                    }
                    ArrayList<EssFile> Path = data.getParcelableArrayListExtra("extra_result_selection");

                    LogUtil.e("返回视频", "大小=" + Path.size());
                    if (Path != null && Path.size() > 0) {
                        for (int i = 0; i < Path.size(); i++) {
                            String absolutePath = Path.get(i).getAbsolutePath();
                            LogUtil.e("PDF全路径", absolutePath);
                            UPImageBean upImageBean = new UPImageBean();
                            upImageBean.path = (absolutePath);
                            upImageBean.name = (Path.get(i).getName());
                            // Each duration is read synchronously by preparing a MediaPlayer. On
                            // IOException videoTime keeps its default, and the player is released
                            // in finally either way.
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                mediaPlayer.setDataSource(absolutePath);
                                mediaPlayer.prepare();
                                int videoTime = mediaPlayer.getDuration();
                                upImageBean.videoTime = (videoTime);
                            } catch (IOException e) {
                                LogUtil.e(TAG, "时长获取失败:" + e.getMessage());
                            } finally {
                                mediaPlayer.release();
                            }
                            mp4ListB.add(upImageBean);
                        }
                        initDataMp4();
                    }
                    break;
                case TAKE_PDF:
                    if (data == null) {
                        return;
                    }
                    ArrayList<EssFile> path = data.getParcelableArrayListExtra("extra_result_selection");//得到所有选中PDF文件
                    LogUtil.e("返回PDF", "大小=" + path.size());
                    // The remaining PDF count drops by the number picked. For example, 3 remaining
                    // and 2 picked leaves 1, and initDataPDF hides the grid once it reaches 0.
                    maxPDF = maxPDF - path.size();
                    if (path != null && path.size() > 0) {
                        for (int i = 0; i < path.size(); i++) {
                            String absolutePath = path.get(i).getAbsolutePath();
                            LogUtil.e("PDF全路径", absolutePath);
                            UPImageBean upImageBean = new UPImageBean();
                            upImageBean.path = (absolutePath);
                            upImageBean.name = (path.get(i).getName());

                            pdfListB.add(upImageBean);
                        }
                        initDataPDF();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Quitting the upload looper drops any upload messages still queued. The player is stopped
        // on a separate thread.
        super.onDestroy();
        sendPresenter.onDestroyView();
        if (handlerThread != null) {
            handlerThread.quit();
        }
        if (mVideoView != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mVideoView.stopPlayback();
                }
            }).start();
        }
    }

    //发送成功
    @Override
    public void sendSuccess(String data) {
        // Each mode sets its own result extra or posts its own EventBus event. The record modes
        // post EventMRInfo and open the record list through goQuestionList instead of returning a
        // result.
        Intent intent = new Intent();
        if ("manageNote".equals(from)) {
            intent.putExtra("isSendNote", true);
            this.setResult(RESULT_OK, intent);
            finish();
        } else if ("PunchActivityForPath".equals(from)) {
            EventBus.getDefault().post(new UpdateHome(true));
            intent.putExtra("isEDIT", true);
            this.setResult(RESULT_OK, intent);
            finish();
        } else if ("wo_group".equals(from)) {
            intent.putExtra("isfamily", true);
            this.setResult(RESULT_OK, intent);
            finish();
        } else if ("xzgg".equals(from)) {
            EventBus.getDefault().post(new EventInGongGao("发布公告"));
            this.setResult(RESULT_OK, intent);
            finish();
        } else if ("mealComment".equals(from)) {
            intent.putExtra("isSendComment", true);
            this.setResult(RESULT_OK, intent);
            finish();
        } else if ("MRListActivity".equals(from)) {
            EventBus.getDefault().post(new EventMRInfo());
            goQuestionList();
            finish();
        } else if ("mrl_photo".equals(from) || "mrl_pdf".equals(from)) {

            EventBus.getDefault().post(new EventMRInfo());
            goQuestionList();
            finish();
        } else if ("glgg".equals(from)) {
            EventBus.getDefault().post(new EventInGongGao("公告描述"));
            this.setResult(RESULT_OK, intent);
            finish();
        } else {
            intent.putExtra("isAdd", true);
            this.setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Sending the dialog's text submits a question for cid, and ignoring it opens the record list.
     */
    private void showDialogTiWen(final String cid) {
        LogUtil.e(TAG, "去提问" + cid);
        new MyDialogMRQuestion(SendManageNoteActivity.this).show(new MyDialogMRQuestion.OnValueListener() {
            @Override
            public void getStarValur(String s) {
                goQuestionHttp(cid, s);
            }

            @Override
            public void onIgnore() {
                goQuestionList();
            }
        });
    }

    /**
     * A status of "1" in the parsed reply shows the confirmation dialog. An error or any other
     * status only closes the loading dialog.
     */
    private void goQuestionHttp(final String cid, final String s) {
        String url = "https://api.example/json/sheetQuestion.htm";

        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        map.put("questionStr", s);

        loadingDialog.show();
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                loadingDialog.dismiss();
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo != null && "1".equals(simpleInfo.status)) {
                    showDialogTiWenOK();
                }
            }

            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();
            }
        });
    }

    private void goQuestionList() {
        // Opens the record list with oType as an extra and closes this screen.
        startActivity(MRListAllActivity.class, "oType", oType);
        finish();
    }

    private void showDialogTiWenOK() {
        // When the confirmation is dismissed, the record list is refreshed by event and opened.
        new MyDialogMRQuestionOK(this).show(new MyDialogMRQuestionOK.OnListener() {
            @Override
            public void ondismiss() {
                EventBus.getDefault().post(new EventMRInfo());
                goQuestionList();
                finish();
            }
        });
    }

    private void initLabelPeer() {
        // Selection is left to TagFlowLayout (setCanSelect(true)) with a cap of two, and the max
        // listener shows a toast when the cap is hit. A failed parse leaves the layout without an
        // adapter.
        loadingDialog.show();
        label_xuan.setMaxSelectCount(2);
        label_xuan.setMaxListener(new TagFlowLayout.MaxListener() {
            @Override
            public void oneSlectedMax(int max) {
                ToastUtil.show(App.getContext(), "最多选择两个标签");
            }
        });

        HttpUtil.post(SendManageNoteActivity.this, "https://api.example/json/hotTopicList.htm", new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("peer标签result=", result);
                labelinfo = JsonUtil.parseJsonToBean(result, HotTopicinfo.class);
                if (labelinfo != null) {
                    label_xuan.setCanSelect(true);

                    mTagAdapter = new TagAdapter<HotTopicinfo.BodyBean>(labelinfo.body) {
                        @Override
                        public View getView(FlowLayout parent, int position, final HotTopicinfo.BodyBean repositoriesBean) {
                            TextView tv = (TextView) View.inflate(App.getContext(), R.layout.peer_lable_item_select, null);
                            tv.setText("#" + repositoriesBean.title + "#");
                            return tv;
                        }
                    };
                    label_xuan.setAdapter(mTagAdapter);

                } else {
                    LogUtil.e(TAG, "labelinfo==null");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initLabel() {
        // Adds a local "custom +" entry of type 8 at the end of the server list.
        // setCanSelect(false) hands selection to the click listeners below, which enforce the
        // two-label cap themselves. Type 1 entries can be deleted by long press.
        loadingDialog.show();
        String url = "https://api.example/json/sheetTipList.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("oType", oType);
        label_xuan.setMaxSelectCount(2);

        HttpUtil.post(SendManageNoteActivity.this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("标签result=", result);
                loadingDialog.dismiss();
                labelinfo = JsonUtil.parseJsonToBean(result, HotTopicinfo.class);
                if (labelinfo != null) {
                    HotTopicinfo.BodyBean bodyBean = new HotTopicinfo.BodyBean();
                    bodyBean.title = "自定义 +";
                    bodyBean.type = 8;
                    labelinfo.body.add(bodyBean);
                    label_xuan.setCanSelect(false);
                    mTagAdapter = new TagAdapter<HotTopicinfo.BodyBean>(labelinfo.body) {
                        @Override
                        public View getView(FlowLayout parent, final int position, final HotTopicinfo.BodyBean repositoriesBean) {
                            TextView tv = (TextView) View.inflate(App.getContext(), R.layout.peer_lable_item_select, null);
                            if (repositoriesBean.type == 1) {
                                tv.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        LogUtil.e(TAG, "长按:" + repositoriesBean.title);
                                        showDialogDel(repositoriesBean, position);

                                        return true;
                                    }
                                });
                            }
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtil.e(TAG, "点击:" + repositoriesBean.title);
                                    // Tapping a selected label deselects it. An unselected label
                                    // is only added while fewer than two are selected.
                                    if (mTagAdapter.isSelected(position)) {
                                        mTagAdapter.delSelectedList(position);
                                    } else {
                                        if (label_xuan.getSelectedList().size() < 2) {
                                            mTagAdapter.addSelectedList(position);
                                        } else {
                                            ToastUtil.show(App.getContext(), "最多选择两个标签");
                                        }
                                    }
                                }
                            });
                            tv.setText("#" + repositoriesBean.title + "#");
                            // The custom entry shows its title without # marks, and its click
                            // listener replaces the selection one so it opens the input dialog
                            // instead.
                            if (repositoriesBean.type == 8) {
                                tv.setText(repositoriesBean.title);
                                tv.setBackgroundResource(R.drawable.shape_btn_main_k_8dp);
                                tv.setTextColor(OtherUtils.getColor(R.color.main_color));
                                tv.setOnClickListener(new NoDoubleClickListener() {

                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        LogUtil.e(TAG, "点击自定义");
                                        showDialogZDY();
                                    }
                                });
                            }
                            return tv;
                        }
                    };
                    label_xuan.setAdapter(mTagAdapter);
                    // Reapplies the positions saved by addLabel as indexes into the reloaded list.
                    if (selectedList != null && selectedList.size() > 0) {
                        mTagAdapter.setSelectedList(selectedList);
                    }
                } else {
                    LogUtil.e(TAG, "labelinfo==null");
                }
            }

            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initDataPDF() {
        // Rebuilds every row from pdfListB. A row's remove button deletes that bean by identity,
        // returns one slot to maxPDF and drops only that row, without a full rebuild.
        ll_add_pdf.removeAllViews();
        for (int i = 0; i < pdfListB.size(); i++) {
            final UPImageBean upImageBean = pdfListB.get(i);

            final View notice = View.inflate(this, R.layout.item_pdf_view, null);
            TextView tv_name_pdf = (TextView) notice.findViewById(R.id.tv_name_pdf);
            tv_name_pdf.setText(upImageBean.name);
            ImageView tv_quchu_pdf = (ImageView) notice.findViewById(R.id.tv_quchu_pdf);
            ViewUtils.showViews(View.VISIBLE, tv_quchu_pdf);
            tv_quchu_pdf.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    maxPDF = maxPDF + 1;
                    pdfListB.remove(upImageBean);
                    ll_add_pdf.removeView(notice);
                    initmaxPDF();
                }
            });
            ll_add_pdf.addView(notice);
        }
        initmaxPDF();
    }

    private void initDataMp4() {
        // With a video, the first entry is loaded and the player controls are shown. Without one,
        // the controls are hidden and made unclickable, and the player is stopped and its surface
        // released on a separate thread.
        if (mp4ListB != null && mp4ListB.size() > 0) {
            ViewUtils.showViews(View.GONE, tv_video_add);
            initVideo(mp4ListB.get(0));
            ViewUtils.showViews(View.VISIBLE, con_video, im_x_video, video_big_button, im_video, mVideoView, tv_time_video);
            con_video.setClickable(true);
        } else {
            rl_countdownview.removeAllViews();
            ViewUtils.showViews(View.GONE, rl_countdownview);
            con_video.setClickable(false);
            video_big_button.setClickable(false);
            ViewUtils.showViews(View.GONE, con_video, im_x_video, video_big_button, im_video, mVideoView, tv_time_video);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mVideoView.stopPlayback();
                    mVideoView.releaseSurfactexture();
                }
            }).start();

            ViewUtils.showViews(View.VISIBLE, tv_video_add);
        }
    }

    private void showDialogZDY() {
        // Auto-dismiss is off, so the dialog stays open when input is empty. Text that is blank
        // after trimming is rejected, but addLabel receives the untrimmed text.
        final MyDialogEditTextZDY myDialogEditText = new MyDialogEditTextZDY(SendManageNoteActivity.this);
        myDialogEditText.setAutoDismiss(false);
        myDialogEditText.show(new MyDialogEditTextZDY.OnValueListener() {
            @Override
            public void getStarValur(String s) {
                if (TextUtils.isEmpty(s.trim())) {
                    ToastUtil.show(App.getContext(), "请输入标签");
                } else {
                    LogUtil.e(TAG, "标签是=" + s);
                    myDialogEditText.dismiss();
                    addLabel(s);
                }
            }
        });
    }

    private void showDialogDel(final HotTopicinfo.BodyBean repositoriesBean, final int position) {
        // Only confirming deletes the label; dismissing does nothing.
        final MyDialogJ j = new MyDialogJ(SendManageNoteActivity.this, "是否删除自定义标签？");
        j.show();
        j.setOnDialogListener(new MyDialogJ.OnDialogListener() {
            @Override
            public void onClick() {
                delLabel(repositoriesBean, position);
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    private void delLabel(final HotTopicinfo.BodyBean repositoriesBean, final int position) {
        // On a "1" status the entry is removed, and every selected position above it moves down
        // one. For example, with {1,4} selected, deleting 2 gives {1,3}, and deleting 4 gives {1}.
        String url = "https://api.example/json/customizeSheetTipDel.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("oType", oType);
        map.put("uid", uid);
        map.put("stid", repositoriesBean.stid);
        loadingDialog.show();
        HttpUtil.post(SendManageNoteActivity.this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                loadingDialog.dismiss();
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo != null && "1".equals(simpleInfo.status)) {

                    labelinfo.body.remove(repositoriesBean);
                    mTagAdapter.delSelectedList(position);
                    Set<Integer> shifted = new HashSet<>();
                    for (Integer p : label_xuan.getSelectedList()) {
                        if (p < position) {
                            shifted.add(p);
                        } else if (p > position) {
                            shifted.add(p - 1);
                        }
                    }
                    mTagAdapter.setSelectedList(shifted);
                    mTagAdapter.notifyDataChanged();
                }
            }

            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();
            }
        });
    }

    private void addLabel(final String title) {
        // On success the current selection is saved into selectedList before initLabel reloads the
        // list, so the selection survives the new adapter.
        String url = "https://api.example/json/customizeSheetTipCreate.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("oType", oType);
        map.put("uid", uid);
        map.put("title", title);
        loadingDialog.show();
        HttpUtil.post(SendManageNoteActivity.this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                loadingDialog.dismiss();
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo != null && "1".equals(simpleInfo.status)) {
                    ToastUtil.show(App.getContext(), simpleInfo.msg);
                    selectedList.clear();
                    selectedList.addAll(label_xuan.getSelectedList());
                    initLabel();
                }
            }

            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();

            }
        });
    }

    private void initmaxPDF() {
        // Passes the remaining PDF count to the presenter. The grid is hidden only when exactly 0
        // remain, e.g. after three PDFs in MRListActivity mode.
        photoPresenter.setMaxPDF(maxPDF);
        if (maxPDF == 0) {
            ViewUtils.showViews(View.GONE, id_grid_sign);
        } else {
            ViewUtils.showViews(View.VISIBLE, id_grid_sign);
        }

        LogUtil.e("外最大选择PDF文件", "" + maxPDF);
        LogUtil.e("外最大选择PDF文件size=", "" + pdfListB.size());
    }
}
