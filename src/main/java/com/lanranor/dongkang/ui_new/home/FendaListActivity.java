/*
 * Shows a paged list of question-and-answer voice items below a fixed header and above a footer.
 * Pages are fetched through FendaListPresenter, which reports back via setFendaListInfo, onError
 * and closeLoading. The scroll listener, the refresh handler and these callbacks share
 * currentPage, totalPage, rows and isLoadingMore. Reaching the bottom raises isLoadingMore and
 * requests the next page; a reply clears it, and closeLoading steps the page back if it is still
 * raised. Page 1 replaces the adapter, later pages are appended, and the Rx requests the presenter
 * registers are cleared on refresh and disposed on destroy.
 */
package com.lanranor.dongkang.ui_new.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.FendaListInfo;
import com.lanranor.dongkang.mvp.presenter.home.FendaListPresenter;
import com.lanranor.dongkang.mvp.view.home.IFendaListView;
import com.lanranor.dongkang.ui.adapter.VoiceAdapter;
import com.lanranor.dongkang.ui.fenda.AskActivity2;
import com.lanranor.dongkang.ui.fenda.ListenExpertActivity2;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 分答列表界面
 */
public class FendaListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, IFendaListView, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private ImageView im_fanhui;
    private TextView tv_title;
    private ListView list_listen;
    private View mFooterView;
    private SwipeRefreshLayout id_swpie_listen;
    private Button id_btn_answer;

    //分答列表集合
    private List<FendaListInfo.BodyEntity.ObjsEntity> objsList;
    private VoiceAdapter mAdapter;
    private FendaListPresenter presenter;
    /**
     * Starts at 1; setFendaListInfo treats page 1 as a replace and any higher page as an append.
     */
    private int currentPage = 1;
    /**
     * rows and totalPage are copied from the latest reply by initPage; onScrollStateChanged reads
     * them to decide whether another page exists.
     */
    private int rows;
    private int totalPage;
    /**
     * True from the moment a next page is requested until a reply or closeLoading clears it, so
     * idle events at the bottom cannot request a second page while one is pending.
     */
    private boolean isLoadingMore;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_nutrition);
        // Created before initData because initData starts the first request through it; this
        // activity serves as both context and view.
        presenter = new FendaListPresenter(this, this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        im_fanhui = (ImageView) findView(R.id.im_fanhui);
        tv_title = (TextView) findView(R.id.tv_title);
        list_listen = (ListView) findView(R.id.id_list_listen);
        id_swpie_listen = (SwipeRefreshLayout) findView(R.id.id_swpie_listen);
        id_btn_answer = (Button) findView(R.id.id_btn_answer);
        tv_title.setText("问营养");
        SwipeRefreshUtil.setSiwpeLayout(id_swpie_listen, this, this);

        View headView = View.inflate(this, R.layout.fenda_list_head, null);
        // The header takes adapter position 0, so every item position is shifted by one, which
        // onItemClick undoes.
        list_listen.addHeaderView(headView);

        addFootView();
    }

    /**
     * 添加尾部
     */
    private void addFootView() {
        mFooterView = View.inflate(this, R.layout.home2_list_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setClickable(false);
        mFooterView.setEnabled(false);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);

        //加载中...gif动画
        Glide.with(getApplicationContext())
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE) // cache the original image
                .into(mLoadingMoreImage);
        // Both indicators start hidden with INVISIBLE rather than GONE, so the footer keeps its
        // height when onScrollStateChanged toggles them.
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        list_listen.addFooterView(mFooterView);
    }

    private void initData() {
        // Reuses a dialog the base class already holds and only builds one if none exists.
        loadingDialog = loadingDialog == null ? LoadingDialog.getLoading(this) : loadingDialog;
        loadingDialog.show();
        objsList = new ArrayList<>();
        presenter.setLoadingDialog(loadingDialog);
        presenter.setSwipe(id_swpie_listen);
        //加载网络数据
        presenter.getFendaInfo(currentPage);
    }

    protected void initListener() {
        id_btn_answer.setOnClickListener(this);
        list_listen.setOnItemClickListener(this);
        list_listen.setOnScrollListener(this);
        im_fanhui.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The reset runs 500 ms later on the main thread; clearing the disposables first drops any
        // pending load-more, so its reply cannot be appended after the list restarts at page 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                disposables.clear();
                isLoadingMore = false;
                currentPage = 1;
                presenter.getFendaInfo(currentPage);
            }
        }, 500);
    }

    @Override
    public void setFendaListInfo(List<FendaListInfo.BodyEntity> body) {
        isLoadingMore = false;
        initPage(body.get(0));
        List<FendaListInfo.BodyEntity.ObjsEntity> objs = body.get(0).objs;
        // The list from the reply becomes the adapter's backing list, so later pages added with
        // addAll extend that same list.
        if (currentPage == 1) {
            objsList = objs;
            mAdapter = new VoiceAdapter(this, objsList);
            list_listen.setAdapter(mAdapter);
        } else {
            // A page above 1 that arrives with no adapter yet is dropped.
            if (mAdapter != null) {
                // Appending and notifying are done together on the UI thread, the thread the
                // ListView reads its data from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        objsList.addAll(objs);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }


    private void initPage(FendaListInfo.BodyEntity bodyEntity) {
        // A null entity leaves the previous paging values in place.
        if (bodyEntity != null) {
            rows = bodyEntity.rows;
            totalPage = bodyEntity.totalPage;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_fanhui:
                loadingDialog.setCancelable(true);
                finish();
                break;
            case R.id.id_btn_answer:
                toActivity(AskActivity2.class,"from","wyy");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 减去列表头部
        int pos = position - 1;
        // The bounds check also rejects the header and footer: with 10 items the header gives pos
        // -1 and the footer gives pos 10, which equals the size.
        if (pos >= 0 && pos < objsList.size()) {
            FendaListInfo.BodyEntity.ObjsEntity tt = objsList.get(pos);
            Intent intentExpert = new Intent(this, ListenExpertActivity2.class);
            // The item's fid is passed as a string under the key FDID.
            intentExpert.putExtra("FDID","" + tt.fid);
            startActivity(intentExpert);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        //判断当前页面是否滑到底部
        if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() ==(absListView.getCount() - 1)) {
            // getCount includes the header and footer, so this branch runs once the footer row is
            // visible. The end marker appears only on exact equality: totalPage 3 with currentPage
            // 3 shows it, but totalPage 0 with currentPage 1 shows nothing.
            if (rows == 0 || currentPage >= totalPage) {
                //没了数据了
                if (currentPage == totalPage) {
                    mEndText.setVisibility(View.VISIBLE);
                    mLoadingMoreImage.setVisibility(View.INVISIBLE);
                }
            } else if (!isLoadingMore) {
                //还有数据
                mEndText.setVisibility(View.INVISIBLE);
                mLoadingMoreImage.setVisibility(View.VISIBLE);
                LogUtil.e("msg","加载更多"+currentPage+"次");
                // The flag is set before the page is incremented and requested. If the request
                // fails, closeLoading turns page 2 back into page 1, so the next bottom scroll
                // asks for page 2 again.
                isLoadingMore = true;
                currentPage++;
                presenter.getFendaInfo(currentPage);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 当前是否可以触发下拉刷新
        boolean enable = true;
        // Pull-to-refresh is enabled only while the first row is flush with the top. Otherwise a
        // downward drag mid-list would refresh instead of scrolling. With no children yet, it
        // stays enabled.
        if (list_listen != null && list_listen.getChildCount() > 0) {
            boolean topRow = list_listen.getFirstVisiblePosition() == 0;
            boolean topRowAtTop = list_listen.getChildAt(0).getTop() == 0;
            enable = topRow && topRowAtTop;
        }
        id_swpie_listen.setEnabled(enable);
    }

    /**
     * Holds the subscriptions the presenter registers through addRxDisposable. clear() on refresh
     * leaves the container usable, while dispose() in onDestroy makes RxJava dispose anything
     * added later at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void addRxDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void removeRxDisposable(Disposable disposable) {
        disposables.remove(disposable);
    }

    @Override
    public void onError(String error) {
        LogUtil.e(TAG + " onError ", error);
        closeLoading();
    }

    @Override
    public void closeLoading() {
        // Runs after every reply and error; a load-more that delivered no page steps back, so the
        // same page is asked for again.
        if (isLoadingMore) {
            isLoadingMore = false;
            currentPage--;
        }
        super.closeLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing before the presenter is torn down stops pending replies from reaching views of
        // a destroyed activity.
        disposables.dispose();
        if (presenter != null) {
            presenter.onDestoryView();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


}
