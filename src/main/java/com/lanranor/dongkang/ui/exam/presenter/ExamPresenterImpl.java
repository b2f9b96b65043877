/*
 * Loads an exam's questions from the server, turns the user's answers into a flat list of
 * submission entries, and posts them. For the sign flow it then requests a signing order. getInfo
 * and submit choose endpoint and parameters by the from value, "data" or "sign"; any other value
 * makes getInfo stop, and makes submit post without type or oid. getTestInfo rebuilds the shared
 * testInfoList through desc, singleSelect, multiSelect and fill, and submit serializes that list
 * as it stands, so getTestInfo must run before submit. The loading dialog is closed by whichever
 * callback ends each request chain, and results reach the view only until destroy clears it.
 */
package com.lanranor.dongkang.ui.exam.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.info.SignPayInfo;
import com.lanranor.dongkang.info.SignTabInfo;
import com.lanranor.dongkang.info.TestInfo;
import com.lanranor.dongkang.ui.exam.bean.ExamInfo;
import com.lanranor.dongkang.ui.exam.view.ExamIView;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamPresenterImpl implements ExamPresenter {

    private ExamIView view;
    private Activity context;
    /**
     * Shared state: cleared and refilled by getTestInfo, read by submit; each question adds at
     * most one entry.
     */
    private List<TestInfo> testInfoList;//所有的题目对象
    public LoadingDialog loadingDialog;

    public boolean isAnswer = false; //回答按钮是否已答题
    /**
     * Saved user id, 0 when none is stored; submit and getSignTeamInfo read it again before each
     * request.
     */
    private long uid;

    public ExamPresenterImpl(Activity context, ExamIView view) {
        this.view = view;
        this.context = context;
        testInfoList = new ArrayList<>();
        uid = PrefUtil.getLong("uid", 0, context);
        loadingDialog = LoadingDialog.getLoading(context);
        // Opened at construction so the first getInfo request runs behind it; getInfo's callbacks
        // or its early return close it.
        loadingDialog.show();
    }

    @Override
    public void getInfo(String from, String oid, String uuid) {
        String url="";

        Map<String, Object> params = new HashMap<>();

        // The data flow sends oid as hqid, the sign flow sends uuid as eid; the other argument is
        // unused here.
        if("data".equals(from)) {
            url = "https://api.exam-host.example/json/getHqExamobjInfoV4.htm";
            params.put("hqid", oid);
        }else if("sign".equals(from)){
            url = "https://api.exam-host.example/json/getHqExamobjInfoV5.htm";
            params.put("eid", uuid);
        }

        // No request will be made, so the dialog opened by the constructor has to be closed here.
        if(TextUtils.isEmpty(url)) {
            loadingDialog.dismiss();
            return;
        }

        LogUtil.e("营养问卷url===",url);
        HttpUtil.post(context, url, params, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String json) {
                LogUtil.e("营养问卷 info===", json);
                QuestionInfos infos = JsonUtil.parseJsonToBean(json, QuestionInfos.class);
                // A failed parse or a missing body is only logged; the view is not updated, but
                // the dialog is still closed below.
                if (null == infos||infos.body==null) {
                    LogUtil.e("营养问卷 info", "JSON解析错误");
                } else {
                    // Needs status "1" and at least one question; otherwise the server's message
                    // is shown as a toast.
                    if ("1".equals(infos.status) && infos.body != null && infos.body.size() > 0) {
                        if (view != null) {
                            view.setTestListInfo(infos);
                        }
                    } else {
                        ToastUtil.show(context, infos.msg);
                    }
                }
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
                LogUtil.e("营养问卷 error", "" + e);
                ToastUtil.show(context, error);
            }
        });
    }

    /**
     * Posts testInfoList as JSON; usign_teampay is used only when the sign flow goes on to
     * getSignTeamInfo.
     */
    public void submit(String from,String oid,String uuid,String usign_teampay) {
        loadingDialog.show();
        Gson gson = new Gson();
        String testJson = gson.toJson(testInfoList);

        LogUtil.e("上传答题接口", "https://api.exam-host.example/json/answeredV4.htm");
        LogUtil.e("拼装成的字符串===", testJson);
        uid = PrefUtil.getLong("uid", 0, context);
        Map<String, Object> params = new HashMap<>();
        // The data flow sends type 4 with oid; the sign flow sends type 5, uuid as oid, and the
        // user id as extend.
        if("data".equals(from)){
            params.put("type","4");
            params.put("oid",oid);
        }else if("sign".equals(from)){
            params.put("type","5");
            params.put("oid",uuid);
            params.put("extend",uid);
        }
        params.put("json", testJson);

        HttpUtil.post(context, "https://api.exam-host.example/json/answeredV4.htm", params, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String json) {
                LogUtil.e("上传考试题目 info===", json);
                SignTabInfo signTabInfo = JsonUtil.parseJsonToBean(json, SignTabInfo.class);
                if (null == signTabInfo || signTabInfo.body==null) {
                    LogUtil.e("上传考试题目", "JSON解析失败");
                } else {
                    if ("1".equals(signTabInfo.status)) {
                        if("data".equals(from)) {
                            if (view != null) {
                                view.setResult();
                            }
                        }else if("sign".equals(from)){
                            // The first body string becomes the signing uuid and the exam uuid
                            // becomes tid. The return skips the dismiss below, because
                            // getSignTeamInfo keeps the dialog open until its own response.
                            if(signTabInfo.body!=null&&signTabInfo.body.size()>0) {
                                isAnswer = true;
                                String returnUuid = signTabInfo.body.get(0);
                                getSignTeamInfo(returnUuid,uuid,usign_teampay);
                                return;
                            }
                        }
                    } else {
                        ToastUtil.show(context, "" + signTabInfo.msg);
                    }
                }
                // Reached for the data flow, for failures, and for a sign submit with an empty
                // body, which closes the dialog without notifying the view.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(final Exception e, String error) {
                LogUtil.e("上传考试题目", "" + e.getMessage());
                ToastUtil.show(context, error);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 签约营养师
     * */
    private void  getSignTeamInfo(String uuid,String tid,String usign_teampay) {
        loadingDialog.show();
        // Local variable that shadows the field, read fresh from preferences.
        long uid = PrefUtil.getLong("uid", 0, context);

        Map<String, Object> params = new HashMap<>();
        LogUtil.e("签约营养师price",usign_teampay);
        LogUtil.e("uid",uid+"");
        params.put("uid", uid);
        params.put("tid", tid);
        params.put("price", usign_teampay);
        params.put("payType", "1");
        LogUtil.e("uuid",uuid);
        // The uuid parameter is sent only when it is non-empty.
        if(!TextUtils.isEmpty(uuid))
            params.put("uuid",uuid);
        LogUtil.e("营养师签约url", "https://api.exam-host.example/json/signTeam.htm");
        HttpUtil.post(context, "https://api.exam-host.example/json/signTeam.htm", params, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String json) {
                LogUtil.e("营养师签约info",json);
                // Closed before parsing, so every response path ends with the dialog closed.
                loadingDialog.dismiss();
                SignPayInfo signPayInfo = JsonUtil.parseJsonToBean(json, SignPayInfo.class);
                if (null == signPayInfo) {
                    LogUtil.e("营养师签约info", "JSON解析失败");
                } else {
                    if ("1".equals(signPayInfo.status)&&signPayInfo.body!=null&&signPayInfo.body.size()>0) {
                        SignPayInfo.BodyBean bodyBean = signPayInfo.body.get(0);
                        // A pay_status of 0 ends with the result view and the server message, and
                        // 1 hands the body bean to view.toPay; any other value does nothing
                        // further.
                        if(bodyBean.pay_status==0) {
                            if (view != null) {
                                view.setResult();
                            }
                            ToastUtil.show(context, signPayInfo.msg);
                        }else if(bodyBean.pay_status==1) {
                            if(view!=null){
                                view.toPay(bodyBean);
                            }
                        }
                    } else {
                        ToastUtil.show(context, signPayInfo.msg);
                    }
                }
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("营养师签约error", "" + e);
                ToastUtil.show(context, error);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void desc(ExamInfo info) {
        LogUtil.e("描述题===", info.toString());
        // Description entries are always added, carrying the question id and the typed content.
        TestInfo testInfo = new TestInfo();
        testInfo.qid = info.qid;
        testInfo.content = info.content;
        testInfoList.add(testInfo);
    }

    @Override
    public void singleSelect(ExamInfo info) {
        LogUtil.e("单选题===", info.toString());
        TestInfo testInfo = new TestInfo();
        testInfo.qid = info.qid;
        // An unanswered single-choice question adds no entry.
        if(info.answerInfo==null)
            return;
        testInfo.aNo = info.answerInfo.aNo;
        testInfo.aid = info.answerInfo.aid;
        testInfo.value = info.answerInfo.value;
        testInfoList.add(testInfo);
    }

    @Override
    public void multiSelect(ExamInfo info) {
        LogUtil.e("多选题===", info.toString());
        StringBuilder aids = new StringBuilder();
        StringBuilder anos = new StringBuilder();
        StringBuilder values = new StringBuilder();
        TestInfo testInfo = new TestInfo();
        testInfo.qid = info.qid;

        // A multiple-choice question with no selections adds no entry.
        if(info.aidmaps==null||info.aidmaps.size()<=0)
            return;

        int i = 0;
        // Joins the values stored under each aidmaps key with "$$", in the key order of aidmaps,
        // looking up the same key in anomaps and valuemaps. For example, keys 1 and 3 give aid
        // "a1$$a3" and matching aNo and value strings.
        for (Integer key : info.aidmaps.keySet()) {
            if (i == info.aidmaps.size() - 1){
                aids.append(info.aidmaps.get(key));
                anos.append(info.anomaps.get(key));
                values.append(info.valuemaps.get(key));
            }else{
                aids.append(info.aidmaps.get(key) + "$$");
                anos.append(info.anomaps.get(key) + "$$");
                values.append(info.valuemaps.get(key) + "$$");
            }
            LogUtil.e("1. aid==", info.aidmaps.get(key) + " ;i=" + i);
            i++;
        }
        testInfo.aid = aids.toString();
        testInfo.aNo = anos.toString();
        testInfo.value = values.toString();
        testInfoList.add(testInfo);
    }

    @Override
    public void fill(ExamInfo info) {
        LogUtil.e("填空题===", info.toString());
        StringBuilder content = new StringBuilder();
        TestInfo testInfo = new TestInfo();
        testInfo.qid = info.qid;
        // An entry is added only when at least num blanks are filled.
        if(info.fmaps.size()< info.num)
            return;

        // Joins the entries 0 to size-1 with "$$"; for example, "3" and "kg" become "3$$kg".
        for (int i = 0; i < info.fmaps.size(); i++) {
            if (i != info.fmaps.size() - 1)
                content.append(info.fmaps.get(i) + "$$");
            else
                content.append(info.fmaps.get(i));
        }
        testInfo.content = content.toString();
        testInfoList.add(testInfo);
    }

    /**
     * 生成需要的题目集合数据
     * */
    public List<TestInfo> getTestInfo(Map<Integer, ExamInfo> examInfoList) {
        // Cleared so repeated calls rebuild the list instead of appending duplicates.
        testInfoList.clear();
        for (Integer key : examInfoList.keySet()) {
            ExamInfo examInfo = examInfoList.get(key);
            // The type string is parsed as an integer: 0 description, 1 single choice, 2 multiple
            // choice, 3 fill-in. Other values add no entry, and entries follow the key order of
            // the given map.
            switch (Integer.valueOf(examInfo.type)) {
                case 0:
                    desc(examInfo);
                    break;
                case 1:
                    singleSelect(examInfo);
                    break;
                case 2:
                    multiSelect(examInfo);
                    break;
                case 3:
                    fill(examInfo);
                    break;
            }
            LogUtil.e("key==", key + " ? value=" + examInfo.toString());
        }
        LogUtil.e("考试题目集合大小=",""+testInfoList.size());
        return testInfoList;
    }

    /**
     * Callbacks that arrive after this still show toasts and close the dialog, but skip every view
     * call.
     */
    public void destroy(){
        if(view!=null){
            view = null;
        }
    }
}
