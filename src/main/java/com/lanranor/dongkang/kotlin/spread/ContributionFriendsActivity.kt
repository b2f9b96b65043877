/*
 * Shows one partner's contribution records as a paged, pull-to-refresh list, with header values
 * taken from an IncomeFriendsInfo.DataBean passed in the intent under "dataBean". onCreate builds
 * the views, wires the back button and calls onRefresh, which after 500 ms sets currentPage to 1
 * and calls getData; the adapter's load-more callback instead raises currentPage before calling
 * getData. getData posts uid, partner_id and currentPage, clears and refills the list for page 1
 * and appends for later pages. Each response updates totalPage, which stops requests past the last
 * page, and onDestroy drops any pending delayed posts.
 */
package com.lanranor.dongkang.kotlin.spread

import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.ContributionFriendsInfo
import com.lanranor.dongkang.info_new.IncomeFriendsInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.ImageUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.MoneyUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_spread_contribution.*

class ContributionFriendsActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * 网络信息
     */
    private lateinit var net: NetworkStateUtil
    // 0 means no page count is known yet, so getData lets any page through; each non-empty
    // response overwrites it from body[0].totalPage.
    private var totalPage: Long = 0
    var myAdapter: RecyclerArrayAdapter<Any>? = null
    protected var handler = Handler()
    // Only onSuccess clears this, so after a failed first request the next attempt still shows the
    // dialog.
    private var fish = true//第一次进入加载网络请求框，刷新时不加载
    var currentPage: Long = 1//当前页,默认为第一页
    // Stays empty when the intent carries no dataBean, and is sent to the server as-is.
    private var partner_id: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spread_contribution)

        initView()
        initListener()
        onRefresh()
    }

    private fun initView() {
        // Without the extra, the header views keep their layout contents and only the title is
        // set.
        val dataBean = intent.getParcelableExtra<IncomeFriendsInfo.DataBean>("dataBean")
        if (dataBean != null) {
            TAG = dataBean.trueName + "贡献的积分详情"
            val tv_name = findViewById<TextView>(R.id.tv_name)
            tv_name.text = dataBean.trueName
            val im_head = findViewById<ImageView>(R.id.im_head)
            ImageUtil.showCircle(im_head, dataBean.user_img)
            val tv_num_price = findViewById<TextView>(R.id.tv_num_price)
            tv_num_price.text = MoneyUtil.formatPriceByString(dataBean.price)
            val tv_num_jf = findViewById<TextView>(R.id.tv_num_jf)
            tv_num_jf.text = dataBean.energy
            partner_id = dataBean.partner_id
        } else {
            TAG = "贡献的积分详情"
        }
        val tv_Overall_title = findViewById<TextView>(R.id.tv_Overall_title)
        tv_Overall_title.text = TAG
        // Both delayed posts read net, so it must be set before onCreate calls onRefresh.
        net = NetworkStateUtil.instance()
        val mLayoutManager = LinearLayoutManager(this@ContributionFriendsActivity)
        if (recyclerview != null) {
            recyclerview.setLayoutManager(mLayoutManager)
        }

        // 1 dp divider in the f5f5f5 color, not drawn under the last row.
        val itemDecoration = DividerDecoration(OtherUtils.getColor(R.color.char_color_f5f5f5), DensityUtil.dp2px(App.getContext(), 1F))
        itemDecoration.setDrawLastItem(false)
        findViewById<EasyRecyclerView>(R.id.recyclerview).addItemDecoration(itemDecoration)
        //刷新时，指示器的颜色变化
        if (recyclerview != null) {
            recyclerview.setRefreshingColor(resources.getColor(R.color.main_color))
        }
        //刷新监听
        if (recyclerview != null) {
            recyclerview.setRefreshListener(this@ContributionFriendsActivity)
        }
        if (recyclerview != null) {
            recyclerview.setRefreshingColor(resources.getColor(R.color.main_color))
        }
        // Items are typed Any, but every row is bound by ContributionFriendsHolder, so only
        // ContributionFriendsInfo.DataBean objects may be added.
        myAdapter = object : RecyclerArrayAdapter<Any>(this@ContributionFriendsActivity) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return ContributionFriendsHolder(parent)
            }
        }
        if (recyclerview != null) {
            recyclerview.setAdapterWithProgress(myAdapter)
        }
        if (myAdapter != null) {
            myAdapter!!.setMore(R.layout.em_view_more, object : RecyclerArrayAdapter.OnMoreListener {
                override fun onMoreClick() {
                    LogUtil.e(TAG, "onMoreClick")
                }

                // Runs when the load-more footer comes into view; offline, it pauses the footer
                // and leaves currentPage unchanged.
                override fun onMoreShow() {
                    handler.postDelayed({
                        if (!net.isNetworkConnected(this@ContributionFriendsActivity)) {
                            if (myAdapter != null) {
                                myAdapter!!.pauseMore()
                            }
                            if (recyclerview != null) {
                                recyclerview.setRefreshing(false)
                            }
                            ToastUtil.showL(App.getContext(), "网络不给力")
                            return@postDelayed
                        }
                        // Raised before the request; getData lowers it again past the last page
                        // and onError lowers it on failure. Example: totalPage 3, currentPage 3
                        // becomes 4, getData sees 4 > 3 and sets it back to 3.
                        currentPage++
                        getData()
                    }, 500)
                }
            })
        }
    }

    // Called by the swipe gesture and once from onCreate for the first load.
    override fun onRefresh() {
        handler.postDelayed({
            if (!net.isNetworkConnected(this@ContributionFriendsActivity)) {
                if (myAdapter != null) {
                    myAdapter!!.pauseMore()
                }
                if (recyclerview != null) {
                    recyclerview.setRefreshing(false)
                }
                ToastUtil.showL(App.getContext(), "网络不给力")
                return@postDelayed
            }
            // Page 1 makes onSuccess clear the list before adding, so a refresh replaces rows.
            currentPage = 1
            getData()
        }, 500)
    }

    private fun initListener() {

        val rl_fanhui = findViewById<RelativeLayout>(R.id.rl_fanhui)
        rl_fanhui.setOnClickDelay { finish() }
    }

    override fun onDestroy() {
        // Removes the pending 500 ms posts so getData cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // Requests currentPage for this partner; callers set currentPage first (1 on refresh, +1 on
    // load-more).
    fun getData() {
        if (fish) {
            loadingDialog.show()
        }
        val params = LinkedHashMap<String, Any?>()
        params["uid"] = uid
        params["partner_id"] = partner_id
        params["currentPage"] = currentPage
        LogUtil.e(TAG, "https://api.healthapp.example/json/partnerRecordingList.htm")
        // Requests only while the page count is unknown or currentPage is within it.
        if (totalPage == 0L || currentPage <= totalPage) {
            LogUtil.e(TAG, "https://api.healthapp.example/json/partnerRecordingList.htm")
            HttpUtil.post(this, "https://api.healthapp.example/json/partnerRecordingList.htm", params, object : HttpUtil.OnResultListener {
                override fun onError(error: Exception, msg: String) {
                    LogUtil.e("mssg", error.message)
                    // Undoes the load-more increment so the next load-more retries the same page;
                    // a failed page 1 stays at 1.
                    if (currentPage > 1L) {
                        currentPage--
                        myAdapter?.pauseMore()
                    }
                    loadingDialog.dismiss()
                    findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshing(false)
                }

                override fun onSuccess(result: String) {
                    LogUtil.e(TAG, result)
                    // Set before parsing, so even an unparsable response stops later loading
                    // dialogs.
                    fish = false
                    val info = JsonUtil.parseJsonToBean(result, ContributionFriendsInfo::class.java)

                    // An empty or unparsable response leaves totalPage and the list rows as they
                    // were and only dismisses the dialog.
                    if (info == null || info.body ==null || info.body.size <= 0) {
                        myAdapter?.addAll(null as Collection<Any>?)
                        loadingDialog.dismiss()
                        LogUtil.e("Json解析失败", TAG)
                        return
                    }
                    // Taken from the first body entry on every page, e.g. 3 means pages 1 to 3 may
                    // be requested.
                    totalPage = info.body[0].totalPage

                    // Page 1 clears the old rows, then shows rl_null when there is no data and
                    // hides it otherwise.
                    if (currentPage == 1L) {
                        myAdapter?.clear()
                        if (info.body.size == 0 || info.body[0].data == null || info.body[0].data.size == 0) {
                            myAdapter?.addAll(null as Collection<Any>?)
                            findViewById<LinearLayout>(R.id.rl_null).visibility=View.VISIBLE
                            loadingDialog.dismiss()
                            return
                        } else {
                            findViewById<LinearLayout>(R.id.rl_null).visibility=View.GONE
                            myAdapter?.addAll(info.body[0].data)
                        }
                    } else {

                        if (info.body.size == 0) {
                            myAdapter?.addAll(null as Collection<Any>?)
                        }else{
                            myAdapter?.addAll(info.body[0].data)
                        }
                    }
                    loadingDialog.dismiss()
                }
            })
        } else {
            // Moves back to the last valid page and hands the adapter a null collection instead of
            // requesting.
            currentPage--
            LogUtil.e("没有数据了", currentPage.toString() + "")
            myAdapter?.addAll(null as Collection<Any>?)
        }
    }
}
