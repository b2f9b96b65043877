/*
 * Shows one status's gift cards as a paged list that supports pull-to-refresh and load-more,
 * fetched by POST from the gift card service. initView reads the status argument, builds the
 * adapter and starts the first load through onRefresh. onRefresh and onLoadMore each wait 500 ms,
 * check the network, move currentPage and call getData. getData sends page, status and uid, then
 * replaces the list on page 1 or appends to it on later pages. currentPage, totalPage and fish are
 * shared between these calls.
 */
package com.lanranor.dongkang.kotlin.giftCard

import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lanranor.dongkang.App
import com.lanranor.dongkang.R
import com.lanranor.dongkang.fragment.BaseFragment
import com.lanranor.dongkang.info_new.MyGiftCardInfo
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.ToastUtil
import kotlinx.android.synthetic.main.fragment_f_my_card_list.*

class MyGiftCardFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    // Posts the delayed refresh and load-more work to the looper of the thread that creates the
    // fragment.
    protected var handler: Handler = Handler()
    private lateinit var net : NetworkStateUtil
    override fun initData() {
    }

    // Sent to the server as the card filter; it stays empty if the argument is missing or empty.
    var status = ""
    override fun initLayout(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_f_my_card_list, container, false)
    }

    // One-based page number. Refresh resets it to 1 and load-more raises it before the request,
    // while errors and the last-page guard move it back.
    private var currentPage:Long = 1

    override fun initListener() {
    }

    private var myAdapter: RecyclerArrayAdapter<Any>? = null
    override fun initView() {
        TAG = "我的卡"
        val status = arguments?.getString("status")
        // The local status shadows the field, so the field is written through this.status only
        // when the argument holds text.
        if (!status.isNullOrEmpty()) {
            this.status = status as String
        }
        net = NetworkStateUtil.instance()
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerview?.layoutManager = linearLayoutManager
        recyclerview?.setRefreshListener(this)
        recyclerview?.setRefreshingColor(resources.getColor(R.color.main_color))
        // Every row uses MyGiftCardHolder, whatever the view type.
        myAdapter = object : RecyclerArrayAdapter<Any>(context) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return MyGiftCardHolder(parent)
            }
        }
        recyclerview?.setAdapterWithProgress(myAdapter)
        myAdapter?.setOnItemClickListener(RecyclerArrayAdapter.OnItemClickListener { position ->
            var data = myAdapter?.getItem(position) as MyGiftCardInfo.ObjsBean
            // Cards whose status is 3 do not open; any other card opens the details screen with
            // its gid.
            if(data.status!=3){
                startActivity(MyGiftCardDetailsActivity::class.java,"gid",data.gid)
            }
        })
        myAdapter?.setError(R.layout.em_view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                //显示错误

            }

            override fun onErrorClick() {
                // Retrying resumes load-more, which calls onLoadMore again for the same page.
                myAdapter?.resumeMore() //点击重试
            }
        })
        myAdapter?.setMore(R.layout.em_view_more, this)
        // Adds a blank footer view below the last card.
        myAdapter?.addFooter(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                return View.inflate(App.getContext(), R.layout.head_null_20, null)
            }

            override fun onBindView(headerView: View) {

            }
        })
        // The first load takes the same delayed path as a pull-to-refresh, so data arrives no
        // sooner than 500 ms.
        onRefresh()
    }

    override fun onRefresh() {
        handler.postDelayed({
            if (net.isNetworkConnected(context)) {
                currentPage=1
                getData()
            } else {
                // Shows the error view set above, and tapping it resumes loading.
                myAdapter?.pauseMore() //显示错误
                recyclerview?.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
            }
        }, 500)
    }

    override fun onLoadMore() {
        handler.postDelayed({
            if (net.isNetworkConnected(context)) {
                LogUtil.e("page", "page+1")
                // The page is raised before the request. getData checks it against totalPage, and
                // onError lowers it again if the request fails.
                currentPage+=1
                getData()
            } else {
                myAdapter?.pauseMore() //显示错误
                recyclerview?.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
            }
        }, 500)
    }

    // Zero means the page count is not known yet, and that turns the last-page guard in getData
    // off.
    private var totalPage:Long = 0
    // Stays true until the first successful response, so the loading dialog shows only for
    // requests before that.
    internal var fish =true
    private fun getData() {

        if(fish){
            loadingDialog.show()
        }
        val RefreshDataMap = mutableMapOf(
                Pair("currentPage", currentPage),
                Pair("status", status),
                Pair("uid", uid)
        )

        LogUtil.e(TAG, "https://api.giftshop.example/json/myGiftCard.htm")

        // With totalPage 3, a load-more that raises currentPage to 4 sets it back to 3 and passes
        // a null list to the adapter, so no request is sent.
        if(currentPage>totalPage &&totalPage!=0.toLong()){
            currentPage -= 1
            LogUtil.e("没有数据了", "${currentPage.toString()}")
            myAdapter?.addAll(null as List<Any>?)
            return
        }

        HttpUtil.post(context, "https://api.giftshop.example/json/myGiftCard.htm", RefreshDataMap, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                LogUtil.e(TAG, result)
                fish = false
                val giftCardInfo = JsonUtil.parseJsonToBean(result, MyGiftCardInfo::class.java)
                if (giftCardInfo != null && giftCardInfo.body != null) {
                    // Taken from body[0] on every non-empty response, so the last-page guard follows what
                    // the server last reported.
                    if (giftCardInfo.body.size > 0) {
                        totalPage = giftCardInfo.body[0].totalPage.toLong()
                    }

                    // Page 1 clears the list first. An empty body or empty objs shows the
                    // ll_null_card placeholder, and any cards hide it.
                    if (currentPage == 1.toLong()) {
                        myAdapter?.clear()
                        if (giftCardInfo.body.size == 0 || giftCardInfo.body[0].objs == null || giftCardInfo.body[0].objs.size == 0) {//总数据是0
                            myAdapter?.addAll(null as List<Any>?)
                            ll_null_card?.visibility = View.VISIBLE

                        } else {
                            myAdapter?.addAll(giftCardInfo.body[0].objs)
                            ll_null_card?.visibility = View.GONE
                        }

                    } else {
                        // Later pages append objs, or a null list when the body is empty.
                        if (giftCardInfo.body.size == 0) {
                            myAdapter?.addAll(null as Collection<Any>?)
                        } else {
                            myAdapter?.addAll(giftCardInfo.body[0].objs)
                        }
                    }
                    loadingDialog.dismiss()
                } else {
                    LogUtil.e("Json解析失败", TAG)
                }
                // Runs whether or not parsing succeeded, so the dialog also closes after a parse
                // failure.
                loadingDialog.dismiss()
            }

            override fun onError(error: Exception, msg: String) {
                LogUtil.e("mssg", error.message)
                // Rolling back makes the next load-more ask for the same page again. Page 1 is
                // never lowered.
                if (currentPage > 1) {
                    currentPage -= 1
                }
                myAdapter?.pauseMore()
                recyclerview?.setRefreshing(false)
                loadingDialog.dismiss()
            }
        })
    }

}
