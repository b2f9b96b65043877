/*
 * Shows the lessons of one course, chosen by the "tid" intent extra. Pull-to-refresh reloads the
 * whole list, and tapping a row opens CourseTeachActivity with that lesson's "lid". The list
 * arrives in a single request without paging, and each body entry is one row, so list positions
 * index info.getBody() directly. onCreate calls initView before initHttp so that tid is read from
 * the intent before it is sent.
 */
package com.lanranor.dongkang.ui.courses;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CourseListInfo;
import com.lanranor.dongkang.ui.adapter.CourseDetailsAdaper;
import com.lanranor.dongkang.ui.adapter.NullAdapterCourse;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class CourseDetailsActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener{

    CourseDetailsAdaper mAdapter;
    private ImageView im_fanhui;
    private ListView mListView;
    /**
     * Replaced by every response. The click handler reads the current value.
     */
    CourseListInfo info;
    LoadingDialog loading;
    private SwipeRefreshLayout mSwipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);

        initView();

        initHead();
        initThisListener();
        initHttp();

    }

    protected void initThisListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailsActivity.this.finish();
            }
        });



        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clicks made before data arrives, or at positions past the body size, are
                // ignored.
                if (info == null || info.getBody() == null || info.getBody().size() <= position) {
                    LogUtil.e("msg", "点到加载了");
                    return;
                } else {
                    LogUtil.e("msg", "去详情了"+position);
                   Intent intent9=new Intent(CourseDetailsActivity.this,CourseTeachActivity.class);
                    intent9.putExtra("lid",info.getBody().get(position).getLid());
                    startActivity(intent9);
                }
            }
        });



    }



    /**
     * Overwritten in initView with the intent extra, which may be null.
     */
    String tid = "";
    private void initHttp() {
        Map map = new HashMap<>();
        // String concatenation turns a null tid into the text "null", which is then sent as the
        // form field.
        map.put("tid", tid+"");
        String url = "https://api.learnhub.example/json/lessonList.htm";
        LogUtil.e("课程列表url", url);
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("课程列表result", result);
                info= JsonUtil.parseJsonToBean(result, CourseListInfo.class);
                // A failed parse or an empty body shows the placeholder adapter instead of the
                // lesson list.
                if (info == null || info.getBody() == null || info.getBody().size() == 0) {
                    LogUtil.e("Json解析失败", "课程列表");
                    NullAdapterCourse adapter9= new NullAdapterCourse(CourseDetailsActivity.this);
                    mListView.setAdapter(adapter9);
                } else {

                    // Each successful load builds a fresh adapter, so refresh replaces the whole
                    // list and does not merge into it.
                    mAdapter = new CourseDetailsAdaper(info,CourseDetailsActivity.this);
                    mListView.setAdapter(mAdapter);
                    loading.dismiss();
                }
                // The refresh indicator is cleared on both branches, and also on error below.
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception ex, String msg) {
                ToastUtil.show(CourseDetailsActivity.this, msg);
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    private void initView() {
        // Must run before initHttp, which reads tid.
        tid = getIntent().getStringExtra("tid");
        if (loading == null) {
            loading = LoadingDialog.getLoading(CourseDetailsActivity.this);
        }

        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        TextView tv_title = (TextView)findViewById(R.id.tv_title_name);
        tv_title.setText("精品课程");
        mListView = (ListView)findViewById(R.id.lv_course);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout);
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout, this,this);
    }

    private void initHead() {

    }

    /**
     * After a 500 ms delay, the full list for the same tid is reloaded.
     */
    @Override
    public void onRefresh() {
        // 刷新的时候请求服务器数据
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initHttp();
            }
        }, 500);
    }
}
