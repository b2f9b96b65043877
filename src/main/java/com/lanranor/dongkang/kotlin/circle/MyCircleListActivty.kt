/*
 * Shows the circles the current user has joined as a pull-to-refresh list and lets the user open
 * or leave one. onCreate builds the views and ends in onRefresh, which waits 500 ms, checks
 * connectivity and then calls getData. getData posts the uid, replaces the adapter contents with
 * the parsed body and makes the root layout visible. A long press asks for confirmation in a
 * dialog and then calls quitGroup, whose success calls onRefresh again, as does each EventInXiaoZu
 * event from EventBus. The first flag limits the loading dialog to the initial load, and onDestroy
 * clears pending refreshes and unregisters from EventBus.
 */
package com.lanranor.dongkang.kotlin.circle

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.fragment_new.service_team.FindXiaoZuListHolder
import com.lanranor.dongkang.info.EventInXiaoZu
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.info.XiaoZuInfo
import com.lanranor.dongkang.ui.xiaozu.AllXiaoZuActivity
import com.lanranor.dongkang.ui_new.xiaozu.circle.CircleDetailsActivity
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.MyDialog
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.ToastUtil
import com.lanranor.dongkang.utils.ViewUtils

import de.greenrobot.event.EventBus

class MyCircleListActivty : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Assigned in initView and read by onRefresh's delayed task, so onRefresh must not run before
     * initView.
     */
    private lateinit var net: NetworkStateUtil
    /**
     * getData clears and refills it on each successful response, and the click, long-click and
     * quitGroup code resolve positions against it.
     */
    private lateinit var mAdapter: RecyclerArrayAdapter<XiaoZuInfo.BodyBean>
    /**
     * Bound to the main looper so the delayed refresh task runs on the UI thread, where it touches
     * views and the adapter.
     */
    protected var handler = Handler(Looper.getMainLooper())
    /**
     * Stays true until the first response arrives, whether success or error. Only while it is true
     * does getData show the loading dialog, so later loads rely on the swipe indicator alone.
     */
    private var first: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activty_my_circle_list)
        findViewById<RelativeLayout>(R.id.rl_fanhui).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        var textView = findViewById<TextView>(R.id.tv_Overall_title)
        textView.text = "我加入的圈子"
        initView()
        initL()
    }

    /**
     * The tv_look_all and tv_go_all views both open AllXiaoZuActivity.
     */
    fun initL() {
        findViewById<View>(R.id.tv_look_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
              startActivity(AllXiaoZuActivity::class.java)
            }
        })
        findViewById<View>(R.id.tv_go_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(AllXiaoZuActivity::class.java)
            }
        })
    }

    /**
     * Sets up the recycler view and adapter, registers with EventBus and starts the first load.
     * net and mAdapter are assigned only here, so this must run before any onRefresh.
     */
    fun initView() {
        // The root stays invisible
        // until the first successful response sets it visible.
        ViewUtils.showViews(View.INVISIBLE, findViewById<ConstraintLayout>(R.id.con_root_c))
        // Pairs with the unregister in onDestroy; onEventMainThread is the handler this
        // registration enables.
        EventBus.getDefault().register(this@MyCircleListActivty)
        net = NetworkStateUtil.instance()

        findViewById<EasyRecyclerView>(R.id.recyclerview).setLayoutManager(
            LinearLayoutManager(
                this
            )
        )
        findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshListener(this@MyCircleListActivty)
        findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshingColor(OtherUtils.getColor(R.color.main_color))
        // Every row uses FindXiaoZuListHolder, whatever the view type.
        mAdapter = object : RecyclerArrayAdapter<XiaoZuInfo.BodyBean>(this@MyCircleListActivty) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return FindXiaoZuListHolder(parent)
            }
        }
        findViewById<EasyRecyclerView>(R.id.recyclerview).setAdapterWithProgress(mAdapter)
        mAdapter?.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                var item = mAdapter.getItem(position)
                if (item is XiaoZuInfo.BodyBean) {
                    // Passes the circle's sid as the "sid" extra to the details screen.
                    startActivity(CircleDetailsActivity::class.java, "sid", item.sid)
                }
            }
        })
        mAdapter?.setOnItemLongClickListener(object : RecyclerArrayAdapter.OnItemLongClickListener {
            // Returning true marks the long press as handled. quitGroup runs only if the user
            // confirms in the dialog.
            override fun onItemLongClick(positon: Int): Boolean {
                var dialog = MyDialog(this@MyCircleListActivty, "是否退出该圈子？");
                dialog.show();
                dialog.setOnDialogListener(object : MyDialog.OnDialogListener {
                    override fun onClick() {
                        quitGroup(positon)
                    }

                    override fun onDismiss() {
                    }
                })
                return true
            }
        })
        // Both error callbacks call resumeMore, undoing the pauseMore that onRefresh applies when
        // there is no network.
        mAdapter?.setError(R.layout.em_view_error,
            object : RecyclerArrayAdapter.OnErrorListener {
                override fun onErrorShow() {
                    mAdapter.resumeMore()
                }

                override fun onErrorClick() {
                    mAdapter.resumeMore()
                }

            })
        // The header is inflated in onCreateView, where its click listener is also attached.
        // onBindView does nothing, so the header content is never updated afterwards.
        mAdapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                val view = View.inflate(this@MyCircleListActivty, R.layout.fragment_find_header, null)

                initHeadView(view)
                return view
            }

            override fun onBindView(headerView: View) {
            }
        })


        // Starts the first load; because first is still true, getData will show the loading
        // dialog.
        onRefresh()
    }

    fun initHeadView(header: View) {
        header.findViewById<View>(R.id.rl_look_all).setOnClickListener {
            startActivity(AllXiaoZuActivity::class.java)
        }
    }

    /**
     * Called by pull-to-refresh, initView, a successful quit and EventBus events. Each call posts
     * its own 500 ms task.
     */
    override fun onRefresh() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                // With no connection, the task stops the swipe indicator, shows a toast and skips
                // getData, so the list keeps its previous contents.
                if (!net.isNetworkConnected(this@MyCircleListActivty)) {
                    mAdapter.pauseMore()
                    findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshing(false)
                    ToastUtil.showL(App.getContext(), "网络不给力")
                    return
                }

                getData()
            }
        }, 500)
    }

    private fun getData() {
        if (first) {
            loadingDialog.show()
        }
        LogUtil.e(TAG, "https://api.circle-app.example/json/getSocialCircleByUid.htm")
        // The request body carries only the uid key.
        val map = kotlin.collections.mapOf("uid" to uid)

        HttpUtil.post(this,
            "https://api.circle-app.example/json/getSocialCircleByUid.htm", map,
            object : HttpUtil.OnResultListener {
                override fun onSuccess(result: String) {

                    LogUtil.e(TAG, result)
                    var info = JsonUtil.parseJsonToBean(result, XiaoZuInfo::class.java)
                    // The list is cleared before the result is checked, so a failed parse or an
                    // empty body leaves the list empty and shows the empty-state layout.
                    mAdapter.clear()
                    // A non-empty body fills the adapter and hides the empty-state layout. A null
                    // result, a null body or an empty body goes to the else branch instead.
                    if (info != null && info.body != null && info.body.size > 0) {
                        if (info.body.size == 0) {
                            ViewUtils.showViews(
                                View.VISIBLE,
                                findViewById<LinearLayout>(R.id.ll_null_ll_circle)
                            )
                            mAdapter.addAll((null as List<XiaoZuInfo.BodyBean>?))
                        } else {

                            mAdapter.addAll(info.body)
                            ViewUtils.showViews(
                                View.GONE,
                                findViewById<LinearLayout>(R.id.ll_null_ll_circle)
                            )
                        }
                        loadingDialog.dismiss()
                    } else {
                        ViewUtils.showViews(
                            View.VISIBLE,
                            findViewById<LinearLayout>(R.id.ll_null_ll_circle)
                        )
                        LogUtil.e("Json解析失败", TAG)
                    }

                    // These steps run after either branch. The root hidden in initView becomes
                    // visible on the first successful response, and first is cleared.
                    findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshing(false)
                    ViewUtils.showViews(View.VISIBLE, findViewById<ConstraintLayout>(R.id.con_root_c))
                    loadingDialog.dismiss()
                    first = false
                }

                // On failure the list and the empty-state layout are left as they were. If this
                // was the first load, the root stays invisible.
                override fun onError(error: Exception, msg: String) {
                    LogUtil.e("mssg", error.message)
                    findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshing(false)
                    loadingDialog.dismiss()
                    first = false
                }
            })

    }

    /**
     * Posts the item's sid together with uid. A response with status "1" counts as success and
     * reloads the list through onRefresh.
     */
    fun quitGroup(position: Int) {
        val item = mAdapter.getItem(position) as XiaoZuInfo.BodyBean
        val map = kotlin.collections.mapOf(
            "sid" to item.sid,
            "uid" to uid
        )

        HttpUtil.post(this,
            "https://api.circle-app.example/json/exitSocialMemberByUser.htm", map,
            object : HttpUtil.OnResultListener {
                override fun onSuccess(result: String) {
                    loadingDialog.dismiss()

                    var info = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                    // Any other status, or a response that cannot be parsed, is only logged, so
                    // the list stays unchanged and no message is shown.
                    if (info != null && "1" == info.status) {
                        ToastUtil.show(App.getContext(), "退出成功")
                        onRefresh()
                    } else {
                        LogUtil.e("msg", "Json解析异常")
                    }
                }

                override fun onError(error: Exception, msg: String) {
                    loadingDialog.dismiss()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback, so a queued delayed refresh cannot run
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers EventInXiaoZu here on the main thread through its onEventMainThread naming
     * convention, and each event triggers a full reload.
     */
    fun onEventMainThread(info: EventInXiaoZu) {
        LogUtil.e("onEventMainThread", "" + info.msg)
        onRefresh()
    }
}
