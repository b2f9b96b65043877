/*
 * Shows a paged list of default health habits from the server, lets the user add one through a
 * confirmation dialog, and saves calendar reminders locally for the user's own account. Refresh
 * and load-more both wait 500 ms on the shared Handler and check connectivity. They then set page
 * and call getData, which either replaces (page 1) or appends to the adapter and mHabits together.
 * Adding a habit marks the bean joined, redraws its row and posts UpdateHome on EventBus.
 * addRemind then writes the returned reminder times to the database on a background thread.
 */
package com.lanranor.dongkang.ui_new.habit;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UpdateHome;
import com.lanranor.dongkang.info_new.AddHabitInfo;
import com.lanranor.dongkang.info_new.HealthHabitListInfo;
import com.lanranor.dongkang.room.CalendarBean;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.TimeUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//健康习惯列表
public class HealthHabitActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener{
    private EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    /**
     * Page being requested. onLoadMore increments it before fetching, and getData's end-of-list
     * guard or onError moves it back, so it stays on the last page actually shown.
     */
    private int page = 1;
    /**
     * Set from each successful response. It starts at 1, so before the first reply the guard in
     * getData already treats page 2 as past the end. A value of 0 disables the guard.
     */
    private int totalPage = 1;
    long uid;
    private LoadingDialog loadingDialog;
    /**
     * Cleared after the first successful response, so only the initial load shows the loading
     * dialog; later refreshes rely on the swipe spinner and footers.
     */
    private boolean isLoad = true;//用于是否显示dialog
    private NetworkStateUtil net;//判断网络状态
    /**
     * Carries the delayed refresh and load-more runnables on the main thread; onDestroy removes
     * whatever is still pending.
     */
    private Handler handler = new Handler();
    /**
     * Parallel to the adapter's items and kept in the same order, because click positions from the
     * adapter and holder index this list directly. Both must be cleared and appended together.
     */
    private List<HealthHabitListInfo.ObjsBean> mHabits;

    private ImageView im_fanhui;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosted_list);
        initView();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        recyclerView = $(R.id.recylerview);
        im_fanhui = $(R.id.im_fanhui);
        tv_title=$(R.id.tv_title);
        tv_title.setText("打卡列表");

        // Falls back to 0 when no uid is stored; the same value is sent as "uid" in list requests
        // and "keeper" when adding.
        uid = PrefUtil.getLong("uid", 0, this);
        loadingDialog = LoadingDialog.getLoading(this);
        mHabits = new ArrayList<>();
        net = NetworkStateUtil.instance();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                HealthHolder holder = new HealthHolder(parent);
                // This add callback opens the same confirmation as a row tap but skips the
                // joinStatus check, so it runs even for a row already joined.
                holder.setOnClickListener(new HealthHolder.OnClickListener() {
                    @Override
                    public void onAdd(View v, final int position) {
                        final MyDialog dialog=new MyDialog(HealthHabitActivity.this,mHabits.get(position).name,mHabits.get(position).zy);
                        dialog.show();
                        dialog.btnOK.setText("添加");
                        dialog.btnCancel.setText("取消");
                        dialog.setOnDialogListener(new MyDialog.OnDialogListener() {
                            @Override
                            public void onClick() {
                                // The confirmation closes before addHabit shows the loading
                                // dialog, so only one dialog is up during the request.
                                dialog.dismiss();
                                addHabit(position);
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    }

                    @Override
                    public void onDelete(View v, int position) {

                    }
                });
                return holder;
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Returning here means a joined row opens no dialog, so a row tap cannot send a
                // second add request for the same habit.
                if(mHabits.get(position).joinStatus==1){//1:已添加;0：未添加
                    return;
                }
                final MyDialog dialog=new MyDialog(HealthHabitActivity.this,mHabits.get(position).name,mHabits.get(position).zy+"");
                dialog.show();
                dialog.btnOK.setText("添加");
                dialog.btnCancel.setText("取消");
                dialog.setLeft();
                dialog.setOnDialogListener(new MyDialog.OnDialogListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        addHabit(position);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });
        // The long press is reported as handled and does nothing else.
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {


                return true;
            }
        });
        // Registers this activity's onLoadMore as the callback when the load-more footer is
        // reached.
        adapter.setMore(R.layout.em_view_more, this);
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Tapping the error footer, or tapping the no-more footer, resumes
                // load-more, so the next tap tries again.
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        adapter.setNoMore(R.layout.em_view_nomore_60, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        recyclerView.setRefreshListener(this);
        // The first page loads only after every listener and footer is registered, through the
        // same delayed path a swipe uses.
        onRefresh();

    }

    private void getData() {
        String url="https://api.health-app.example/json/defautHabitList.htm";
        Map<String,Object> map=new HashMap<>();
        //currentPage == 页码
        map.put("currentPage",page);
        // Snapshot of the page this request is for, checked when the reply arrives.
        final int requestPage=page;
        map.put("uid",uid);
        LogUtil.e("健康习惯列表url",url);
        if(isLoad){
            loadingDialog.show();
        }
        // Stops before any request when load-more has passed the last page. Example: totalPage is
        // 3 and load-more raises page to 4; page returns to 3 and adding a null collection ends
        // loading.
        if(page>totalPage&&totalPage!=0){
            page=page-1;
            LogUtil.e("没有数据了",""+page);
            adapter.addAll((Collection) null);
            return;
        }
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("健康习惯列表",result);
                // Drops stale replies. Example: a page-3 request is in flight when a refresh
                // resets page to 1; the page-3 reply no longer matches and is ignored, so it
                // cannot append to the fresh list.
                if(requestPage != page){
                    return;
                }
                HealthHabitListInfo info= JsonUtil.parseJsonToBean(result, HealthHabitListInfo.class);
                LogUtil.e("page==",""+page);
                LogUtil.e("totalPage",""+totalPage);
                // Only a reply with a non-empty body whose first element has an objs list counts
                // as data. Anything else, including a parse failure, is handled like the end of
                // the list.
                if(info != null && info.body != null && !info.body.isEmpty() && info.body.get(0).objs != null){
                    totalPage=info.body.get(0).totalPage;
                    // Page 1 replaces the adapter and mHabits; later pages append to both, which
                    // keeps positions aligned.
                    if(page == 1){
                        adapter.clear();
                        adapter.addAll(info.body.get(0).objs);
                        mHabits.clear();
                        mHabits.addAll(info.body.get(0).objs);
                        if(info.body.get(0).objs.size() ==0){
                            LogUtil.e("健康习惯列表","没有");
                        }else{
                            LogUtil.e("健康习惯列表","有");
                        }
                    }else{
                        // An empty later page ends loading without touching mHabits, so the two
                        // lists stay the same length.
                        if(info.body.get(0).objs.size() == 0) adapter.addAll((Collection) null);
                        else {
                            adapter.addAll(info.body.get(0).objs);
                            mHabits.addAll(info.body.get(0).objs);
                        }
                    }
                }else{
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析空或失败","健康习惯列表Json");
                }
                loadingDialog.dismiss();
                isLoad = false;
            }

            @Override
            public void onError(Exception e, String msg) {
                // A failed load-more moves page back, and pauseMore shows the error footer.
                // Example: page 3 fails, page becomes 2, and the next load-more asks for 3 again.
                // A failed page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                adapter.pauseMore();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes pending delayed fetches so none runs getData after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, paging pauses, the refresh spinner stops and a toast is shown;
                // page is left unchanged.
                if(!net.isNetworkConnected(HealthHabitActivity.this)){
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(),"网络不给力");
                    return;
                }
                // Resetting to 1 makes getData replace the list instead of appending.
                page=1;
                getData();
            }
        },500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!net.isNetworkConnected(HealthHabitActivity.this)){
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(),"网络不给力");
                    return;
                }
                // Incremented before the fetch; getData's guard or onError undoes it when there is
                // nothing to show.
                page++;
                getData();

            }
        },500);
    }

    private void addHabit(final int position) {
        loadingDialog.show();
        String url="https://api.health-app.example/json/addHabit.htm";
        // The bean is read now and captured, so the reply updates the same object even if the list
        // changes meanwhile.
        final HealthHabitListInfo.ObjsBean bean = mHabits.get(position);
        Map map=new HashMap<>();
        // Both values go out as strings, unlike delHabit, which puts the id in as is.
        map.put("hdId",""+bean.dhId);
        map.put("keeper",""+uid);
        LogUtil.e("添加健康习惯",url);
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("添加健康习惯info",result);
                loadingDialog.dismiss();
                AddHabitInfo info = JsonUtil.parseJsonToBean(result, AddHabitInfo.class);
                if(info != null){
                    // A status of "1" means the add succeeded; any other status just shows the
                    // server message.
                    if("1".equals(info.status)){
                        // Marks the habit joined locally and redraws only its row, so the list
                        // updates without a reload and later taps on it are ignored.
                        bean.joinStatus = 1;
                        adapter.notifyItemChanged(position);
                        ToastUtil.show(HealthHabitActivity.this,info.msg);
                        EventBus.getDefault().post(new UpdateHome(true));
                        // Reminders are stored only when uid is the user's own account; for other
                        // accounts the add succeeds with just a log entry.
                        if (OtherUtils.isMyAccount(uid)){
                            addRemind(info,bean.name);
                        }else{
                            LogUtil.e(TAG,"家人的账号");
                        }
                    }else{
                        ToastUtil.show(HealthHabitActivity.this,info.msg);
                    }
                }else{
                    LogUtil.e("删除健康习惯info","JSon解析异常");
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("添加健康习惯error",e.getMessage());
                ToastUtil.show(HealthHabitActivity.this,msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * The reverse of addHabit. It sends the bean's dhId as "hid" and, on status "1", sets
     * joinStatus to 0, redraws the row and posts UpdateHome. Reminders saved by addRemind are left
     * as they are.
     */
    private void delHabit(final int position) {
        loadingDialog.show();
        String url= "https://api.health-app.example/json/delHabit.htm";
        final HealthHabitListInfo.ObjsBean bean = mHabits.get(position);
        Map<String,Object> map=new HashMap<>();
        map.put("hid",bean.dhId);
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("删除健康习惯info",result);
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if(info != null){
                    if("1".equals(info.status)){
                        bean.joinStatus = 0;
                        adapter.notifyItemChanged(position);
                        ToastUtil.show(HealthHabitActivity.this,info.msg);
                        EventBus.getDefault().post(new UpdateHome(true));
                    }else{
                        ToastUtil.show(HealthHabitActivity.this,info.msg);
                    }
                }else{
                    LogUtil.e("删除健康习惯info","JSon解析异常");
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("删除健康习惯error",e.getMessage());
                ToastUtil.show(HealthHabitActivity.this,msg);
                loadingDialog.dismiss();
            }
        });

    }

    private void addRemind(final AddHabitInfo info, final String mtitle) {
        // Without a body entry there are no default reminder times, so nothing is scheduled.
        if (info.body==null
                ||info.body.size()==0){
            LogUtil.e(TAG,"没有默认打卡提醒");
            return;
        }
        // The database queries and inserts below run on a new thread rather than the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AddHabitInfo.BodyBean user = info.body.get(0);
                // Default description, replaced by the server's warnMsg whenever that is
                // non-empty.
                String description="来自东康打卡提醒";
                if (!TextUtils.isEmpty(user.warnMsg)) {
                    description = user.warnMsg;
                }
                for (int i = 0; i < user.warnTime.size(); i++) {

                    // Each warnTime entry is split on ";" into at least three parts: a switch
                    // flag, a time and a weekday list. Entries with fewer parts are skipped.
                    String[] split = user.warnTime.get(i).split(";");
                    if (split == null || split.length < 3) {
                        continue;
                    }
                    String onoff = split[0];
                    String t = split[1];
                    String weeks = split[2];
                    // Joins today's date text with the entry's time and parses it with "yyyy-MM-dd
                    // HH:mm". Example: time "08:30" gives today at 08:30 in milliseconds, the
                    // reminder's first start.
                    long mill = TimeUtil.getOneDayMill(TimeUtil.getToayTime("yyyy-MM-dd ") + t,"yyyy-MM-dd HH:mm");
                    LogUtil.e(TAG, "毫秒=" + mill);
                    LogUtil.e(TAG, "毫秒转=" + TimeUtil.getOneDayString(mill));
                    // Builds an iCalendar recurrence rule. Example: weeks "MO,WE,FR" gives
                    // "FREQ=WEEKLY;BYDAY=MO,WE,FR". All seven days in either listed order become
                    // "FREQ=DAILY;INTERVAL=1".
                    String rule = "FREQ=WEEKLY;BYDAY=" + weeks;
                    if ("MO,TU,WE,TH,FR,SA,SU".equals(weeks) || "SU,MO,TU,WE,TH,FR,SA".equals(weeks)){//7天都有就用天单位
                        rule = "FREQ=DAILY;INTERVAL=1";
                    }
                    CalendarBean calendarBean = new CalendarBean();
                    calendarBean.uid = uid;
                    calendarBean.description = description;
                    calendarBean.title = mtitle;
                    calendarBean.dtstart = mill;
                    calendarBean.rrule = rule;
                    calendarBean.off = false;//是否关闭了
                    // Derived from toString after every other field is set, so it must stay the
                    // last assignment. Beans with the same field values get the same muid.
                    calendarBean.muid = calendarBean.toString().hashCode();

                    LogUtil.e(TAG,"user.muid="+calendarBean.muid);
                    LogUtil.e(TAG,"user="+calendarBean.toString());
                    LogUtil.e(TAG,"mtitle="+mtitle);

                    // Looks for existing reminders with the same title, start time and rule. A
                    // match is only logged; a new row is inserted only when none exists.
                    List<CalendarBean> repeat = App.getDBRl().calendarDao().loadUserByDtStartAndRrule(mtitle,mill,rule);
                    if (repeat!=null&&repeat.size()>0){
                        for (CalendarBean user1:repeat) {
                            LogUtil.e(TAG+"提醒重复",user1.toString());
                        }
                    }else {
                        App.getDBRl().calendarDao().insertAll(calendarBean);
                    }
                    LogUtil.e(TAG, "添加了打卡提醒");
                }
            }
        }).start();
    }
}
