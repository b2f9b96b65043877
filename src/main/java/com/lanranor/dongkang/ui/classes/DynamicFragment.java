/*
 * Shows a class's posts as a paged list, with a footer that shows an animated image while more
 * posts load. The first time onVisible runs, it reads "nextclass" and "cid" from the arguments,
 * hides or shows the post button, and requests page 1. The page-1 reply records the total page
 * count and rebuilds classPostList, with pinned posts first. Later pages are requested when the
 * list comes to rest on its last row, and they are appended to the same list. currentPage and
 * isLoad are shared by the scroll listener and the reply callbacks, so the listener starts no
 * further page until the pending one answers.
 */
package com.lanranor.dongkang.ui.classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ClassPostInfo;
import com.lanranor.dongkang.ui.adapter.DynamicAdapter;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicFragment extends BaseFragment {

    private ListView mListDynamic;
    private LoadingDialog loadingDialog;
    /**
     * Request code passed to startActivityForResult when the post-writing screen is opened.
     */
    private static final int SENDPOST = 1;

    private DynamicAdapter mDynamicAdapter;
    /**
     * Added once as the list footer, so view.getCount() in the scroll listener includes this row.
     */
    private View mListFooter;
    private ImageView mEndText, iv_fatie;
    private ImageView mLoadingMoreImage;
    /**
     * Total page count from the page-1 reply; until that reply arrives it stays 0, and the scroll
     * listener loads nothing more.
     */
    private long mTotalPage;
    private int currentPage = 1;// 当前页
    /**
     * False while a later-page request is pending; both callbacks of that request set it back to
     * true.
     */
    private boolean isLoad = true;
    /**
     * Cleared only after a successful page-1 reply, so every onVisible call before that requests
     * page 1 again.
     */
    private boolean first = true;
    /**
     * Read from the "nextclass" argument; when true, the post button is hidden.
     */
    private Boolean nextclass;
    private String cid;
    private List<ClassPostInfo.ClassPostListBean> classPostList;

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_dynamic, null);
        initUI(view);

        return view;
    }

    private void initUI(View view) {

        mListDynamic = view.findViewById(R.id.id_list_dynamic);
        iv_fatie = view.findViewById(R.id.iv_fatie);

        // 在listview底部添加进度条显示“加载更多”
        mListFooter = View.inflate(getActivity(), R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);

        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);

        // The loading_more drawable is loaded into the footer image once here; afterwards the
        // image is only toggled visible or invisible.
        Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);

        // Both footer images start hidden; the scroll listener shows the loading image, and the
        // later-page callbacks hide it again.
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        mListDynamic.addFooterView(mListFooter);
    }

    @Override
    protected void initData() {

    }

    private void getInfo() {
        String url = "https://api.health-app.example/json/classPostList.htm";
        Map maps = new HashMap<>();
        maps.put("type", "2");
        maps.put("source", "2");
        // For later pages, the scroll listener has already incremented currentPage before calling
        // here.
        maps.put("currentPage", currentPage + "");
        maps.put("classId", cid + "");
        LogUtil.e("班级帖子url", url + "");
        // Page 1 replaces the list and reads the page count, while other pages only append, so the
        // two kinds of reply get separate callbacks.
        if (currentPage == 1) {
            HttpUtil.post(getActivity(), url, maps, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String json) {
                    LogUtil.e("班级帖子info", json);

                    ClassPostInfo info = JsonUtil.parseJsonToBean(json, ClassPostInfo.class);
                    if (info != null && info.body != null) {
                        if ("1".equals(info.status)) {
                            initPager(info);
                            setInfo(info);
                            first = false;
                        } else {
                            ToastUtil.show(getActivity(), info.msg + "");
                        }
                    } else {
                        LogUtil.e("班级帖子", "JSON解析失败");
                    }

                    // The dialog shown by onVisible is dismissed whether or not the reply parsed.
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception ex, String failMsg) {
                    LogUtil.e("班级帖子", ex + "");
                    ToastUtil.show(getActivity(), failMsg);
                    loadingDialog.dismiss();
                }
            });
        } else {
            HttpUtil.post(getActivity(), url, maps, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String json) {
                    LogUtil.e("班级帖子info", json);

                    ClassPostInfo info = JsonUtil.parseJsonToBean(json, ClassPostInfo.class);
                    if (info != null && info.body != null) {
                        if ("1".equals(info.status)) {
                            setMoreInfo(info);
                        } else {
                            ToastUtil.show(getActivity(), info.msg + "");
                        }
                    } else {
                        LogUtil.e("班级帖子", "JSON解析失败");
                    }
                    // This runs when the request returns. The spinner hides and loading is
                    // allowed again.
                    isLoad = true;
                    mLoadingMoreImage.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError(Exception ex, String failMsg) {
                    // The page was not loaded, so the next scroll requests it again.
                    currentPage--;
                    isLoad = true;
                    mLoadingMoreImage.setVisibility(View.INVISIBLE);
                }
            });
        }

    }

    /**
     * 刷新
     */
    public void update() {
        // Resetting to page 1 makes the reply rebuild the list and read the total page count
        // again.
        currentPage = 1;
        getInfo();
    }

    private void setMoreInfo(ClassPostInfo info) {
        // Appends the posts of the first body entry; the adapter holds this same list, so
        // notifying it redraws with the new rows.
        classPostList.addAll(info.body.get(0).classPostList);

        if (mDynamicAdapter != null) {
            mDynamicAdapter.notifyDataSetChanged();
        }
    }

    private void initPager(ClassPostInfo info) {
        // Only the first body entry is read, here and in setInfo.
        mTotalPage = info.body.get(0).totalPage;
    }

    private void setInfo(ClassPostInfo info) {
        ClassPostInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean == null)
            return;

        // onVisible creates classPostList before the first request. Pinned posts are inserted at
        // index 0 so they come before the regular posts.
        if (classPostList != null) {
            classPostList.clear();
            classPostList.addAll(bodyBean.classPostList);
            if (bodyBean.classPostTopList != null) {
                classPostList.addAll(0, bodyBean.classPostTopList);
            }
            // The new adapter wraps the same list object that setMoreInfo later appends to and
            // then notifies.
            mListDynamic.setAdapter(mDynamicAdapter = new DynamicAdapter(getActivity(), classPostList));
        }
    }

    @Override
    protected void initListener() {
        iv_fatie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toSendPost();
            }
        });

        // listview滑动监听,滑动到最后一行加载
        mListDynamic.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Fires only when scrolling stops with the last row, the footer, in view. For
                // example, 10 posts plus the footer give a count of 11 and a last visible position
                // of 10.
                if (scrollState == SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1) {
                    LogUtil.e("当前页 ===", currentPage + " ;" + " 总页数===" + mTotalPage);
                    if (isLoad) {
                        // With mTotalPage 3, pages 2 and 3 load on two separate stops at the
                        // bottom, and at page 3 nothing more is asked. A total of 0 or 1 never
                        // loads more.
                        if (mTotalPage > 1 && currentPage < mTotalPage) {
                            // 判断当前页是否小于总页数
                            mEndText.setVisibility(View.INVISIBLE);
                            mLoadingMoreImage.setVisibility(View.VISIBLE);
                            currentPage++;
                            // Cleared before the request so that further idle events at the bottom
                            // do not raise currentPage again until a callback resets it.
                            isLoad = false;
                            getInfo();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

        mListDynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at or past the list size, such as on the footer row, are ignored before get
                // is reached.
                if (classPostList == null || position >= classPostList.size()) {
                    return;
                }
                ClassPostInfo.ClassPostListBean classPostListBean = classPostList.get(position);
                Intent intent = new Intent(getActivity(), CommentDetailsActivity.class);
                // The post id is sent as a string extra named "pId".
                intent.putExtra("pId", classPostListBean.classPostId + "");
                startActivity(intent);

            }
        });
    }

    private void toSendPost() {
        long uid = PrefUtil.getLong("uid", 0, getActivity());
        // A stored uid of 0 counts as signed out, so the login screen opens instead of the post
        // screen.
        if (uid == 0) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            // The extras tie the new post to this class id with source and type "2", matching the
            // values used when listing posts.
            Intent intent1 = new Intent(getActivity(), PostActivity1.class);
            intent1.putExtra("cid", cid);
            intent1.putExtra("source", "2");
            intent1.putExtra("type", "2");
            intent1.putExtra("isClass", true);
            intent1.putExtra("from", "class");
            startActivityForResult(intent1, SENDPOST);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // An empty list is made on the first visibility change. setInfo fills it when a page-1
        // response arrives.
        if (classPostList == null)
            classPostList = new ArrayList<>();
        if (loadingDialog == null)
            loadingDialog = LoadingDialog.getLoading(mActivity);

        // Arguments are read and page 1 is requested on each visible call until a page-1 reply
        // succeeds.
        if (first) {
            Bundle extras = getArguments();
            if (extras != null) {
                nextclass = extras.getBoolean("nextclass");
                cid = extras.getString("cid");
                LogUtil.e("动态页面 nextclass==", nextclass + " ;cid==" + cid);
            }
            if (nextclass) {
                iv_fatie.setVisibility(View.GONE);
            } else {
                iv_fatie.setVisibility(View.VISIBLE);
            }

            // Either page-1 callback dismisses this dialog.
            loadingDialog.show();
            getInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
