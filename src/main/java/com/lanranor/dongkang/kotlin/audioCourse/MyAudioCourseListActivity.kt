/*
 * Shows a paged list of the user's purchased audio courses, fetched by posting currentPage and uid
 * to a JSON endpoint through HttpUtil. initView builds the adapter and then calls onRefresh once,
 * and a swipe refresh calls it again. onRefresh waits 500 ms, checks the network, resets to page 1
 * and calls getData. The adapter's load-more callback raises currentPage before calling getData.
 * On page 1 the success callback replaces the adapter's contents; on later pages it appends them,
 * and it passes a null collection to addAll to end load-more. Tapping a row opens
 * AudioCourseActivity with that row's cid.
 */
package com.lanranor.dongkang.kotlin.audioCourse

import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.MyAudioCourseListInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_audio_course_list.*

class MyAudioCourseListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    // Starts at 1. Load-more raises it before each request and onRefresh sets it back to 1, so the
    // first load-more requests page 2.
    private var currentPage =1L //加载更多第几页
    // The reply carries no page count, so totalPage stays 0 and an empty page ends load-more.
    private  var totalPage =0L//总页数
    private lateinit var myAdapter: RecyclerArrayAdapter<Any>

    lateinit var footview:View
    private lateinit var net: NetworkStateUtil
    // Posts the refresh work 500 ms later so the refresh spinner is visible before the network
    // check runs.
    protected var handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_course_list)
        initView()
        initListener()
    }

    fun initView() {
        TAG = "会员课程"
        tv_Overall_title.text=TAG
        net= NetworkStateUtil.instance()
        var context = this
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerview.layoutManager = linearLayoutManager
        val dividerDecoration = DividerDecoration(resources.getColor(R.color.char_color_f5f5f5), DensityUtil.dp2px(context, 4f))
        dividerDecoration.setDrawLastItem(false)
        recyclerview.addItemDecoration(dividerDecoration)
        recyclerview.setRefreshListener(this)
        recyclerview.setRefreshingColor(resources.getColor(R.color.main_color))
        // Adapter is typed Any; every item must be a
        // BodyBean, as the click handler casts it back.
        myAdapter = object : RecyclerArrayAdapter<Any>(context) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MyAudioCourseListInfo.BodyBean> {
                return MyAudioCourseListHolder(parent)
            }
        }
        recyclerview.setAdapterWithProgress(myAdapter)
        myAdapter.setOnItemClickListener{
            var item: MyAudioCourseListInfo.BodyBean = myAdapter.getItem(it) as MyAudioCourseListInfo.BodyBean
            startActivity(AudioCourseActivity::class.java,arrayOf("cid",item.cid))
        }

        myAdapter.setError(R.layout.em_view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                myAdapter.resumeMore()
            }
            override fun onErrorClick() {
                myAdapter.resumeMore()
            }
        })
        // The page is raised before fetching, and nothing lowers it again when the fetched page is
        // empty or the request fails.
        myAdapter.setMore(R.layout.em_view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                currentPage++
                getData()
            }
            override fun onMoreClick() {}
        })


        // The footer stays invisible until page 1 comes back with items, so an empty list shows
        // only the ll_null placeholder.
        footview = View.inflate( App.getContext(), R.layout.em_view_nomore_60, null);
        footview.setVisibility(View.INVISIBLE)//初始化状态
        myAdapter.addFooter(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View = footview
            override fun onBindView(headerView: View) {}
        })
        // The first load runs through the same delayed refresh path as a swipe.
        onRefresh()
    }
    override fun onRefresh() {
        handler.postDelayed({
            // With no network, load-more is paused and the spinner stopped, and currentPage is
            // left as it was.
            if (!net.isNetworkConnected(this@MyAudioCourseListActivity)) {
                myAdapter.pauseMore()
                recyclerview.setRefreshing(false)
                ToastUtil.showL(App.getContext(),"网络不给力")
                return@postDelayed
            }
            currentPage = 1
            getData()
        }, 500)
    }
    // Stays true until the first successful response, so the loading dialog shows only for
    // requests made before any data has arrived.
    internal var fish=true
    internal var status=""
    private fun getData() {
        if(fish){
            loadingDialog.show()
        }
        val param = mutableMapOf("currentPage" to currentPage,"uid" to uid )
        LogUtil.e(TAG, "https://api.example/json/myCourseVideoList.htm")
        // This check is skipped while totalPage is 0. With totalPage 3 and currentPage 4, the page
        // steps back to 3 and no request is sent.
        if (currentPage > totalPage && 0L != totalPage) {
            currentPage--
            LogUtil.e("没有数据了",currentPage.toString()+"")
            // Adding an empty collection tells the adapter that no more pages exist.
            myAdapter.addAll(null as Collection<Any>?)
            return
        }
        LogUtil.e(TAG, "https://api.example/json/myCourseVideoList.htm")
        HttpUtil.post(this, "https://api.example/json/myCourseVideoList.htm", param, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                fish=false
                val info = JsonUtil.parseJsonToBean(result, MyAudioCourseListInfo::class.java)
                if (info != null && info.body!=null) {
                    // Page 1 replaces the list, so a refresh after scrolling drops the rows loaded
                    // from later pages.
                    if (currentPage == 1L) {
                        myAdapter.clear()
                        // The list counts as empty when it has no items or when its first item is
                        // null, and then the ll_null placeholder is shown.
                        if(info.body.size!=0 &&  info.body.get(0)!=null){
                            myAdapter.addAll(info.body)
                            ll_null.visibility=View.GONE
                            footview.setVisibility(View.VISIBLE)
                        }else{
                            myAdapter.addAll(null as Collection<Any>?)
                            ll_null.visibility=View.VISIBLE
                        }
                    } else {
                        // An empty later page ends load-more, and currentPage keeps the number of
                        // the empty page.
                        if (info.body.size == 0) {
                            myAdapter.addAll(null as Collection<Any>?)
                        } else {
                            myAdapter.addAll(info.body)

                        }
                    }
                    loadingDialog.dismiss()
                } else {
                    // If parsing fails or body is null, load-more ends and the placeholder is
                    // shown, whichever page was requested.
                    myAdapter.addAll(null as Collection<Any>?)
                    LogUtil.e("Json解析失败", TAG)
                    ll_null.visibility=View.VISIBLE
                }
                loadingDialog.dismiss()
            }

            // Only the spinner and the dialog are cleared here, so the adapter's load-more view is
            // left in its current state.
            override fun onError(error: Exception, msg: String) {
                LogUtil.e("mssg", error.message)
                recyclerview.setRefreshing(false)
                loadingDialog.dismiss()
            }
        })
    }


    fun initListener() {
        setOnClickDelay(rl_fanhui) { onBack() }
    }


    // onBack finishes the activity before the default back handling runs.
    override fun onBackPressed() {
        onBack()
        super.onBackPressed()
    }

    private fun onBack() {
        this.finish()
    }
}
