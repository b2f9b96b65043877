/*
 * Shows one expert's profile as a list header and, under it, a paged list of the questions that
 * expert has answered, both loaded for the id passed in as the EXPERT_ID extra. onCreate builds
 * the views, then initData sends the profile request (getInfo) and the first list page request
 * (getFendaInfo) and attaches the listeners. The profile callback fills the header and closes the
 * loading dialog. The list callbacks append pages to objs, which the adapter shares. Scrolling to
 * the footer asks for the next page, and currentPage and loaded make sure only one load-more runs
 * at a time and that a failed page is rolled back.
 */
package com.lanranor.dongkang.ui.fenda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.ExpertInfo;
import com.lanranor.dongkang.info.FendaListInfo;
import com.lanranor.dongkang.ui.adapter.VoiceAdapter;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大咖详情页  专家信息页面
 */
public class ExpertHomeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView expert_touxiang, im_fanhui;
    private RelativeLayout ll_learn, rl;
    private TextView expert_name, expert_work, expert_desc, tv_question_num,tv_price, title;
    /**
     * Read from the EXPERT_ID extra in initData and sent as a_user_id by both the profile request
     * and the list request.
     */
    private String expert_id;
    private ListView list_fenda;
    private String url = "https://api.health-qa.example/json/mavinInfo.htm";
    private VoiceAdapter mAdapter;
    /**
     * Page number sent with each list request. It starts at 1, is raised before a load-more
     * request and lowered again by resetLoadMore if that page fails.
     */
    private int currentPage = 1;
    private int currentPage2;
    private int pageSize;
    /**
     * Page count taken from the first page's response in initMyData; the scroll listener stops
     * asking for pages once currentPage reaches it.
     */
    private int totalPage;
    private String listUrl = "https://api.health-qa.example/json/fenDaList.htm";
    /**
     * Row count from the first page's response. It stays 0 until page 1 has been parsed, which
     * keeps the scroll listener from asking for later pages before mAdapter exists.
     */
    private int rows;
    /**
     * This is false while a load-more request is in flight, so repeated idle scroll events at the
     * bottom don't request the same page again. It is set back to true when a later page request
     * finishes.
     */
    private boolean loaded = true;
    private boolean first = true;//判断是否第一次加载
    /**
     * Backing list shared with the VoiceAdapter. Later pages are appended in place, and a list
     * position p after the header maps to objs.get(p - 1).
     */
    private List<FendaListInfo.BodyEntity.ObjsEntity> objs;
    private LoadingDialog loadingDialog;
    /**
     * Footer row holding two images: mEndText is shown once the last page is reached, and
     * mLoadingMoreImage while a later page is loading.
     */
    private View mFooterView;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    private ImageView im_fenxiang;
    private ExpertInfo expertInfo;
    private ShareBusiness mShareBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_home);
        // The dialog stays up until getInfo's callback has finished.
        loadingDialog=LoadingDialog.getLoading(this);
        loadingDialog.show();
        initView();
        initData();
    }


    private void initListener() {
        ll_learn.setOnClickListener(this);
        im_fanhui.setOnClickListener(this);
        im_fenxiang.setOnClickListener(this);
        // A load starts only when the list is idle and its last visible position is the last
        // adapter position, which is the footer because getCount includes the header and footer.
        // Example: with totalPage 3 and currentPage 1, currentPage becomes 2, loaded becomes false
        // and page 2 is requested; more idle events at the bottom are ignored until loaded is true
        // again.
        list_fenda.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (loaded && rows != 0 && currentPage < totalPage) {// 现在可加载，且不是加载更多最后一次
                            mEndText.setVisibility(View.INVISIBLE);
                            mLoadingMoreImage.setVisibility(View.VISIBLE);
                            LogUtil.e("msg", "加载更多" + currentPage + "次");
                            currentPage += 1;
                            loaded = false;
                            getFendaInfo();
                        } else {// 是最后一次加载更多
                            // This branch is reached both at the last page and while a request is
                            // still in flight; the footer changes only when currentPage equals
                            // totalPage.
                            if (currentPage == totalPage) {
                                mEndText.setVisibility(View.VISIBLE);
                                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        list_fenda.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳过头布局和脚布局
                if (position != 0 && position != objs.size() + 1) {
                    // With 10 items, positions 1 to 10 map to objs indices 0 to 9, position 0 is
                    // the header and position 11 is the footer. The chosen answer's fid is passed
                    // as the FDID string extra.
                    FendaListInfo.BodyEntity.ObjsEntity entity = objs.get(position - 1);
                    Intent intent = new Intent(ExpertHomeActivity.this, ListenExpertActivity2.class);
                    intent.putExtra("FDID", entity.fid + "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * objs is created before either request is sent, because setFendaListInfo appends to it;
     * initListener runs after both requests have gone out.
     */
    private void initData() {
        objs = new ArrayList<>();
        title.setText("请教大咖");
        im_fenxiang.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            expert_id = intent.getStringExtra("EXPERT_ID");
        }
        getInfo();
        getFendaInfo();
        initListener();
    }

    /**
     * Posts the paging parameters for currentPage. A reply with status "1" goes to
     * setFendaListInfo, while a parse failure, any other status or a network error calls
     * resetLoadMore so that a failed later page can be requested again.
     */
    private void getFendaInfo() {
        String urlString = listUrl;
        Map<String, Object> map = new HashMap<>();
        map.put("a_user_id", expert_id);
        map.put("status", 2);
        map.put("board", 1);
        map.put("currentPage", currentPage);
        LogUtil.e("获取专家回答问题列表url3 ===", urlString);
        HttpUtil.post(this, urlString, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("获取专家回答问题列表", result);
                FendaListInfo info = JsonUtil.parseJsonToBean(result, FendaListInfo.class);
                if (info == null) {
                    LogUtil.e("获取专家回答问题列表", "JSON解析失败");
                    resetLoadMore();
                } else {
                    if ("1".equals(info.status)) {
                        setFendaListInfo(info);
                    } else {
                        ToastUtil.show(ExpertHomeActivity.this, info.msg);
                        resetLoadMore();
                    }
                }
            }

            @Override
            public void onError(Exception e, String message) {
                LogUtil.e("获取专家回答问题列表", "" + e);
                resetLoadMore();
                ToastUtil.show(ExpertHomeActivity.this, message);
            }
        });
    }

    /**
     * 初始化问答列表
     */
    private void setFendaListInfo(FendaListInfo info) {
        // A missing or empty body is treated like a failure. Page 1 records the paging counts and
        // creates the adapter over objs; later pages append to the same list, notify the adapter,
        // hide the spinner and set loaded so the next load-more can start.
        if (info.body != null && info.body.size() > 0) {
            if (currentPage == 1) {
                initMyData(info);
                objs.addAll(info.body.get(0).objs);
                mAdapter = new VoiceAdapter(this, objs);
                list_fenda.setAdapter(mAdapter);
            } else {
                objs.addAll(info.body.get(0).objs);
                mAdapter.notifyDataSetChanged();
                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                loaded = true;
            }
        } else {
            LogUtil.e("setFendaListInfo", "对象为空");
            resetLoadMore();
        }
        //不是首次加载了
        first = false;
    }

    /**
     * Undoes the increase made by the scroll listener: a failed page 3, for example, sets
     * currentPage back to 2 and allows loading again. On page 1 it changes nothing, since no
     * load-more is pending.
     */
    private void resetLoadMore() {
        if (currentPage != 1) {
            currentPage -= 1;
            loaded = true;
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Copies the paging fields from the first body entry. It is called only for page 1, so rows
     * and totalPage keep the values from that response.
     */
    private void initMyData(FendaListInfo info) {
        rows = info.body.get(0).rows;
        totalPage = info.body.get(0).totalPage;
        currentPage2 = info.body.get(0).currentPage;
        pageSize = info.body.get(0).pageSize;
    }

    /**
     * Sends a_user_id in the query string rather than as a form map. Each outcome closes the
     * loading dialog: directly on a parse failure, a non-"1" status or an error, and through
     * setExpertInfo on success.
     */
    private void getInfo() {
        String urlString = url + "?a_user_id=" + expert_id;
        LogUtil.e("获取专家信息url2 ===", urlString);
        HttpUtil.post(this, urlString, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("获取专家信息info", result);
                LogUtil.e("请教大咖 info===", result);
                expertInfo = JsonUtil.parseJsonToBean(result, ExpertInfo.class);
                if (expertInfo == null) {
                    loadingDialog.dismiss();
                } else {
                    if ("1".equals(expertInfo.status)) {
                        setExpertInfo(expertInfo);

                    } else {
                        ToastUtil.show(ExpertHomeActivity.this, expertInfo.msg);
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Exception e, String message) {
                LogUtil.e("获取专家信息info", "" + e);
                loadingDialog.dismiss();
                ToastUtil.show(ExpertHomeActivity.this, message);
            }
        });
    }

    /**
     * Fills the header from the first body entry. A priceType of "1" shows a min-max range such as
     * ¥10-50 and "0" shows a single price; any other value leaves tv_price as it was. The header
     * block and the list become visible only here, after the profile data arrives.
     */
    private void setExpertInfo(ExpertInfo expertInfo) {
        if (expertInfo.body != null && expertInfo.body.size() > 0) {
            ExpertInfo.BodyEntity info = expertInfo.body.get(0);
            ImageUtil.showCircle(expert_touxiang, info.userImg);
            expert_name.setText(info.trueName);
            expert_work.setText(info.title);
            expert_desc.setText(info.remark);
            tv_question_num.setText("共回答" + info.answerNum + "个问题");
            if (info.priceType.equals("1")) {
                tv_price.setText("¥" + info.fd_min_price + "-" + info.fd_max_price);
            }else if(info.priceType.equals("0")){
                tv_price.setText("¥" + info.fd_price);
            }
            loadingDialog.dismiss();
            rl.setVisibility(View.VISIBLE);
            list_fenda.setVisibility(View.VISIBLE);
        } else {
            loadingDialog.dismiss();
        }

    }

    /**
     * The header and footer are added to the ListView here, before setFendaListInfo sets the
     * adapter, so list positions put the header at 0 and the footer last. The share helper is set
     * up first so it is ready when the share button is tapped.
     */
    private void initView() {
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        im_fenxiang = (ImageView) findViewById(R.id.im_fenxiang);
        title = (TextView) findViewById(R.id.title);
        list_fenda = (ListView) findViewById(R.id.list_fenda);
        View view = View.inflate(this, R.layout.expert_home_head, null);
        expert_touxiang = (ImageView) view.findViewById(R.id.expert_touxiang);
        expert_name = (TextView) view.findViewById(R.id.expert_name);
        expert_work = (TextView) view.findViewById(R.id.expert_work);
        expert_desc = (TextView) view.findViewById(R.id.expert_desc);
        tv_question_num = (TextView) view.findViewById(R.id.tv_question_num);
        ll_learn = (RelativeLayout) view.findViewById(R.id.rl_learn);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        rl = (RelativeLayout) view.findViewById(R.id.rl_head);
        list_fenda.addHeaderView(view);
        mFooterView = View.inflate(this, R.layout.home2_list_footer,
                null);
        mFooterView.setVisibility(View.VISIBLE);
        mEndText = (ImageView) mFooterView
                .findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView
                .findViewById(R.id.home2_load_more);
        // Glide loads the loading_more drawable into the spinner image once; later code only
        // toggles its visibility.
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        mEndText.setVisibility(View.GONE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        list_fenda.addFooterView(mFooterView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_learn:
                // A stored uid of 0 (the default when none is saved) sends the user to
                // LoginActivity. Otherwise the loaded ExpertInfo is passed to AskActivity2 as the
                // EXPERTINFO extra.
                if (PrefUtil.getLong("uid", 0, this) == 0) {
                    toActivity(this, LoginActivity.class, "", "");
                } else {
                    Intent intent = new Intent(ExpertHomeActivity.this, com.lanranor.dongkang.ui.fenda.AskActivity2.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXPERTINFO", expertInfo);
                    LogUtil.e("EXPERTINFO ==", expertInfo.toString());
                    startActivity(intent);
                }
                break;
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.im_fenxiang:
                // Sharing needs WeChat installed, and shareTo itself returns without doing
                // anything if the profile has not loaded.
                if (!isWXAppInstalledAndSupported()) {
                    ToastUtil.show(this, "请先安装微信");
                } else {
                    shareTo(expertInfo);
                }

                break;
        }
    }

    /**
     * Starts cla with one string extra; value + "" turns a null value into the string "null".
     */
    private void toActivity(Context c, Class cla, String key, String value) {
        Intent intent = new Intent(c, cla);
        intent.putExtra(key, value + "");
        LogUtil.e("EXPERT_ID ==",expert_id);
        startActivity(intent);
    }


    /**
     * 分享
     */
    private void shareTo(ExpertInfo expertInfo) {
        // Nothing happens until the profile request has produced a body.
        if(expertInfo==null||mShareBusiness==null||expertInfo.body==null||expertInfo.body.size()==0){
            return;
        }
        ExpertInfo.BodyEntity info = expertInfo.body.get(0);
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
        } else {
            // The callback and the content are set before the panel opens. The title is built as
            // title:trueName followed by a fixed suffix, and only the weixin platform is offered.
            mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {

                @Override
                public void complete() {
                    LogUtil.e("回调", "分享成功的回调");
                }
            });
            mShareBusiness.setContent(info.title + ":" + info.trueName + ",等你来问", info.remark, info.shareUrl, info.userImg,
                    new String[]{"weixin"});
            mShareBusiness.openSharePanelWX();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the share helper that initView set up.
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
        }
    }

    /**
     * 判断微信app是否已经安装了
     */
    private boolean isWXAppInstalledAndSupported() {
        // Asks the UMeng share API whether the WeChat app is installed.
        return UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
    }
}
