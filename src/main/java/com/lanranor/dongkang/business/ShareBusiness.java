/*
 * Wraps the Umeng social share library for one Activity. initShareConfig must run first: it stores
 * the Activity and builds the listener that every later share reports to. The setContent and
 * showWeixin methods build mShareAction as a board whose click handler starts a fresh share to the
 * clicked platform. openSharePanel or openSharePanelWX then opens that board. openSharePanel first
 * requests storage permissions and pauses the floating window, and dismissListener hooks the
 * board's dismissal to resume it. The Bitmap and File setContent overloads, openShareMyPanel and
 * openSharePanelWeixXin build and open, or share, in one call.
 */
package com.lanranor.dongkang.business;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.media.floatwindow.FloatWindowHelper;
import com.lanranor.dongkang.ui_new.habit.HabitShareActivity;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoard;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

public class ShareBusiness {
    /**
     * Holds the board built most recently. The open methods dereference it, so one of the builders
     * must have run before them.
     */
    private ShareAction mShareAction;

    /**
     * Static nested, so it keeps no implicit reference to ShareBusiness. initShareConfig sets
     * owner, and that is how results reach the optional ShareCallback.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<Activity> mActivity;
        LoadingDialog loading;
        ShareBusiness owner;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<>(activity);
            // The loading dialog is fetched once, when the listener is built. onResult, onError
            // and onCancel each dismiss it.
            loading = LoadingDialog.getLoading(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtil.e("分享onStart", share_media + "");
            LogUtil.e("分享onStart", share_media.name() + "");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.e("分享onResult", platform + "");
            LogUtil.e("分享onResult", platform.name() + "");
            // The platform is matched by enum name; a save to WEIXIN_FAVORITE gets its own success
            // toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                ToastUtil.show(App.getContext(), "收藏成功啦");
            } else {
                if (platform != SHARE_MEDIA.MORE
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.LINKEDIN
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                }
            }
            // callback is optional, so it is checked before complete() runs; a successful result
            // to any platform reaches it.
            if (owner != null && owner.callback != null) {
                owner.callback.complete();
            }
            loading.dismiss();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtil.e("分享onError", platform + "");
            LogUtil.e("分享onError", platform.name() + "");
            // No error toast is shown for the platforms listed. Every other platform shows the
            // toast and logs the throwable's message when there is one.
            if (platform != SHARE_MEDIA.MORE
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                ToastUtil.show(App.getContext(), "分享失败啦");
                if (t != null) {
                    LogUtil.e("throw", "throw:" + t.getMessage());
                }
            }

            loading.dismiss();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtil.e("分享onCancel", platform + "");
            LogUtil.e("分享onCancel", platform.name() + "");
            LogUtil.e("CustomShareListener", "onCancel");

            loading.dismiss();
        }

    }

    private Activity mActivity;
    private UMShareListener mShareListener;
    /**
     * Set through setCallback and read by the listener through owner at result time, so it can be
     * set before or after initShareConfig.
     */
    private ShareCallback callback;

    public static interface ShareCallback {
        void complete();
    }


    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Must be called before any other instance method, because the builders pass mActivity to
     * UMImage and ShareAction, and every share routes its results to mShareListener. Each call
     * creates a new listener and loading dialog.
     */
    public void initShareConfig(Activity mActivity) {
        this.mActivity = mActivity;
        CustomShareListener listener = new CustomShareListener(mActivity);
        listener.owner = this;
        mShareListener = listener;
    }

    /**
     * The setContent methods only build mShareAction, except the Bitmap and File ones, which open
     * the board at once. Empty title or summary becomes a single space. An img without "http" gets the base
     * URL prepended, and an empty img uses the app drawable.
     */
    public void setContent(String title, String zy, String url, String img, String... strings) {
        zy = TextUtils.isEmpty(zy) ? " " : zy;
        title = TextUtils.isEmpty(title) ? " " : title;

        UMImage image;
        if (TextUtils.isEmpty(img)) {
            image = new UMImage(mActivity, R.drawable.dongkang);
        } else {
            // This checks for "http" anywhere in the string, not only as a prefix. A relative path
            // such as "img/a.png" gets the base URL in front of it; any string containing "http"
            // is used unchanged.
            if (!img.contains("http")) {
                img = "https://api.vendor.example/" + img;
            }
            image = new UMImage(mActivity, img);
        }
        // strings[0] chooses the board. "weixin" shows WEIXIN and WEIXIN_CIRCLE. "weixin_xcx"
        // makes a mini-program share. Any other value shows WEIXIN only. No extra arguments gives
        // the full six-platform board.
        if (strings != null && strings.length > 0) {
            if ("weixin".equals(strings[0])) {
                showWeixin(title, zy, url, image, "weixin");
            } else if ("weixin_xcx".equals(strings[0])) {//小程序
                // Three values are needed: the type, then the account id and the page path, which
                // showWeixin receives as its strings[0] and strings[1]. With fewer, only a log
                // line is written, and mShareAction keeps whatever it held before.
                if (strings.length > 2) {
                    showWeixin(title, zy, url, image, "weixin_xcx", strings[1], strings[2]);
                } else {
                    LogUtil.e("msg", "分享参数不够");
                }
            } else {
                showWeixin(title, zy, url, image, "wChart");
            }
        } else {
            show(title, zy, url, image);
        }

    }

    /**
     * Same as the varargs overload, except that an empty title or summary becomes "." and
     * isHuodong is passed to the board builder.
     */
    public void setContent(String title, String zy, String url, String img, boolean isHuodong) {
        zy = TextUtils.isEmpty(zy) ? "." : zy;
        title = TextUtils.isEmpty(title) ? "." : title;
        UMImage image;
        if (TextUtils.isEmpty(img)) {
            image = new UMImage(mActivity, R.drawable.dongkang);
        } else {
            if (!img.contains("http")) {
                img = "https://api.vendor.example/" + img;
            }
            image = new UMImage(mActivity, img);
        }
        show(title, zy, url, image, isHuodong);
    }


    /**
     * str picks the mode. "weixin_xcx" with at least two strings shares a UMMin mini-program card,
     * using strings[0] as the account name and strings[1] as the page path. Anything else shares a
     * UMWeb link, and "weixin" adds WEIXIN_CIRCLE to the board. This method only builds
     * mShareAction; opening it is left to the caller.
     */
    public void showWeixin(String title, String zy, String url, UMImage image, String str, String... strings) {
        if ("weixin_xcx".equals(str) && strings != null && strings.length > 1) {//小程序
            LogUtil.e("分享小程序", "title==" + title);
            LogUtil.e("分享小程序", "zy==" + zy);
            LogUtil.e("分享小程序", "type==" + str);
            LogUtil.e("分享小程序", "strings[0]==" + strings[0]);
            LogUtil.e("分享小程序", "strings[1]==" + strings[1]);
            // The UMMin is built once and captured by the click handler, so every click shares the
            // same card.
            final UMMin umMin = new UMMin(url);
            umMin.setThumb(image);
            umMin.setTitle(title);
            umMin.setDescription(zy);
            umMin.setPath(strings[1]);// 小程序页面路径
            // An empty account id falls back to the fixed default name.
            umMin.setUserName(TextUtils.isEmpty(strings[0]) ? "YOUR_MINI_PROGRAM_ID" : strings[0]);//原始id
            SHARE_MEDIA share_media[] = new SHARE_MEDIA[1];
            share_media[0] = SHARE_MEDIA.WEIXIN; //这个平台的支持分享到小程序
            mShareAction = new ShareAction(mActivity)
                    .setDisplayList(share_media)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            // The copy buttons are recognized by mShowWord and only show a toast;
                            // they do not share.
                            if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy")) {
                                ToastUtil.show(mActivity, "复制文本按钮");
                            } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                                ToastUtil.show(mActivity, "复制链接按钮");
                            } else {
                                // Each click builds a new ShareAction aimed at the clicked
                                // platform, reporting to mShareListener.
                                new ShareAction(mActivity).withMedia(umMin)
                                        .setPlatform(share_media)
                                        .setCallback(mShareListener)
                                        .share();
                            }
                        }
                    });
        } else {//普通微信分享
            LogUtil.e("微信分享", "进来微信普通分享");
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setThumb(image);
            web.setDescription(zy);
            SHARE_MEDIA shareMediaList[];
            if ("weixin".equals(str)) {
                shareMediaList = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
            } else {
                shareMediaList = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN};
            }
            mShareAction = new ShareAction(mActivity)
                    .setDisplayList(shareMediaList)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy")) {
                                ToastUtil.show(mActivity, "复制文本按钮");
                            } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                                ToastUtil.show(mActivity, "复制链接按钮");
                            } else {
                                // Shares the UMWeb captured when the board was built.
                                new ShareAction(mActivity).withMedia(web)
                                        .setPlatform(share_media)
                                        .setCallback(mShareListener)
                                        .share();
                            }
                        }
                    });
        }
    }

    /**
     * Builds the ordinary full board, with isHuodong off.
     */
    private void show(String title, String zy, String url, UMImage thumb) {
        show(title, zy, url, thumb, false);
    }

    /**
     * Builds a board of the same six platforms as shareMedias, sharing the link as a UMWeb with
     * thumb as its image. The board is not opened here.
     */
    private void show(final String title, String zy, String url, UMImage thumb, final boolean isHuodong) {
        final UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(zy);
        mShareAction = new ShareAction(mActivity)
                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.SINA)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy")) {
                            Toast.makeText(mActivity, "复制文本按钮", Toast.LENGTH_LONG).show();
                        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                            Toast.makeText(mActivity, "复制链接按钮", Toast.LENGTH_LONG).show();
                        } else {
                            // An SMS click shares only the title as plain text instead of the
                            // link.
                            if (share_media == SHARE_MEDIA.SMS) {
                                new ShareAction(mActivity).withText(title)
                                        .setPlatform(share_media)
                                        .setCallback(mShareListener)
                                        .share();
                            } else {
                                // Both branches make the same share to the same listener; the
                                // isHuodong path also logs the platform name in getInfo.
                                if (isHuodong) {
                                    getInfo(web, share_media);
                                } else {
                                    new ShareAction(mActivity).withMedia(web)
                                            .setPlatform(share_media)
                                            .setCallback(mShareListener)
                                            .share();
                                }
                            }
                        }
                    }
                });
    }

    private void getInfo(UMWeb web, SHARE_MEDIA share_media) {
        LogUtil.e("ShareBusiness item name", share_media.name());
        new ShareAction(mActivity).withMedia(web)
                .setPlatform(share_media)
                .setCallback(mShareListener)
                .share();
    }

    /**
     * Takes a drawable resource id as the image, so there is no URL handling. Empty texts become a
     * single space, and the full board is built.
     */
    public void setContent(String title, String zy, String url, int img) {
        zy = TextUtils.isEmpty(zy) ? " " : zy;
        title = TextUtils.isEmpty(title) ? " " : title;

        UMImage image = new UMImage(mActivity, img);

        show(title, zy, url, image);
    }

    /**
     * Builds and opens the image board at once, with no permission request and no pause of the
     * floating window.
     */
    public void setContent(Bitmap bitmap) {
        showImage(new UMImage(mActivity, bitmap));
    }

    public void setContent(File file) {
        // A null file only logs and returns, so no board is built or opened and mShareAction is
        // unchanged.
        if (file == null) {
            LogUtil.e("setContent", "分享图片为空");
            return;
        }
        showImage(new UMImage(mActivity, file));
    }

    /**
     * Opens the board immediately with the fixed list below; openSharePanel is not involved.
     */
    private void showImage(UMImage bitmapImg) {
        mShareAction = new ShareAction(mActivity)
                .withMedia(bitmapImg)
                .setDisplayList(shareMedias)
                .setCallback(mShareListener);
        mShareAction.open();
    }

    /**
     * Initialized along with the instance, so showImage can read it even though it is declared
     * below.
     */
    private final SHARE_MEDIA[] shareMedias = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_FAVORITE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.SINA
    };

    /**
     * Passed as the second addButton argument for the custom "圈子" button.
     */
    private static final String SHARETITLE = "悦途";

    /**
     * Builds a custom six-button board for a local image file and opens it after storage
     * permission is granted. Clicks are told apart by the button's mShowWord, so the first
     * addButton labels must match the strings compared in the click handler. A null file only logs
     * and returns.
     */
    public void openShareMyPanel(File file, final HabitShareActivity.OnshareCircle onshareCircle) {
        if (file == null) {
            LogUtil.e("setContent", "分享图片为空");
            return;
        }
        final UMImage image = new UMImage(mActivity, file);
        ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform) {
                LogUtil.e("umeng-回调", snsPlatform.mShowWord + "");
                LogUtil.e("umeng-回调", snsPlatform.mKeyword + "");
                // The custom circle button calls back into the caller instead of sharing.
                if (snsPlatform.mShowWord.equals("圈子")) {
                    onshareCircle.onshareCircle();
                } else {
                    // QQ is the fallback for any label not matched below.
                    SHARE_MEDIA shareMedia = SHARE_MEDIA.QQ;
                    if (snsPlatform.mShowWord.equals("QQ")) {
                        shareMedia = SHARE_MEDIA.QQ;
                    } else if (snsPlatform.mShowWord.equals("QQ空间")) {
                        shareMedia = SHARE_MEDIA.QZONE;
                    } else if (snsPlatform.mShowWord.equals("微信朋友圈")) {
                        shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                    } else if (snsPlatform.mShowWord.equals("微信")) {
                        shareMedia = SHARE_MEDIA.WEIXIN;
                    } else if (snsPlatform.mShowWord.equals("微博")) {
                        shareMedia = SHARE_MEDIA.SINA;
                    }
                    new ShareAction(mActivity)
                            .withMedia(image)
                            .setPlatform(shareMedia)
                            .setCallback(mShareListener)
                            .share();
                }

            }
        };

        // Each addButton's first argument becomes the mShowWord compared in the click handler
        // above.
        mShareAction = new ShareAction(mActivity)
                .withMedia(image)
                .addButton("圈子", SHARETITLE, "quanzi", "quanzi")
                .addButton("微信朋友圈", "微信", "umeng_socialize_wxcircle", "umeng_socialize_wxcircle")
                .addButton("微信", "微信", "umeng_socialize_wechat", "umeng_socialize_wechat")
                .addButton("QQ", "QQ", "umeng_socialize_qq", "umeng_socialize_qq")
                .addButton("QQ空间", "QQ", "umeng_socialize_qzone", "umeng_socialize_qzone")
                .addButton("微博", "微博", "umeng_socialize_sina", "umeng_socialize_sina")
                .setShareboardclickCallback(mShareBoardlistener);
        // If any permission is denied, only the denial is logged and the board never opens.
        Acp.getInstance(mActivity).request(new AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        LogUtil.e("msg", "权限外全部通过");
                        //隐藏浮窗
                        FloatWindowHelper.getFloatWindow(App.getContext()).setShowDialog(true).onPause();
                        // The floating window is paused just before the board opens.
                        // dismissListener then ties its resume to the board closing.
                        ShareBoardConfig config = new ShareBoardConfig();
                        config.setCancelButtonVisibility(false);
                        mShareAction.open(config);

                        // Runs after open(config). If the reflected board field is still null at
                        // that point, no dismiss listener is attached and the floating window
                        // stays paused.
                        dismissListener();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtil.e(permissions.toString(), "权限拒绝");
                    }
                });
    }

    /**
     * A mini-program share whose thumbnail is a local image file; starActivity becomes the account
     * id and content the page path. Empty texts become ".", and a null file stops everything
     * before any board is built. This only builds mShareAction.
     */
    public void setContentXCX(String title, String zy, String url, File file, String starActivity, String content) {
        zy = TextUtils.isEmpty(zy) ? "." : zy;
        title = TextUtils.isEmpty(title) ? "." : title;
        if (file == null) {
            LogUtil.e("setContent", "分享图片为空");
            return;
        }
        showWeixin(title, zy, url, new UMImage(mActivity, file), "weixin_xcx", starActivity, content);
    }

    /**
     * 移除 分享 引用
     *
     * @param mActivity
     */
    public void removeListener(Activity mActivity) {
        // Releases UMShareAPI for the Activity passed in, not for the one stored by
        // initShareConfig.
        UMShareAPI.get(mActivity).release();
    }

    /**
     * 申请存储权限后打开分享面板
     */
    public void openSharePanel() {
        // Opens whatever board the last builder left in mShareAction, once both storage
        // permissions are granted; a denial only logs.
        Acp.getInstance(mActivity).request(new AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        LogUtil.e("msg", "权限外全部通过");
                        //隐藏浮窗
                        FloatWindowHelper.getFloatWindow(App.getContext()).setShowDialog(true).onPause();
                        ShareBoardConfig config = new ShareBoardConfig();
                        config.setCancelButtonVisibility(false);
                        mShareAction.open(config);

                        dismissListener();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtil.e(permissions.toString(), "权限拒绝");
                    }
                });
    }

    /**
     * Shares the link straight to WEIXIN once permission is granted, with no board. It leaves
     * mShareAction and the floating window untouched. Unlike setContent, an empty title or summary
     * is passed on as it is. The thumbnail uses the same base-URL and default-drawable rules.
     */
    public void openSharePanelWeixXin(String titel, String zy, String url, String thumb) {
        UMImage image;
        if (TextUtils.isEmpty(thumb)) {
            image = new UMImage(mActivity, R.drawable.dongkang);
            LogUtil.e("分享", "使用默认图");
        } else {
            LogUtil.e("分享", "使用网络图");
            if (!thumb.contains("http")) {
                thumb = "https://api.vendor.example/" + thumb;
            }

            image = new UMImage(mActivity, thumb);
        }
        final UMWeb web = new UMWeb(url);
        web.setTitle(titel);
        web.setThumb(image);
        web.setDescription(zy);
        Acp.getInstance(mActivity).request(new AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        LogUtil.e("msg", "权限外全部通过");
                        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(web)
                                .setCallback(mShareListener)
                                .share();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtil.e(permissions.toString(), "权限拒绝");
                    }
                });
    }

    /**
     * Reads ShareAction's private mShareBoard field by reflection so it can hook the board's
     * dismissal. Any failure, such as a missing field, is caught and logged, which leaves the
     * floating window paused.
     */
    private void dismissListener() {
        Class cls = mShareAction.getClass();
        ShareBoard mShareBoard = null;
        try {
            // 反射取出分享面板，以便在关闭时恢复浮窗
            Field field = cls.getDeclaredField("mShareBoard");
            field.setAccessible(true);
            Class cl = field.getType();
            if (cl != null) {
                // The type-name check guards the cast; a field of any other type leaves
                // mShareBoard null.
                if (cl.getSimpleName().equals("ShareBoard")) {
                    mShareBoard = (ShareBoard) field.get(mShareAction);
                }
            }
            if (mShareBoard != null) {

                mShareBoard.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //显示浮窗
                        LogUtil.e("友盟分享面板", "关闭了");
                        // Undoes the pause applied before the board was opened.
                        FloatWindowHelper.getFloatWindow(App.getContext()).setShowDialog(false).onResume();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("友盟分享", e.getMessage());
        }
    }

    /**
     * 微信平台
     */
    public void openSharePanelWX() {
        // Opens the current board with no permission request. It does not pause the floating
        // window or hook the board's dismissal.
        LogUtil.e("msg", "微信平台");
        ShareBoardConfig config = new ShareBoardConfig();
        config.setCancelButtonVisibility(false);
        mShareAction.open(config);
    }

    public void ShareWX_XCX(String title, String zy, String url, UMImage image) {

    }


    /**
     * 是否安装微信
     *
     * @param mActivity
     * @return
     */
    public static boolean isWXAppInstalledAndSupported(Activity mActivity) {
        // The result comes entirely from the library's install check for WEIXIN, run against the
        // given Activity.
        boolean isPaySupported =
                UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN);
        if (!isPaySupported) {
            return false;
        }
        return true;
    }


}
