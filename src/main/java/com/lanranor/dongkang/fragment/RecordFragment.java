/*
 * Lists one member's archive reports and opens the one tapped. BaseFragment runs initView before
 * initData, so the list view and its click handler exist before the request goes out. initData
 * posts the member's ids to ReportUserList; the reply fills reports, which is turned into one text
 * row per report for the list, and the empty notice shows when there are none.
 */
package com.lanranor.dongkang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseInfo;
import com.lanranor.dongkang.ui.group.RecordDetailActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The archive reports of a member (arguments "tid" and "userId", or "gid" and "uid"): their titles
 * and times; a report opens RecordDetailActivity.
 */
public class RecordFragment extends BaseFragment {

    /** Reply of ReportUserList: the member's reports. */
    public static class RecordListInfo extends BaseInfo {
        public List<ReportBean> body;
    }

    public static class ReportBean {
        public String reportId;
        public String title;
        public String addTime;
    }

    private ListView id_list_record;
    private TextView id_tv_null;
    /**
     * Holds the last reply's reports in row order: tapping row p opens reports.get(p), so this
     * list and the adapter's rows must stay in step.
     */
    private final List<ReportBean> reports = new ArrayList<>();

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record, container, false);
    }

    @Override
    protected void initView() {
        id_list_record = $(R.id.id_list_record);
        id_tv_null = $(R.id.id_tv_null);
        id_list_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The id goes as a String extra named reportId.
                startActivity(RecordDetailActivity.class, "reportId", reports.get(position).reportId);
            }
        });
    }

    @Override
    protected void initData() {
        // Without arguments an empty bundle stands in, so both ids fall back to empty strings.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Map<String, Object> params = new HashMap<>();
        // tid wins over gid: with only gid "7" the request sends tid "7", and with neither it
        // sends "".
        params.put("tid", args.getString("tid", args.getString("gid", "")));
        params.put("userId", args.getString("userId", args.getString("uid", "")));
        HttpUtil.post(mActivity, "https://api.health-app.example/json/ReportUserList.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                RecordListInfo info = JsonUtil.parseJsonToBean(json, RecordListInfo.class);
                // Cleared first so a new reply replaces the old rows instead of adding to them; an
                // unparsable reply or a missing body leaves the list empty.
                reports.clear();
                if (info != null && info.body != null) {
                    reports.addAll(info.body);
                }
                List<String> rows = new ArrayList<>();
                for (ReportBean report : reports) {
                    // Title and time are joined by two spaces; a null title shows as "null".
                    rows.add(report.title + "  " + report.addTime);
                }
                // The reply can come after the fragment has left its activity; then no view is
                // touched.
                if (getActivity() == null) {
                    return;
                }
                id_list_record.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
                ViewUtils.showViews(reports.isEmpty() ? View.VISIBLE : View.GONE, id_tv_null);
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.show(App.getContext(), msg);
            }
        });
    }
}
