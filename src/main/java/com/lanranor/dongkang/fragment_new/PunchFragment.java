/*
 * Shows the user's habits in one of two layouts, chosen by a style code from the server: a
 * swipeable RecyclerView of the user's own habits, or a ListView of recommended habits with a
 * footer. initData posts the uid, parses the reply and passes it to setHabitList, which reads only
 * the first body entry, refills taskList (own habits) or taskListwei (recommended) and switches
 * which view is visible. Pull-to-refresh, the footer button, a successful delete, the push
 * dialog's callback and each UpdateHome event re-run initData; adding a recommended habit only
 * updates that row in place. initUI creates every view and adapter and registers with EventBus,
 * and onDestroy unregisters.
 */
package com.lanranor.dongkang.fragment_new;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UpdateHome;
import com.lanranor.dongkang.info_new.PunchFragmentInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.PunchAdapter;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui_new.habit.HealthHabitActivity;
import com.lanranor.dongkang.ui_new.punch.PunchActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogPunchCaption;
import com.lanranor.dongkang.utils.MyDialogPunchPush;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PunchFragment extends BaseFragment implements SwipeItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Reset to 1 by onRefresh and by updateOnePageInfo when it gets a negative count.
     */
    int page = 1;
    /**
     * Stays true until the first successful reply; the error path leaves it set.
     */
    private boolean first = true;

    private ArrayList<PunchFragmentInfo.DataBean> taskList = new ArrayList<>();//正常的列表
    private ArrayList<PunchFragmentInfo.DataBean> taskListwei = new ArrayList<>();//推荐的列表
    /**
     * mAdapter shows taskList in the swipe RecyclerView and mPunchAdapter shows taskListwei in the
     * ListView; both lists are cleared and refilled in place, never replaced, so the adapters
     * always see the current contents.
     */
    PunchFragmentAdapterR7 mAdapter;
    PunchAdapter mPunchAdapter;
    Handler mHandler = new Handler();
    View rl_left;
    //footer
    TextView footer_tv_daka;
    TextView footer_tv_tips;

    //controled
    boolean isAdd = false;
    /**
     * Gates the footer button: cleared for style 2, set for style 3 and set again after a
     * recommended habit is added.
     */
    boolean isCanDaka = false;
    TextView head_tv_tips;
    int type = 0;
    View tv_tv1;

    private ListView listView;
    SwipeMenuRecyclerView recycler_view;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.ItemDecoration mItemDecoration;
    String userId;
    private CustomSwipeToRefresh idSwipeException;

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_punch, null);
        initUI();
        return view;
    }


    private void initUI() {
        // Pairs with the unregister in onDestroy; while registered, UpdateHome events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // The uid is stored as a long and sent as a string, e.g. 42 becomes "42"; when none is
        // stored the default 0 gives "0".
        userId = String.valueOf(PrefUtil.getLong("uid", 0, getActivity()));
        rl_left = $(R.id.rl_left);
        mPunchAdapter = new PunchAdapter(getActivity(), taskListwei, true);

        listView = (ListView) $(R.id.listview);
        head_tv_tips = (TextView) $(R.id.head_tv_tips);
        tv_tv1 = $(R.id.tv_tv1);


        recycler_view = (SwipeMenuRecyclerView) $(R.id.id_recycle_exception);
        idSwipeException = (CustomSwipeToRefresh) $(R.id.id_swipe_exception);
        SwipeRefreshUtil.setSiwpeLayout(idSwipeException, getContext(), this);
        //第一步设置，必须要做的
        mLayoutManager = new LinearLayoutManager(getContext());
        //第二步分割线
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(getContext(), R.color.char_color12), 0, 0, -1);
        //第三步设置属性
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.addItemDecoration(mItemDecoration);
        recycler_view.setSwipeItemClickListener(this);// 单击
        // The adapter starts with no list, so it shows zero rows until setHabitList hands it
        // taskList.
        mAdapter = new PunchFragmentAdapterR7(getContext());
        // The click listener and menu creator are field initializers, so they already exist when
        // this runs.
        recycler_view.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recycler_view.setSwipeMenuCreator(swipeMenuCreator);
        recycler_view.setAdapter(mAdapter);
        listView.setAdapter(mPunchAdapter);
        // Both lists start hidden; setHabitList makes one visible, so neither appears after a
        // failed or empty load.
        ViewUtils.showViews(View.INVISIBLE, listView, recycler_view);

        //region
        View view = View.inflate(getContext(), R.layout.fragment_punch_footer_1, null);
        footer_tv_tips = (TextView) view.findViewById(R.id.footer_tv_tips);
        footer_tv_daka = (TextView) view.findViewById(R.id.footer_tv_daka);
        listView.addFooterView(view);
        //endregion

    }

    @Override
    public void onRefresh() {
        // The reload runs a few milliseconds later from the handler's queue, after onRefresh has
        // returned.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                initData();
            }
        }, 5);
    }


    @Override
    public void initData() {
        if (first) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        // Only the uid is sent; the layout depends entirely on the reply.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        loadingDialog.show();
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/commendHabit.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("我的健康列表", json);
                PunchFragmentInfo info = JsonUtil.parseJsonToBean(json, PunchFragmentInfo.class);
                if (info == null || info.body == null) {
                    LogUtil.e("Json解析失败", "我的健康列表");
                } else {
                    // A reply that parses but has an empty body leaves the lists and view
                    // visibility as they were.
                    if (info != null && info.body.size() != 0) {
                        setHabitList(info);
                    }
                }
                // These run for empty and filled replies alike, so the refresh indicator and
                // dialog stop on every parsed reply.
                idSwipeException.setRefreshing(false);
                loadingDialog.dismiss();
                first = false;
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                // On failure both lists keep their previous contents and first stays true.
                loadingDialog.dismiss();
                LogUtil.e("mssg", e.getMessage());
                idSwipeException.setRefreshing(false);
            }
        });
    }

    /**
     * Style 1 fills taskList from data and also opens the push dialog for managerData; style 2
     * fills taskListwei from commendData with the footer disabled; style 3 fills taskListwei from
     * managerData with the footer enabled; any other value fills taskList from data with no
     * dialog. Example: style 3 with two managerData rows leaves taskList empty, gives the ListView
     * two rows and hides the RecyclerView.
     */
    public void setHabitList(PunchFragmentInfo info) {

        //1 正常列表，2 系统评估推荐，3 营养师推荐，其他为无推荐
        if (info.body == null || info.body.size() == 0) return;

        // Both lists are cleared before either is filled, so the one this style does not use ends
        // up empty.
        taskListwei.clear();
        taskList.clear();
        PunchFragmentInfo.BodyBean bodyBean = info.body.get(0);
        // The tips header is hidden first and shown again only for styles 2 and 3.
        ViewUtils.showViews(View.INVISIBLE, head_tv_tips);
        if (bodyBean.style == 1) {
            ViewUtils.showViews(View.GONE, listView);
            ViewUtils.showViews(View.VISIBLE, recycler_view,rl_left);
            taskList.addAll(bodyBean.data);
            LogUtil.e(TAG, "营养师推荐加弹窗");
            showTuiJian(bodyBean.managerData);
        } else if(bodyBean.style==2){
            ViewUtils.showViews(View.GONE, recycler_view,rl_left);
            ViewUtils.showViews(View.VISIBLE, listView, head_tv_tips);
            LogUtil.e(TAG, "标签推荐");
            head_tv_tips.setText("根据系统的健康评估，向你推荐下列习惯:");
            taskListwei.addAll(bodyBean.commendData);
            isCanDaka = false;
            footer_tv_daka.setBackgroundResource(R.drawable.punch_go_p_20180606_no);
        } else if(bodyBean.style==3){
            ViewUtils.showViews(View.VISIBLE, listView, head_tv_tips);
            ViewUtils.showViews(View.GONE, recycler_view,rl_left);
            LogUtil.e(TAG, "营养师推荐");
            head_tv_tips.setText("根据你的签约，健管团队为你制定如下习惯任务");
            taskListwei.addAll(bodyBean.managerData);
            isCanDaka = true;
            footer_tv_daka.setBackgroundResource(R.drawable.punch_go_p_20180606);
        } else{
            ViewUtils.showViews(View.VISIBLE,recycler_view,rl_left);
            ViewUtils.showViews(View.GONE, listView);
            taskList.addAll(bodyBean.data);
            LogUtil.e(TAG, "无推荐" + bodyBean.data.size());
        }
        // The RecyclerView adapter always gets taskList with the punch flag true, even when the
        // list is empty for styles 2 and 3.
        mAdapter.notifyDataSetChanged(taskList, true);

        mPunchAdapter.notifyDataSetChanged();
        // 推荐列表点击，显示习惯说明
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 点击页脚时 position 超出列表
                if(position >= taskListwei.size())return;
                PunchFragmentInfo.DataBean data = taskListwei.get(position);
                MyDialogPunchCaption myDialogPunchCaption = new MyDialogPunchCaption(getActivity());
                myDialogPunchCaption.show(data.zy, data.creater, data.creater_img);
            }
        });
        // 去打卡
        mAdapter.setOnClickListener(new PunchFragmentAdapterR7.OnClickListener() {
            @Override
            public void onClickItem(View v, int postion) {
                LogUtil.e(TAG, "打卡");
                // postion comes from the holder's adapter position and taskList is the list that
                // adapter shows, so the index lines up with the tapped row.
                goToActivity(taskList.get(postion));
            }
        });
        // 添加推荐的习惯
        mPunchAdapter.setOnClickListener(new PunchAdapter.OnClickListener() {
            @Override
            public void onClickItem(View v, int postion) {
                LogUtil.e(TAG, "添加");
                addHabit(postion);
            }
        });

    }

    @Override
    protected void initListener() {
        super.initListener();
        footer_tv_daka.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // With nothing to punch only a toast is shown; otherwise the button reloads the
                // list rather than opening a punch screen.
                if (!isCanDaka) {
                    ToastUtil.show(getContext(), "你现在无卡可打");
                    return;
                }
                LogUtil.e(TAG, "去打卡");
                initData();
            }
        });
        // The left header and the footer tips both open HealthHabitActivity.
        rl_left.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getContext(), HealthHabitActivity.class);
                startActivity(intent);
            }
        });
        footer_tv_tips.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getContext(), HealthHabitActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only a negative count resets page. delHabit passes 1, so page stays as it is and the list is
     * simply reloaded; a count of -1 would set page to 1 first.
     */
    public void updateOnePageInfo(int count) {
        if (count < 0) {
            page = 1;
        }
        initData();
    }

    /**
     * Sends the recommended row's dhId with the uid as keeper. On status "1" the row is marked
     * added in place by setting clickStatus and click to 1, and the footer is enabled, with no
     * reload; any other status shows the server's msg. position indexes taskListwei, so it must
     * still point at the same row when the reply arrives.
     */
    private void addHabit(final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("hdId", taskListwei.get(position).dhId);
        map.put("keeper", userId);
        loadingDialog.show();
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/addHabit.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e(TAG + "添加健康习惯", json);
                SimpleInfo info = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                if (info.status.equals("1")) {
                    taskListwei.get(position).clickStatus = 1;
                    taskListwei.get(position).click = 1;
                    mPunchAdapter.notifyDataSetChanged();
                    isAdd = true;
                    isCanDaka  = true;
                    footer_tv_daka.setBackgroundResource(R.drawable.punch_go_p_20180606);
                } else {
                    ToastUtil.show(getContext(), info.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * The row is removed locally before the server answers. If the request fails, the list is
     * reloaded with initData so the row comes back.
     */
    private void delHabit(String id, final int position) {
        taskList.remove(position);
        // Only the removed row is animated out instead of rebinding the whole list.
        mAdapter.notifyItemRemoved(position);
        Map<String, Object> map = new HashMap<>();
        map.put("hid", id);
        loadingDialog.show();
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/delHabit.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e(TAG + "删除健康习惯", json);
                SimpleInfo info = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                // On success the list is fetched again so it matches the server.
                if (info.status.equals("1")) {
                    updateOnePageInfo(1);
                } else {
                    ToastUtil.show(getContext(), info.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                loadingDialog.dismiss();
                initData();
            }
        });
    }

    //region 侧滑菜单

    public void onEventMainThread(UpdateHome mm) {
        // EventBus calls this by name on the main thread for each UpdateHome posted, reloading the
        // list.
        initData();
    }


    /**
     * 侧滑菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // A dimension resource is used here as the width of the delete button.
            int width = getResources().getDimensionPixelSize(R.dimen.text_size76);

            LogUtil.e(TAG + "viewType==", "" + viewType);
            // The adapter returns -1 for type-2 (pinned) rows, so those rows get no delete button.
            if (viewType != -1) {
                {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                            .setBackgroundColor(getActivity().getResources().getColor(R.color.char_color_556))
                            .setImage(R.drawable.punch_del_20180606)
                            .setWidth(width)
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    swipeRightMenu.addMenuItem(deleteItem);
                }
            }

        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private final SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();

            // The position indexes taskList, the list the RecyclerView adapter shows.
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            LogUtil.e(TAG, "监听第" + adapterPosition + "个");

            if (taskList.get(adapterPosition).type == 2) {
                return;//表示为置顶,直接拒绝
            }
            delHabit(taskList.get(adapterPosition).hId, adapterPosition);
        }

    };
    //endregion


    @Override
    public void onItemClick(View view, int adapterPosition) {
        LogUtil.e(TAG, "点击第" + adapterPosition + "个");
        // Tapping an own-habit row opens the same caption dialog that the recommended list uses,
        // filled from that row's zy, creater and creater_img.
        PunchFragmentInfo.DataBean data = taskList.get(adapterPosition);
        MyDialogPunchCaption myDialogPunchCaption = new MyDialogPunchCaption(getActivity());
        myDialogPunchCaption.show(data.zy, data.creater, data.creater_img);
    }

    /**
     * Passes the habit's hId, dhId and name; isCanPunch is always true from here.
     */
    private void goToActivity(PunchFragmentInfo.DataBean dataBean) {
        Intent intent = new Intent(getContext(), PunchActivity.class);
        intent.putExtra("hId", dataBean.hId);
        intent.putExtra("dhid", dataBean.dhId);
        intent.putExtra("title", dataBean.name);
        intent.putExtra("isCanPunch", true);
        startActivity(intent);
    }

    /**
     * Every managerData row gets click set to 1 before the dialog receives the list; when the
     * dialog calls back, the whole list is reloaded.
     */
    private void showTuiJian(List<PunchFragmentInfo.DataBean> managerData) {
        for (PunchFragmentInfo.DataBean datum : managerData) {
            datum.click = 1;
        }
        MyDialogPunchPush myDialogPunchPush = new MyDialogPunchPush(getActivity(), managerData, new MyDialogPunchPush.OnCallback() {
            @Override
            public void onBack() {
                initData();
            }
        });
        myDialogPunchPush.show();

    }

}
