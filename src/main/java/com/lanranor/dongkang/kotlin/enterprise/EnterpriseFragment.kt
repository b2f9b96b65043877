/*
 * Shows a paged list of company statistics loaded from a server, with a header row for the current
 * user's rank and scores. initView sets up an EasyRecyclerView with an adapter, header, load-more
 * view, error view and footer, then calls onRefresh. onRefresh and onLoadMore each post a check
 * for network connectivity 500 ms later, set or advance currentPage, and call getData. getData
 * posts currentPage, cid and uid; on the first page it clears the list, switches the empty-state
 * views and fills the header through initMyData, while later pages are appended. The header's
 * lateinit views are bound only when the adapter creates the header, so initMyData depends on that
 * having happened first.
 */
package com.lanranor.dongkang.kotlin.enterprise

import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lanranor.dongkang.App
import com.lanranor.dongkang.R
import com.lanranor.dongkang.fragment.BaseFragment
import com.lanranor.dongkang.info_new.EnterpriseInfo
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.ImageUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.ToastUtil

class EnterpriseFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    /**
     * Holds untyped items, so each element of a response's data list is added as is and drawn by
     * EnterpriseHolder.
     */
    private var myAdapter: RecyclerArrayAdapter<Any>? = null
    /**
     * Runs the delayed refresh and load-more work; onDestroyView removes its pending callbacks so
     * none runs after the view is gone.
     */
    protected var handler = Handler()
    private lateinit var net: NetworkStateUtil//判断网络是否连接的工具类
    lateinit var rl_data_title: View
    lateinit var tv_t_1: TextView
    lateinit var tv_t_name: TextView
    lateinit var tv_t_3: TextView
    lateinit var tv_t_4: TextView
    lateinit var tv_t_5: TextView
    lateinit var im_img: ImageView
    lateinit var rl_my_data: View
    /**
     * Zero means the page count is not known yet; getData then skips the past-last-page check.
     */
    private var totalPage: Long = 0
    /**
     * One-based page index: reset to 1 on refresh, raised by onLoadMore, and lowered again in
     * getData when it passes totalPage.
     */
    private var currentPage: Long = 1
    /**
     * Stays true until the first successful response, so only requests made before then show the
     * loading dialog.
     */
    internal var fish = true
    var status: String = ""
    var cid: String = ""//单位ID
    /**
     * Optional callback; initMyData checks isInitialized first, so leaving it unset is allowed.
     */
    lateinit var onDateListenerEnter: (EnterpriseInfo.BodyBean) -> Unit


    override fun initLayout(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_enterprise, container, false)
    }

    override fun initView() {
        TAG = "我的卡"
        // Falls back to an empty company ID when no "cid" argument was given.
        cid = arguments?.getString("cid") ?: ""
        net = NetworkStateUtil.instance()
        val manager = LinearLayoutManager(context)
        view!!.findViewById<EasyRecyclerView>(R.id.recyclerview)?.setLayoutManager(manager)
        view!!.findViewById<EasyRecyclerView>(R.id.recyclerview)?.setRefreshListener(this)
        view!!.findViewById<EasyRecyclerView>(R.id.recyclerview)?.setRefreshingColor(resources.getColor(R.color.main_color))
        myAdapter = object : RecyclerArrayAdapter<Any>(context) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return EnterpriseHolder(parent)
            }
        }
        view!!.findViewById<EasyRecyclerView>(R.id.recyclerview)?.setAdapterWithProgress(myAdapter)
        myAdapter?.setOnItemClickListener {
        }
        // Tapping the error view calls resumeMore, so loading the next page is tried again.
        myAdapter?.setError(R.layout.em_view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
            }

            override fun onErrorClick() {
                myAdapter?.resumeMore()
            }
        })
        // The header's onCreateView binds the lateinit header fields through initHeadView, before
        // initMyData writes to them.
        myAdapter?.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                val view: View = View.inflate(context, R.layout.holder_fnterprise_hean, null)
                initHeadView(view)
                return view
            }

            override fun onBindView(headerView: View) {}
        })
        // Passes this fragment as the listener, so reaching the load-more view calls onLoadMore.
        myAdapter?.setMore(R.layout.em_view_more, this)
        myAdapter?.addFooter(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                return View.inflate(App.getContext(), R.layout.head_null_20, null)
            }
            override fun onBindView(headerView: View) {
            }
        })
        // Starts the first load as soon as the views are set up.
        onRefresh()
    }

    override fun onRefresh() {
        // When offline, paging is paused, the spinner stops and a toast shows; currentPage is left
        // as it was.
        handler.postDelayed(Runnable {
            if (!net.isNetworkConnected(context)) {
                myAdapter?.pauseMore()
                view!!.findViewById<EasyRecyclerView>(R.id.recyclerview)?.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
                return@Runnable
            }
            // Resets the page before the request, so the response is handled as a first page and
            // replaces the list.
            currentPage = 1
            getData()
        }, 500)
    }

    override fun initData() {}


    override fun initListener() {}

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onLoadMore() {
        //加载更多
        handler.postDelayed(Runnable {
            // The same offline branch as onRefresh; because it returns early, currentPage is not
            // raised.
            if (!net.isNetworkConnected(context)) {
                myAdapter?.pauseMore()
                view!!.findViewById<EasyRecyclerView>(R.id.recyclerview)?.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
                return@Runnable
            }
            LogUtil.e("page","page+1");
            // Raised before the request; getData moves it back if it passes totalPage.
            currentPage++
            getData()
        }, 500)
    }


    private fun getData() {
        //请求服务器数据
        if (fish) {
            loadingDialog.show()
        }
        val map: MutableMap<String, Any?> = mutableMapOf()
        map["currentPage"] = currentPage
        map["cid"] =cid
        map["uid"] = uid
        LogUtil.e(TAG, "https://api.healthapp.example/json/companyStatistics.htm")
        // Example: with totalPage 3, a load-more raises currentPage to 4, so it goes back to 3 and
        // addAll gets null instead of a new request.
        if (currentPage > totalPage && totalPage != 0L) {
            currentPage--
            LogUtil.e("没有数据了", "" + currentPage)
            myAdapter?.addAll(null as Collection<Any>?)
        } else  {
            HttpUtil.post(context, "https://api.healthapp.example/json/companyStatistics.htm", map, object : HttpUtil.OnResultListener {
                override fun onSuccess(result: String) {
                    LogUtil.e(TAG, result)
                    fish = false
                    val info = JsonUtil.parseJsonToBean(result, EnterpriseInfo::class.java)
                    // Responses with no body items only log a message; the dialog is still
                    // dismissed below.
                    if (info != null && info.body != null && info.body!!.size > 0) {
                        // totalPage is read from the first body item of every successful response.
                        totalPage = info.body!![0].totalPage.toLong()
                        if (currentPage == 1.toLong()) {
                            myAdapter?.clear()
                            // When the first page has no data rows, the empty-card view is shown
                            // and the header's title row is hidden.
                            if (info.body?.size == 0||info.body!![0].data==null||info.body!![0].data.size==0) {
                                myAdapter?.addAll(null as Collection<Any>?)
                                view?.findViewById<LinearLayout>(R.id.ll_null_card)?.visibility = View.VISIBLE
                                rl_data_title.visibility = View.GONE
                            } else {
                                myAdapter?.addAll(info.body!![0].data)
                                view?.findViewById<LinearLayout>(R.id.ll_null_card)?.visibility = View.GONE
                                rl_data_title.visibility = View.VISIBLE
                            }
                            //初始化我的数据
                            initMyData(info)
                        } else {
                            // Later pages append the first body item's data to the existing list.
                            if (info.body!!.size == 0) {//判断加载更多是否有数据
                                myAdapter?.addAll(null as Collection<Any>?)
                            } else {
                                myAdapter?.addAll(info.body!![0].data)
                            }
                        }
                        loadingDialog.dismiss()
                    } else {
                        LogUtil.e("Json解析失败", TAG)
                    }
                    loadingDialog.dismiss()
                }
                // A failed request stops the refresh spinner and dismisses the dialog without
                // changing the list.
                override fun onError(error: Exception, msg: String) {
                    LogUtil.e("mssg", error.message)
                    view?.findViewById<EasyRecyclerView>(R.id.recyclerview)?.setRefreshing(false)
                    loadingDialog.dismiss()
                }
            })
        }
    }

    /**
     * Called from the header's onCreateView; it stores the header's views in the fragment's
     * lateinit fields.
     */
    fun initHeadView(header: View) {
        tv_t_1 = header.findViewById(R.id.tv_t_1)
        tv_t_name = header.findViewById(R.id.tv_t_name)
        tv_t_3 = header.findViewById(R.id.tv_t_3)
        tv_t_4 = header.findViewById(R.id.tv_t_4)
        tv_t_5 = header.findViewById(R.id.tv_t_5)
        im_img = header.findViewById(R.id.im_img)
        rl_data_title = header.findViewById(R.id.rl_data_title)
        rl_my_data = header.findViewById(R.id.rl_my_data)
    }


    /**
     * Uses only the first body item: it passes it to the listener, then fills the header from its
     * myself entry.
     */
    fun initMyData(enterpriseInfo: EnterpriseInfo) {
        val bean = enterpriseInfo.body!![0]
        if (this::onDateListenerEnter.isInitialized) {//数据回调
            onDateListenerEnter.invoke(bean!!)
        }
        // With no myself entry or an empty rank, the personal row is hidden and none of its fields
        // are filled.
        if (bean?.myself == null || bean.myself.rank.isNullOrEmpty()) {
            rl_my_data.visibility = View.GONE
            return
        } else {
            rl_my_data.visibility = View.VISIBLE
        }
        ImageUtil.showCircle(im_img, bean.myself.user_img)
        tv_t_name.text = bean.myself.trueName
        if (TextUtils.isEmpty(bean.myself.rank)) {
            tv_t_1.text = "—"
        } else {
            tv_t_1.text = "第" + bean.myself.rank + "名"
        }
        // A score of zero shows as a dash; any other score shows as its number followed by "分",
        // e.g. 80 gives "80分".
        if (bean.myself.scheduleScore == 0) {
            tv_t_3.text = "—"
        } else {
            tv_t_3.text = bean.myself.scheduleScore.toString() + "分"
        }
        if (bean.myself.habitScore == 0) {
            tv_t_4.text = "—"
        } else {
            tv_t_4.text = bean.myself.habitScore.toString() + "分"
        }
        if (bean.myself.socialScore == 0) {
            tv_t_5.text = "—"
        } else {
            tv_t_5.text = bean.myself.socialScore.toString() + "分"
        }
    }

    /**
     * Once set, the listener gets the first body item of each first-page response.
     */
    fun setOnListenerEnter(listener: (EnterpriseInfo.BodyBean) -> Unit) {
        onDateListenerEnter = listener
    }
}
