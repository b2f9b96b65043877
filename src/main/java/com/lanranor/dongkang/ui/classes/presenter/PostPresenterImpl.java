/*
 * Submits posts, tasks, family-circle messages and task replies over HTTP, then reports the
 * outcome to a PostIView and the user. Each send method calls HttpUtil.post and reads a status
 * field from the reply. Only the value "1" counts as success, which calls view.sendSuccess with a
 * tag ("isPost", "isfamily" or "isPlan") so the view can tell which request finished. The shared
 * LoadingDialog is dismissed in every success and error callback, but the presenter never shows it
 * itself. Because destory can clear the view at any time, every callback checks the view for null
 * before using it.
 */
package com.lanranor.dongkang.ui.classes.presenter;

import android.app.Activity;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.info.PostEvent;
import com.lanranor.dongkang.info.PostInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui.classes.view.PostIView;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostPresenterImpl implements PostPrestener {

    private Activity mContext;
    private PostIView view;
    private LoadingDialog loadingDialog;


    /**
     * All three references are kept for the presenter's lifetime. The single dialog is shared by
     * every request, so overlapping requests dismiss the same dialog.
     */
    public PostPresenterImpl(Activity mContext, PostIView view, LoadingDialog loadingDialog){
        this.mContext=mContext;
        this.view = view;
        this.loadingDialog = loadingDialog;

    }

    /**
     * Validation is left to the view. Once destory has released the view, this returns false, so a
     * released presenter always reports the input as invalid.
     */
    @Override
    public boolean inputCheck() {
        if(view != null){
            return view.inputCheck();
        }
        return false;
    }

    /**
     * Posts the given form map to the fixed task-saving endpoint. The server's msg is shown as a
     * toast whether the status is "1" or not, and only the "1" case also notifies the view.
     */
    @Override
    public void sendTask(Map map) {

        LogUtil.e("专家发布任务url", "https://api.learnhub.example/json/saveTask.htm");
        HttpUtil.post(mContext, "https://api.learnhub.example/json/saveTask.htm", map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("专家发布任务info", result);

                PostInfo info = JsonUtil.parseJsonToBean(result, PostInfo.class);
                // When parsing fails, nothing is shown to the user, but the dialog is still
                // dismissed below.
                if (info == null) {
                    LogUtil.e("专家发布任务", "JSON解析失败");
                } else {
                    if (info.status.equals("1")) {
                        if(view != null){
                            view.sendSuccess("isPost");
                        }
                        ToastUtil.show(mContext, info.msg);

                    } else {
                        ToastUtil.show(mContext, info.msg);
                    }
                }
                // Reached on every success path, including a failed parse, so the dialog never
                // stays open after a reply arrives.
                loadingDialog.dismiss();

            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("专家发布任务", error.getMessage());
                ToastUtil.show(mContext, msg);

                loadingDialog.dismiss();

            }
        });


    }

    /**
     * Unlike sendTask, no parameter map is sent, so the url must already carry everything the
     * server needs. The from argument chooses how a success is reported.
     */
    @Override
    public void sendPost(String url, final String from) {


        LogUtil.e("发帖url=", url);

        HttpUtil.post(mContext, url, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("帖子发布页面", result);
                PostInfo info = JsonUtil.parseJsonToBean(result, PostInfo.class);
                if (info == null) {
                    LogUtil.e("帖子发布页面", "JSON解析失败");
                } else {

                    if (info.status.equals("1")) {
                        // The constant is compared first, so a null from takes the else branch
                        // instead of throwing. With "group", the success is broadcast as a
                        // PostEvent on the default EventBus and the hosting activity is closed,
                        // and the view is not notified.
                        if ("group".equals(from)) {
                            PostEvent event = new PostEvent(true);
                            EventBus.getDefault().post(event);
                            mContext.finish();
                        }else{
                            if(view != null){
                                view.sendSuccess("isPost");
                            }
                        }

                        // On success this fixed text is shown instead of the server's msg.
                        ToastUtil.show(mContext, "发布成功！");

                    } else {
                        // Concatenating with an empty string turns a null msg into the text "null"
                        // instead of throwing.
                        ToastUtil.show(mContext, "" + info.msg);
                    }

                }

                loadingDialog.dismiss();


            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("帖子发布", error.getMessage());

                ToastUtil.show(mContext, msg);

                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void sendFamilyMsg(String url) {
        LogUtil.e("家庭圈发布相关地址", url);
        HttpUtil.post(mContext, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("发布info", result);
                // The raw JSON is read by hand. getString throws JSONException when status
                // is missing, which skips the toast, but the dialog is still dismissed after the
                // catch.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // optString returns an empty string when msg is absent, so the toast below can
                    // be empty. The toast appears whatever the status is.
                    String msg = jsonObject.optString("msg");
                    if("1".equals(status)) {
                        if(view != null){
                            view.sendSuccess("isfamily");
                        }
                    }
                    ToastUtil.show(mContext, msg);

                } catch (JSONException e) {
                    LogUtil.e("发布 info", e.getMessage());
                    e.printStackTrace();
                }

                loadingDialog.dismiss();

            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("家庭圈发布info", error+"");

                ToastUtil.show(mContext, msg);

                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Posts the map to a caller-supplied url. A success only notifies the view with "isPlan" and
     * shows no toast, while a failure status shows the server's msg.
     */
    @Override
    public void replyTask(String url, Map map) {
        HttpUtil.post(mContext, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("完成任务info", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if(info == null) {
                    LogUtil.e("Json解析失败", "完成任务");
                } else {
                    if (info.status.equals("1")) {
                        if(view != null){
                            view.sendSuccess("isPlan");
                        }

                    } else {
                        // The application context is used here, unlike the other methods, so this
                        // toast does not depend on mContext.
                        ToastUtil.show(App.getContext(), info.msg);
                    }
                }

                loadingDialog.dismiss();

            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("完成error", error.getMessage());
                ToastUtil.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Only the view is released. mContext and the dialog stay referenced, so callbacks still in
     * flight can show toasts and dismiss the dialog, but they skip all view calls.
     */
    public void destory(){
        if(view != null){
            view = null;
        }
    }
}
