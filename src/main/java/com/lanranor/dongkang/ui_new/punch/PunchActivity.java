/*
 * Shows one habit's check-in screen: a header with today's status, a check-in button, a month
 * picker and a horizontal strip of days, above a paged list of check-in records. The first load
 * does not start in onCreate; it starts when the adapter inflates the header, whose setup calls
 * onRefresh. onRefresh runs initHttp for the header and getData for page one. initHttp leads to
 * initHttpData, which fills lockType, builds the strip adapter and loads the current month through
 * initHeadData. Checking in, or writing a note on SendManageNoteActivity, returns through
 * onActivityResult or refreshes the header directly. The paging state (page, totalPage),
 * heng_List, lockType and the field-bound header views are shared by all these callbacks.
 */
package com.lanranor.dongkang.ui_new.punch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UpdateHome;
import com.lanranor.dongkang.info_new.PunchDataInfo;
import com.lanranor.dongkang.info_new.PunchInfo;
import com.lanranor.dongkang.info_new.PunchRecordingInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogMsg;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.TimeUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.TextUtils;

//打卡，点进某一个
public class PunchActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    TextView tv_Overall_title, head_tv_time, head_tv_daka, head_tv_year;
    TextView tv_title,head_tv_day;
    ImageView im_fanhui, im_share, im_jkxg_daka_img;
    /**
     * Current record page, 1-based. onLoadMore raises it before requesting; getData lowers it
     * again when it runs past totalPage or the request fails.
     */
    int page = 1;
    /**
     * Page count reported by the last record response. A value of 0 disables the end-of-list check
     * in getData.
     */
    int totalPage = 1;
    String hId, title, dhid;
    long uid;
    LinearLayoutManager mLayoutManager;
    private NetworkStateUtil net;
    RelativeLayout rl_daka;
    private String year;
    PunchInfo punchInfo;
    /**
     * Index of the last strip entry whose clickStatus is 1, set by initHeadData. It keeps its
     * previous value when no entry matches.
     */
    private int position = 0;
    private RecyclerView heng_RecyclerView;//横着的recyclerview
    private PunchDataAdapter heng_DataAdapter;//横着的recyclerview
    PopupWindow popup;
    View pop_vie;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread; onDestroy clears
     * everything still queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    TextView tx_f, tx_l;
    View tx_line;
    View header;
    boolean isDAKA = false;
    /**
     * Backing list shared with heng_DataAdapter. initHeadData refills it in place, so the adapter
     * sees new days after notifyDataSetChanged without being rebuilt.
     */
    private ArrayList<PunchDataInfo.ObjsBean> heng_List = new ArrayList<>();
    private int heng_page = 1;
    public int heng_totlepage = 1;
    boolean isAdd = false;
    /**
     * Request code for the note screen, passed by each startActivityForResult call that opens it.
     */
    public final int EDIT = 88;
    /**
     * While true, getData shows the loading dialog; both of its callbacks set it back to true.
     */
    boolean isFish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the exact string "1" selects true; a missing extra or any other value gives false.
        // The choice is made before super.onCreate runs.
        if ("1".equals(getIntent().getStringExtra("isTop"))) {
            setTop(true);
        } else {
            setTop(false);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch);
        initView();
        initListener();
    }

    /**
     * 请求头部
     */
    private void initHttp() {
        // Loads the header details for hId and uid. On success the parsed PunchInfo is stored in
        // the field, which the share button also reads. On a parse failure or a request error the
        // header stays invisible, because only initHttpData reveals it.
        Map<String, Object> map = new HashMap<>();
        map.put("hId", hId);
        map.put("uid", uid);
        HttpUtil.post(this, "https://api.habit-app.example/json/habitInfo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("头部详情", string);
                punchInfo = JsonUtil.parseJsonToBean(string, PunchInfo.class);
                if (punchInfo == null) {
                    LogUtil.e(TAG, "Json解析失败");
                    return;
                }
                initHttpData(punchInfo);
            }

            @Override
            public void onError(Exception e, String s) {

            }
        });
    }

    private void initHttpData(PunchInfo punchInfo) {
        // The header was inflated INVISIBLE in initView and is shown only once details have
        // arrived.
        ViewUtils.showViews(View.VISIBLE, header);
        // Only the first element of body is read; its years and clockType feed the month fallback
        // and the rl_daka click handler.
        final PunchInfo.BodyBean bean = punchInfo.body.get(0);
        years = bean.years;
        lockType = bean.clockType;
        // An empty or missing years list falls back to the current month in yyyy-MM form.
        if (years != null && years.size() > 0) {
            year = bean.years.get(0);
        } else {
            year = TimeUtil.getToayTime("yyyy-MM");
        }

        // Posted to the main looper. Status 1 marks today as done: it shows the note link and the
        // done icon. Any other status hides the link and picks one of two icons, depending on
        // whether clockType is 1.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bean.clickStatus == 1) {//是否已打卡
                    isDAKA = true;
                    ViewUtils.showViews(View.VISIBLE, head_tv_daka, head_tv_daka);
                    im_jkxg_daka_img.setImageResource(R.drawable.punch_jf_dk_y);
                } else {
                    isDAKA = false;
                    ViewUtils.showViews(View.GONE, head_tv_daka, head_tv_daka);
                    if (bean.clockType == 1) {
                        im_jkxg_daka_img.setImageResource(R.drawable.punch_jf_dk_p);
                    } else {
                        im_jkxg_daka_img.setImageResource(R.drawable.punch_jf_dk_n);
                    }
                }
            }
        });
        head_tv_time.setText(bean.time);
        head_tv_year.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View view) {
                selectDate();
            }
        });
        // A new horizontal manager and adapter are built on every header load. The manager is kept
        // in mLayoutManager so that initHeadData can scroll it; both must exist before
        // initHeadData's response arrives.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        heng_RecyclerView.setLayoutManager(mLayoutManager);
        heng_DataAdapter = new PunchDataAdapter(this, heng_List);
        heng_RecyclerView.setAdapter(heng_DataAdapter);
        heng_RecyclerView.setFocusableInTouchMode(false);
        heng_RecyclerView.setFocusable(false);
        setFooterView(heng_RecyclerView);

        // Each header load resets the month label to the current month and reloads the strip for
        // it, so a month chosen earlier with the picker is dropped.
        long currMill = TimeUtil.getToayTimeMill();
        String currYearMonth = TimeUtil.getOneDayString(currMill, "yyyy年MM月");
        String TimeStr = TimeUtil.getOneDayString(currMill, "yyyy-MM");
        LogUtil.e("选择的时间", TimeStr);
        head_tv_year.setText(currYearMonth);
        initHeadData(TimeStr);

    }

    private void initView() {
        // Read before the adapter is built, because each PunchHolder receives this flag when it is
        // created.
        isCanPunch = getIntent().getBooleanExtra("isCanPunch", true);
        net = NetworkStateUtil.instance();
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        im_share = (ImageView) $(R.id.im_share);
        im_share.setImageResource(R.drawable.icon_question_r);
        ViewUtils.showViews(View.VISIBLE, im_share);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Every record row is a PunchHolder. It gets the title and isCanPunch values current at
        // the time the holder is created, so both must be set before the first rows are bound.
        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new PunchHolder(parent, title, isCanPunch);
            }
        };

        recyclerView.setAdapterWithProgress(adapter);
        // Defaults to 0 when no uid has been stored. The value is sent as-is in each request.
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        hId = getIntent().getStringExtra("hId");
        dhid = getIntent().getStringExtra("dhid");
        title = getIntent().getStringExtra("title");
        from = getIntent().getStringExtra("from");

        tv_Overall_title.setText(title);
        LogUtil.e("传过来的打卡ID", hId);
        LogUtil.e("传过来的打卡dhid", dhid);
        recyclerView.setRefreshListener(this);

        // Tapping the error view resumes load-more, so onLoadMore fires again for the page that
        // failed.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // Registers this activity as the load-more listener; reaching the end of the list calls
        // onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);
        // The header is inflated lazily by the adapter. onCreateView binds the header fields and
        // starts the first onRefresh through intHeaderView, so no request is sent before this view
        // exists.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {

            @Override
            public View onCreateView(ViewGroup parent) {
                header = View.inflate(PunchActivity.this, R.layout.activity_head_punch, null);
                ViewUtils.showViews(View.INVISIBLE, header);
                intHeaderView(header);
                return header;

            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        // Adds an empty spacer layout after the last record.
        adapter.addFooter(new RecyclerArrayAdapter.ItemView() {

            @Override
            public View onCreateView(ViewGroup parent) {
                return View.inflate(App.getContext(), R.layout.footer_null_40, null);
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    /**
     * 设置顶部布局
     */
    private int lockType = -1;

    /**
     * Binds the header views that initHttpData, getData and initHeadData write to later. It has to
     * run before any of those callbacks, which is why it ends by calling onRefresh.
     */
    private void intHeaderView(View header) {

        LogUtil.e("msg", "添加头部View");
        head_tv_time = (TextView) header.findViewById(R.id.head_tv_time);
        head_tv_daka = (TextView) header.findViewById(R.id.head_tv_daka);
        head_tv_day = (TextView) header.findViewById(R.id.head_tv_day);
        rl_daka = (RelativeLayout) header.findViewById(R.id.rl_daka);
        im_jkxg_daka_img = (ImageView) header.findViewById(R.id.im_jkxg_daka_img);
        head_tv_year = (TextView) header.findViewById(R.id.head_tv_year);
        heng_RecyclerView = (RecyclerView) header.findViewById(R.id.id_recycle_data);
        tv_title = (TextView) header.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        // lockType -1 means the header has not loaded yet, so taps are ignored. A value of 0
        // checks in directly through dakaHttp; any other value opens the note screen and requires
        // at least one photo (minPhoto 1).
        rl_daka.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {
                if (lockType == -1) {
                    return;
                }
                if (lockType == 0) {
                    dakaHttp();
                } else {
                    Intent intent = new Intent(PunchActivity.this, SendManageNoteActivity.class);
                    intent.putExtra("hId", hId);
                    intent.putExtra("from", "PunchActivityForPath");
                    intent.putExtra("minPhoto", 1);
                    // The result comes back through the EDIT case of onActivityResult.
                    startActivityForResult(intent, EDIT);
                }


            }
        });
        // Opens the note screen without a minPhoto extra. It does nothing when hId is empty.
        head_tv_daka.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View view) {
                if (TextUtils.isEmpty(hId)) {
                    return;
                }
                Intent intent = new Intent(PunchActivity.this, SendManageNoteActivity.class);
                intent.putExtra("hId", hId);
                intent.putExtra("from", "PunchActivityForPath");
                startActivityForResult(intent, EDIT);
            }
        });
        // Called here and not in onCreate, since getData writes to tv_title, which exists only
        // after this binding.
        onRefresh();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Shows the zy text of the first header body element in a dialog. Taps are ignored until
        // initHttp has stored punchInfo.
        im_share.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {
                if (punchInfo == null) {
                    return;
                }
                String zy = punchInfo.body.get(0).zy;
                new MyDialogMsg(PunchActivity.this, zy).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // After a 5 ms delay, it checks the network. Offline, it pauses load-more, stops the
        // spinner and shows a toast without sending anything. Online, it starts the header
        // request, resets both page counters to 1 and reloads the first record page. The reset has
        // to come before getData, which reads page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(PunchActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                initHttp();
                heng_page = 1;
                page = 1;
                getData();
            }
        }, 5);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Offline handling matches onRefresh. Otherwise page is raised first and getData undoes
        // the raise if the page is out of range or the request fails.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(PunchActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                page++;
                getData();
            }
        }, 5);
    }

    private void getData() {
        // Running past the last page steps page back and adds null, which ends load-more. For
        // example, with totalPage 3, onLoadMore raises page to 4, and this branch puts it back to
        // 3 without a request. When totalPage is 0 the check is skipped and the request is still
        // sent.
        if (page > totalPage && totalPage != 0) {
            page--;
            adapter.addAll((Collection) null);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", page);
        map.put("type", 1);
        map.put("uid", uid);
        map.put("hid", hId);
        map.put("dhid", dhid);
        if (isFish) {
            loadingDialog.show();
        }
        LogUtil.e("评论列表", "https://api.habit-app.example/json/habitRecordListV2.htm");
        HttpUtil.post(this, "https://api.habit-app.example/json/habitRecordListV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("评论列表", string);
                PunchRecordingInfo punchInfo = JsonUtil.parseJsonToBean(string, PunchRecordingInfo.class);
                if (punchInfo != null) {
                    // Saved before the next onLoadMore so that the guard at the top of getData
                    // uses the newest page count.
                    totalPage = punchInfo.body.get(0).totalPage;
                    // Page 1 replaces the whole list, with clear before addAll. The section title
                    // under the header is shown only when that page has records.
                    if (page == 1) {
                        if(punchInfo.body.get(0).objs!=null&&punchInfo.body.get(0).objs.size()>0){
                            tv_title.setVisibility(View.VISIBLE);
                        }else{
                            tv_title.setVisibility(View.GONE);
                        }
                        adapter.clear();
                        adapter.addAll(punchInfo.body.get(0).objs);
                    } else {
                        // The no-more view is registered before later pages are added. An empty
                        // page adds null, which shows that view; tapping it resumes
                        // loading.
                        adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
                            @Override
                            public void onNoMoreShow() {
                            }

                            @Override
                            public void onNoMoreClick() {
                                adapter.resumeMore();
                            }
                        });
                        if (punchInfo.body.get(0).objs == null || punchInfo.body.get(0).objs.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(punchInfo.body.get(0).objs);
                        }
                    }
                    isFish = true;
                    recyclerView.setRefreshing(false);
                } else {
                    adapter.addAll((Collection) null);
                    recyclerView.setRefreshing(false);
                    LogUtil.e("Json解析失败", "小组Json");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String s) {
                LogUtil.e("mssg", e.getMessage());
                // Undoes onLoadMore's increment so a retry asks for the same page again; page 1 is
                // left as it is. For example, a failed page 4 leaves page at 3, and the next
                // onLoadMore requests 4 again.
                if (page > 1) {
                    page--;
                }
                // Pausing shows the error view registered in initView, and tapping it resumes
                // loading.
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), s);
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
                isFish = true;
            }
        });
    }

    //点击头部打卡
    int connum = 0;
    boolean zhuan = false;

    /**
     * Sends a direct check-in for hId. It is used only when lockType is 0, and it re-reads uid
     * from preferences, not from the field.
     */
    private void dakaHttp() {
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("hid", hId);
        params.put("type", "0");
        HttpUtil.post(PunchActivity.this, "https://api.habit-app.example/json/addHabitRecordV3.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("点击打卡接口", string);
                SimpleInfo punchInfo = JsonUtil.parseJsonToBean(string, SimpleInfo.class);
                if (punchInfo == null) {
                    LogUtil.e(TAG, "Json解析失败");
                    return;
                }
                // Status "1" reloads the header details and the current month's strip, offers to
                // write a note, and posts UpdateHome on EventBus for its subscribers. Any other
                // status shows the server's msg; a parse failure only logs.
                if (punchInfo.status.equals("1")) {
                    //打卡成功，并刷新列表
                    initHttp();
                    long currMill = TimeUtil.getToayTimeMill();
                    String currYearMonth = TimeUtil.getOneDayString(currMill, "yyyy年MM月");
                    String TimeStr = TimeUtil.getOneDayString(currMill, "yyyy-MM");
                    LogUtil.e("选择的时间", TimeStr);
                    head_tv_year.setText(currYearMonth);
                    initHeadData(TimeStr);
                    showDialog();
                    EventBus.getDefault().post(new UpdateHome(true));
                } else {
                    ToastUtil.show(App.getContext(), punchInfo.msg);
                }
            }

            @Override
            public void onError(Exception e, String s) {
            }
        });
    }

    /**
     * Loads the day strip and the running check-in count for one month; dayTiem must be in yyyy-MM
     * form, as the callers build it. A null or empty body returns early, leaving the strip and the
     * count unchanged.
     */
    private void initHeadData(String dayTiem) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("hid", hId);
        map.put("type", 0);
        map.put("month", dayTiem);
        LogUtil.e("打卡日期url", "https://api.habit-app.example/json/habitRecordListV3.htm" + "?heng_page+" + heng_page);
        HttpUtil.post(this, "https://api.habit-app.example/json/habitRecordListV3.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("打卡日期", string);
                PunchDataInfo dateInfo = JsonUtil.parseJsonToBean(string, PunchDataInfo.class);
                if (dateInfo == null) {
                    LogUtil.e("打卡日期", "Json解析失败");
                    return;
                } else if (dateInfo.body == null || dateInfo.body.size() == 0) {
                    return;
                }
                // Builds the prefix + day count + suffix label and highlights the count in the
                // main color through OtherUtils.getHighlight.
                String daysint = dateInfo.body.get(0).days + "";
                //设置坚持天数
                String beginString = "已打卡";
                String contienString = daysint;
                String endString = "天";
                String result = beginString + contienString + endString;
                SpannableStringBuilder build = OtherUtils.getHighlight(result, daysint, OtherUtils.getColor(R.color.main_color));

                head_tv_day.setText(build);

                // Cleared and refilled in place, because heng_DataAdapter holds this same list
                // object.
                heng_List.clear();
                heng_List.addAll(dateInfo.body.get(0).objs);
                List<PunchDataInfo.ObjsBean> itemObjs = dateInfo.body.get(0).objs;
                // The loop does not stop at the first match, so position ends at the last
                // checked-in day in the month.
                for (int i = 0; i < itemObjs.size(); i++) {
                    if (itemObjs.get(i).clickStatus == 1) {
                        position = i;
                    }
                }
                connum++;
                // Scrolls so the last checked-in day sits about three slots in from the left edge.
                // For example, if day 10 is the last match, item 7 is placed at the left with no
                // offset.
                final int position1 = position - 3;
                mLayoutManager.scrollToPositionWithOffset(position1, 0);
                heng_DataAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e, String s) {
            }
        });
    }

    private void setFooterView(RecyclerView view) {

        LogUtil.e("msg", "添加脚View");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results that carry data are handled; a cancelled screen changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // Reloads everything only when the note screen reports that it saved something
                // (isEDIT true).
                case EDIT:
                    boolean b = data.getBooleanExtra("isEDIT", false);
                    LogUtil.e("添加了数据", "" + b);
                    if (b) {
                        onRefresh();
                    }
                    break;
                // Applies like and comment changes from a record's detail screen to the row
                // already in the list, avoiding a reload.
                case 8:
                    PunchRecordingInfo.ObjsBean bean1 = (PunchRecordingInfo.ObjsBean) adapter.getItem(position);

                    //——————————————————————————————————————————————————————点赞处理——————————————————————————————————————————————————————
                    if (null != adapter && bean1 != null && requestCode == 8) {
                        LogUtil.e("onActivityResult", "notifyDataSetChanged");
                        boolean zanStatus = data.getBooleanExtra("zanStatus", false);
                        int zanNowell = data.getIntExtra("zanNowStatus", 0);
                        int zanNowCount = data.getIntExtra("zanNowCount", 0);
                        int commentNum = data.getIntExtra("commentNum", 0);
                        int readNowCount = data.getIntExtra("readNowCount", 0);
                        LogUtil.e("赞了没有", zanStatus + "");
                        // The like state and count are replaced only when zanStatus reports a
                        // change.
                        if (zanStatus == true) {
                            bean1.zanStatus = zanNowell;
                            bean1.zanNum = zanNowCount;
                        }
                        // commentNum comes back as a delta and is added to the count, not
                        // assigned. For example, 5 existing comments plus 2 new ones gives 7.
                        bean1.commentNum = bean1.commentNum + commentNum;//评论数

                        adapter.notifyDataSetChanged();//刷新列表查看结果

                    } else {
                        LogUtil.e("onActivityResult", "adapter==null");

                    }
                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Both the back arrow and the system back key end here, so the caller always gets RESULT_OK
     * with an isAdd extra.
     */
    private void back() {
        LogUtil.e("打卡了吗", "" + isAdd);
        Intent intent = new Intent();
        intent.putExtra("isAdd", isAdd);
        setResult(RESULT_OK, intent);
        finish();
    }

    public List<String> years = new ArrayList<>();
    private boolean isCanPunch = true;

    /**
     * Turns each year string into a single-entry map under the key "Year", with a year suffix
     * appended, in the order of years.
     */
    private List<Map<String, Object>> getYearData() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String year : years) {
            Map<String, Object> map = new HashMap<>();
            map.put("Year", year + "年");
            list.add(map);
        }
        return list;
    }

    /**
     * Shown after a successful direct check-in. Cancel only closes the dialog; OK opens the note
     * screen under the EDIT request code, unless hId is empty.
     */
    private void showDialog() {
        final MyDialog dialog = new MyDialog(this, "记录一下吧");
        dialog.show();
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (TextUtils.isEmpty(hId)) {
                    return;
                }
                Intent intent = new Intent(PunchActivity.this, SendManageNoteActivity.class);
                intent.putExtra("hId", hId);
                intent.putExtra("from", "PunchActivityForPath");
                startActivityForResult(intent, EDIT);
            }
        });
    }

    /**
     * Builds a focusable 105 × 85 dp popup with two options: one cancels the habit through
     * delHabit, and the other opens the note screen. Both options dismiss the popup first.
     */
    private void showPopUp2(View v) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        pop_vie = inflater.inflate(R.layout.activity_pop_bj_black, null);
        tx_f = ((TextView) findView(pop_vie, R.id.tx_fx));
        tx_l = ((TextView) findView(pop_vie, R.id.tx_lb));
        tx_line = findView(pop_vie, R.id.tx_line);
        tx_f.setText("取消打卡");
        tx_f.setCompoundDrawables(null, null, null, null);
        tx_l.setText("分享摘要");
        tx_l.setCompoundDrawables(null, null, null, null);
        tx_f.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {
                popup.dismiss();
                //取消打卡
                delHabit();
            }
        });
        tx_l.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {
                popup.dismiss();
                //打卡摘要
                if (TextUtils.isEmpty(hId)) {
                    return;
                }
                Intent intent = new Intent(PunchActivity.this, SendManageNoteActivity.class);
                intent.putExtra("hId", hId);
                intent.putExtra("from", "PunchActivityForPath");
                startActivityForResult(intent, EDIT);
            }
        });
        int width = DensityUtil.dp2px(App.getContext(), 105);
        int height = DensityUtil.dp2px(App.getContext(), 85);
        popup = new PopupWindow(pop_vie, width, height, true);
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_combinedshape));
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Placed relative to the on-screen top-left corner of v. For example, an anchor at x 400
        // px on a 2× density screen puts the popup at 400 − 150 = 250 px, and 108 px lower than
        // the anchor's top.
        popup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - DensityUtil.dp2px(App.getContext(), 75), location[1] + DensityUtil.dp2px(App.getContext(), (float) 54.0));

        popup.update();
    }

    /**
     * 取消打卡
     */
    private void delHabit() {
        // Sends only hid; uid is not included. The loading dialog is closed on both paths, and
        // UpdateHome is posted only when status is "1".
        Map<String, Object> map = new HashMap<>();
        map.put("hid", hId);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.habit-app.example/json/delHabit.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                loadingDialog.dismiss();
                LogUtil.e("删除健康习惯", string);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(string, SimpleInfo.class);
                if (simpleInfo.status.equals("1")) {
                    LogUtil.e("删除健康习惯", "删除成功");
                    EventBus.getDefault().post(new UpdateHome(true));
                }
            }

            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 选择日期
     */
    private void selectDate() {
        // Lets the user pick a month in a range that ends tomorrow and starts ten 365-day years
        // earlier. The choice updates the header label and reloads the strip for that month;
        // intermediate scroll changes are ignored.
        long currMill = TimeUtil.getTomorrowTimeMill();
        // The 1000L literal makes the product a long: 1000 × 3600 × 24 × 365 × 10 =
        // 315,360,000,000 ms, which is far above the int limit of about 2.1 billion.
        long old = 1000L * 3600 * 24 * 365 * 10;
        TimeUtil.selectDate(this, "选择月份", currMill - old, currMill, new boolean[]{true, true, false, false, false, false}, new TimeUtil.OnDateSelect() {
            @Override
            public void onTimeSelect(Date date) {
                String currYearMonth = TimeUtil.getOneDayString(date.getTime(), "yyyy年MM月");
                String TimeStr = TimeUtil.getOneDayString(date.getTime(), "yyyy-MM");
                LogUtil.e("选择的时间", TimeStr);
                head_tv_year.setText(currYearMonth);
                initHeadData(TimeStr);
            }

            @Override
            public void onTimeSelectChanged(Date date) {

            }
        });
    }
}
