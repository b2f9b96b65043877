/*
 * Shows one comment as a list header above a paged list of its replies, and lets the user post a
 * reply and toggle likes. The comment bean and its ids come from the launching Intent. onRefresh
 * resets to page 1, and getData fetches pages that are appended to the RecyclerArrayAdapter; the
 * adapter's load-more callback advances currentPage and calls getData again. Reply text is kept as
 * a draft under one preference key shared by the dialog and the release button, and a successful
 * post clears it and reloads. When the screen closes, the like state and reply count are returned
 * as the activity result.
 */
package com.lanranor.dongkang.kotlin.peer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.app.Dialog

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.business.LoginBusiness
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.info_new.CommentDetailsPeerInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.ImageUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.MyDialogCommentPeer
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.PrefUtil
import com.lanranor.dongkang.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_peer_com_list.*

class PeerComListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    // Holds the header, the reply rows and the error, load-more and no-more views; it is built in
    // initView, which must run before any loading.
    private lateinit var myAdapter: RecyclerArrayAdapter<Any>
    // No-more footer; it stays invisible until a first page that contains replies arrives, so an
    // empty list shows no end marker.
    lateinit var footview: View

    protected var handler = Handler()
    // True until the first successful response, so the blocking loading dialog appears only on the
    // initial load and not on later pages.
    internal var fish = true
    internal var status = ""

    private lateinit var net: NetworkStateUtil


    // One-based page index. It is advanced before a load-more request and stepped back when the
    // request fails or runs past the last page.
    var currentPage: Long = 1
    // Zero means no response has set it yet, which is why the page-bound check in getData skips
    // the zero case.
    private var totalPage: Long = 0

    // Set to true once the header has been bound, and handed back to the caller in onBack.
    var zanStatus: Boolean = false
    // These header views are lateinit and are assigned only in initHeadView, so reading them
    // before the adapter creates the header throws.
    lateinit var im_avatar: ImageView
    lateinit var tv_name: TextView
    lateinit var tv_time: TextView
    lateinit var tv_zan: TextView
    lateinit var tv_pinglun: TextView
    lateinit var tv_info: TextView
    lateinit var ll_dianzan: View
    lateinit var im_zan: ImageView
    lateinit var tv_pl_title: View
    lateinit var rl_null: View

    // Like state and like count of the header comment, plus the total reply count from the server;
    // onBack returns all three.
    var zanNowStatus: Int = 0
    var zanNowCount: Int = 0
    var commentNum: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_peer_com_list)

        initView()

        initListener()
    }

    fun initView() {
        TAG = "回复"

        tv_Overall_title.text = TAG
        net = NetworkStateUtil.instance()


        recyclerview.layoutManager = LinearLayoutManager(this)

        // Divider is 2dp in the null_color resource, and no divider is drawn after the last item.
        val dividerDecoration = DividerDecoration(resources.getColor(R.color.null_color), DensityUtil.dp2px(this, 2f))


        dividerDecoration.setDrawLastItem(false)
        recyclerview.addItemDecoration(dividerDecoration)
        recyclerview.setRefreshListener(this)
        recyclerview.setRefreshingColor(resources.getColor(R.color.main_color))
        // Each row holder passes a like tap to zanHttp with its bean and a non-negative index,
        // which zanHttp uses to tell rows from the header.
        myAdapter = object : RecyclerArrayAdapter<Any>(this) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return PeerComListHolder(parent).apply {
                    setOnPeerZanListener {objsBean, i ->
                        zanHttp(objsBean,i)
                    }
                }
            }
        }
        recyclerview.setAdapterWithProgress(myAdapter)
        myAdapter.setOnItemClickListener(RecyclerArrayAdapter.OnItemClickListener {

        })
        // Tapping the error view resumes load-more, so the page that failed is requested again.
        myAdapter.setError(R.layout.em_view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                LogUtil.e(TAG, "onErrorShow")
            }

            override fun onErrorClick() {
                myAdapter.resumeMore()
            }
        })
        myAdapter.setMore(R.layout.em_view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                // After 500 ms, an offline check pauses load-more and stops the refresh spinner
                // instead of sending a request; otherwise the next page is fetched.
                handler.postDelayed({
                    if (!net.isNetworkConnected(this@PeerComListActivity)) {
                        myAdapter.pauseMore()
                        if (recyclerview != null) {
                            recyclerview.setRefreshing(false)
                        }
                        ToastUtil.showL(App.getContext(), "网络不给力")
                    } else {
                        currentPage++
                        getData()
                    }

                }, 500)

            }

            override fun onMoreClick() {
                LogUtil.e(TAG, "onMoreClick")
            }
        })
        // The adapter creates the header on demand; creating it binds the header fields and fills
        // them from the Intent's objsBean.
        myAdapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                val view = View.inflate(this@PeerComListActivity, R.layout.activity_peer_com_list_header, null)
                initHeadView(view)
                return view
            }

            override fun onBindView(headerView: View) {

            }
        })

        footview = View.inflate(App.getContext(), R.layout.em_view_nomore_60, null)
        footview.visibility = View.INVISIBLE
        // Tapping the no-more footer resumes load-more, which calls onMoreShow again; getData then
        // sees currentPage past totalPage and adds nothing.
        myAdapter.setNoMore(footview, object : RecyclerArrayAdapter.OnNoMoreListener {
            override fun onNoMoreShow() {
            }

            override fun onNoMoreClick() {
                myAdapter.resumeMore()
            }
        })

        // First load; it goes through the same delayed network check as pull-to-refresh.
        onRefresh()
    }

    fun initListener() {
        rl_fanhui.setOnClickDelay {
            onBack()
        }
        comment_add_content.setOnClickDelay {
            toCommentPopWindow()
        }

        // The text comes from the saved draft preference, which the dialog writes when it closes,
        // not from a field on screen. Blank or whitespace-only drafts are refused with a toast.
        release_comment_btn.setOnClickDelay {
            var text: String = PrefUtil.getString("CommentDetailsPeerActivity_text", "", App.getContext())
            val trim = text.trim()
            if (trim == "") {

                ToastUtil.show(App.getContext(), "不能为空")
            } else if (text.length < 1) {
                ToastUtil.show(App.getContext(), "最短长度为1")
            } else {

                getHttp(text)
            }
        }
    }

    // Pull-to-refresh and the first load both pass through here: after 500 ms, going offline
    // pauses paging, while being online restarts from page 1.
    override fun onRefresh() {
        handler.postDelayed({
            if (!net.isNetworkConnected(this@PeerComListActivity)) {
                myAdapter.pauseMore()
                recyclerview.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
            } else {
                currentPage = 1
                getData()
            }

        }, 500)
    }

    fun getData() {
        if (fish) {
            loadingDialog.show()
        }
        // The Intent extra htcsid is sent under the request key htscid, together with the page and
        // the user id.
        var htcsid = intent.getStringExtra("htcsid")
        val map = mutableMapOf(
                "currentPage" to currentPage,
                "htscid" to htcsid,
                "uid" to uid)
        LogUtil.e(TAG, "https://api.healthapp.example/json/hotTopicCommentSonList.htm")

        // Example: totalPage 3 and a load-more that raised currentPage to 4 puts it back to 3 and
        // gives the adapter an empty batch instead of sending a request.
        if (currentPage > totalPage && totalPage != 0L) {
            currentPage--
            LogUtil.e("没有数据了", "" + currentPage)
            myAdapter?.addAll(null as Collection<Any>?)
            return
        }
        LogUtil.e(TAG, "https://api.healthapp.example/json/hotTopicCommentSonList.htm")
        HttpUtil.post(this, "https://api.healthapp.example/json/hotTopicCommentSonList.htm", map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                LogUtil.e(TAG, result)
                fish = false
                val model = JsonUtil.parseJsonToBean(result, CommentDetailsPeerInfo::class.java)

                if (model != null && model.body != null && model.body.size > 0) {
                    // The page count and row total are read from the first body element; the
                    // non-null assertions throw if the server leaves them out.
                    totalPage = model.body[0].totalPage!!.toLong()

                    // Page 1 clears existing rows, so a refresh or a reload after posting replaces
                    // the list instead of appending to it. It also updates the title and
                    // commentNum from allRow.
                    if (currentPage == 1L) {
                        myAdapter?.clear()
                        tv_Overall_title.text = model.body[0].allRow.toString() + "条回复"

                        commentNum = model.body[0].allRow!!

                        if (commentNum <= 0) {
                            tv_pinglun.text = " "
                        } else {
                            tv_pinglun.text = commentNum.toString()
                        }

                        // With no replies, the header shows its empty placeholder and hides the
                        // reply title; otherwise the reverse, and the no-more footer becomes
                        // visible.
                        if (model.body.size == 0 || model.body[0].objs == null || model.body[0].objs.size == 0) {
                            myAdapter?.addAll(null as Collection<Any>?)
                            tv_pl_title.visibility = View.GONE
                            rl_null.visibility = View.VISIBLE
                        } else {
                            myAdapter?.addAll(model.body[0].objs)
                            tv_pl_title.visibility = View.VISIBLE
                            rl_null.visibility = View.GONE
                            footview.visibility = View.VISIBLE
                        }
                    } else {
                        if (model.body.size == 0) {
                            myAdapter?.addAll(null as Collection<Any>?)
                        } else {
                            myAdapter?.addAll(model.body[0].objs)
                        }
                    }
                    loadingDialog.dismiss()
                } else {
                    // An unparseable response or an empty body still hands the adapter an empty
                    // batch, so the load-more state does not stay pending.
                    myAdapter?.addAll(null as Collection<Any>?)
                    LogUtil.e("Json解析失败", TAG)

                }
                loadingDialog.dismiss()
            }

            // Stepping the page back means the next load-more or error-view tap asks for the same
            // page; page 1 stays at 1.
            override fun onError(error: Exception, msg: String) {
                LogUtil.e("mssg", error.message)
                if (currentPage > 1) {
                    currentPage--
                }
                myAdapter.pauseMore()
                recyclerview.setRefreshing(false)
                loadingDialog.dismiss()
            }
        })
    }

    // Offline users get a toast, and users who are not logged in are sent to login; only after
    // both checks does the dialog open.
    fun toCommentPopWindow() {
        if (!NetworkStateUtil.instance().isNetworkConnected(this@PeerComListActivity)) {
            ToastUtil.show(this, "网络不给力")
            return
        }
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "MainActivity")
            return
        }

        // The dialog opens with any saved draft, so text typed earlier and closed without posting
        // comes back.
        var str = PrefUtil.getString("CommentDetailsPeerActivity_text", "", App.getContext())

        MyDialogCommentPeer.show(this, "发表评论", str, 500, object : MyDialogCommentPeer.CommentDialogListener {

            override fun onClickPublish(dialog: Dialog, input: EditText, btn: TextView) {

                var msg = input.text.toString()


                // The trim predicate drops every character up to and including a space, so input
                // made only of spaces or control characters is refused.
                if (msg.trim { it <= ' ' }.toString() == "") {
                    ToastUtil.show(App.getContext(), "不能为空")

                } else if (msg.length < 1) {
                    ToastUtil.show(App.getContext(), "最短长度为1")
                } else {
                    getHttp(msg)
                    dialog.dismiss()
                }

            }

            override fun onShow(inputViewCoordinatesOnScreen: IntArray) {
            }

            // On close, non-empty input is saved as the draft and mirrored into
            // comment_add_content; empty input blanks that view but leaves any stored draft as it
            // was.
            override fun onDismiss(input: EditText) {
                var msg = input.text.toString()
                if (!TextUtils.isEmpty(msg)) {
                    LogUtil.e("msg", input.text.toString())
                    PrefUtil.putString("CommentDetailsPeerActivity_text", msg, App.getContext())

                    comment_add_content.text = msg
                } else {
                    comment_add_content.text = ""
                }
            }
        })
    }

    // Posts the reply with both ids from the Intent. A status of "1" clears the draft and the
    // input view and reloads from page 1; any other status shows the server's msg; a response that
    // cannot be parsed is only logged.
    fun getHttp(content: String) {
        loadingDialog.show()
        var htcid = intent.getStringExtra("htcid")
        var htcsid = intent.getStringExtra("htcsid")
        val map = mapOf(
                "uid" to uid,
                "context" to content,
                "htcid" to htcid,
                "htscid" to htcsid
        )
        HttpUtil.post(this, "https://api.healthapp.example/json/hotTopicCommentSonSave.htm", map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {

                LogUtil.e("评论结果==", result)
                val commandResultInfo = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)

                if (commandResultInfo == null) {
                    LogUtil.e("msg", "评论结果")
                } else {
                    if (commandResultInfo.status == "1") {
                        PrefUtil.remove("CommentDetailsPeerActivity_text", App.getContext())
                        comment_add_content.text = ""
                        onRefresh()
                    } else {
                        ToastUtil.showToast(App.getContext(), commandResultInfo.msg)
                    }
                }
                loadingDialog.dismiss()

            }

            override fun onError(error: Exception, msg: String) {
                ToastUtil.show(App.getContext(), msg)
                loadingDialog.dismiss()
            }
        })
    }

    // The reply title and the empty placeholder start hidden, and the first page decides which one
    // to show. The launching Intent must carry objsBean, because initHeadData takes a non-null
    // bean.
    fun initHeadView(header: View) {
        im_avatar = header.findViewById(R.id.im_avatar)
        tv_name = header.findViewById(R.id.tv_name)
        tv_time = header.findViewById(R.id.tv_time)
        tv_zan = header.findViewById(R.id.tv_zan)
        tv_pinglun = header.findViewById(R.id.tv_pinglun)
        tv_info = header.findViewById(R.id.tv_info)
        ll_dianzan = header.findViewById(R.id.ll_dianzan)
        im_zan = header.findViewById(R.id.im_zan)
        tv_pl_title = header.findViewById(R.id.tv_pl_title)
        rl_null = header.findViewById(R.id.rl_null)
        rl_null.visibility = View.GONE
        tv_pl_title.visibility = View.GONE
        var objsBean = intent.getParcelableExtra<CommentDetailsPeerInfo.ObjsBean>("objsBean")
        initHeadData(objsBean)
    }

    // Also called again after a header like toggle to redraw it. Counts of zero or less show a
    // single space, and the like icon depends on whether zanNowStatus is 1. Each call rebinds the
    // like click to the same bean.
    fun initHeadData(objsBean: CommentDetailsPeerInfo.ObjsBean) {
        zanStatus = true
        zanNowStatus = objsBean.zanStatus!!
        zanNowCount = objsBean.zanNum!!
        ImageUtil.showCircle(im_avatar, objsBean.sendUserImg)
        tv_name.text = objsBean.sendUserName
        tv_time.text = objsBean.addTime

        if (zanNowCount <= 0) {
            tv_zan.text = " "
        } else {
            tv_zan.text = zanNowCount.toString()
        }

        if (commentNum <= 0) {
            tv_pinglun.text = " "
        } else {
            tv_pinglun.text = commentNum.toString()
        }
        tv_info.text = objsBean.context
        if (zanNowStatus == 1) {

            im_zan.setImageResource(R.drawable.xiaozu_zan2_2x)
        } else {

            im_zan.setImageResource(R.drawable.xiaozu_zan2x)
        }
        ll_dianzan.setOnClickDelay {
            zanHttp(objsBean, -1)
        }
    }

    // Sends a like toggle for the bean's htcsid with type "14". Only a status of "1" changes
    // anything locally; a failure only closes the loading dialog.
    fun zanHttp(bean: CommentDetailsPeerInfo.ObjsBean,p: Int) {
        val map = mapOf(
                "uid" to uid,
                "id" to bean.htcsid,
                "type" to "14"
        )
        loadingDialog.show()
        HttpUtil.post(this, "https://api.healthapp.example/json/zanclick.htm", map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                loadingDialog.dismiss()
                var zanResultInfo = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                if (zanResultInfo != null) {
                    if (zanResultInfo.status == "1") {
                        // The server result is mirrored by flipping the bean in place: for
                        // example, zanStatus 0 with zanNum 5 becomes 1 with 6, and a second tap
                        // brings it back to 0 with 5.
                        if (bean.zanStatus == 0) {
                            bean.zanStatus = 1
                            bean.zanNum++
                        } else {
                            bean.zanStatus = 0
                            bean.zanNum--
                        }
                        // a negative position means the header item was liked
                        if (p < 0){

                            // Rebinding the header also copies the bean into zanNowStatus and
                            // zanNowCount, so the values returned in onBack follow the toggle.
                            initHeadData(bean)
                        } else {
                            // Redraws all rows so the changed bean shows its new like state and
                            // count.
                            myAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }
        })
    }

    override fun onBackPressed() {

        // onBack sets the result and finishes before the default back handling runs.
        onBack()
        super.onBackPressed()
    }

    // Returns the header's like flags and counts and the latest reply count as RESULT_OK extras,
    // then closes the screen; both the back arrow and the system back key lead here.
    private fun onBack() {
        var intent = Intent()
        intent.putExtra("zanStatus", zanStatus)
        intent.putExtra("commentNum", commentNum)
        intent.putExtra("zanNowStatus", zanNowStatus)
        intent.putExtra("zanNowCount", zanNowCount)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
