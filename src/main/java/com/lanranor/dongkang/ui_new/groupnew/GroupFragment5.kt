package com.lanranor.dongkang.ui_new.groupnew

import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup

import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lanranor.dongkang.App
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.Group5Info
import com.lanranor.dongkang.ui_new.expert.HeaderViewPagerFragment
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.ToastUtil
import com.lanranor.dongkang.widget.webview.WebViewX5Activity

class GroupFragment5 : HeaderViewPagerFragment() {

    //上下拉刷新控制
    var mRecyclerview: EasyRecyclerView? = null
    private var myAdapter: RecyclerArrayAdapter<Any>? = null

    private lateinit var net: NetworkStateUtil
    private var currentPage: Long = 1 //加载更多时使用
    private var totalPage: Long = 0

    lateinit var onDataListener: (Int)->Unit

    internal var fish = true
    protected var handler = Handler()

    var tid: String = ""


    override fun getScrollableView(): View? {
        return mRecyclerview
    }

    fun setOnDataLoaded(listener:(Int)->Unit){
        onDataListener = listener
    }


    override fun initView(): View? {
        view = View.inflate(mActivity, R.layout.fragment_group_5, null)
        initUI()
        return view
    }

    fun initUI() {
        TAG = "东康指数"
        mRecyclerview = `$`(R.id.mRecyclerview) as EasyRecyclerView?

          val  str = arguments!!.getString("tid")
          if(!str.isNullOrEmpty() ) tid = str!!

        net = NetworkStateUtil.instance()
        val manager = LinearLayoutManager(context)
        mRecyclerview?.setLayoutManager(manager)
        myAdapter = object : RecyclerArrayAdapter<Any>(context) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return GroupF5Holder(parent)
            }
        }
        mRecyclerview?.setAdapterWithProgress(myAdapter)

        //设置被点击
        myAdapter?.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {

            override fun onItemClick(position: Int) {
                val model = myAdapter?.getItem(position) as Group5Info.ObjsBean
                val s = "https://m.health-index.example/dk_native/dk_index/?id=${model.gid}"
                startActivity(WebViewX5Activity::class.java, "path", s, "title", "东康指数")
            }
        })
        //设置错误页面
        myAdapter?.setError(R.layout.em_view_null, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
            }

            override fun onErrorClick() {
                myAdapter?.resumeMore()
            }
        })
        //显示加载更多
        myAdapter?.setMore(R.layout.em_view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                LogUtil.e(TAG, "onMoreShow")
                if (!net.isNetworkConnected(context)) {
                    myAdapter?.pauseMore()
                    mRecyclerview?.setRefreshing(false)
                    ToastUtil.showL(App.getContext(), "网络不给力")
                } else {
                    currentPage = currentPage + 1
                    getData()
                }
            }

            override fun onMoreClick() {
                LogUtil.e(TAG, "onMoreClick")
            }
        })

        onRefresh()
    }

    fun onRefresh() {
        //延迟检查网络后加载第一页
        handler.postDelayed({
            if (!net.isNetworkConnected(context)) {
                myAdapter?.pauseMore()
                mRecyclerview?.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
            } else {
                currentPage = 1
                getData()
            }

        }, 500)

    }


    private fun getData() {
        val map = mutableMapOf<String, Any>(
            "currentPage" to currentPage,
            "tid" to tid
        )
        LogUtil.e(TAG, "https://api.health-index.example/json/guideList.htm")

        if (currentPage > totalPage && totalPage != 0L) {
            currentPage--
            LogUtil.e("没有数据了", "" + currentPage.toString())
            myAdapter?.addAll(null as List<Any>?)
            myAdapter?.pauseMore()
            return
        } else {
            HttpUtil.post(context, "https://api.health-index.example/json/guideList.htm", map, object : HttpUtil.OnResultListener {
                override fun onSuccess(result: String) {
                    LogUtil.e(TAG, result)
                    onDataListener(1)
                    fish = false
                    val gson = JsonUtil.parseJsonToBean(result, Group5Info::class.java)


                    //判断是否为空json更新数据问题
                    if (gson != null && gson.body != null && gson.body.size > 0) {
                        totalPage = gson.body[0].totalPage.toLong()

                        if (currentPage == 1L) {
                            myAdapter?.clear()
                            if (gson.body.size == 0 || gson.body[0].objs == null || gson.body[0].objs.size == 0) {
                                myAdapter?.addAll(null as List<Any>?)
                                addMyFootView()
                            } else {
                                myAdapter?.addAll(gson.body[0].objs)
                            }
                        } else {
                            if (gson.body.size == 0) {
                                myAdapter?.addAll(null as Collection<Any>?)
                            } else {
                                myAdapter?.addAll(gson.body[0].objs)
                            }
                        }
                        loadingDialog.dismiss()
                    } else {
                        myAdapter?.addAll(null as List<Any>?)
                        LogUtil.e("Json解析失败", TAG)
                    }

                    myAdapter?.notifyDataSetChanged()
                    loadingDialog.dismiss()
                }

                override fun onError(error: Exception, msg: String) {
                    if (currentPage > 1) {
                        currentPage--
                    }
                    myAdapter?.pauseMore()
                    addMyFootView()
                    LogUtil.e(TAG, error.message)
                    mRecyclerview?.setRefreshing(false)
                    loadingDialog.dismiss()
                    onDataListener(0)
                }
            })

        }

    }

    fun addMyFootView() {
        myAdapter?.removeAllFooter()
        myAdapter?.addFooter(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                return View.inflate(App.getContext(), R.layout.null_adapter_top_100, null)
            }

            override fun onBindView(headerView: View) {

            }
        })
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun initData() {

    }

    override fun initListener() {

    }
}
