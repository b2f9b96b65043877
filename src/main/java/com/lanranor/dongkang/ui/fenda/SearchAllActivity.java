/*
 * Runs the app's search screen: it shows saved history while the box is empty, fetches matching
 * questions as the user types, and on submit runs a two-step search. Text changes drive the
 * suggestion request, and a submitted word first fetches a paged list of questions; only when that
 * response parses does the recommended-experts request follow. History lives in a static list
 * shared by every instance, loaded from preferences in initView and written back in onDestroy. The
 * flags oneNull and twoNull are set by the two searches, and setNull combines them to choose
 * between the results and the empty view. Scrolling the results pages in more questions through
 * getMoreInfo.
 */
package com.lanranor.dongkang.ui.fenda;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SearchKeyinfo;
import com.lanranor.dongkang.info.SearchResultExpertInfo;
import com.lanranor.dongkang.info.SearchResultInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.SearchAllAptitudeAdapter;
import com.lanranor.dongkang.ui.adapter.SearchAllHistoryAdapter;
import com.lanranor.dongkang.ui.adapter.SearchQuestionItemAdaper;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.ListViewForScrollView;
import com.lanranor.dongkang.view.MyScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页
 */
public class SearchAllActivity extends BaseActivity {
    /**
     * Its loading field is read in the scroll callback together with loaded to decide whether to
     * request the next page of questions.
     */
    private MyScrollView scroll_view;
    /**
     * 历史记录
     */
    public static ArrayList<String> historyList = new ArrayList<>();
    /**
     * 智能词对应的问答ID
     */
    public static ArrayList<String> aptitude1List = new ArrayList<>();
    /**
     * 智能词问题
     */
    public static ArrayList<String> aptitude2List = new ArrayList<>();
    /**
     * Last parsed first-search response; once this or expertInfo is non-null, disposeHistoryList
     * keeps the results panel instead of the history panel.
     */
    SearchResultInfo searchResultInfo;
    /**
     * Last parsed expert response, checked together with searchResultInfo in disposeHistoryList.
     */
    SearchResultExpertInfo expertInfo;

    ImageView im_back;
    EditText et_search;
    TextView tv_search;
    ListView lv_history;
    ListView lv_aptitude;
    ListViewForScrollView lv_question;
    LinearLayout ll_expert_info;//专家信息
    /**
     * Hidden together with z_ll and line whenever the expert request yields no users or fails to
     * parse.
     */
    HorizontalScrollView hsv_z;

    LinearLayout z_ll;
    LinearLayout q_ll;
    android.view.View line;
    /**
     * Header row of lv_history, so item positions there are shifted by one relative to
     * historyList.
     */
    View search_history_head;
    /**
     * Footer row of lv_history; tapping it clears the history.
     */
    View search_history_foot;
    /**
     * Shown by each of the two searches and dismissed in their callbacks.
     */
    LoadingDialog loading;
    LinearLayout ll_history;
    LinearLayout ll_aptitude;
    LinearLayout ll_result;
    SearchAllHistoryAdapter mhAdapter;
    SearchAllAptitudeAdapter maAdapter;
    SearchQuestionItemAdaper sAdaper;

    /**
     * Empty-state view that setNull shows only when both searches came back empty.
     */
    RelativeLayout rl_null;

    /**
     * True while no page request is pending.
     */
    private boolean loaded = true;
    /**
     * One-based page sent as currentPage; every new search resets it to 1 before posting.
     */
    private int currentPage = 1;
    /**
     * Page count taken from the first body entry of the first-page response; 1 means paging never
     * starts.
     */
    private long totalPage = 1;
    /**
     * Text of the latest suggestion request; goSearch1 sets it to null so suggestion replies that
     * arrive after a search are dropped.
     */
    private String aptitudeKey;
    private int seekCount = 0;//点击搜索的次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_search);

        // initView must run first because variousClick attaches listeners to the views it looks
        // up.
        initView();
        variousClick();
    }

    /**
     * Keyword of the current search; getMoreInfo sends this field, so later pages always use the
     * word from the last submit or history tap.
     */
    String searchWord = "";
    /**
     * True when the question search parsed to null or returned no rows.
     */
    boolean oneNull = false;
    /**
     * True when the expert search parsed to null or returned no users.
     */
    boolean twoNull = false;

    private void variousClick() {
        openKey(et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action runs the same search as the button, except that the
                // button also empties the suggestion lists; returning true consumes only this
                // action.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        hideKeyboard();//收起键盘
                        searchWord = et_search.getText().toString().trim();
                        // Text that is empty after trimming only shows a toast and sends nothing.
                        if (!TextUtils.isEmpty(searchWord)) {
                            currentPage = 1;
                            totalPage = 1;
                            loaded = true;
                            goSearch1(searchWord);
                            seekCount++;
                        } else {
                            ToastUtil.show(SearchAllActivity.this, "不能为空");
                        }
                        return true;
                }
                return false;
            }
        });
        tv_search.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                hideKeyboard();//收起键盘
                searchWord = et_search.getText().toString().trim();
                if (!TextUtils.isEmpty(searchWord)) {
                    // Empties the parallel suggestion lists before the search replaces the
                    // suggestion panel with results.
                    aptitude1List.clear();
                    aptitude2List.clear();
                    currentPage = 1;
                    totalPage = 1;
                    loaded = true;
                    goSearch1(searchWord);
                    seekCount++;
                } else {
                    ToastUtil.show(SearchAllActivity.this, "不能为空");
                }
            }
        });
        search_history_foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e("onTextChanged", s.toString());
                // A lone space is wiped, and setText("") fires this watcher again with empty text,
                // which brings the history panel back.
                if (" ".equals(s.toString())) {
                    et_search.setText("");
                } else {
                    if (TextUtils.isEmpty(s.toString())) {
                        disposeHistoryList();
                    } else {
                        // Each non-empty edit sends a new suggestion request; older replies are
                        // filtered out in getAptitudeTitle.
                        getAptitudeTitle(s.toString());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e("position", "p" + position);
                LogUtil.e("historyList.size()", "h" + historyList.size());
                // Position 0 is the header, and positions 1 to size map to historyList index
                // position - 1; the footer at size + 1 falls outside both branches. With 3
                // entries, tapping position 2 searches historyList.get(1).
                if (position == 0) {

                } else if (position <= historyList.size()) {
                    String word = historyList.get(position - 1);
                    searchWord = word;
                    currentPage = 1;
                    totalPage = 1;
                    loaded = true;
                    goSearch1(word);
                }
            }
        });
        lv_aptitude.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both lists are filled index by index in initSearch, so the same position gives
                // the question's fdId and its text; the typed text is recorded in history before
                // the detail screen opens with that fdId.
                String name = aptitude1List.get(position);
                String content = aptitude2List.get(position);
                LogUtil.e("aptitude1List", name);
                LogUtil.e("aptitude2List", content);
                putLabel(et_search.getText().toString());
                Intent intent = new Intent(SearchAllActivity.this,
                        ListenExpertActivity2.class);
                intent.putExtra("FDID", "" + name);
                startActivity(intent);
            }
        });
        lv_question.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position < size check leaves out the load-more footer row, whose position
                // equals objsList.size().
                if (objsList == null || objsList.size() == 0) {
                } else {
                    if (position < objsList.size()) {
                        String fdid = objsList.get(position).fdId + "";
                        LogUtil.e("问题ID", fdid);
                        Intent intent = new Intent(SearchAllActivity.this,
                                ListenExpertActivity2.class);
                        intent.putExtra("FDID", "" + fdid);
                        startActivity(intent);
                    }
                }
            }
        });
        scroll_view.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The loaded flag allows only one page request at a time. It is cleared here and
                // set again when that request finishes, whether or not the JSON parses; a failed
                // or unparsed request also takes the page number back. The
                // page number goes up before the request because getMoreInfo sends the currentPage
                // field.
                if (scroll_view.loading && loaded && (totalPage > 1) && (currentPage < totalPage)) {
                    loaded = false;
                    mFooterView.setVisibility(View.VISIBLE);
                    mEndText.setVisibility(View.GONE);
                    mLoadingMoreImage.setVisibility(View.VISIBLE);
                    getMoreInfo(++currentPage);
                } else {
                    // On the last page of a result that has more than one page, the footer shows
                    // the end image in place of the spinner; for example, totalPage 3 and
                    // currentPage 3 show the end image.
                    if (loaded && (totalPage != 1) && (currentPage == totalPage)) {
                        mFooterView.setVisibility(View.VISIBLE);
                        mEndText.setVisibility(View.VISIBLE);
                        mLoadingMoreImage.setVisibility(View.GONE);
                    }
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the history panel each time the screen returns, because history may have
        // changed through putLabel.
        disposeHistoryList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saved as the list's toString with every space removed, for example [tea,sleep]; an empty
        // list writes nothing, and clearHistory has already removed the key in that case.
        if (historyList.size() != 0) {
            LogUtil.e("onDestroy存进sp的词", historyList.toString().replaceAll(" ", ""));
            PrefUtil.putString("searchAllActivity_historyList", historyList.toString().replaceAll(" ", ""), this);
        }
    }

    /**
     * Rows of lv_question: the first page replaces this list and later pages are appended to it,
     * and the adapter is built with this same list object.
     */
    List<SearchResultInfo.Objs> objsList;

    private void initView() {
        objsList = new ArrayList<>();
        rl_null = $(R.id.rl_null);
        scroll_view = findViewById(R.id.scroll_view);
        q_ll = (LinearLayout) findViewById(R.id.q_ll);
        lv_question = (ListViewForScrollView) findViewById(R.id.lv_question);

        ll_expert_info = (LinearLayout) findViewById(R.id.ll_expert_info);
        hsv_z = (HorizontalScrollView) findViewById(R.id.hsv_z);
        z_ll = (LinearLayout) findViewById(R.id.z_ll);

        loading = LoadingDialog.getLoading(this);
        line = findViewById(R.id.line);
        ll_result = (LinearLayout) findViewById(R.id.ll_result);
        ll_aptitude = (LinearLayout) findViewById(R.id.ll_aptitude);
        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        im_back = (ImageView) findViewById(R.id.im_back);
        lv_history = (ListView) findViewById(R.id.lv_history);
        lv_aptitude = (ListView) findViewById(R.id.lv_aptitude);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        // 创建头部View
        search_history_head = View.inflate(this, R.layout.search_history_head, null);
        // 把头部View加到ListView中
        lv_history.addHeaderView(search_history_head);
        // 创建底部View
        search_history_foot = View.inflate(this, R.layout.search_history_foot, null);
        // 加载到ListView
        lv_history.addFooterView(search_history_foot);
        //取出保存的关键词
        String strHistory = PrefUtil.getString("searchAllActivity_historyList", null, this);
        // The stored value is null when nothing was saved, and then the list is left as is.
        LogUtil.e("取出来的词", strHistory);
        if (!TextUtils.isEmpty(strHistory)) {
            // The list is static and outlives the activity, so it is cleared before loading to
            // avoid duplicate entries.
            historyList.clear();
            // Drops the surrounding brackets and splits on commas, so "[tea,sleep]" becomes the
            // entries tea and sleep; because spaces were removed on save, a saved word "a b" comes
            // back as "ab".
            String string = strHistory.substring(1, strHistory.length() - 1).replaceAll(" ", "");
            String[] split = string.split(",");
            historyList.addAll(Arrays.asList(split));
        }
    }

    /**
     * put搜索词到历史记录
     *
     * @param label
     */
    public static void putLabel(String label) {
        // Keeps history most recent first with at most 10 entries: a repeated word moves to the
        // front, and a new word pushes out the oldest once 10 are held. With [b,a], putLabel("a")
        // gives [a,b].
        if (historyList.contains(label)) {
            // 如果历史集合里包含label,把原来的label删除,把当前的label放到集合的首位
            historyList.remove(label);
            historyList.add(0, label);
        } else {
            // 历史集合里没有包含label,判断历史集合是否大于等于10
            if (historyList.size() >= 10) {
                // 删除最后一个
                historyList.remove(historyList.size() - 1);
                historyList.add(0, label);
            } else {
                historyList.add(0, label);
            }
        }
    }

    /**
     * 一搜
     */
    private void goSearch1(String searchWord) {
        // Records the word, then clears aptitudeKey so pending suggestion replies are ignored once
        // results are about to show.
        putLabel(searchWord);
        aptitudeKey = null;
        loading.show();
        String url = "https://api.vendor.example/json/findFD.htm";
        LogUtil.e("搜索结果url", url);
        Map<String, Object> map = new HashMap<>();
        map.put("keyWord", searchWord);
        // Callers reset this to 1 before calling, so a new search always starts at the first page.
        map.put("currentPage", currentPage);

        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("搜索结果result", result);
                searchResultInfo = JsonUtil.parseJsonToBean(result, SearchResultInfo.class);
                if (null == searchResultInfo) {
                    LogUtil.e("Json解析失败", "搜索结果");
                    loading.dismiss();
                    oneNull = true;
                } else {
                    // Scrolls back to the top so a new result set starts in view.
                    scroll_view.scrollTo(0, 0);
                    setSearchResult(searchResultInfo);
                    loading.dismiss();
                    // The expert search starts only after the question search has parsed, and it
                    // uses the searchWord field, which callers set to the same word; if parsing
                    // fails, no expert request is made and twoNull keeps its previous value.
                    goSearch2(SearchAllActivity.this.searchWord);
                }
                // Re-evaluates the empty view after every parsed or unparsed response; the error
                // path below skips this.
                setNull();
            }

            @Override
            public void onError(Exception e, String json) {
                LogUtil.e("搜索结果error", "" + e);
                loading.dismiss();
                ToastUtil.show(SearchAllActivity.this, json);
            }
        });
    }

    /**
     * 二搜
     */
    private void goSearch2(String searchWord) {
        loading.show();
        // The keyword goes into the query string, encoded with Uri.encode, and no body map is
        // sent.
        String url = "https://api.vendor.example/json/findFD_mavin.htm?keyWord=" + Uri.encode(searchWord);
        LogUtil.e("推荐专家url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("推荐专家result", result);
                expertInfo = JsonUtil.parseJsonToBean(result, SearchResultExpertInfo.class);
                if (null == expertInfo) {
                    LogUtil.e("Json解析失败", "推荐专家");
                    // An unparsed reply hides the whole expert strip and its divider.
                    z_ll.setVisibility(View.GONE);
                    hsv_z.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    loading.dismiss();
                    twoNull = true;
                } else {
                    setSearch2Result(expertInfo);
                    loading.dismiss();
                }
                setNull();
            }

            @Override
            public void onError(Exception e, String json) {
                LogUtil.e("推荐专家 error", "" + e);
                loading.dismiss();
                ToastUtil.show(SearchAllActivity.this, json);
            }
        });
    }

    /**
     * 一搜
     *
     * @param searchResultInfo
     */
    private void setSearchResult(SearchResultInfo searchResultInfo) {
        // Reads only the first body entry for both the page count and the rows, and assumes that
        // entry exists.
        totalPage = searchResultInfo.body.get(0).totalPage;
        if (totalPage > 1) {
            // The footer is built once, on the first result with more than one page, and is kept
            // on lv_question for later searches; it stays hidden until the scroll callback shows
            // it.
            if (mFooterView == null) {
                mFooterView = View.inflate(this, R.layout.home2_list_footer, null);
                mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
                mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
                mFooterView.setClickable(false);

                // Loads the loading_more drawable into the spinner image through Glide, with disk
                // caching of the source.
                Glide.with(getApplicationContext())
                        .load(R.drawable.loading_more)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(mLoadingMoreImage);
                lv_question.addFooterView(mFooterView);
                mFooterView.setEnabled(false);
                mFooterView.setVisibility(View.GONE);
            }
        }
        ll_result.setVisibility(View.VISIBLE);
        ll_aptitude.setVisibility(View.GONE);
        ll_history.setVisibility(View.GONE);

        // An empty first page marks the question part empty and hides it, and objsList then keeps
        // its earlier rows.
        if (searchResultInfo.body.get(0).objs == null || searchResultInfo.body.get(0).objs.size() == 0) {
            oneNull = true;
            q_ll.setVisibility(View.GONE);
            lv_question.setVisibility(View.GONE);
        } else {
            // The new list and a new adapter replace earlier pages, so rows from a previous search
            // are not mixed in.
            objsList = searchResultInfo.body.get(0).objs;
            q_ll.setVisibility(View.VISIBLE);
            lv_question.setVisibility(View.VISIBLE);
            sAdaper = new SearchQuestionItemAdaper(this, objsList);
            lv_question.setAdapter(sAdaper);
            oneNull = false;
        }
    }

    /**
     * 二搜
     *
     * @param expertInfo
     */
    private void setSearch2Result(SearchResultExpertInfo expertInfo) {
        ll_result.setVisibility(View.VISIBLE);
        ll_aptitude.setVisibility(View.GONE);
        ll_history.setVisibility(View.GONE);
        // Removes the expert views of the previous search so repeated searches don't stack them.
        ll_expert_info.removeAllViews();//删除所有的View
        if (expertInfo.body.get(0).users == null || expertInfo.body.get(0).users.size() == 0) {
            LogUtil.e("msg", "没有推荐专家");
            hsv_z.setVisibility(View.GONE);
            z_ll.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            twoNull = true;
        } else {
            hsv_z.setVisibility(View.VISIBLE);
            z_ll.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            for (int i = 0; i < expertInfo.body.get(0).users.size(); i++) {
                // Any user at all marks the expert part non-empty.
                twoNull = false;
                final String trueName = expertInfo.body.get(0).users.get(i).trueName;
                String userImg = expertInfo.body.get(0).users.get(i).userImg;
                final String userId = "" + expertInfo.body.get(0).users.get(i).uid;
                android.view.View item = android.view.View.inflate(SearchAllActivity.this, R.layout.activity_all_search_item_expert, null);
                TextView name = (TextView) item.findViewById(R.id.tv_name);
                ImageView photo = (ImageView) item.findViewById(R.id.im_photo);
                name.setText(trueName);
                ImageUtil.showCircle(photo, userImg);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Each item wraps its content and gets a 16 dp left and an 18 dp right margin,
                // converted to pixels by DensityUtil.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DensityUtil.dp2px(SearchAllActivity.this, 18);
                params.leftMargin = DensityUtil.dp2px(SearchAllActivity.this, 16);
                item.setLayoutParams(params);
                ll_expert_info.addView(item);
            }
        }
    }

    /**
     * 清除搜索历史
     */
    private void clearHistory() {
        // Empties both the static list and the saved preference, so onDestroy has nothing to write
        // back.
        LogUtil.e("msg", "清空历史");
        historyList.clear();
        PrefUtil.remove("searchAllActivity_historyList", this);
        ll_history.setVisibility(View.GONE);

    }

    /**
     * 请求智能词
     */
    private void getAptitudeTitle(final String key) {
        // The suggestion lists are cleared when a request starts, and the rows are refilled when
        // the response for the current text arrives.
        aptitudeKey = key;
        aptitude1List.clear();
        aptitude2List.clear();
        String url = "https://api.vendor.example/json/fastFind.htm?keyWord=" + Uri.encode(key);
        LogUtil.e("智能词url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // Drops a reply when a newer request or a search has run since, or when the box no
                // longer holds this text; typing "ab" after "a" makes the reply for "a" return
                // here.
                if (!key.equals(aptitudeKey) || !key.equals(et_search.getText().toString())) {
                    return;
                }
                SearchKeyinfo searchKeyinfo = JsonUtil.parseJsonToBean(result, SearchKeyinfo.class);
                LogUtil.e("智能词result", result);
                // An unparsed or empty reply changes nothing on screen, and the suggestion lists
                // stay empty because they were cleared when the request started.
                if (null == searchKeyinfo || searchKeyinfo.body == null || searchKeyinfo.body.size() <= 0) {

                } else {
                    rl_null.setVisibility(View.GONE);
                    // 请求成功
                    initSearch(searchKeyinfo, key);
                }
            }

            @Override
            public void onError(Exception e, String json) {
                LogUtil.e("智能词error", "" + e);
                ToastUtil.show(SearchAllActivity.this, json);
            }
        });
    }

    //解析
    private void initSearch(SearchKeyinfo searchKeyinfo, String key) {

        LogUtil.e("msg", " 有智能词");
        if (null == searchKeyinfo) {
            LogUtil.e("Json解析失败", "智能词Json");
            ll_history.setVisibility(View.GONE);
            ll_result.setVisibility(View.GONE);
            ll_aptitude.setVisibility(View.GONE);
        } else {
            aptitude1List.clear();
            aptitude2List.clear();
            // Fills the two lists in step, so index i of each refers to the same question.
            for (int i = 0; i < searchKeyinfo.body.size(); i++) {
                aptitude1List.add(searchKeyinfo.body.get(i).fdId);
                aptitude2List.add(searchKeyinfo.body.get(i).question);
            }
            // The suggestion panel replaces history and results only when at least one question
            // came back.
            if (aptitude2List.size() != 0) {
                ll_result.setVisibility(View.GONE);
                ll_history.setVisibility(View.GONE);
                ll_aptitude.setVisibility(View.VISIBLE);
                maAdapter = new SearchAllAptitudeAdapter(aptitude2List, key, SearchAllActivity.this);
                lv_aptitude.setAdapter(maAdapter);
            }
        }
    }

    /**
     * 处理历史记录
     */
    private void disposeHistoryList() {
        // Once either search response has parsed, the results panel stays up even when the box is
        // emptied; until then, history shows if it has any entries and otherwise all three panels
        // are hidden.
        if (expertInfo == null && searchResultInfo == null) {
            if (historyList.size() != 0) {
                ll_history.setVisibility(View.VISIBLE);
                ll_aptitude.setVisibility(View.GONE);
                ll_result.setVisibility(View.GONE);
                // A fresh adapter is built on each call so it reflects the current contents of the
                // static list.
                mhAdapter = new SearchAllHistoryAdapter(historyList);
                lv_history.setAdapter(mhAdapter);
            } else {
                ll_history.setVisibility(View.GONE);
                ll_aptitude.setVisibility(View.GONE);
                ll_result.setVisibility(View.GONE);
            }
        } else {
            ll_result.setVisibility(View.VISIBLE);
            ll_history.setVisibility(View.GONE);
            ll_aptitude.setVisibility(View.GONE);
        }

    }

    /**
     * 加载更多
     */
    private void getMoreInfo(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyWord", searchWord);
        // Sends the currentPage field, which the scroll callback has already incremented.
        map.put("currentPage", currentPage);

        String url = "https://api.vendor.example/json/findFD.htm";
        LogUtil.e("加载更多结果url", url);
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("加载更多info", result);
                SearchResultInfo searchResultInfo = JsonUtil.parseJsonToBean(result, SearchResultInfo.class);

                if (null == searchResultInfo) {
                    LogUtil.e("Json解析失败", "加载更多");
                    loading.dismiss();
                    // Takes the page number back so the next scroll asks for the same page again.
                    currentPage--;
                    loaded = true;
                } else {
                    // Rows are appended to objsList before loaded is set back to true.
                    setListMoreInfo(searchResultInfo);
                    loading.dismiss();
                    loaded = true;
                }
            }

            @Override
            public void onError(Exception e, String json) {
                LogUtil.e("加载更多error", "" + e);
                // A failed request also takes the page back and allows another attempt.
                currentPage--;
                loaded = true;
                ToastUtil.show(SearchAllActivity.this, json);
            }
        });

    }

    /**
     * 加载更多结果
     *
     * @param searchResultInfo
     */
    private void setListMoreInfo(SearchResultInfo searchResultInfo) {
        // An empty page adds nothing, and the end footer appears once currentPage reaches
        // totalPage.
        if (searchResultInfo.body.get(0).objs == null || searchResultInfo.body.get(0).objs.size() == 0) {
        } else {
            objsList.addAll(searchResultInfo.body.get(0).objs);
            // Works because the adapter was built with this same list object in setSearchResult.
            sAdaper.notifyDataSetChanged();
        }
    }

    private void setNull() {
        // The empty view appears only when the question part and the expert part are both empty;
        // if either has content, the scroll view stays visible.
        if (oneNull && twoNull) {
            rl_null.setVisibility(View.VISIBLE);
            scroll_view.setVisibility(View.GONE);
        } else {
            scroll_view.setVisibility(View.VISIBLE);
            rl_null.setVisibility(View.GONE);
        }
    }

    /**
     * Load-more footer of lv_question, built lazily in setSearchResult; the scroll callback only
     * touches it when totalPage is above 1, which is after it has been created.
     */
    private View mFooterView;
    /**
     * Image shown in the footer when the last page has been reached.
     */
    private ImageView mEndText;
    /**
     * Animated spinner shown in the footer while a page request is in flight.
     */
    private ImageView mLoadingMoreImage;
}
