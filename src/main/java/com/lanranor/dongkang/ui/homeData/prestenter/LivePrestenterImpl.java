/*
 * Presenter for the live home screen that loads the banner, home feed and red-point data, routes
 * banner paths to screens, and completes plan tasks. Each loader posts a parameter map through
 * HttpUtil.post and handles the reply in an anonymous OnResultListener, which either hands parsed
 * data to the LiveHomeIView or shows a toast. All methods share mContext for requests, toasts and
 * navigation, and share view for results. After onDestroy clears view, late replies still toast
 * but no longer reach the screen.
 */
package com.lanranor.dongkang.ui.homeData.prestenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lanranor.dongkang.WebViewActivity;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info.DakaWenInfo;
import com.lanranor.dongkang.info.LiveHomeInfo;
import com.lanranor.dongkang.ui.artcle.SubjectDetailActivity5;
import com.lanranor.dongkang.ui.datahealth.PlanDetailActivity2;
import com.lanranor.dongkang.ui.fenda.ExpertHomeActivity;
import com.lanranor.dongkang.ui.fenda.ListenExpertActivity2;
import com.lanranor.dongkang.ui.homeData.view.LiveHomeIView;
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
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.webview.WebViewX5StartActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePrestenterImpl  implements HomeDataPresenter {
    /**
     * Read once from preferences when the presenter is built, with 0 when no uid is stored.
     */
    private long uid;
    public Context mContext;
    /**
     * Cleared by onDestroy, and every callback that calls the view checks it for null first, so
     * replies that arrive after teardown are dropped for the screen.
     */
    public LiveHomeIView view;

    public LivePrestenterImpl(Context context , LiveHomeIView iView) {
        this.mContext = context;
        this.view = iView;
        uid = PrefUtil.getLong("uid", 0, mContext);
    }


    @Override
    public void getBannerInfo(final ConvenientBanner convenientBanner) {
        String bannerUrl;
        int bannerId;
        bannerUrl = "https://api.app.example/json/gztHomeV2.htm";
        bannerId = 262165;
        LogUtil.e("首页轮播图 url====",bannerUrl);
        Map<String, Object> bannerParams = new HashMap<>();
        bannerParams.put("id",bannerId);
        HttpUtil.post(mContext, bannerUrl, bannerParams, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("首页轮播图 info",data);
                // A null result means the reply could not be parsed, and that case is only logged,
                // with no toast.
                DakaWenInfo bannerInfo = JsonUtil.parseJsonToBean(data, DakaWenInfo.class);
                if(bannerInfo == null){
                    LogUtil.e("JSON解析失败","首页轮播图");
                    return;
                }
                // Writing the literal first lets a missing status fall to the else branch instead
                // of throwing.
                if("1".equals(bannerInfo.status)){
                    if(bannerInfo.body != null&&view != null){
                        view.setBannerInfo(bannerInfo);
                    }else{
                        // String concatenation turns a null msg into the text "null" rather than
                        // throwing.
                        ToastUtil.show(mContext,"" + bannerInfo.msg);
                    }
                }else{
                    ToastUtil.show(mContext,"" + bannerInfo.msg);
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtil.e("首页",""+ex);
                ToastUtil.show(mContext,""+msg);
            }
        });
    }

    @Override
    public void getHomeInfo(String... params) {
        // Reads uid again at call time into a local that hides the field, so a login change after
        // construction is used here.
        long uid = PrefUtil.getLong("uid", 0, mContext);

        Map<String, Object> bannerParams = new HashMap<>();
        bannerParams.put("uid",uid);

        String bannerUrl = "https://api.app.example/json/HomeV7.htm";
        LogUtil.e("直播新首页url",bannerUrl);

        HttpUtil.post(mContext,bannerUrl,bannerParams,new HttpUtil.OnResultListener(){

            @Override
            public void onSuccess(String data) {
                LogUtil.e("直播新首页info",data);
                LiveHomeInfo homeInfo = JsonUtil.parseJsonToBean(data, LiveHomeInfo.class);
                if(view != null){
                    view.setHomeInfo(homeInfo);
                }

            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtil.e("直播新首页info",""+ex);
                ToastUtil.show(mContext,msg);
                if(view != null){
                    // Lets the screen react to the failed load, since no home data will follow.
                    view.error();
                }
            }
        });
    }

    /**
     * Posts the current uid and passes the raw reply string to the view without parsing, so the
     * view does its own decoding.
     */
    public void getRedPointInfo() {
        long uid = PrefUtil.getLong("uid", 0, mContext);
        String url = "https://api.app.example/json//redPoint.htm";
        Map<String, Object> bannerParams = new HashMap<>();
        bannerParams.put("uid",uid);

        HttpUtil.post(mContext, url, bannerParams, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                if(view != null){
                    view.setRedPointInfo(data);
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtil.e("getRedPointInfo error",ex.getMessage());
                ToastUtil.show(mContext,msg);
            }
        });
    }

    // path has the form "#type=value"
    public void skip(DakaWenInfo.BodyEntity bodyEntity) {
        // A null or empty path ends here, but bodyEntity itself must be non-null.
        if(TextUtils.isEmpty(bodyEntity.path))return;
        String path = bodyEntity.path;
        LogUtil.e("轮播图 path",path);
        // Splits at the first "=" only, so a value may contain "=" itself. For example, "#goods=12"
        // opens GoodsDetailActivity2 with goodsId "12", while "#url=a=b" passes "a=b" as the path.
        String[] split = path.split("=", 2);
        // A path with no "=" ends here, so even "#enroll" must carry a value, as in "#enroll=x",
        // to reach its case.
        if(split.length < 2)return;
        // Matching is exact and case-sensitive, including the "#". An unknown prefix matches no
        // case and does nothing.
        switch (split[0]){

            case "#theme"://专题
                ViewUtils.startActivity(mContext,SubjectDetailActivity5.class,
                        "mid",split[1]);
                break;
            case "#mavin"://导师
                ViewUtils.startActivity(mContext,ExpertHomeActivity.class,
                        "EXPERT_ID",split[1]);
                break;
            case "#fenda":
                ViewUtils.startActivity(mContext,ListenExpertActivity2.class,"FDID",split[1],"from","banner");
                break;
            case "#artcle"://文章
                ViewUtils.startActivity(mContext,InformationDetailActivity.class,"className",
                        "InformationActivity","artcleId",split[1]);
                break;
            case "#video":
                ViewUtils.startActivity(mContext, CourseDetailActivity.class, "ciId", split[1]);
                break;
            case "#scheme"://计划方案
                ViewUtils.startActivity(mContext,ProgramActivity.class,"sid",split[1]);
                break;
            case "#team"://团队
                ViewUtils.startActivity(mContext, GroupNewDetailsActivity.class,
                        "tid",split[1]);
                break;
            case "#goods"://商品
                ViewUtils.startActivity(mContext, GoodsDetailActivity2.class, "goodsId", split[1]);
                break;
            case "#url"://h5
                ViewUtils.startActivity(mContext,WebViewActivity.class,
                        "path",split[1]);
                break;
            case "#global":
                // Opens the same screen with the same extras as "#artcle".
                ViewUtils.startActivity(mContext,InformationDetailActivity.class,"className",
                        "InformationActivity","artcleId",split[1]);
                break;
            case "#enroll"://报名页
                // The only case that ignores the value after "=".
                ViewUtils.startActivity(mContext, SignInstructionActivity.class);
                break;

            case "#test"://评测
                ViewUtils.startActivity(mContext,InformationDetailActivity.class,"className",
                        "EvaluatActivity","artcleId",split[1]);
                break;
            case "#vipServiceId":

                // "#vipServiceId" and "#familyServiceId" both open the web screen with an empty
                // path and the value as tid, differing only in start_type, 3 versus 2.
                ViewUtils.startActivity(mContext, WebViewX5StartActivity.class,
                        "path","",
                        "start_type",3,"tid",split[1]);
                break;
            case "#familyServiceId":
                ViewUtils.startActivity(mContext, WebViewX5StartActivity.class,
                        "path","",
                        "start_type",2,"tid",split[1]);
                break;
            case "#CompanyReg":
                // The value becomes the page path itself, with start_type 1 and no tid extra.
                ViewUtils.startActivity(mContext, WebViewX5StartActivity.class,
                        "path",split[1],"start_type",1);
                break;
        }
    }

    /**
     * Posts the task's tid. When status is "1" it opens PlanDetailActivity2 for that task,
     * otherwise it toasts msg. Whichever callback runs, the loading dialog passed in is dismissed,
     * so the caller can show it before calling.
     */
    public void completeTask(final BaseTask baseTask,final LoadingDialog loadingDialog) {
        String url = "https://api.app.example/json/clickTask.htm";
        Map<String, Object> bannerParams = new HashMap<>();
        bannerParams.put("tid",baseTask.tid);
        LogUtil.e("完成计划url",url);
        HttpUtil.post(mContext,url,bannerParams,new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("完成计划result", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws when "status" is missing, so such a reply goes to the
                    // catch, and no screen opens.
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.optString("msg");
                    if ("1".equals(status)) {
                        Intent intent = new Intent(mContext, PlanDetailActivity2.class);
                        // tid and type are sent as strings through concatenation, and taskStatus
                        // "1" marks the task as done for the detail screen.
                        intent.putExtra("tid", "" + baseTask.tid);
                        intent.putExtra("type", "" + baseTask.type);
                        intent.putExtra("taskStatus", "1");
                        intent.putExtra("from", "user");
                        intent.putExtra("isTop", true);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.show(mContext, msg);
                    }
                } catch (JSONException e) {
                    LogUtil.e("完成计划error", e.getMessage());
                    e.printStackTrace();
                }finally {
                    if(loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtil.e("完成计划result", ex +"");
                ToastUtil.show(mContext,msg);
                // The error path dismisses the dialog too, since the success callback's finally
                // never runs here.
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Meant for the host's teardown. It does not cancel requests in flight, it only stops their
     * results from reaching the view.
     */
    public void onDestroy(){
        if(view != null){
            view = null;
        }
    }

}
