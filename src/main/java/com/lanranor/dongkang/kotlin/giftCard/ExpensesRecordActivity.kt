/*
 * Shows a paged list of records for one gift card, sending the "gid" intent extra as "gcid" along
 * with uid and otype "0". Pull-to-refresh and the adapter's load-more both post a task delayed by
 * 500 ms. That task checks connectivity, resets currentPage to 1 or advances it by one, and calls
 * getData. getData stops asking past the server's totalPage. Page 1 replaces the list and toggles
 * an empty-state view, and later pages append. Failures on pages above 1 step currentPage back, so
 * a retry asks for the same page.
 */
package com.lanranor.dongkang.kotlin.giftCard

import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.GiftCardRecordListInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_expenses_record.*

class ExpensesRecordActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,RecyclerArrayAdapter.OnLoadMoreListener{

    // 0 means no page count is known yet, which turns off the past-the-end guard in getData.
    private var totalPage: Long = 0
    // Posts the delayed refresh and load-more tasks on the main thread.
    protected var handler = Handler()
    // Page numbers start at 1.
    private var currentPage: Long = 1

    private lateinit var myAdapter: RecyclerArrayAdapter<Any>
    private lateinit var net: NetworkStateUtil
    // Stays true until the first response arrives, so the blocking loading dialog appears only on
    // the initial load. Because totalPage is set only after this turns false, the early return in
    // getData never leaves the dialog showing.
    internal var fish = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expenses_record)
        initView()
        initListener()
    }

    private fun initView() {
        TAG = "消费记录"
        net = NetworkStateUtil.instance()
        tv_Overall_title.setText(TAG)
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerview.setLayoutManager(linearLayoutManager)
        recyclerview.setRefreshListener(this)
        recyclerview.setRefreshingColor(resources.getColor(R.color.main_color))
        myAdapter =
                object : RecyclerArrayAdapter<Any>(this) {
                    override fun OnCreateViewHolder(
                        parent: ViewGroup,
                        viewType: Int
                    ): BaseViewHolder<Any> {
                        // The holder is built for the record type and cast so it fits the
                        // adapter's Any element type.
                        return MyGiftCardRecordHolder(parent) as BaseViewHolder<Any>
                    }
                }
        recyclerview.setAdapterWithProgress(myAdapter)

        myAdapter.setError(R.layout.em_view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
            }

            override fun onErrorClick() {
                // Tapping the error view resumes load-more, which calls onLoadMore again.
                myAdapter.resumeMore()
            }
        })
        myAdapter.setMore(R.layout.em_view_more, this)
        // The first load also goes through the 500 ms delay and the network check.
        onRefresh()
    }

    private fun initListener() {
        rl_fanhui.setOnClickDelay {
            finish()
        }
    }

    override fun onRefresh() {
        handler.postDelayed({
            // With no network, currentPage is left unchanged, load-more is paused and the refresh
            // spinner is stopped.
            if (!net.isNetworkConnected(this@ExpensesRecordActivity)) {
                myAdapter.pauseMore()
                recyclerview.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
                return@postDelayed
            }
            currentPage = 1
            getData()
        }, 500L)
    }

    override fun onLoadMore() {
        handler.postDelayed({
            if (!net.isNetworkConnected(this@ExpensesRecordActivity)) {
                myAdapter.pauseMore()
                recyclerview.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
                return@postDelayed
            }
            LogUtil.e("page", "page+1")
            // The increment can be undone by getData when it runs past the last page or the
            // request fails.
            currentPage += 1
            getData()
        }, 500L)
    }

    private fun getData() {
        if(fish){
            loadingDialog.show()
        }
        val map  = mutableMapOf("gcid" to intent.getStringExtra("gid"),
            "currentPage" to currentPage, "uid" to uid,"otype" to "0")
        // Example: with totalPage 3, a load-more from page 3 makes currentPage 4. 4 > 3, so
        // currentPage goes back to 3 and no request is sent.
        if (currentPage > totalPage && totalPage != 0L) {
            currentPage--
            LogUtil.e("没有数据了", currentPage.toString() + "")
            // Passes the adapter a null collection in place of another page.
            myAdapter.addAll(null as Collection<Any>?)
            return
        }
        HttpUtil.post(this, "https://api.giftcard.example/json/giftCardRecordList.htm", map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                LogUtil.e(TAG, result)
                fish = false
                val jsonToBean =
                    JsonUtil.parseJsonToBean(result, GiftCardRecordListInfo::class.java)
                if (jsonToBean != null &&
                    jsonToBean.body != null && jsonToBean.body.size > 0) {
                    // The page count is read from the first body element on every successful
                    // reply.
                    totalPage = jsonToBean.body[0].totalPage.toLong()
                    // Page 1 clears the list first, so a refresh replaces old rows instead of
                    // appending to them.
                    if(currentPage==1L){
                        myAdapter.clear()
                        if (jsonToBean.body.size == 0 || jsonToBean.body[0].objs==null || jsonToBean.body[0].objs.size == 0) {
                            myAdapter.addAll(null as Collection<Any>?)
                            // An empty first page shows the ll_null_card placeholder, and the next
                            // non-empty first page hides it.
                            ll_null_card.visibility = View.VISIBLE
                        }else{
                            myAdapter.addAll(jsonToBean.body[0].objs)
                            ll_null_card.visibility = View.GONE
                        }
                    }else{
                        if(jsonToBean.body.size==0){
                            myAdapter.addAll(null as Collection<Any>?)
                        }else{
                            myAdapter.addAll(jsonToBean.body[0].objs)
                        }
                    }
                    loadingDialog.dismiss()
                } else {
                    // A reply that cannot be parsed, or has an empty body, is handled like a
                    // failure: the page is stepped back, load-more is paused and the spinner is
                    // stopped.
                    LogUtil.e("Json解析失败", TAG)
                    if (currentPage > 1) {
                        currentPage--
                    }
                    myAdapter.pauseMore()
                    recyclerview.setRefreshing(false)
                }
                // The dialog is dismissed on both branches.
                loadingDialog.dismiss()
            }

            override fun onError(error: Exception, msg: String) {
                LogUtil.e("mssg", error.message);
                // The spinner and the dialog are reset, the failed page is stepped back so a
                // retry requests it again, and load-more is paused.
                if (currentPage > 1) {
                    currentPage--
                }
                myAdapter.pauseMore()
                recyclerview.setRefreshing(false)
                loadingDialog.dismiss()
            }
        })
    }

}
