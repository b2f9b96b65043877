package com.lanranor.dongkang.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lanranor.dongkang.info_new.home.BannerInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecycleNullAdapter;

import java.io.Serializable;

/**
 * Small view helpers shared by the screens: visibility of several views at once, the empty-list
 * placeholder, starting a screen with extras, opening a banner's target and the service chat.
 * Screens opened from here are named by class name, so this helper, which nearly every screen
 * uses, does not depend on the screens it opens.
 */
public class ViewUtils {

    private static final String PKG = "com.lanranor.dongkang.";

    /** Gives every view (null ones are skipped) the visibility. */
    public static void showViews(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /** The empty-list image gets visibility, the list the opposite (shown when the image isn't). */
    public static void viewNull(int visibility, View nullView, View listView) {
        showViews(visibility, nullView);
        showViews(visibility == View.VISIBLE ? View.GONE : View.VISIBLE, listView);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getTopStatusBarHeight(context);
    }

    /** Shows the one-row "nothing here" placeholder in the list. */
    public static void setRecycleNullAdapter(Context context, RecyclerView recyclerView) {
        setRecycleNullAdapter(context, recyclerView, "", 0);
    }

    /**
     * @param height pixels above the list besides the title bar, taken off the placeholder's height
     */
    public static void setRecycleNullAdapter(Context context, RecyclerView recyclerView, String title, int height) {
        CommonRecycleNullAdapter adapter = new CommonRecycleNullAdapter(context, null);
        adapter.setTitle(title);
        adapter.setHeight(height);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /** Closes the loading dialog and stops the pull-to-refresh spinner. */
    public static void closeLoadAndRefresh(Context context, LoadingDialog loadingDialog, SwipeRefreshLayout refreshLayout) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Starts cls with extras given as key, value, key, value, ... (String, int, long, boolean,
     * double, Serializable or Parcelable values).
     */
    public static void startActivity(Context context, Class<?> cls, Object... keyValues) {
        Intent intent = new Intent(context, cls);
        putExtras(intent, keyValues);
        start(context, intent);
    }

    /**
     * Opens what a banner points at. Its path has the form "#type=value", e.g. "#goods=12" opens
     * the goods page of goods 12; an empty path, one without "=" or an unknown type opens nothing.
     */
    public static void skip(Context context, BannerInfo.BodyBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.path)) {
            return;
        }
        LogUtil.e("轮播图 path", bean.path);
        String[] split = bean.path.split("=", 2);
        if (split.length < 2) {
            return;
        }
        String value = split[1];
        switch (split[0]) {
            case "#theme"://专题
                open(context, "ui.artcle.SubjectDetailActivity5", "mid", value);
                break;
            case "#mavin"://导师
                open(context, "ui.fenda.ExpertHomeActivity", "EXPERT_ID", value);
                break;
            case "#fenda":
                open(context, "ui.fenda.ListenExpertActivity2", "FDID", value, "from", "banner");
                break;
            case "#artcle"://文章
            case "#global":
                open(context, "ui.trylist.InformationDetailActivity", "className", "InformationActivity", "artcleId", value);
                break;
            case "#video":
                open(context, "ui_new.course_video.CourseDetailActivity", "ciId", value);
                break;
            case "#scheme"://计划方案
                open(context, "ui.program.ProgramActivity", "sid", value);
                break;
            case "#team"://团队
                open(context, "ui_new.groupnew.GroupNewDetailsActivity", "tid", value);
                break;
            case "#goods"://商品
                open(context, "ui.shopping.GoodsDetailActivity2", "goodsId", value);
                break;
            case "#url"://h5
                open(context, "WebViewActivity", "path", value);
                break;
            case "#enroll"://报名页
                open(context, "ui.signing.SignInstructionActivity");
                break;
            case "#test"://评测
                open(context, "ui.trylist.InformationDetailActivity", "className", "EvaluatActivity", "artcleId", value);
                break;
            case "#vipServiceId":
                open(context, "widget.webview.WebViewX5StartActivity", "path", "", "start_type", 3, "tid", value);
                break;
            case "#familyServiceId":
                open(context, "widget.webview.WebViewX5StartActivity", "path", "", "start_type", 2, "tid", value);
                break;
            case "#CompanyReg":
                open(context, "widget.webview.WebViewX5StartActivity", "path", value, "start_type", 1);
                break;
            default:
                break;
        }
    }

    /** Chat with the user userId; null: the customer service. */
    public static void toChat(Context context, String userId) {
        if (userId == null) {
            openChat(context, "customer", "客服咨询");
        } else {
            openChat(context, userId, userId);
        }
    }

    /** Chat with a service account: "sell" (goods questions) or "health" (sign-up questions). */
    public static void toChatType(Context context, String type) {
        String name = "sell".equals(type) ? "商品咨询" : "health".equals(type) ? "签约咨询" : "客服咨询";
        openChat(context, type, name);
    }

    private static void openChat(Context context, String userId, String name) {
        open(context, "ui.im.ui.ChatActivity", "userId", userId, "userNickName", name, "chatType", 1,
                "nickname", PrefUtil.getString("trueName", "", context),
                "avatarOfOhter", "", "nickNameOfOhter", name);
    }

    /** Starts the app's screen named by its class name below com.lanranor.dongkang. */
    private static void open(Context context, String screen, Object... keyValues) {
        Intent intent = new Intent().setClassName(context, PKG + screen);
        putExtras(intent, keyValues);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void putExtras(Intent intent, Object... keyValues) {
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            String key = String.valueOf(keyValues[i]);
            Object value = keyValues[i + 1];
            if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof Serializable && !(value instanceof String)) {
                intent.putExtra(key, (Serializable) value);
            } else {
                intent.putExtra(key, value == null ? null : String.valueOf(value));
            }
        }
    }

    /**
     * The page a FragmentPagerAdapter restored for this position of the pager (tagged
     * "android:switcher:" + pager id + ":" + position), or else a new page of the given type.
     */
    public static <T extends Fragment> T pagerPage(FragmentActivity activity, int pagerId, int position, Class<T> type) {
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + position);
        return type.cast(type.isInstance(page) ? page : Fragment.instantiate(activity, type.getName()));
    }
}
