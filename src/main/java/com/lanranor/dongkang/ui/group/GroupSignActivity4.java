/*
 * Shows a questionnaire or group-recruitment sign-up form and submits the answers. The "from"
 * intent extra picks the title, the endpoint that loads the questions, and what happens after a
 * successful submit. Questions load into an ExpandableListView through SignupListAdapter, and the
 * adapter collects the answers into an encoded map. upload() turns that map into TestInfo records
 * and posts them as JSON. A questionnaire then returns a result. A group sign-up either registers
 * directly or starts a WeChat payment, depending on the "ifpay" extra. EventBus delivers two
 * events: TestEvent updates the answered-all flag, and FirstEvent reports payment success.
 */
package com.lanranor.dongkang.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.info.CoureWeixinInfo;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.GroupNoPayInfo;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.info.SignTabInfo;
import com.lanranor.dongkang.info.TestEvent;
import com.lanranor.dongkang.info.TestInfo;
import com.lanranor.dongkang.ui.answer.SignupListAdapter;
import com.lanranor.dongkang.ui.answer.holder.GroupFillTitleViewHolder;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.ReplaceSpan;
import com.lanranor.dongkang.view.SpanController;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements ReplaceSpan.OnClick so that tapping a blank inside a fill-in title moves the shared
 * EditText over that blank.
 */
public class GroupSignActivity4 extends BaseActivity implements View.OnClickListener,ReplaceSpan.OnClick {

    private ImageView im_fanhui;
    private TextView title;
    private ExpandableListView mListTest;
    private Button mSubmit;
    /**
     * Read from the intent with a default of -1. After an accepted group submit, 0 leads to the
     * free sign-up request and 1 leads to the payment dialog; any other value does nothing
     * further.
     */
    private int ifpay;//是否需要支付
    /**
     * Cleared and rebuilt from the adapter's answer map on every upload() call.
     */
    private List<TestInfo> testInfoList;//上传答案的集合
    private List<QuestionInfos.QuestionBean> mTestDatas;
    private List<QuestionInfos.QuestionBean> questionList;

    private static String sex;
    /**
     * Starts as the intent extra, then setTestListInfo replaces it with the oid of the first body
     * element. It is sent as "oid" when answers are uploaded and as "aid" in the sign-up and
     * payment requests.
     */
    private String oid;
    /**
     * Set only by a successful payment event; onResume finishes the activity while it is true.
     */
    private boolean isPay;
    private SignupListAdapter adapter;
    /**
     * The qid whose blanks fill() is currently collecting. upload() resets it to null so the first
     * fill entry always starts a new record.
     */
    private String currentQid;
    /**
     * Buffer for the blanks of one fill-in question, joined with "$$".
     */
    private StringBuffer sb;//填空题的集合
    /**
     * Shared across the parsing methods. fill() keeps adding to the same instance until its
     * question's last blank arrives, while the other parsers replace it.
     */
    private TestInfo info;
    private StringBuffer aidSb,anoSb,avalueSb;
    /**
     * 1-based index of the blank that fill() is processing within the current question.
     */
    private int fillNum = 1;
    private int mapSize;//map的键值对的数量，用来判断问题是否全部答完
    private boolean isTested,isWrite;//判断是否存在答案的变量，用于判断是否返回
    private long uid;//接收发送的uid
    private LoadingDialog loadingDialog;
    private String from,from1;//接收从哪里来的数据
    private QuestionInfos questionInfo;
    private Map map = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first: getInfo's callback uses mSubmit and mListTest, and initListener
        // attaches click listeners to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_sign2);
        initView();
        initData();
        initListener();

    }

    private void initView() {
        // Registers before any request starts, so the TestEvent and FirstEvent handlers can
        // receive events. onDestroy unregisters.
        EventBus.getDefault().register(this);
        im_fanhui = (ImageView)findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.title);
        mListTest = (ExpandableListView) findViewById(R.id.id_list_test);
        // The submit button sits in a list footer, so it is looked up on the inflated footer view
        // rather than on the activity layout.
        View view = View.inflate(this, R.layout.question_foot,null);
        mSubmit = (Button) view.findViewById(R.id.id_btn_sign_submit);
        mListTest.addFooterView(view);
    }

    private void initData() {
        from = getIntent().getStringExtra("from");
        // If "from" matches none of the known values, the title keeps its layout text.
        if("question".equals(from) || "data".equals(from)){
            title.setText("营养问卷");
        }else if ("group".equals(from)){
            title.setText("小组招募");
        }
        ifpay = getIntent().getIntExtra("ifpay",-1);
        LogUtil.e("是否需要支付==", "" + isPay);
        loadingDialog = LoadingDialog.getLoading(this);
        testInfoList = new ArrayList<>();
        mTestDatas = new ArrayList<>();
        getInfo();
    }

    /**
     * 获取小组招募报名页面数据
     */
    private void getInfo() {
        // Both callbacks dismiss this dialog, including when parsing fails.
        loadingDialog.show();
        String rid = getIntent().getStringExtra("rid");
        oid = getIntent().getStringExtra("oid");
        LogUtil.e("oid===", oid);

        // A missing preference gives uid 0, which is sent as is.
        uid = PrefUtil.getLong("uid", 0, this);
        Map<String,Object> map = new HashMap<>();
        String url = "";
        if("question".equals(from) || "data".equals(from)){
            map.put("oid",oid);
            url = "https://api.app.example/json/getHqExamobjInfoV2.htm";//获取问题集合接口
        }else if ("group".equals(from)){
            map.put("rid", rid);
            url = "https://api.app.example/json/getExamobjInfoV2.htm";//获取问题集合接口

        }
        map.put("uid", uid);
        LogUtil.e("小组招募报名url===", url);
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("小组招募报名 info===", s);
                questionInfo = JsonUtil.parseJsonToBean(s, QuestionInfos.class);
                // A response that cannot be parsed, or has no body, is only logged. The list stays
                // empty and the submit button stays hidden.
                if (questionInfo == null || questionInfo.body == null) {
                    LogUtil.e("小组招募报名", "JSON解析错误");
                } else {
                    // Status "0" means the server refused, and its message is shown. Any other
                    // status is treated as data to display.
                    if (questionInfo.status.equals("0")) {
                        ToastUtil.show(GroupSignActivity4.this, questionInfo.msg);
                    } else {
                        setTestListInfo(questionInfo);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();
                LogUtil.e("小组申请加入页面", String.valueOf(e.getMessage()));
                ToastUtil.show(GroupSignActivity4.this, s);
            }
        });
    }

    /**
     * 把获取的数据赋给集合
     *
     * @param questionInfo
     */
    private void setTestListInfo(QuestionInfos questionInfo) {
        mTestDatas.clear();
        List<QuestionInfos.BodyBean> body = questionInfo.body;
        // Only the first body element is used. The submit button appears only when that element
        // has at least one question.
        if (body.get(0) != null && questionInfo.body.get(0).question != null && questionInfo.body.get(0).question.size() > 0) {
            mSubmit.setVisibility(View.VISIBLE);
            questionList = questionInfo.body.get(0).question;
            // Later requests use the server's oid rather than the intent's value.
            oid = questionInfo.body.get(0).oid;
            mTestDatas.addAll(questionList);
            adapter = new SignupListAdapter(this, mTestDatas);
            mListTest.setAdapter(adapter);
            // Every group is expanded, and the group click listener below returns true to consume
            // the click. Together these keep all answer options visible and stop groups from
            // collapsing.
            for (int i = 0; i < mTestDatas.size(); i++) {
                mListTest.expandGroup(i);
            }
            mListTest.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
            // For fill-in title rows, the adapter hands over the row's TextView and EditText;
            // initViews stores them for span editing.
            adapter.setAnswerInterf(new SignupListAdapter.AnswerInterf() {
                @Override
                public void answerEdit(int position, GroupFillTitleViewHolder holder, QuestionInfos.QuestionBean bean) {

                    String title = (position + 1) + "." + bean.title;

                    initViews(holder);
                }
            });
        }
    }

    /**
     * After each edit, writes the EditText's text into the span selected last (mSpc.mOldSpan). Any
     * exception is printed rather than thrown, including when mSpc is still null because initDatas
     * has not run.
     */
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                mSpc.setData(s.toString(), null
                        , mSpc.mOldSpan);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private TextView mTv;
    private EditText mEt;
    private SpanController mSpc;
    /**
     * Points the span-editing fields at the row the adapter most recently reported.
     */
    private void initViews(GroupFillTitleViewHolder holder) {
        mTv = holder.mTv;
        mEt = holder.mEt;
    }

    /**
     * Builds the span model over mTv, mirrors EditText edits into it, and limits input to the
     * length of mSpc.mWidthStr.
     */
    private void initDatas(String str, int posi) {
        mSpc = new SpanController();
        mSpc.makeData(this, mTv, str);
        mEt.addTextChangedListener(mWatcher);
        mEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mSpc.mWidthStr.length())});
    }

    @Override
    public void OnClick(TextView v, int position, ReplaceSpan span) {
        mSpc.setData(mEt.getText().toString(), null
                , mSpc.mOldSpan);
        mSpc.mOldSpan = position;
        mEt.setText(TextUtils.isEmpty(span.mText) ? "" : span.mText);
        RectF rectF = mSpc.drawSpanRect(v, span);
        // 设置一个和rectF区域一样的Editext背景 就和输入文本在那里一样
        mSpc.setEtXY(v, mEt, rectF);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // When the user starts dragging the list, the soft keyboard is hidden and focus is
        // cleared, so an EditText that scrolls away does not keep input.
        mListTest.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE://停止滚动
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL://开始滚动
                        InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                        View currentFocus = getCurrentFocus();
                        if (currentFocus != null) {
                            imm.hideSoftInputFromWindow(currentFocus
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            //隐藏后清楚焦点
                            currentFocus.clearFocus();
                        }
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.id_btn_sign_submit:
                toSubmit();
                break;
        }
    }

    /**
     * Submission goes straight to upload(); checkWrite's completeness flag is not consulted here.
     */
    private void toSubmit() {
        upload();
    }

    //在adapter中传递过来的map的大小和问题的大小，判断是否全部做了解答
    public void onEventMainThread(TestEvent event){
        mapSize = event.getMapSize();
        LogUtil.e("问题集合的大小-=====",""+mapSize);
        if(mapSize == questionList.size()){
            isTested = true;
        }else
            isTested = false;

    }

    /**
     * 遍历答案map，按题型拼装成TestInfo集合后上传
     */
    private void upload() {
        // Answers are rebuilt from scratch each time, so submitting twice never duplicates
        // records.
        testInfoList.clear();
        currentQid = null;
        // Each key contains a type marker ("fill", "desc", "radio" or "check") and each value is
        // an encoded answer. Keys without any of these markers are ignored.
        Map testMap = adapter.getTestMap();
        LogUtil.e("testMap==", "" + testMap.size());
        Set keySet = testMap.keySet();
        // fill() assumes that all entries of one fill-in question come one after another in the
        // key set's iteration order, because it accumulates by the last qid it saw.
        for (Object key : keySet) {
            String value = (String) testMap.get(key);
            LogUtil.e("key==", "" + key + "  value==" + value);
            if (((String) key).contains("fill")) {
                fill(value);
            } else if (((String) key).contains("desc")) {
                desc(value);
            } else if (((String) key).contains("radio")) {
                singleSelct(value);
            } else if (((String) key).contains("check")) {
                multiSelect(value);
            }
        }
        // Completeness is judged by record count. A fill-in question yields one record, and only
        // once its last blank is seen; entries too short to parse add nothing. For example, 5
        // questions with 4 records shows the unfinished message and nothing is sent.
        if(testInfoList == null || testInfoList.size() < questionList.size()){
            ToastUtil.show(this,"考试题目还没有完成");
        }else {
            loadingDialog.show();
            String url = "https://api.app.example/json/answeredV4.htm";
            Gson gson = new Gson();
            // Gson serializes the records as a JSON array, which is sent as the "json" parameter.
            String jsonData = gson.toJson(testInfoList);
            LogUtil.e("上传答题接口", url);
            LogUtil.e("拼装成的字符串===",jsonData);
      /*
       *接口所需参数
       *uid
       *type:小组招募报名传2，问卷传4
       *json:问题拼装成的数组
       *oid
       */
            Map map = new HashMap();
            // When "from" is unrecognized, no "type" parameter is sent.
            if ("question".equals(from)||"data".equals(from)) {
                map.put("type", "4");
            }else if("group".equals(from)){
                map.put("type", "2");
            }
            uid = PrefUtil.getLong("uid", 0, this);
            LogUtil.e("uid", "" + uid);
            map.put("uid", uid);
            map.put("json", jsonData);
            // String concatenation sends "null" if oid is null.
            map.put("oid", oid + "");
            HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String s) {
                    LogUtil.e("上传考试题目 info===", s);
                    SignTabInfo signTabInfo = JsonUtil.parseJsonToBean(s, SignTabInfo.class);
                    if (signTabInfo == null || signTabInfo.body == null) {
                        LogUtil.e("上传考试题目", "JSON解析失败");
                    } else if (signTabInfo.status.equals("1")) {
                        uploadedInfo();
                    } else {
                        ToastUtil.show(GroupSignActivity4.this, "" + signTabInfo.msg);
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception e, String s) {
                    LogUtil.e("上传考试题目", String.valueOf(e.getMessage()));
                    ToastUtil.show(GroupSignActivity4.this, s);
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * 答完题后的回调
     */
    private void uploadedInfo() {
        // A questionnaire returns isAnswer=true to the caller. A group sign-up goes on to
        // registration or payment.
        if("question".equals(from)||"data".equals(from)){
            Intent intent = new Intent();
            intent.putExtra("isAnswer",true);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }else {
            if (ifpay == 0) {
                getNoPayInfo();


            } else if (ifpay == 1) {
                showDialog();
            }
        }
    }

    /**
     * 多选题的逻辑处理
     * multiSelect:多选题
     *
     * @param value
     */
    private void multiSelect(String value) {
        info = new TestInfo();
        // Each selected option is encoded as qid$aid$aNo$value, and options are joined by "and".
        // For example, "7$11$A$xand7$12$B$y" becomes qid 7, aid "11$$12", aNo "A$$B" and value
        // "x$$y". The separator is the plain text "and", so it splits wherever those letters
        // appear.
        String[] s = value.split("and");//通过第一个and来区分是一个问题的，还是多个问题的
        aidSb = new StringBuffer();
        anoSb = new StringBuffer();
        avalueSb = new StringBuffer();

        for (int i = 0;i<s.length;i++){//循环名按$分割
            String[] split = s[i].split("\\$");//包含一个问题的Qid，多个Aid，多个Ano，多个Avalue
            // One option with fewer than four parts drops the whole question; nothing is added.
            if (split.length < 4)
                return;
            // Reassigned on every option, so the last option's qid is the one kept.
            info.qid = split[0];//先把qid赋值

            // "$$" goes between options but not after the last one.
            if(i < s.length - 1){//然后aid，ano，avalue先都拼装好，如果不是最后别的那个，分割符都加两个
                aidSb.append(split[1] + "$$");
                anoSb.append(split[2] + "$$");
                avalueSb.append(split[3] + "$$");
            }else{
                aidSb.append(split[1]);
                anoSb.append(split[2]);
                avalueSb.append(split[3]);
            }
        }
        info.aNo = anoSb.toString();//最后，在插入到集合中
        info.aid = aidSb.toString();
        info.value = avalueSb.toString();
        LogUtil.e("多选题 Testinfo toString", info.toString());
        testInfoList.add(info);
    }

    /**
     * 单选题的处理
     * singleSelct:单选题
     *
     * @param value qid$aid$aNo$value 格式
     */
    private void singleSelct(String value) {
        info = new TestInfo();
        // For example, "5$20$B$yes" gives qid 5, aid 20, aNo B and value yes. String.split drops
        // trailing empty strings, so an empty value leaves three parts and the answer is skipped.
        String[] split = value.split("\\$");
        if(split.length < 4)
            return;
        info.qid = split[0];
        info.aid = split[1];
        info.aNo = split[2];
        info.value = split[3];
        LogUtil.e("单选题 Testinfo toString", info.toString());
        testInfoList.add(info);
    }

    /**
     * 描述
     *
     * @param value
     */
    private void desc(String value) {
        info = new TestInfo();
        // Encoded as content$qid, with the content first. For example, "fine$9" gives content
        // "fine" and qid 9, and "$9" gives an empty content.
        String[] split = value.split("\\$");
        if (split.length < 2) {
            return;
        }
        info.qid = split[1];
        info.content = split[0];
        LogUtil.e("描述题 Testinfo toString", info.toString());
        testInfoList.add(info);
    }

    /**
     * 填空题
     */
    private void fill(String value) {
        String[] split;
        // Encoded as text$qid$blankCount. For question 3 with two blanks: "a$3$2" starts a new
        // record with fillNum 1 < 2, leaving the buffer at "a$$". Then "b$3$2" has fillNum 2,
        // which is not < 2, so the content becomes "a$$b" and the record is added.
        split = value.split("\\$");
        if (split.length < 2)
            return;
        // A new qid starts a fresh buffer, a fresh record and blank counter 1.
        if (!split[1].equals(currentQid)) {
            sb = new StringBuffer();
            info = new TestInfo();
            fillNum = 1;
        }
        currentQid = split[1];
        info.qid = currentQid;
        // The third part is parsed as an integer. Every blank before the last one is buffered with
        // a separator; the last blank completes and stores the record.
        if (fillNum < Integer.valueOf(split[2])) {
            sb.append(split[0] + "$$");
        } else {
            sb.append(split[0]);
            info.content = sb.toString();
            testInfoList.add(info);
            LogUtil.e("填空题 Testinfo toString", info.toString());
        }
        fillNum++;
    }

    /**
     * 不需要支付
     */
    private void getNoPayInfo() {
        // Free registration. It sends oid as "aid" and, on status "1", returns isPay=true and
        // finishes. No loading dialog is shown for this request.
        Map<String,Object> map = new HashMap<>();
        map.put("aid",oid);
        map.put("uid",uid);
        LogUtil.e("小组报名不需要支付接口","https://api.app.example/json/nopay_Recruit.htm");
        HttpUtil.post(this, "https://api.app.example/json/nopay_Recruit.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("小组不需要支付",s);
                GroupNoPayInfo groupNoPayInfo = JsonUtil.parseJsonToBean(s,GroupNoPayInfo.class);
                if(groupNoPayInfo == null)
                    LogUtil.e("小组报名不需要支付","JSON解析失败");
                else if(groupNoPayInfo.status.equals("1")){
                    Intent intent = new Intent();
                    intent.putExtra("isPay",true);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }else {
                    ToastUtil.show(GroupSignActivity4.this,""+groupNoPayInfo.msg);
                }
            }

            @Override
            public void onError(Exception e, String s) {
                LogUtil.e("小组报名不需要支付 ", String.valueOf(e.getMessage()));
                ToastUtil.show(GroupSignActivity4.this, s);
            }
        });

    }

    /**
     * 弹出对话框，确定是否支付
     */
    private void showDialog() {
        // The price shown comes from the first body element loaded in getInfo. OK only asks for an
        // order if WeChat is installed, according to the Umeng share API; the dialog closes either
        // way.
        final MyDialog dialog = new MyDialog(this, "你是否要确认支付" + questionInfo.body.get(0).price + "元？");
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isWXAppInstalledAndSupported()) {
                    ToastUtil.show(GroupSignActivity4.this, "请先安装微信");
                } else {
                    getPayInfo();
                }
                dialog.dismiss();
            }
        });
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private boolean isWXAppInstalledAndSupported() {
        return UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
    }

    /**
     * 获取微信支付的订单信息
     */
    private void getPayInfo() {
    /*
    * aid 小组表里的aid
    * uid 用户的uid
    * price 订单金额
    * payType 支付类型1：微信
    */
        uid = PrefUtil.getLong("uid", 0, this);
        // The loading dialog stays open on success and is closed by toPay after the payment screen
        // has been launched.
        loadingDialog.show();
        String url = "https://api.app.example/json/pay_recruit.htm";
        LogUtil.e("小组报名支付 url===", url);

        Map map = new HashMap();
        map.put("aid", oid + "");
        map.put("uid", uid + "");
        // The amount is the server-supplied price, passed through unchanged.
        map.put("price", questionInfo.body.get(0).price);
        map.put("payType", "1");
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("小组报名微信支付 info ===", s);
                CoureWeixinInfo coureWeixinInfo = JsonUtil.parseJsonToBean(s, CoureWeixinInfo.class);
                // An unparsable response or an empty body closes the dialog without any message to
                // the user.
                if (coureWeixinInfo == null || coureWeixinInfo.body.size() <= 0) {
                    loadingDialog.dismiss();
                    LogUtil.e("小组报名", "Json解析失败");
                } else if (coureWeixinInfo.status.equals("1")) {
                    toPay(coureWeixinInfo);
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.show(GroupSignActivity4.this, "" + coureWeixinInfo.msg);
                }
            }

            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();
                LogUtil.e("小组报名微信支付", String.valueOf(e.getMessage()));
                ToastUtil.show(GroupSignActivity4.this, s);
            }
        });
    }

    /**
     * Initializes the WechatPayBusiness singleton with this activity and starts payment with the
     * first prepay_id. The outcome arrives later as a FirstEvent.
     */
    private void toPay(CoureWeixinInfo coureWeixinInfo) {
        WechatPayBusiness payBus = WechatPayBusiness.getInstance();
        payBus.init(GroupSignActivity4.this);
        payBus.callpay(coureWeixinInfo.body.get(0).prepay_id);
        loadingDialog.dismiss();
    }

    //eventBus接收是否支付成功
    public void onEventMainThread(FirstEvent first) {
        if (!TextUtils.isEmpty(first.getMsg())) {
            String msg = first.getMsg();
            if ("支付成功".equals(msg)) {
                isPay = true;
                paySuccess();
                MainActivity.pay_status = "";
            }
        }
    }

    private void paySuccess() {
        Intent intent = new Intent();
        intent.putExtra("isPay",true);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onResume() {
        // If payment has already succeeded when the activity comes back, it finishes before the
        // super call.
        if (isPay) {
            this.finish();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in initView, so a finished activity receives no further
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
       // Back uses the default behaviour, so it closes the screen without the abandon dialog.
       super.onBackPressed();
    }

    /**
     * 显示放弃报名对话框
     */
    public void showBackDialog() {
        // Asks whether to give up the sign-up. OK closes the dialog and finishes; Cancel only
        // closes the dialog.
        final MyDialog dialog = new MyDialog(this,"你是否要放弃报名？");
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GroupSignActivity4.this.finish();
            }
        });

        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * 根据问题是否全部作答设置并返回isWrite
     */
    public boolean checkWrite() {
        // Copies the latest TestEvent result into isWrite; the value is false until the first
        // event arrives.
        if(isTested){
            isWrite = true;
        }else
            isWrite = false;
        return isWrite;
    }
}
