/*
 * Presenter for the scheme home screen: it posts requests through HttpUtil, parses the JSON
 * replies and pushes the results to a SchemeHomeIView, and it also turns banner path strings into
 * activity launches. getHomeInfo and getBannerInfo feed the view. completeTask reports a finished
 * task, then re-runs getHomeInfo and opens the plan detail page. Every reply arrives in a listener
 * callback that checks the shared view field, which onDestroy sets to null. skip splits a
 * "#kind=value" path and hands off to the startActivity helper, which packs alternating key/value
 * arguments into Intent extras.
 */
package com.lanranor.dongkang.ui.homeData.prestenter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lanranor.dongkang.WebViewActivity;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info.DakaWenInfo;
import com.lanranor.dongkang.info.SchemeHomeInfo;
import com.lanranor.dongkang.ui.artcle.SubjectDetailActivity5;
import com.lanranor.dongkang.ui.datahealth.PlanDetailActivity2;
import com.lanranor.dongkang.ui.fenda.ExpertHomeActivity;
import com.lanranor.dongkang.ui.fenda.ListenExpertActivity2;
import com.lanranor.dongkang.ui.homeData.view.SchemeHomeIView;
import com.lanranor.dongkang.ui.program.ProgramActivity;
import com.lanranor.dongkang.ui.shopping.GoodsDetailActivity2;
import com.lanranor.dongkang.ui.signing.SignInstructionActivity;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivity;
import com.lanranor.dongkang.ui_new.course_video.CourseDetailActivity;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.webview.WebViewX5StartActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目名：DONGKANG
 * 包名：com.lanranor.dongkang.ui.homeData.prestenter
 * 文件名：SchemePrestenterImpl
 */
public class SchemePrestenterImpl implements HomeDataPresenter {

    //获取上下文对象引用
    public Context mContext;
    //获取 view 层引用
    public SchemeHomeIView view;
    //用户信息
    private long uid;

    /**
     * The uid read here falls back to 0 when nothing is stored. getHomeInfo reads the preference
     * again when it sends each request, so a uid saved after construction is still the one sent.
     */
    public SchemePrestenterImpl(Context context, SchemeHomeIView view) {
        this.mContext = context;
        this.view = view;
        uid = PrefUtil.getLong("uid", 0, mContext);
    }

    /**
     * The args are not used in the request; they are passed unchanged to view.setHomeInfo, for
     * example the "plan" that completeTask passes after a task is done.
     */
    @Override
    public void getHomeInfo(final String... args) {
        // 初始化服务端URL
        String url = "https://api.health-sample.example/json/HomeV6.htm";
        // 传入数据
        Map<String, Object> params = new HashMap<>();
        params.put("uid", PrefUtil.getLong("uid", 0, mContext));
        // 日志打印
        LogUtil.e("方案新首页url", url);
        // 加载网络接口
        HttpUtil.post(mContext, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("方案新首页info", result);
                // Unlike getBannerInfo, this makes no status check, so whatever JsonUtil returns
                // goes straight to the view.
                SchemeHomeInfo info = JsonUtil.parseJsonToBean(result, SchemeHomeInfo.class);
                // After onDestroy the view is null, so a reply that comes in late is dropped
                // instead of reaching a torn-down screen.
                if (view != null) {
                    view.setHomeInfo(info, args);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("方案新首页info", "" + e);
                // The toast still uses mContext after onDestroy, because only the view reference
                // is cleared.
                ToastUtil.show(mContext, msg);
                if (view != null) {
                    view.error();
                }
            }
        });
    }

    /**
     * Requests banner entries with a fixed id and passes them to view.setBannerInfo only when the
     * reply has status "1" and a body.
     */
    @Override
    public void getBannerInfo(final ConvenientBanner convenientBanner) {
        String url = "https://api.health-sample.example/json/gztHomeV2.htm";
        // 传入数据
        Map<String, Object> params = new HashMap<>();
        params.put("id", 262165);
        LogUtil.e("首页轮播图 url====", url);
        // 加载网络接口
        HttpUtil.post(mContext, url, params, new HttpUtil.OnResultListener() {


            @Override
            public void onSuccess(String result) {
                LogUtil.e("首页轮播图 info", result);
                DakaWenInfo dakaWenInfo = JsonUtil.parseJsonToBean(result, DakaWenInfo.class);
                if (dakaWenInfo != null) {
                    // Status must equal the string "1". Because the view check is part of this
                    // condition, a successful reply that arrives after onDestroy goes to the else
                    // branch and shows msg.
                    if ("1".equals(dakaWenInfo.status) && dakaWenInfo.body != null && view != null) {
                        view.setBannerInfo(dakaWenInfo);
                    } else {
                        // The "" + concatenation turns a null msg into the text "null" rather than
                        // passing null to ToastUtil.
                        ToastUtil.show(mContext, "" + dakaWenInfo.msg);
                    }
                } else {
                    // A reply that fails to parse is only logged here; view.error is not called
                    // and no toast appears.
                    LogUtil.e("JSON解析失败", "首页轮播图");
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("首页", "" + e);
                ToastUtil.show(mContext, "" + msg);
                if (view != null) {
                    view.error();
                }
            }
        });
    }

    /**
     * 完成计划，打卡
     */
    public void completeTask(final BaseTask taskBean, final LoadingDialog loadingDialog) {
        //url
        String url = "https://api.health-sample.example/json/clickTask.htm";
        //传参
        Map<String, Object> params = new HashMap<>();
        //tid
        params.put("tid", taskBean.tid);
        //日志
        LogUtil.e("完成计划url", url);
        //接口调用
        HttpUtil.post(mContext, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                //结果打印
                LogUtil.e("完成计划result", result);
                // getString throws if status is missing, so that key is required. The
                // finally block dismisses the dialog whether or not parsing succeeds.
                try {
                    //创建json对象
                    JSONObject js = new JSONObject(result);
                    //获取结果状态
                    String status = js.getString("status");
                    //获取页面提示
                    String msg = js.optString("msg");
                    //判断结果状态
                    if ("1".equals(status)) {
                        //重新获取首页数据
                        getHomeInfo("plan");
                        //跳转到计划详情页
                        Intent intent = new Intent(mContext, PlanDetailActivity2.class);
                        // Both tid and type are sent as String extras through "" + concatenation,
                        // whatever their field types are.
                        intent.putExtra("tid", "" + taskBean.tid);
                        intent.putExtra("type", "" + taskBean.type);
                        // This is fixed to "1" because the branch runs only after the server
                        // reported status "1" for this task.
                        intent.putExtra("taskStatus", "1");
                        intent.putExtra("from", "user");
                        intent.putExtra("isTop", true);
                        mContext.startActivity(intent);
                    } else {
                        // Any status other than "1" shows the server's msg; optString gives an
                        // empty string if msg is missing.
                        ToastUtil.show(mContext, msg);
                    }
                } catch (JSONException e) {
                    // A malformed reply or one with no status is only logged, with no toast. The
                    // finally block still closes the dialog.
                    LogUtil.e("完成计划error", e.getMessage());
                    e.printStackTrace();
                } finally {
                    //窗口销毁
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }

            // The dialog is closed here on its own account, because the finally block in onSuccess
            // does not run on this path.
            @Override
            public void onError(Exception e, String msg) {
                //结果打印
                LogUtil.e("完成计划result", "" + e);
                //提示
                ToastUtil.show(mContext, msg);
                //窗口销毁
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //根据路径的类型，跳转到不同的界面
    public void skip(DakaWenInfo.BodyEntity bannerInfo) {
        // TextUtils.isEmpty also covers a null path, so banners with no path do nothing.
        if (TextUtils.isEmpty(bannerInfo.path))
            return;
        String path = bannerInfo.path;
        LogUtil.e("轮播图 path", path);
        // The limit of 2 keeps any later "=" inside the value: "#goods=12" gives ["#goods", "12"],
        // and "#url=a=b" gives ["#url", "a=b"].
        String[] split = path.split("=", 2);
        // A path with no "=" gives a single element and is ignored. So even "#enroll" needs a
        // trailing "=": "#enroll=" splits to ["#enroll", ""] because a positive limit keeps the
        // empty tail.
        if (split.length < 2)
            return;
        // Matching is exact and case-sensitive. An unknown prefix falls through without opening
        // any page.
        switch (split[0]) {
            case "#goods":
                startActivity(GoodsDetailActivity2.class, "goodsId", split[1]);
                break;
            case "#url":
                startActivity(WebViewActivity.class, "path", split[1]);
                break;
            //跳转到达人的听一听页
            case "#fenda":
                startActivity(ListenExpertActivity2.class, "FDID", split[1], "from", "banner");
                break;
            case "#mavin":
                startActivity(ExpertHomeActivity.class, "EXPERT_ID", split[1]);
                break;
            case "#theme":
                startActivity(SubjectDetailActivity5.class, "mid", split[1]);
                break;
            case "#artcle":
            // "#artcle" and "#global" share one target, opened in the InformationActivity mode
            // with the value as artcleId.
            case "#global":
                startActivity(InformationDetailActivity.class, "className", "InformationActivity", "artcleId", split[1]);
                break;
            case "#test":
                // This is the same screen as the article cases, but className selects
                // EvaluatActivity.
                startActivity(InformationDetailActivity.class, "className", "EvaluatActivity", "artcleId", split[1]);
                break;
            case "#video":
                // This builds the Intent directly instead of using the helper, with the same
                // effect as startActivity(CourseDetailActivity.class, "ciId", split[1]).
                Intent intent = new Intent(mContext, CourseDetailActivity.class);
                intent.putExtra("ciId", split[1]);
                mContext.startActivity(intent);
                break;
            case "#enroll":
                // The value after "=" is ignored; only the prefix matters here.
                startActivity(SignInstructionActivity.class);
                break;
            case "#team":
                startActivity(GroupNewDetailsActivity.class, "tid", split[1]);
                break;
            case "#scheme":
                startActivity(ProgramActivity.class, "sid", split[1]);
                break;

            case "#familyServiceId":          //全民医生
                // The path is empty and the id goes under "tid". start_type 2 is an Integer, so
                // the helper stores it with putExtra(String, int).
                startActivity(WebViewX5StartActivity.class, "path", "", "start_type", 2, "tid", split[1]);
                break;
            case "#vipServiceId":            //会员跳转
                // This has the same shape as the previous case, but start_type is 3.
                startActivity(WebViewX5StartActivity.class, "path", "", "start_type", 3, "tid", split[1]);
                break;
            case "#CompanyReg"://企业报名
                // Here the value becomes the path itself, and no tid extra is added.
                startActivity(WebViewX5StartActivity.class
                        , "path", split[1]
                        , "start_type", 1);

                break;
        }
    }

    /**
     * 跳转页面方法
     *
     * @param cls  要跳转的地方
     * @param args 键值对传输
     */
    protected void startActivity(Class cls, Object... args) {
        //创建当前页面向目标页面跳转的意图
        Intent intent = new Intent(mContext, cls);
        //循环获取值参数
        for (int i = 0; args != null && i < args.length; i++) {
            //判断键值对类型
            if (i % 2 == 1) {
                //获取类型
                if (args[i - 1] instanceof String) {
                    //获取键值
                    String key = (String) args[i - 1];
                    //获取Value
                    Object value = args[i];
                    //判断类型，put不同的值
                    if (value instanceof String) {
                        //String类型
                        intent.putExtra(key, (String) value);
                    } else if (value instanceof Integer) {
                        //Integer类型
                        intent.putExtra(key, (int) value);
                    } else if (value instanceof Long) {
                        //Long类型
                        intent.putExtra(key, (long) value);
                    } else if (value instanceof Byte) {
                        //Byte类型
                        intent.putExtra(key, (byte) value);
                    } else if (value instanceof Character) {
                        //Character类型
                        intent.putExtra(key, (char) value);
                    } else if (value instanceof Short) {
                        //Short类型
                        intent.putExtra(key, (short) value);
                    } else if (value instanceof Float) {
                        //Float类型
                        intent.putExtra(key, (float) value);
                    } else if (value instanceof Double) {
                        //Double类型
                        intent.putExtra(key, (double) value);
                    } else if (value instanceof Boolean) {
                        //Boolean类型
                        intent.putExtra(key, (boolean) value);
                    } else if (value instanceof Serializable) {
                        //把类的引用放到意图中去
                        intent.putExtra(key, (Serializable) value);
                    } else if (value instanceof Parcelable) {
                        //把类的引用放到意图中去
                        intent.putExtra(key, (Parcelable) value);
                    }
                } else {
                    //非法Key
                    LogUtil.e("chuang传参", "非法Key");
                    // This is reached when a key slot (an even index) holds a non-String: the
                    // method returns before startActivity, so no page opens. In other cases a
                    // trailing key with no value is never read, because only odd indexes trigger a
                    // put, and a null value or one of an unlisted type is skipped silently.
                    return;
                }
            }
        }
        //执行页面切换
        mContext.startActivity(intent);
    }

    /**
     * Clearing the view makes replies still in flight skip their view updates. mContext is still
     * held, so toasts and navigation can still happen.
     */
    public void onDestroy() {
        if (view != null) {
            view = null;
        }
    }
}
