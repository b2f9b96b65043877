/*
 * Lists VIP services in a pull-to-refresh EasyRecyclerView with a header image, and opens
 * MicroServiceTwoActivity for the tapped service. initView builds the adapter, error view and
 * header, then calls onRefresh for the first load. Each refresh waits 500 ms on the handler,
 * checks connectivity and only then calls getData. getData posts the request, parses
 * VipServiceListInfo, replaces the adapter contents with body[0].objs and loads body[0].imgUrl
 * into the header image. onDestroy empties the handler, so a delayed refresh still pending does
 * not run after the screen is gone.
 */
package com.lanranor.dongkang.kotlin.lightService

import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.VipServiceListInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.ImageUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.ToastUtil

//服务列表
class VipServiceListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used only to delay refresh work; its pending callbacks are removed in onDestroy.
     */
    protected var handler = Handler()
    private lateinit var myAdapter: RecyclerArrayAdapter<Any>
    private lateinit var net: NetworkStateUtil
    /**
     * Assigned in initHeadView when the adapter creates the header view; getData loads the header
     * image into it.
     */
    private lateinit var im_show:ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_service_list)

        initView()
        initListener()
    }

    fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_fanhui).setOnClickDelay {
            finish()
        }
    }

    fun initView() {
        TAG = "服务列表"
        findViewById<TextView>(R.id.tv_Overall_title).text = TAG
        net = NetworkStateUtil.instance()
        findViewById<EasyRecyclerView>(R.id.recyclerview).setLayoutManager(LinearLayoutManager(this))
        findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshListener(this)
        findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshingColor(this.resources.getColor(R.color.main_color))

        // The adapter is typed as Any, and every row holder is a VipServiceHolder cast to
        // BaseViewHolder<Any>. For that reason the click listener checks the item's type before
        // reading its fields.
        myAdapter = object : RecyclerArrayAdapter<Any>(this) {
            override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<Any> {
                return VipServiceHolder(parent) as BaseViewHolder<Any>
            }
        }

        findViewById<EasyRecyclerView>(R.id.recyclerview).setAdapterWithProgress(myAdapter)
        myAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val item = myAdapter.getItem(position)
                // Only ObjsBean items open the detail screen, passing pid and name; unlike
                // MicroServiceActivity, no serviceType is sent.
                if (item is VipServiceListInfo.ObjsBean) {
                    startActivity(MicroServiceTwoActivity::class.java, "pid", item.pid, "title", item.name)
                }
            }
        })

       // Both showing the error view and tapping it call resumeMore on the adapter.
       myAdapter.setError(R.layout.em_view_error, object : RecyclerArrayAdapter.OnErrorListener{
           override fun onErrorShow() {
               myAdapter.resumeMore()
           }

           override fun onErrorClick() {
               myAdapter.resumeMore()
           }
       })

        myAdapter.addHeader(object : RecyclerArrayAdapter.ItemView{

            // The header layout is inflated without a parent and handed to initHeadView to capture
            // the image view. onBindView does nothing, so the header image changes only from
            // getData.
            override fun onCreateView(parent: ViewGroup): View {
                val inflate = View.inflate(this@VipServiceListActivity, R.layout.activity_vip_service_list_header, null)
                initHeadView(inflate)
                return inflate
            }

            override fun onBindView(headerView: View) {

            }
        })
        // The first load takes the same delayed, connectivity-checked path as a pull-to-refresh.
        onRefresh()
    }

    override fun onRefresh() {
        handler.postDelayed(object : Runnable{
            override fun run() {
                // When offline, the code pauses loading more, stops the refresh spinner, shows a
                // toast and skips the request entirely.
                if (!net.isNetworkConnected(this@VipServiceListActivity)) {
                    myAdapter.pauseMore()
                    findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshing(false)
                    ToastUtil.showL(App.getContext(), "网络不给力")
                    return
                }
                getData()
            }
        },500)
    }

    override fun onDestroy() {
        // A null token removes every pending runnable and message on this handler, including a
        // refresh that is still waiting out its 500 ms.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initHeadView(header: View) {

        im_show = findView<ImageView>(header, R.id.im_show)

    }

    fun initData() {

    }

    private fun getData() {
        loadingDialog.show()
        LogUtil.e(TAG, "https://api.health-service.example/json/vipPhysicalList.htm")
        HttpUtil.post(this, "https://api.health-service.example/json/vipPhysicalList.htm", object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                LogUtil.e(TAG, result)
                val info = JsonUtil.parseJsonToBean(result, VipServiceListInfo::class.java)


                // A null parse result, a null body or an empty body is only logged, and the list
                // keeps its previous items.
                if (info == null || info.body == null || info.body.size <= 0) {
                    LogUtil.e("Json解析失败", TAG)
                }else{
                    // The list is cleared first, so a refresh replaces the items instead of
                    // appending to them.
                    myAdapter.clear()
                    if (info.body.size==0||info.body[0].objs ==null||info.body[0].objs.size == 0) {
                        myAdapter.addAll(null as List<Any>?)
                    } else {

                        // The header image is updated only when there is at least one service;
                        // otherwise it keeps its previous image.
                        ImageUtil.show(im_show,info.body[0].imgUrl)
                        myAdapter.addAll(info.body[0].objs)
                    }
                    loadingDialog.dismiss()
                }

                loadingDialog.dismiss()
            }

            override fun onError(error: Exception, msg: String) {
                LogUtil.e("mssg", error.message)
                // Shows the error layout registered through setError, whose callbacks call
                // resumeMore.
                findViewById<EasyRecyclerView>(R.id.recyclerview).showError()
                loadingDialog.dismiss()
            }
        })
    }
}
