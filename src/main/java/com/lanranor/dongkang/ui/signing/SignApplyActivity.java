/*
 * Runs a three-step signing application on one layout: pick health problems, pick symptoms with a
 * remark, then attach report photos. The current step is kept only in the title text, which
 * toSelect and back read to move forward or back. getInfo posts either the type "jkwt" or the
 * selected health ids as pid, and setInfo fills whichever tag layout matches the current type. On
 * submit, toSumbmit turns the selected tag positions and photo paths into reportInfo and forwards
 * it, with the extras received on launch, to SignSubmitActivity. If that screen returns the
 * "sign_apply" flag, the flow goes back to step one.
 */
package com.lanranor.dongkang.ui.signing;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ReportInfo;
import com.lanranor.dongkang.info.SignMeteInfo;
import com.lanranor.dongkang.ui.adapter.sign.ImageAdapter;
import com.lanranor.dongkang.ui_new.photo.PhotoPresenter;
import com.lanranor.dongkang.utils.AppManager;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CommonEditText;
import com.lanranor.dongkang.view.MyGridView;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 签约申请选标签
 */
public class SignApplyActivity extends BaseActivity implements View.OnClickListener, ImageAdapter.OnClickListener {

    /**
     * Cap handed to the photo presenter for how many photos may be chosen.
     */
    public static final int maxPhoto = 9;
    /**
     * Request codes matched in onActivityResult; picker results arrive under a separate literal
     * code handled there too.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int SIGNAPPLY = 2;
    /**
     * Tags behind the two flow layouts; positions from getSelectedList index straight into these
     * lists, so each list must match the adapter it was given.
     */
    private List<SignMeteInfo.MetesBean> questionLabelList;
    private List<SignMeteInfo.MetesBean> symptomLabelList;

    private TagFlowLayout id_fl_health;
    private LinearLayout id_ll_edit;
    private Button id_btn_ok;
    private ImageView im_fanhui;
    private TextView tv_num;

    private TagFlowLayout id_fl_symptom;
    private CommonEditText id_common_et;

    private TextView id_tv_choose;
    private TextView id_tv_title;
    private ImageView id_im_one;
    private TextView id_tv_max_num;
    private ScrollView id_sv_sign;
    private MyGridView id_grid_sign;
    private View id_view3;

    private String uuid;
    private String from;
    private String tid;
    private String signPrice;
    private String fromClass;

    private String type;
    /**
     * Comma-joined mids of the selected health tags, sent as the pid parameter when symptoms are
     * requested; empty when none are selected.
     */
    private String pid = "";
    /**
     * The pid saved in preferences by the previous pass, used to decide whether symptom tags must
     * be reloaded.
     */
    private String bszz_pid;

    private PhotoPresenter photoPresenter;
    /**
     * Grid contents: photo paths as Strings plus a trailing Integer 1 that stands for the add
     * button; new photos are inserted before that last element.
     */
    private List<Object> images = new ArrayList<>();
    private ImageAdapter mAdapter;
    /**
     * Guards one-time creation of the grid adapter and the add-button entry.
     */
    private boolean isFirst = true;

    private boolean sign_apply;
    private LinearLayout id_ll_root;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_apply);
        // Created before initData, because initData ends in getInfo, which shows this dialog.
        loadingDialog = LoadingDialog.getLoading(this);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        AppManager activityManager = App.getActivityManager();
        LogUtil.e(SignApplyActivity.class.getSimpleName(), "" + activityManager);
        if (null != activityManager) {
            // Registers with the app-wide activity manager only when one exists.
            activityManager.addActivity(this);
        }
        im_fanhui = (ImageView) findView(R.id.im_fanhui);
        ((TextView) findView(R.id.head_text)).setText("签约申请");

        id_im_one = (ImageView) findView(R.id.id_im_one);
        id_tv_title = (TextView) findView(R.id.id_tv_title);
        id_tv_choose = (TextView) findView(R.id.id_tv_choose);

        id_fl_health = (TagFlowLayout) findView(R.id.id_fl_health);//健康状况
        id_fl_symptom = (TagFlowLayout) findView(R.id.id_fl_symptom);//症状
        id_grid_sign = (MyGridView) findView(R.id.id_grid_sign);//图片

        id_ll_edit = (LinearLayout) findView(R.id.id_ll_edit);//说明
        id_btn_ok = (Button) findView(R.id.id_tv_ok);
        id_common_et = (CommonEditText) findView(R.id.id_common_et);
        tv_num = (TextView) findView(R.id.tv_num);
        id_tv_max_num = (TextView) findView(R.id.id_tv_max_num);
        id_sv_sign = (ScrollView) findView(R.id.id_sv_sign);

        id_view3 = findView(R.id.id_view3);

        id_ll_root = (LinearLayout) findView(R.id.id_ll_root);
    }

    private void initData() {
        questionLabelList = new ArrayList<>();
        symptomLabelList = new ArrayList<>();
        // reportInfo and its lists are built up front so toSumbmit and clearPhotoS can clear them
        // without null checks.
        reportInfo = new ReportInfo();
        reportInfo.labels1 = new ArrayList<>();
        reportInfo.labels2 = new ArrayList<>();
        reportInfo.labels1ID = new ArrayList<>();
        reportInfo.labels2ID = new ArrayList<>();
        reportInfo.photos = new ArrayList<>();

        type = "jkwt";//默认请求健康问题
        signPrice = getIntent().getStringExtra("signPrice");
        tid = getIntent().getStringExtra("tid");
        from = getIntent().getStringExtra("from");
        uuid = getIntent().getStringExtra("uuid");
        fromClass = getIntent().getStringExtra("fromClass");
        LogUtil.e("类名", "fromClass==" + fromClass);
        LogUtil.e("签约价格", signPrice);
        LogUtil.e("tid", tid);
        LogUtil.e("from", from);
        LogUtil.e("uuid", uuid);

        // First request, with type still "jkwt", loads the health tags for step one.
        getInfo();
    }

    private void getInfo() {
        // Dismissed in both the success and error callbacks.
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        //请求健康问题
        String url = "https://api.signing.example/json/meteDateListByType.htm";
        // For "jkwt" only the type is sent; for "bszz" the endpoint changes and pid, for example
        // "12,15", is added only when non-empty.
        if ("jkwt".equals(type)) {
            map.put("type", type);
        } else if ("bszz".equals(type)) {
            //请求不适症状
            url = "https://api.signing.example/json/meteDateListByPid.htm";
            if (!TextUtils.isEmpty(pid))
                map.put("pid", pid);
        }
        LogUtil.e("申请签约选标签url", url);
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String info) {
                LogUtil.e("申请签约选标签info", info);
                SignMeteInfo signMeteInfo = JsonUtil.parseJsonToBean(info, SignMeteInfo.class);
                // A parse failure is only logged; no toast is shown, but the dialog is still
                // dismissed below.
                if (null == signMeteInfo){
                    LogUtil.e("申请签约选标签", "JSON解析失败");
                }else if ("1".equals(signMeteInfo.status) && null != signMeteInfo.body && signMeteInfo.body.size() > 0){
                    setInfo(signMeteInfo);
                    // The remark box appears only once symptom tags have loaded.
                    if ("bszz".equals(type)){
                        id_ll_edit.setVisibility(View.VISIBLE);//说明编辑框
                    }
                }else {
                    ToastUtil.show(SignApplyActivity.this, signMeteInfo.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String message) {
                LogUtil.e("申请签约选标签error", "" + e);
                ToastUtil.show(SignApplyActivity.this, message);
                loadingDialog.dismiss();
            }
        });
    }

    private void setInfo(SignMeteInfo signMeteInfo) {
        // Only the first body element is used.
        SignMeteInfo.BodyBean bodyBean = signMeteInfo.body.get(0);

        // Health tags replace the list reference, while symptom tags are copied into the existing
        // list; either way the adapter gets the list that later index lookups use.
        if (null != bodyBean && null != bodyBean.metes) {
            if ("jkwt".equals(type)) {
                questionLabelList = bodyBean.metes;
                setLabelAdapter(id_fl_health, questionLabelList);
            } else if ("bszz".equals(type)) {
                symptomLabelList.clear();
                symptomLabelList.addAll(bodyBean.metes);
                setLabelAdapter(id_fl_symptom, symptomLabelList);
            }
        } else {
            if ("jkwt".equals(type)) {
                questionLabelList.clear();
                setLabelAdapter(id_fl_health, questionLabelList);
            } else if ("bszz".equals(type)) {
                symptomLabelList.clear();
                setLabelAdapter(id_fl_symptom, symptomLabelList);
            }
        }
    }

    private void setLabelAdapter(TagFlowLayout id_fl_1, List<SignMeteInfo.MetesBean> labelList) {
        // A fresh adapter is set on every call, which also drops any previous selection in that
        // layout.
        id_fl_1.setAdapter(new TagAdapter<SignMeteInfo.MetesBean>(labelList) {
            @Override
            public View getView(FlowLayout parent, int position, SignMeteInfo.MetesBean info) {
                TextView tv = (TextView) View.inflate(SignApplyActivity.this, R.layout.report_reason_item, null);
                tv.setText(info.mName);
                return tv;
            }
        });
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_btn_ok.setOnClickListener(this);
    }

    //下一步、提交
    private void toSelect() {
        // The step is inferred from keywords in the title that selectSymptom, uploadReport and
        // selectHealth set.
        String title = id_tv_title.getText().toString();
        //健康问题，去选择不适症状
        if (title.contains("健康")) {
            if (id_fl_health.getSelectedList().size() > 0) {
                selectSymptom();
            } else {
                ToastUtil.show(this, "至少选择一个健康问题");
            }
        } else if (title.contains("症状")) {
            //不适症状，去上传报告
            OtherUtils.forbidKeyboard(this);
            // When the remark box holds focus, the root is made focusable as well.
            if (id_common_et.hasFocus()) {
                id_ll_root.setFocusable(true);
                id_ll_root.setFocusableInTouchMode(true);
            }
            if (id_fl_symptom.getSelectedList().size() > 0) {
                uploadReport();
            } else {
                ToastUtil.show(this, "至少选择一个不适症状");
            }
        } else if (title.contains("报告") || title.contains("化验单")) {
            //去下一步提交
            toSumbmit();
        }
    }

    /**
     * Step three: shows the photo grid and hides both tag layouts and the remark box.
     */
    private void uploadReport() {//上传体检报告或化验单
        id_view3.setVisibility(View.VISIBLE);
        id_btn_ok.setText("提交");
        id_tv_title.setText("上传体检报告或化验单");
        id_tv_choose.setText("请拍照上传或同步最近一次的体检报告/化验单");

        showView(View.VISIBLE, id_grid_sign);
        showView(View.GONE, id_fl_health, id_fl_symptom, id_ll_edit);

        id_im_one.setImageResource(R.drawable.san);
        // The presenter is created lazily, so the add-button handler does nothing before this step
        // has been shown.
        if (photoPresenter == null) {
            photoPresenter = new PhotoPresenter(this);
            photoPresenter.setMaxPhoto(maxPhoto);
        }
        if (isFirst) {
            // The Integer 1 entry is the add button; it must stay last because photos are inserted
            // at size - 1.
            images.add(1);
            mAdapter = new ImageAdapter(this, images);
            id_grid_sign.setAdapter(mAdapter);
            isFirst = false;
            mAdapter.setOnClickListener(this);
        }
    }

    private void selectSymptom() {//选择不适症状
        id_view3.setVisibility(View.GONE);
        id_btn_ok.setText("下一步");

        final View id_root_view = findViewById(R.id.id_ll_root);
        // Treats a gap of more than 200 dp between the window root and this view as an open
        // keyboard and scrolls by that gap so the remark box stays visible.
        id_root_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = id_root_view.getRootView().getHeight() - id_root_view.getHeight();
                LogUtil.e("initListener", "" + heightDiff);
                if (heightDiff > DensityUtil.dp2px(SignApplyActivity.this, 200)) { // if more than 200 dp, it's probably a keyboard...
                    LogUtil.e("initListener", "键盘打开了");
                    id_sv_sign.smoothScrollTo(0, heightDiff);
                } else {
                    LogUtil.e("initListener", "键盘关闭了");
                }
            }
        });


        type = "bszz";
        // Cleared before rebuilding so ids from an earlier pass are not appended twice.
        pid = "";
        // Symptoms are reloaded when the chosen health ids differ from the last stored ones or none
        // are loaded yet; otherwise the loaded symptom tags and their selection are kept.
        bszz_pid = PrefUtil.getString("bszz_pid", "", this);//判断是否和之前选的 pid 一样，不一样要重新加载
        Set<Integer> health1 = id_fl_health.getSelectedList();
        // Skips building pid unless the health list has at least as many entries as the selection.
        if (null != questionLabelList && questionLabelList.size() >= health1.size()) {
            for (Integer integer : health1) {
                // Example: selected positions 0 and 2 with mids 12 and 15 give "12,15," in the
                // set's iteration order, trimmed below to "12,15".
                SignMeteInfo.MetesBean mete = questionLabelList.get(integer);
                pid += mete.mid + ",";//取选中的 标签 ID
            }
        }
        if (pid.length() > 0) {
            pid = pid.substring(0, pid.length() - 1);//去除最后个逗号
        }
        // Stored before comparing; bszz_pid already holds the value from the previous pass.
        PrefUtil.putString("bszz_pid", pid, this);
        // Reloads when the health ids changed or no symptoms are loaded; otherwise the existing
        // symptom tags and their selection stay, and the remark box is shown here because getInfo
        // will not run.
        if (!pid.equals(bszz_pid) || symptomLabelList.isEmpty()) {
            getInfo();
        } else {
            id_ll_edit.setVisibility(View.VISIBLE);
        }

        showView(View.VISIBLE, id_fl_symptom);
        showView(View.GONE, id_grid_sign, id_fl_health);

        id_common_et.setHintColor(this, R.color.char_coloraeaeae);
        id_tv_max_num.setText("/140");
        id_common_et.setHint("请补充说明");
        // The 140-character limit matches the "/140" counter set above.
        id_common_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});

        id_tv_title.setText("最困扰的不适症状");
        id_tv_choose.setText("请选择目前最符合你实际情况的不适症状");
        id_im_one.setImageResource(R.drawable.er);

        id_common_et.setOnTextChaged(new CommonEditText.OnTextChaged() {
            @Override
            public void setText(String s) {
                // Shows the current length of the remark next to the "/140" limit.
                tv_num.setText(s.length() + "");//编辑框输入字数
            }
        });
    }

    private ReportInfo reportInfo;

    private void toSumbmit() {
        String remark = id_common_et.getText().toString();
        reportInfo.bz = remark;
        Set<Integer> health1 = id_fl_health.getSelectedList();
        Set<Integer> symptom2 = id_fl_symptom.getSelectedList();
        //选的健康标签
        reportInfo.labels1.clear();
        reportInfo.labels2.clear();
        reportInfo.labels1ID.clear();
        reportInfo.labels2ID.clear();
        reportInfo.photos.clear();
        for (Integer health : health1) {
            LogUtil.e("lanel1==", health.toString());
            // Positions map back to names and ids through the same lists the adapters were built
            // from.
            reportInfo.labels1.add(questionLabelList.get(health).mName);
            reportInfo.labels1ID.add(questionLabelList.get(health).mid + "");
        }
        for (Integer symptom : symptom2) {
            LogUtil.e("lanel2==", symptom.toString());//取的角标
            reportInfo.labels2.add(symptomLabelList.get(symptom).mName);
            reportInfo.labels2ID.add(symptomLabelList.get(symptom).mid + "");
        }
        // Only String entries are photo paths; the Integer add-button entry is skipped.
        for (Object object : images) {//取图片路径，跳过添加按钮
            if (object instanceof String) {
                LogUtil.e("图片==", object.toString());
                reportInfo.photos.add(object.toString());
            }
        }
        Intent intent = new Intent(this, SignSubmitActivity.class);
        intent.putExtra("reportInfo", reportInfo);
        intent.putExtra("signPrice", signPrice);
        intent.putExtra("tid", tid);
        intent.putExtra("from", from);
        intent.putExtra("uuid", uuid);
        intent.putExtra("fromClass", fromClass);
        // Started for a result so a returned "sign_apply" flag can reset the flow to step one.
        startActivityForResult(intent, SIGNAPPLY);
    }

    public void showView(int visibility, View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(visibility);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO: {
                    try {
                        String photoPath = photoPresenter.getPhotoPath();

                        // Inserting at size - 1 keeps the add button last, for example [1] becomes
                        // ["a.jpg", 1]; any exception here is caught and only logged.
                        images.add(images.size() - 1, photoPath);
                        mAdapter.notifyDataSetChanged();
                        LogUtil.e("相机拍照返回photoPath", photoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("相机拍照返回error", e.getMessage());
                    }
                    break;
                }
                case 233: {
                    ArrayList<String> paths = null;
                    if (null != data) {
                        // Picked paths come from the "SELECTED_PHOTOS" extra; a null intent or
                        // list adds nothing.
                        paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    if (null != paths){
                        images.addAll(images.size() - 1, paths);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case SIGNAPPLY:
                    // False when no intent comes back; true sends the user back to health
                    // selection.
                    sign_apply = null != data && data.getBooleanExtra("sign_apply", false);
                    LogUtil.e("编辑修改", "" + sign_apply);
                    if (sign_apply) {
                        selectHealth();
                    }
                    break;
            }
        }
    }

    private void selectHealth() {
        id_btn_ok.setText("下一步");
        id_view3.setVisibility(View.GONE);

        id_tv_title.setText("最关心的健康问题");
        id_tv_choose.setText("请最多选择两项你最希望获得指导的健康问题");
        id_im_one.setImageResource(R.drawable.yi);

        // The second call wins for views named in both, so the net result is health tags visible
        // and the grid, symptom tags and remark box hidden.
        showView(View.VISIBLE, id_fl_health, id_fl_symptom, id_ll_edit);
        showView(View.GONE, id_grid_sign, id_fl_symptom, id_ll_edit);
    }

    public List<Object> getImages() {
        return images;
    }

    //删除图片集合的路径
    public void delImages(int positon) {
        // position indexes images directly, so the add-button entry keeps its place after the
        // photos.
        this.images.remove(positon);
        mAdapter.notifyDataSetChanged();
    }

    //清空已选照片，只保留添加按钮
    public void clearPhotoS(int size) {
        // size is only logged; the result is a grid list holding just the add-button entry and an
        // empty photo list in reportInfo.
        LogUtil.e("返回有几张照片", "" + size);
        if (null != reportInfo.photos)
            reportInfo.photos.clear();
        images.clear();
        images.add(1);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                OtherUtils.forbidKeyboard(this);
                back();
                break;
            case R.id.id_tv_ok:
                toSelect();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    public void back() {
        // Mirrors toSelect: step one closes the screen, step two returns to step one, step three
        // restores step two without reloading, so symptom selections stay.
        String title = id_tv_title.getText().toString();
        //健康问题，关闭页面
        if (title.contains("健康")) {
            finish();
        } else if (title.contains("症状")) {
            selectHealth();
        } else if (title.contains("报告") || title.contains("化验单")) {
            id_btn_ok.setText("下一步");
            id_view3.setVisibility(View.GONE);
            id_tv_title.setText("最困扰的不适症状");
            id_tv_choose.setText("请选择目前最符合你实际情况的不适症状");
            id_im_one.setImageResource(R.drawable.er);

            showView(View.VISIBLE, id_fl_symptom, id_ll_edit);
            showView(View.GONE, id_grid_sign, id_fl_health);
        }
    }

    @Override
    public void onClick(View view, int position) {
        switch (view.getId()) {
            case R.id.iv_add:
                // The presenter exists only after uploadReport has run; it receives the shared
                // images list before the selection dialog opens.
                if (photoPresenter != null) {
                    photoPresenter.setImages(images);
                    photoPresenter.showSelectPhotoDialog(1);
                }
                break;
            case R.id.im_delete:
                delImages(position);
                break;
        }
    }
}
