/*
 * Shows the details page for the group whose tid arrives in the intent. One request loads the head
 * data: title, manager cards, live list and the price and apply bar. initFragment then builds the
 * tab fragments, whose set and labels depend on teamType and sc_status. The content stays hidden
 * behind the loading dialog while the head response and each fragment's load callback increment
 * httpCon; showRootView reveals the page once the count is high enough. Tab clicks and swipes both
 * go through selectedPage, which keeps the pager, the tab styling and the bottom controls in step.
 * Sign-up buttons, live items and the manage and post screens start further requests or
 * activities, and two of those screens' results refresh the circle fragment.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.ClassRoomInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.XiaoZuHeadInfo;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.info_new.EventToast;
import com.lanranor.dongkang.info_new.GroupNewDetailsInfo;
import com.lanranor.dongkang.kotlin.lightService.LightlyServiceSignPayActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.im.ClassroomActivity2;
import com.lanranor.dongkang.ui.signing.ForMyFamilySIgnActivity;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.ui_new.expert.HeaderViewPagerFragment;
import com.lanranor.dongkang.ui_new.xiaozu.circle.CircleManageActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.MyViewPagerByMain;
import com.lanranor.dongkang.widget.header_viewpage.HeaderViewPager;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GroupNewDetailsActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    View root_view;
    View line_1, line_2, line_3, line_4;
    View ll_1, ll_2, ll_3, ll_4;
    TextView tv_1, tv_2, tv_3, tv_4;
    TextView tv_title;
    TextView tv_name;
    TextView tv_leble;
    TextView tv_info;
    TextView tv_Overall_title;
    TextView tv_for_me, tv_for_family;
    RecyclerView recycle_view;
    ImageView im_big;
    View view_shu_3, view_fenge;
    ImageView im_share;
    MyViewPagerByMain viewPager;
    ContentAdapter pageAdapter;
    private HeaderViewPager scrollableLayout;
    View rl_fanhui;
    private LinearLayout id_ll_bottom;
    private TextView id_tv_price;
    private LinearLayout id_ll_apply;
    private TextView id_tv_apply;
    private ImageView id_iv_kefu;
    private TextView id_tv_serviceTime;
    LinearLayout ll_zhibo;
    LinearLayout ll_zhibo_root;
    View id_rl_title;

    List<HeaderViewPagerFragment> fragments = new ArrayList<>();
    /**
     * Index of the last tab handled by selectedPage, starting at 0; showRootView reads it to
     * choose the bottom controls when loading completes.
     */
    int thisTab;
    Handler mHandler = new Handler();
    private boolean vpisScroll = true;
    GroupFragment4 groupFragment4;
    /**
     * Taken from the intent extra "tid" and sent with the head and sign-check requests;
     * toForWhoSigm overwrites it with the body's tid.
     */
    String tid;
    /**
     * Reset to empty in initView and filled only for teamType 4 with sc_status "1"; while it stays
     * empty, the manage button click does nothing.
     */
    String sid;
    int teamType;
    String sc_status;
    ShareBusiness mShareBusiness;
    /**
     * Tab indices; each equals the position of that tab's fragment in fragments and in the pager.
     */
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;
    private static final int TAB_2 = 2;
    private static final int TAB_3 = 3;
    /**
     * Request codes for the post screen and the manage screen, matched against requestCode in
     * onActivityResult.
     */
    private static final int SENDPOST = 2;
    private static final int SETING = 23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_new_details);
        initView();
        initHttp();
        initListener();
    }

    View im_fatie;

    private void initView() {
        // Registration lets onEventMainThread receive EventToast posts; onDestroy unregisters to
        // balance it.
        EventBus.getDefault().register(this);
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(GroupNewDetailsActivity.this);
        sid = "";
        tid = getIntent().getStringExtra("tid");
        // Kept only to be forwarded unchanged to the family sign screen in toForWhoSigm.
        from = getIntent().getStringExtra("from");
        root_view = $(R.id.root_view);
        im_share = $(R.id.im_share);
        line_1 = $(R.id.line_1);
        line_2 = $(R.id.line_2);
        line_3 = $(R.id.line_3);
        line_4 = $(R.id.line_4);
        ll_1 = $(R.id.ll_1);
        ll_2 = $(R.id.ll_2);
        ll_3 = $(R.id.ll_3);
        ll_4 = $(R.id.ll_4);
        tv_1 = $(R.id.tv_1);
        tv_2 = $(R.id.tv_2);
        tv_3 = $(R.id.tv_3);
        tv_4 = $(R.id.tv_4);
        view_shu_3 = $(R.id.view_shu_3);
        tv_title = $(R.id.tv_title);
        recycle_view = $(R.id.recycle_view);
        im_big = $(R.id.im_big);
        tv_name = $(R.id.tv_name);
        tv_leble = $(R.id.tv_leble);
        tv_info = $(R.id.tv_info);
        viewPager = $(R.id.viewPager);
        viewPager.setNoScroll(!vpisScroll);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        scrollableLayout = $(R.id.scrollableLayout);
        id_ll_bottom = $(R.id.id_ll_bottom);
        id_tv_price = $(R.id.id_tv_price);
        id_ll_apply = $(R.id.id_ll_apply);
        id_tv_apply = $(R.id.id_tv_apply);
        id_iv_kefu = $(R.id.id_iv_kefu);
        id_tv_serviceTime = $(R.id.id_tv_serviceTime);
        tv_for_me = $(R.id.tv_for_me);
        tv_for_family = $(R.id.tv_for_family);
        id_rl_title = $(R.id.id_rl_title);
        view_fenge = $(R.id.view_fenge);
        im_fatie = $(R.id.im_fatie);
        ll_zhibo = $(R.id.ll_zhibo);
        ll_zhibo_root = $(R.id.ll_zhibo_root);
        im_share.setImageResource(R.drawable.tree_nav_icon_more);
        // The content, manage button, chat icon, bottom bar and post button
        // stay hidden until data arrives.
        ViewUtils.showViews(View.INVISIBLE, im_share, root_view, id_iv_kefu, id_ll_bottom, im_fatie);
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        im_share.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // sid is set in initFragment only for a teamType 4 team with sc_status "1", so in
                // any other team this click is ignored.
                if (TextUtils.isEmpty(sid)) {
                    return;
                }
                Intent intent = new Intent(GroupNewDetailsActivity.this, CircleManageActivity.class);
                intent.putExtra("sid", sid);
                // The manage screen's result comes back under SETING and may trigger a reload of
                // groupFragment4.
                startActivityForResult(intent, SETING);
            }
        });
        im_fatie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "发贴");
                Intent intent = new Intent(GroupNewDetailsActivity.this, SendManageNoteActivity.class);
                intent.putExtra("from", "wo_group");
                // sid is sent under the "tid" key; the "" prefix turns it into a String extra.
                intent.putExtra("tid", "" + sid);
                startActivityForResult(intent, SENDPOST);
            }
        });

    }

    GroupNewDetailsInfo.BodyBean bodyBean;

    /**
     * Runs once for each successful head response. It keeps the body, builds the horizontal
     * manager carousel and shows the first manager. It then sets the manage button from sc_type
     * ("2" or "4" show it, anything else hides it), fills or hides the live section and finally
     * builds the tab fragments.
     */
    private void initDataHead(final GroupNewDetailsInfo.BodyBean bodyBean) {
        this.bodyBean = bodyBean;
        tv_title.setText(bodyBean.title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_view.setLayoutManager(linearLayoutManager);
        // Transparent 15dp spacers separate the manager cards; setDrawLastItem(false) leaves no
        // gap after the last card.
        DividerDecoration divider = new DividerDecoration(Color.TRANSPARENT, DensityUtil.dp2px(this, 15));
        divider.setDrawLastItem(false);
        recycle_view.addItemDecoration(divider);
        GroupHeaderAdapter groupHeaderAdapter = new GroupHeaderAdapter(bodyBean.manager);
        groupHeaderAdapter.setOnItemClickListener(new GroupHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtil.e(TAG, "点击" + position);
                // Tapping a card replaces the large image, name, honor and description with that
                // manager's data.
                initDataManager(bodyBean, position);
            }
        });
        recycle_view.setAdapter(groupHeaderAdapter);
        // The empty-list guard keeps initDataManager from calling get(0) on an empty or null list.
        if (bodyBean.manager != null && bodyBean.manager.size() > 0) {
            initDataManager(bodyBean, 0);
        }
        if ("2".equals(bodyBean.sc_type) || "4".equals(bodyBean.sc_type)) {
            ViewUtils.showViews(View.VISIBLE, im_share);
        } else {
            ViewUtils.showViews(View.GONE, im_share);
        }

        if (bodyBean.teamLiveList != null && bodyBean.teamLiveList.size() > 0) {
            ViewUtils.showViews(View.VISIBLE, ll_zhibo_root);
            initZhibo(bodyBean.teamLiveList);
        } else {
            ViewUtils.showViews(View.GONE, ll_zhibo_root);
        }

        initFragment(bodyBean);

    }

    /**
     * position must be a valid index into bodyBean.manager; callers pass either a carousel
     * position or 0 after a size check.
     */
    private void initDataManager(GroupNewDetailsInfo.BodyBean bodyBean, int position) {
        GroupNewDetailsInfo.ManagerBean managerBean = bodyBean.manager.get(position);
        ImageUtil.show_no_img(im_big, managerBean.bustImg);
        tv_name.setText(managerBean.trueName);
        tv_leble.setText(managerBean.honor);
        tv_info.setText(managerBean.desc);
    }

    @Override
    public void onClick(View view) {
        // The four tab containers map to indices 0 to 3; initFragment attaches their listeners, so
        // taps only arrive once data has loaded.
        switch (view.getId()) {
            case R.id.ll_1:
                selectedPage(0);
                break;
            case R.id.ll_2:
                selectedPage(1);
                break;
            case R.id.ll_3:
                selectedPage(2);
                break;
            case R.id.ll_4:
                selectedPage(3);
                break;
        }
    }

    /**
     * 切换tab
     */
    private void selectedPage(int i) {
        // Tab changes are dropped while isHttpFinish is false.
        if (!isHttpFinish) {
            return;
        }
        thisTab = i;
        // The chosen fragment becomes the scroll container of the collapsing header, so vertical
        // scrolling follows the visible page.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(i));
        ViewUtils.showViews(View.INVISIBLE, line_1, line_2, line_3, line_4);
        tv_1.setTextColor(OtherUtils.getColor(R.color.char_color16));
        tv_2.setTextColor(OtherUtils.getColor(R.color.char_color16));
        tv_3.setTextColor(OtherUtils.getColor(R.color.char_color16));
        tv_4.setTextColor(OtherUtils.getColor(R.color.char_color16));

        // All three bottom controls are hidden first and each branch re-shows only its own. For
        // example, tab 2 of a teamType 4 team with sc_status "1" ends with just the post button
        // visible.
        ViewUtils.showViews(View.INVISIBLE, id_ll_bottom, id_iv_kefu, im_fatie);

        if (i == TAB_0) {
            ViewUtils.showViews(View.VISIBLE, id_ll_bottom, id_iv_kefu);
            // After a tab click this dispatches onPageSelected, which calls selectedPage once more
            // with the same index. On that second pass the item is already current, so the pager
            // fires no further callback.
            viewPager.setCurrentItem(0, true);
            ViewUtils.showViews(View.VISIBLE, line_1);
            tv_1.setTextColor(OtherUtils.getColor(R.color.main_color));
        } else if (i == TAB_1) {
            viewPager.setCurrentItem(1, true);
            ViewUtils.showViews(View.VISIBLE, line_2);
            tv_2.setTextColor(OtherUtils.getColor(R.color.main_color));
        } else if (i == TAB_2) {
            // Index 2 holds groupFragment4 only in this teamType and sc_status combination, so the
            // post button appears only on that circle tab.
            if (teamType == 4) {
                if ("1".equals(sc_status)) {
                    ViewUtils.showViews(View.VISIBLE, im_fatie);
                }
            }
            viewPager.setCurrentItem(2, true);
            ViewUtils.showViews(View.VISIBLE, line_3);
            tv_3.setTextColor(OtherUtils.getColor(R.color.main_color));
        } else if (i == TAB_3) {
            viewPager.setCurrentItem(3, true);
            ViewUtils.showViews(View.VISIBLE, line_4);
            tv_4.setTextColor(OtherUtils.getColor(R.color.main_color));
        }
    }

    /**
     * Posts uid and tid. The loading dialog shown here stays up until showRootView reaches its
     * threshold or a failure path dismisses it.
     */
    private void initHttp() {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("tid", tid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.health-service.example/json/getTeamInfoV3.htm", param, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e(TAG, s);
                GroupNewDetailsInfo info = JsonUtil.parseJsonToBean(s, GroupNewDetailsInfo.class);
                if (info == null) {
                    loadingDialog.dismiss();
                    return;
                }
                // A null parse or an empty body leaves the page hidden and dismisses the loading dialog.
                if (info.body == null || info.body.size() <= 0) {
                    loadingDialog.dismiss();
                    return;
                }
                // The head response is the first of the increments counted by showRootView.
                httpCon++;
                // Only the first body element is used; any further elements are ignored.
                initDataHead(info.body.get(0));
            }

            @Override
            public void onError(Exception e, String s) {
                // On a network error the dialog closes and the page stays invisible, because
                // root_view was hidden in initView.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Copies teamType and sc_status into fields for selectedPage and showRootView, sets up the
     * bottom bar and creates the fragments. It fills fragments in tab order and only then attaches
     * the tab listeners and the pager adapter.
     */
    private void initFragment(GroupNewDetailsInfo.BodyBean bodyBean) {
        teamType = bodyBean.teamType;
        sc_status = bodyBean.sc_status;
        LogUtil.e(TAG, "initFragment");
        initkefu(bodyBean);
        /*Fragment 1*/
        GroupFragment1 groupFragment1 = new GroupFragment1();
        Bundle bundle1 = new Bundle();
        bundle1.putString("tid", tid);
        // Only the first fragment receives the whole body as a Parcelable; the others get just
        // ids.
        bundle1.putParcelable("bodyBean", bodyBean);
        groupFragment1.setArguments(bundle1);
        groupFragment1.setOnDataLoaded(new GroupFragment1.OnDataLoaded() {
            @Override
            public void onPageFinished(int position) {
                LogUtil.e(TAG, "加载完webView");
                httpCon++;
                showRootView();
            }
        });

        /*Fragment 2*/
        GroupFragment2 groupFragment2 = new GroupFragment2();
        Bundle bundle2 = new Bundle();
        bundle2.putString("tid", tid);
        // The same Bundle, holding only tid, is also handed to fragments 5 and 6.
        groupFragment2.setArguments(bundle2);
        groupFragment2.setOnDataLoaded(new GroupFragment1.OnDataLoaded() {
            @Override
            public void onPageFinished(int position) {
                httpCon++;
                showRootView();
            }
        });

        /*Fragment 3*/
        GroupFragment3 groupFragment3 = new GroupFragment3();
        Bundle bundle3 = new Bundle();
        // When utilData is null, fragment 3 receives only tid.
        if (bodyBean.utilData != null) {
            bundle3.putString("ctTypeStatus", bodyBean.utilData.ctTypeStatus);
            bundle3.putString("ctTypeIds", bodyBean.utilData.ctTypeIds);
            bundle3.putString("ctName", bodyBean.utilData.ctName);
            bundle3.putString("pgName", bodyBean.utilData.pgName);
            bundle3.putString("pgExamId", bodyBean.utilData.pgExamId);
            // "eid" carries the same value as "pgExamId".
            bundle3.putString("eid", bodyBean.utilData.pgExamId);
        }
        bundle3.putString("tid", tid);
        groupFragment3.setArguments(bundle3);
        /*Fragment 5*/
        GroupFragment5 groupFragment5 = new GroupFragment5();
        groupFragment5.setArguments(bundle2);
        groupFragment5.setOnDataLoaded(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                httpCon++;
                showRootView();
                return null;
            }
        });
        /*Fragment 6*/
        GroupFragment6 groupFragment6 = new GroupFragment6();
        groupFragment6.setArguments(bundle2);
        groupFragment6.setOnDataLoaded(new GroupFragment6.OnDataLoaded() {
            @Override
            public void onPageFinished(int position) {
                httpCon++;
                showRootView();
            }
        });
        // Fragment 1 is always first, so tab 0 always shows the service description page, which
        // has the bottom price bar.
        fragments.add(groupFragment1);
        // Resulting tab order: teamType 4 with sc_status "1" gives fragments 1, 5, 4, 6 across
        // four tabs. teamType 4 with any other sc_status gives 1, 5, 6 across three tabs. Every
        // other teamType gives 1, 2, 3 with ll_4 gone, so only indices 0 to 2 can be clicked.
        if (teamType == 4) {
            ViewUtils.showViews(View.VISIBLE, ll_4);
            ViewUtils.showViews(View.GONE, tv_for_family, view_fenge);
            tv_for_me.setText("购买服务");
            tv_Overall_title.setText(getResources().getString(R.string.bottom_two));
            fragments.add(groupFragment5);
            if ("1".equals(sc_status)) {
                ViewUtils.showViews(View.VISIBLE, ll_4, view_shu_3);
                sid = bodyBean.sid;
                tv_1.setText("服务说明");
                tv_2.setText("东康指数");
                tv_3.setText("圈子");
                tv_4.setText("大咖秀");
                // This is the only place groupFragment4 is created; onActivityResult relies on it
                // existing when SETING or SENDPOST results arrive.
                groupFragment4 = new GroupFragment4();
                Bundle bundle4 = new Bundle();
                bundle4.putString("sid", sid);
                groupFragment4.setArguments(bundle4);
                groupFragment4.setOnDataLoaded(new GroupFragment4.OnDataLoaded() {
                    @Override
                    public void onPageFinished(int position, XiaoZuHeadInfo.BodyBean body) {
                        httpCon++;
                        showRootView();
                    }
                });
                fragments.add(groupFragment4);
            } else {
                ViewUtils.showViews(View.GONE, ll_4, view_shu_3);
                tv_1.setText("服务说明");
                tv_2.setText("东康指数");
                tv_3.setText("大咖秀");
            }
            fragments.add(groupFragment6);
        } else {
            ViewUtils.showViews(View.GONE, ll_4);
            ViewUtils.showViews(View.VISIBLE, tv_for_family, view_fenge);
            tv_for_me.setText("为自己签约");
            tv_Overall_title.setText("慢病管理服务");
            tv_1.setText("服务说明");
            tv_2.setText("精彩分享");
            tv_3.setText("健康词条");
            fragments.add(groupFragment2);
            fragments.add(groupFragment3);
        }

        // Listeners are attached only after fragments is filled, so selectedPage never indexes an
        // unfilled list from a tab click.
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        ll_3.setOnClickListener(this);
        ll_4.setOnClickListener(this);
        pageAdapter = new ContentAdapter(getSupportFragmentManager());
        // With the limit equal to the page count, every page is created at once, so each
        // fragment's load callback can feed httpCon without the user swiping to it.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pageAdapter);
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
        viewPager.addOnPageChangeListener(new MyPageChangeListener());
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int y, int oldY) {
                scrollableLayout.canPtr();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the price bar and binds the chat icon, apply button and the two sign buttons.
     * teamStatus and type are captured as finals so the click handlers see the values from this
     * response.
     */
    private void initkefu(final GroupNewDetailsInfo.BodyBean bodyBean) {
        // An empty serviceTime gives the default suffix "/半年"; a value X is shown as "/X".
        id_tv_serviceTime.setText(TextUtils.isEmpty(bodyBean.serviceTime) ? "/半年" : "/" + bodyBean.serviceTime);
        id_tv_price.setText(bodyBean.price);


        final int teamStatus = bodyBean.teamStatus;
        final int type = bodyBean.type;
        // teamStatus 1 overrides type. Under teamStatus 0, type codes 0 to 6 each get a label, for
        // example type 4 shows "待支付". Any other teamStatus or type keeps the layout's text.
        if (teamStatus == 1) {
            id_tv_apply.setText("报名已截止");
        } else if (teamStatus == 0) {
            if (type == 0) {
                id_tv_apply.setText("立即加入");
            } else if (type == 1) {
                id_tv_apply.setText("待审核");
            } else if (type == 2) {
                id_tv_apply.setText("已签约");
            } else if (type == 3) {
                id_tv_apply.setText("不能签约");
            } else if (type == 4) {
                id_tv_apply.setText("待支付");
            } else if (type == 5) {
                id_tv_apply.setText("未通过");
            } else if (type == 6) {
                id_tv_apply.setText("已签约其他小组");
            }
        }
        id_iv_kefu.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ViewUtils.toChatType(GroupNewDetailsActivity.this, "health");
            }
        });
        id_ll_apply.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only type 0 with teamStatus 0 proceeds to signing. Every other combination shows
                // a toast, or nothing when type is 0 and teamStatus is not, since no branch
                // matches.
                if (type == 0 && teamStatus == 0) {
                    toForWhoSigm(bodyBean);
                } else {
                    if (type == 1) {
                        ToastUtil.show(App.getContext(), "待审核");
                    } else if (type == 2) {
                        ToastUtil.show(App.getContext(), "已签约");
                    } else if (type == 3) {
                        ToastUtil.show(App.getContext(), "小组管理员不能签约自己管理的小组");
                    } else if (type == 4) {
                        ToastUtil.show(App.getContext(), "待支付");
                    } else if (type == 5) {
                        ToastUtil.show(App.getContext(), "未通过");
                    } else if (type == 6) {
                        ToastUtil.show(App.getContext(), "已签约其他小组");
                    }
                }
            }
        });
        tv_for_me.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The activity's own uid is passed, so the request's fUid equals its uid.
                getSignInfo(uid);
            }
        });
        tv_for_family.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                toForWhoSigm(bodyBean);
            }
        });
    }

    /**
     * Builds a minimal sign body with only orderName and price and opens the family sign screen
     * with empty step1 and step2. It also overwrites the tid field, which getSignInfo reads
     * afterwards.
     */
    private void toForWhoSigm(GroupNewDetailsInfo.BodyBean bodyBean) {
        CheckSignInfo.BodyBean body = new CheckSignInfo.BodyBean();
        tid = bodyBean.tid;
        body.orderName = bodyBean.orderName;
        body.price = bodyBean.price;
        Intent intent = new Intent(GroupNewDetailsActivity.this, ForMyFamilySIgnActivity.class);
        intent.putExtra("signInfo", body);
        intent.putExtra("tid", tid);
        intent.putExtra("from", from);
        intent.putExtra("step1", "");
        intent.putExtra("step2", "");
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    private void shareTo() {
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {

            }
        });
        String content = "";
        if (TextUtils.isEmpty(""))
            if (TextUtils.isEmpty(content))
                content = ".";
        LogUtil.e("img", "" + "-_-");
        LogUtil.e("title", "" + "-_-");
        LogUtil.e("zy", content + "-_-");
        if (TextUtils.isEmpty("")) {
            mShareBusiness.setContent("", content, "", R.drawable.dongkang);
            LogUtil.e("img1", "没图");
        } else {
            mShareBusiness.setContent("", content, "", "");
        }
        mShareBusiness.openSharePanel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            // Share results go to the Umeng SDK first, before this screen's own request codes are
            // checked.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK with a data Intent is handled; the booleans default to false when
            // missing.
            if (data == null) return;
            switch (requestCode) {
                case SETING:
                    boolean ischange = data.getBooleanExtra("ischange", false);
                    LogUtil.e("小组设置==", "" + ischange);
                    if (ischange) {
                        // SETING can only come from the manage button, which needs a non-empty
                        // sid. sid is set in the same branch that creates groupFragment4.
                        groupFragment4.initHttp();
                    }
                    break;
                case SENDPOST:
                    boolean isfamily = data.getBooleanExtra("isfamily", false);
                    LogUtil.e("小组发帖==", "" + isfamily);
                    if (isfamily) {
                        // SENDPOST comes from the post button, which is only shown under the same
                        // teamType and sc_status condition that creates groupFragment4.
                        groupFragment4.onRefresh();
                    }
                    break;
            }
        }
    }

    /**
     * Asks the server whether the user may sign for this tid with type 0. A success status goes to
     * the payment screen; otherwise the server message is shown.
     */
    private void getSignInfo(long uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        map.put("uid", this.uid);
        map.put("fUid", uid);
        map.put("type", 0);
        loadingDialog.show();
        LogUtil.e("签约之前调取的接口url", "https://api.health-service.example/json/checkSignV4.htm");
        HttpUtil.postNoToast(this, "https://api.health-service.example/json/checkSignV4.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e("签约之前调取的接口info", result);
                final CheckSignInfo info = JsonUtil.parseJsonToBean(result, CheckSignInfo.class);
                if (info == null) {
                    LogUtil.e("签约之前调取的接口info", "JSON解析失败");
                    return;
                }
                // A status of "1" with a non-null body opens payment with the first body element
                // and payMyType 0; anything else falls to the message dialog.
                if ("1".equals(info.status) && info.body != null) {
                    Intent intent = new Intent(GroupNewDetailsActivity.this, LightlyServiceSignPayActivity.class);
                    intent.putExtra("signInfo", info.body.get(0));
                    intent.putExtra("payMyType", 0);
                    startActivity(intent);
                } else {
                    // The dialog shows the server's msg with only the OK button, which just closes
                    // it.
                    final MyDialog myDialog = new MyDialog(GroupNewDetailsActivity.this, info.msg);
                    myDialog.btnCancel.setVisibility(View.GONE);
                    myDialog.show();
                    myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            myDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e, String result) {
                // The loading dialog is dismissed here too, so a failed check leaves no spinner
                // behind.
                LogUtil.e("签约之前调取的接口error", e.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Counts finished loads: one for the head response plus one per fragment callback. It is never
     * reset, so it only grows while the activity lives.
     */
    int httpCon = 0;
    boolean isHttpFinish = true;

    /**
     * Called from the head path and from each fragment callback. It reveals the page and sets the
     * bottom controls for the current tab once the count is high enough; below that it keeps them
     * hidden.
     */
    public synchronized void showRootView() {
        LogUtil.e(TAG, httpCon + "=con");
        // The second operand alone accepts any count of 3 or more, so the page appears at 3 for
        // every teamType. For example, a non-4 team reaches 3 with the head response plus the
        // callbacks of fragments 1 and 2.
        boolean isFinsh = (teamType == 4 && httpCon >= 4) || httpCon >= 3;
        if (isFinsh) {
            isHttpFinish = true;
            loadingDialog.dismiss();
            ViewUtils.showViews(View.VISIBLE, root_view);
            // Matches selectedPage's rules for the stored tab: tab 0 gets the price bar and chat
            // icon, and the circle tab gets only the post button.
            if (thisTab == TAB_0) {
                ViewUtils.showViews(View.GONE, im_fatie);
                ViewUtils.showViews(View.VISIBLE, id_ll_bottom, id_iv_kefu);
            } else if (thisTab == TAB_2 && teamType == 4 && "1".equals(sc_status)) {
                ViewUtils.showViews(View.VISIBLE, im_fatie);
                ViewUtils.showViews(View.GONE, id_ll_bottom, id_iv_kefu);
            } else {
                ViewUtils.showViews(View.GONE, id_ll_bottom, id_iv_kefu, im_fatie);
            }
        } else {
            ViewUtils.showViews(View.INVISIBLE, root_view, id_ll_bottom, id_iv_kefu);
        }
    }

    /**
     * Serves pages straight from the fragments list, so pager position and tab index are the same.
     */
    private class ContentAdapter extends FragmentStatePagerAdapter {
        public String[] titles = new String[]{"服务详情", "精彩分享", "评估工具"};

        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from a fixed array and do not change with the tab labels set in
            // initFragment.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the adapter is
            // notified, so it rebuilds them from fragments.
            return POSITION_NONE;
        }
    }

    /**
     * Only onPageSelected does anything: it routes swipes through selectedPage so they update the
     * same state as tab clicks.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectedPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * EventBus delivers EventToast posts here on the main thread because of the method name; an
     * empty message is ignored.
     */
    public void onEventMainThread(EventToast eventToast) {
        if (!TextUtils.isEmpty(eventToast.getMsg())) {
            ToastUtil.show(App.getContext(), eventToast.getMsg());
        }
    }

    /**
     * Rebuilds the live section, inflating one item per list entry that opens that entry's live
     * room when tapped.
     */
    private void initZhibo(List<GroupNewDetailsInfo.TeamLiveBean> teamLiveList) {
        // Clearing first keeps a repeat call from adding duplicate items.
        ll_zhibo.removeAllViews();
        for (int i = 0; i < teamLiveList.size(); i++) {
            final GroupNewDetailsInfo.TeamLiveBean teamLiveBean = teamLiveList.get(i);
            View itemView = View.inflate(App.getContext(), R.layout.item_group_zhibo, null);
            ImageView im_big = itemView.findViewById(R.id.im_big);
            TextView tv_title = itemView.findViewById(R.id.tv_title);
            TextView tv_anthor = itemView.findViewById(R.id.tv_anthor);
            TextView tv_see_num = itemView.findViewById(R.id.tv_see_num);
            ImageUtil.showRoundedImage3(im_big, teamLiveBean.img, DensityUtil.dp2px(this, 8));
            tv_title.setText(teamLiveBean.title);
            // Author and author title are joined with a slash, for example "A/B".
            tv_anthor.setText(teamLiveBean.anthor + "/" + teamLiveBean.author_title);
            tv_see_num.setText(teamLiveBean.joinNum + "人正在观看");
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    toLIve(teamLiveBean.cid);
                }
            });
            ll_zhibo.addView(itemView);
        }
    }

    /**
     * Fetches live-room info for cid using uid and opens the classroom screen when the response
     * parses.
     */
    private void toLIve(final String cid) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("cid", cid);
        loadingDialog.show();
        LogUtil.e("直播详情url", "https://api.health-service.example/json/courseliveV2.htm");
        HttpUtil.post(this, "https://api.health-service.example/json/courseliveV2.htm", param, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("直播详情", s);
                ClassRoomInfo classRoomInfo = JsonUtil.parseJsonToBean(s, ClassRoomInfo.class);
                if (classRoomInfo != null) {
                    toLiveDetail(classRoomInfo, cid);
                } else {
                    // When the room parse fails, the response is parsed again as SimpleInfo only
                    // to log its msg, or the raw text if that also fails.
                    SimpleInfo info = JsonUtil.parseJsonToBean(s, SimpleInfo.class);
                    LogUtil.e("直播详情jSON解析失败", info != null ? info.msg : s);
                }
                // The dialog closes on both success branches as well as on error.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Reads the user's id, name and avatar from preferences, defaulting to 0 and empty strings,
     * and passes them as both the own and the other-party details for chat type 3.
     */
    private void toLiveDetail(ClassRoomInfo classRoomInfo, String cid) {
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        String userNickName = PrefUtil.getString("trueName", "", App.getContext());
        String avatar = PrefUtil.getString("portraitUrl", "", App.getContext());
        Intent intent = new Intent(this, ClassroomActivity2.class);
        /*直播间信息封装*/
        intent.putExtra("ClassRoomInfo", classRoomInfo);
        intent.putExtra("userId", cid + "");
        intent.putExtra("userNickName", userNickName);
        /*个人信息封装*/
        intent.putExtra("nickname", userNickName);
        intent.putExtra("avatar", avatar);
        intent.putExtra("chatType", 3);
        // Intent extras keep the last value written for a key, so the classroom screen receives
        // this uid under "userId", not the cid set above.
        intent.putExtra("userId", uid + "");
        intent.putExtra("avatarOfOhter", avatar);
        intent.putExtra("nickNameOfOhter", userNickName);
        startActivity(intent);
    }
}
