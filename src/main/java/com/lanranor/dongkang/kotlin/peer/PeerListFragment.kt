/*
 * Shows a paged, pull-to-refresh list of peer posts fetched by HTTP POST, and lets the user like
 * posts, follow or unfollow authors, open a post's details, view its photos and start a new post
 * from the camera, the gallery or a video picker. Loading runs from onRefresh or the load-more
 * footer through getData into myAdapter, with currentPage and totalPage shared between those
 * paths. mP remembers the row opened in details so onActivityResult can patch it, and
 * position_play marks the row whose video is playing, read by the scroll listener and stopVideo.
 * initView must run first, because it assigns the lateinit net and myAdapter and triggers the
 * first load.
 */
package com.lanranor.dongkang.kotlin.peer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.lanranor.dongkang.App
import com.lanranor.dongkang.R
import com.lanranor.dongkang.fragment.BaseFragment
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.info_new.EvenShowIndex
import com.lanranor.dongkang.info_new.EventPeerList
import com.lanranor.dongkang.info_new.PeerListInfo
import com.lanranor.dongkang.info_new.UPImageBean
import com.lanranor.dongkang.kotlin.getPhotoPathKt
import com.lanranor.dongkang.kotlin.mp4SelectFKt
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.ui.datahealth.CommentDetailsPeerActivity
import com.lanranor.dongkang.ui.datahealth.CommentDetailsPeerActivityS
import com.lanranor.dongkang.ui.im.ui.ChatActivity
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.FileUtils
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.MyDialogJ
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.ToastUtil
import com.lanranor.dongkang.widget.filepicker.model.EssFile

import de.greenrobot.event.EventBus

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import me.iwf.photopicker.PhotoPicker

/**
 * 同行列表
 */
class PeerListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    override fun initLayout(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {

        // Inflated with attachToRoot false so the fragment machinery attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_peer_list, container, false)
    }

    override fun initView() {
        // Registration lets the two onEventMainThread handlers receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)

        // INVISIBLE hides the back control but keeps its space in the title bar layout.
        getView()!!.findViewById<RelativeLayout>(R.id.rl_fanhui).setVisibility(View.INVISIBLE)
        TAG = "同行"

        getView()!!.findViewById<TextView>(R.id.tv_Overall_title).setText(TAG)
        getView()!!.findViewById<ImageView>(R.id.im_overall_right1).visibility = (View.VISIBLE)
        getView()!!.findViewById<ImageView>(R.id.im_overall_right1).setImageResource(R.drawable.peer_p)
        // Must be assigned before onRefresh at the end of this method, since the delayed refresh
        // reads net and it is lateinit.
        net = NetworkStateUtil.instance()

        val manager: RecyclerView.LayoutManager = LinearLayoutManager(getContext())
        getView()!!.findViewById<EasyRecyclerView>(R.id.recyclerview).setLayoutManager(manager)
        // A 4dp divider between rows; setDrawLastItem(false) leaves none under the final row.
        val decoration = DividerDecoration(resources.getColor(R.color.char_color_f5f5f5), DensityUtil.dp2px(getContext(), 4F))
        decoration.setDrawLastItem(false)
        getView()!!.findViewById<EasyRecyclerView>(R.id.recyclerview).addItemDecoration(decoration)
        getView()!!.findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshListener(this)
        getView()!!.findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshingColor(resources.getColor(R.color.main_color))

        // Every row uses PeerListHolder, and all of its callbacks are wired here, so network calls
        // and navigation stay in the fragment while the holder only reports taps.
        myAdapter = object : RecyclerArrayAdapter<Any?>(getContext()) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                val holder = PeerListHolder(parent)
                // The holder reports which image index was tapped; imgHttp opens the viewer at
                // that index.
                holder.setOnPeerClickListener { bean, type, position ->
                    imgHttp(bean, type, position)

                }
                holder.setOnPeerZanListener { bean, position ->//点赞
                    zanHttp(bean, position)
                }
                // A nonzero followStatus means already followed, so unfollowing asks for
                // confirmation first, while following goes straight to gzHttp.
                holder.setOnPeerZGzListener { bean, position ->//关注
                    if (bean.followStatus != 0) {
                        val j = MyDialogJ(getContext(), "确定不再关注该用户？")
                        j.showNotitle()
                        j.setOnDialogListener(object : MyDialogJ.OnDialogListener {
                            override fun onClick() {
                                gzHttp(bean, position)
                            }

                            override fun onDismiss() {

                            }

                        })
                    } else {
                        gzHttp(bean, position)
                    }

                }
                // Recording mP before opening details is what lets the DETAILS result update the
                // right row; videoStatus 1 picks the S variant of the details screen.
                holder.onItemClickPeerListener {
                    mP = it
                    val bean = myAdapter.getItem(it) as PeerListInfo.ObjsBean
                    when (bean!!.videoStatus) {

                        1 -> startActivityForResult(CommentDetailsPeerActivityS::class.java, DETAILS, "pId", bean.htcid, "title", "动态详情")
                        else -> startActivityForResult(CommentDetailsPeerActivity::class.java, DETAILS, "pId", bean.htcid, "title", "动态详情")
                    }
                }
                // The tapped row's player, buttons and loading view are kept in fields. state 0
                // means playing and 1 means stopped. Example: row 2 is playing and row 5 is tapped
                // while stopped; row 2 is set to state 1 and rebound, row 5 becomes 0 and
                // position_play becomes 5. Tapping row 5 again takes the else branch and sets it
                // back to 1.
                holder.onItemClickPeerPlayListener { position, type, mv_preview, im_video_local1, im_vi, loading_img1 ->
                    val bean = myAdapter.getItem(position) as PeerListInfo.ObjsBean
                    loading = loading_img1
                    mVideoView = mv_preview
                    video_big_button = im_video_local1
                    im_video = im_vi
                    when (bean!!.state) {//状态 0 播放 1停止
                        1 -> {
                            bean.state = 0

                            if (position_play != -1) {//当前已有播放中的条目
                                if (position != position_play) {//点击了不同的条目 stop 老的的播放
                                    // The list may have been refreshed and shortened since
                                    // position_play was set, so the old index is bounds-checked
                                    // before getItem.
                                    if (position_play < myAdapter.allData.size) {
                                        val bean = myAdapter.getItem(position_play) as PeerListInfo.ObjsBean
                                        bean.state = 1//停止
                                        bean.isPlay = false
                                        myAdapter.notifyItemChanged(position_play)//刷新老的条目
                                    }

                                }

                            }

                            position_play = position//点击了哪一个

                            LogUtil.e(TAG, "设置为播放" + position)
                        }
                        else -> {
                            LogUtil.e(TAG, "设置为暂停" + position)
                            bean.state = 1
                            bean.isPlay = true
                        }

                    }
                    // Rebinding the tapped row is what lets the holder react to the new state.
                    myAdapter.notifyItemChanged(position)//刷新条目
                }
                return holder
            }

        }

        // setAdapterWithProgress shows the progress view until the first data is added.
        getView()!!.findViewById<EasyRecyclerView>(R.id.recyclerview).setAdapterWithProgress(myAdapter)
        // Rows of type 1 only log on click; every other row opens details the same way as the
        // holder's item click.
        myAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                mP = position
                val bean = myAdapter.getItem(position) as PeerListInfo.ObjsBean
                if (bean!!.type == 1) {
                    LogUtil.e(TAG, "打卡分享")
                } else {
                    when (bean.videoStatus) {

                        1 -> startActivityForResult(CommentDetailsPeerActivityS::class.java, DETAILS, "pId", bean.htcid, "title", "动态详情")
                        else -> startActivityForResult(CommentDetailsPeerActivity::class.java, DETAILS, "pId", bean.htcid, "title", "动态详情")
                    }

                }

            }

        })
        // Tapping the error footer resumes load-more, which fires onMoreShow again.
        myAdapter.setError(R.layout.em_view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
            }

            override fun onErrorClick() {
                myAdapter.resumeMore()
            }

        })
        // When the load-more footer appears, the fetch waits 500 ms. If the device is offline it
        // pauses load-more and stops the spinner; otherwise it advances the page. getData steps
        // currentPage back when the page is past the end or the request fails.
        myAdapter.setMore(R.layout.em_view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {

                handler.postDelayed({
                    if (!net.isNetworkConnected(getContext())) {
                        myAdapter.pauseMore()
                        if (getView()!!.findViewById<EasyRecyclerView>(R.id.recyclerview) != null)
                            getView()!!.findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshing(false)
                        ToastUtil.showL(App.getContext(), "网络不给力")
                        return@postDelayed
                    }

                    currentPage++
                    getData()
                }, 500)
            }

            override fun onMoreClick() {
                LogUtil.e(TAG, "onMoreClick")
            }

        })
        // Tapping the no-more footer resumes load-more, so the next page is tried again.
        val view = View.inflate(App.getContext(), R.layout.em_view_nomore_60, null)
        myAdapter.setNoMore(view, object : RecyclerArrayAdapter.OnNoMoreListener {
            override fun onNoMoreShow() {
            }

            override fun onNoMoreClick() {
                myAdapter.resumeMore()
            }
        })

        myAdapter.setError(R.layout.em_view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
            }

            override fun onErrorClick() {
                myAdapter.resumeMore()
            }
        })
        // Adds a footer inflated from head_null_20 with nothing bound to it.
        myAdapter.addFooter(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                return View.inflate(App.getContext(), R.layout.head_null_20, null)
            }

            override fun onBindView(headerView: View) {}
        })

        getView()!!.findViewById<EasyRecyclerView>(R.id.recyclerview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // isLooper is true only while the list is idle.
                isLooper = newState == RecyclerView.SCROLL_STATE_IDLE
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //  onScrolled（RecyclerView recycler，int dx，int dy）：recycler为当前的RecyclerView对象，dx为横向滚动距离，dy为垂直滚动距离。当滚动产生的时候触发，用以在滚动过程中做一些操作。

                val layoutManager = recyclerView!!.layoutManager as LinearLayoutManager?
                val findViewByPosition = layoutManager!!.findViewByPosition(position_play)
                if (findViewByPosition != null) {
                    //列表的位置

                    val location_rv = OtherUtils.getViewScreenLocation(recyclerView)
                    val y_rv = location_rv[1]
                    val height_rv = recyclerView.height
                    val y_b_rv = y_rv + height_rv
                    //播放的View的Y

                    val location_view = OtherUtils.getViewScreenLocation(findViewByPosition)
                    val y_view = location_view[1]
                    val height_view = findViewByPosition.height
                    val y_b_view = y_view + height_view
                    val bean_play = myAdapter.getItem(position_play) as PeerListInfo.ObjsBean
                    // Positive dy means the content moves up, so the playing row can leave through
                    // the top edge.
                    if (dy > 0) {//上滑
                        if (bean_play!!.state == 0) {//播放中
                            if (y_rv > y_view) {//播放View 可能越来越小（如果已经看不见了的情况）
                                // Stops once more than half the row is hidden above the list.
                                // Example: the list top is at y 200 and the row is 300 tall. With
                                // the row top at 100, 100 is not more than 150 and playback
                                // continues; with the row top at 40, 160 is more than 150 and
                                // stopVideo runs.
                                if ((y_rv - y_view) > (height_view * 1.0f / 2)) {
                                    stopVideo()
                                    LogUtil.e(TAG, "播放的View上滑，消失了一半了,停止播放")
                                }
                            }
                        }
                    } else if (dy < 0) {//下滑
                        if (bean_play!!.state == 0) {//播放中
                            LogUtil.e(TAG, "aaa下滑y=" + dy)
                            LogUtil.e(TAG, "aaa下滑y_b_view=" + y_b_view)
                            LogUtil.e(TAG, "aaa下滑y_b_rv=" + y_b_rv)
                            LogUtil.e(TAG, "aaa下滑height_view=" + height_view)
                            // When scrolling the other way, the bottom edges are compared instead.
                            // Example: the list bottom is at 1000 and the row is 300 tall. A row
                            // bottom at 1200 overshoots by 200, more than 150, so the video stops.
                            if (y_b_view > y_b_rv) {//播放View 可能越来越小（如果已经看不见了的情况）

                                if ((y_b_view - y_b_rv) > (height_view * 1.0f / 2)) {//超过一半
                                    stopVideo()
                                    LogUtil.e(TAG, "播放的View下滑，消失了一半了,停止播放")
                                }
                            }
                        }
                    }
                }
            }

        })
        // Triggers the first page load once the list is set up.
        onRefresh()

    }

    /**
     * 聊粗一个聊天对象
     */
    private fun goChatActivity(groupId: String) {
        // chatType 2 with the given id as userId. Request code 0 matches none of the branches in
        // onActivityResult, so the chat's result is ignored.
        val intent = Intent(getContext(), ChatActivity::class.java)
        intent.putExtra("chatType", 2)
        intent.putExtra("userId", groupId)
        startActivityForResult(intent, 0)

    }

    override fun initListener() {
        // A tap on the top-right icon opens the media chooser after permissions are granted.
        getView()!!.findViewById<ImageView>(R.id.im_overall_right1).setOnClickDelay {
            LogUtil.e(TAG, "拍照")
            showDialog()
        }
        // A long press opens the post editor in text-only mode under SENDPOST, so a successful
        // post refreshes the list.
        getView()!!.findViewById<ImageView>(R.id.im_overall_right1).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                val intent = Intent(getContext(), SendManageNoteActivity::class.java)
                intent.putExtra("from", "wo_peer")
                intent.putExtra("justText", true)
                startActivityForResult(intent, SENDPOST)
                return true
            }

        }

        )

    }

    fun showDialog() {
        // Storage and camera permissions are requested together. Only when all are granted are the
        // three choices shown; a denial is just logged.
        Acp.getInstance(getContext()).request(AcpOptions.Builder().setPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
        ).build(), object : AcpListener {
            override fun onGranted() {
                val ss = arrayOf("拍照", "选择照片", "选择视频")
                // Each choice's request code matches an onActivityResult branch: camera uses 1,
                // the gallery uses PhotoPicker.REQUEST_CODE and video selection uses 3.
                OtherUtils.showAlert(getContext(), ss) { o, i ->
                    when (i) {
                        0 -> {
                            photo(1)
                        }
                        1 -> {
                            fromGallery()
                        }
                        2 -> {
                            mp4SelectFKt(3)
                        }

                    }

                }
            }

            override fun onDenied(permissions: List<String>) {
                LogUtil.e(permissions.toString(), "权限拒绝")
            }
        })


    }

    /**
     * PHOTO_FILE_NAME and targetFile are set by photo and read back by getPhotoPath when the
     * camera returns, so they must stay unchanged between launch and result.
     */
    private var PHOTO_FILE_NAME: String? = null
    /**
     * 拍照
     */
    private var targetFile: File? = null//拍摄的照片存储位置
    fun photo(PHOTO_CAMERA_CODE: Int) {

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The name is a second-resolution timestamp plus .jpg.
        PHOTO_FILE_NAME = SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".jpg"

        LogUtil.e("拍照文件名", PHOTO_FILE_NAME)
        // The public Pictures directory is used only if external storage is mounted and not
        // removable; otherwise the app's cache directory is used.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED && !Environment.isExternalStorageRemovable()) {
            targetFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        } else {
            LogUtil.e("PhotoPresenter", "sd卡不存在")
            targetFile = getContext()!!.cacheDir
        }
        LogUtil.e("photo 拍照存储的路径", targetFile?.absolutePath)
        // With EXTRA_OUTPUT set, the camera writes the full image to this file instead of
        // returning it in the result Intent. That is why the camera branch of onActivityResult
        // never reads data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.cameraUri(getContext()!!, File(targetFile,
                PHOTO_FILE_NAME!!)))
        startActivityForResult(intent, PHOTO_CAMERA_CODE)
    }

    /**
     * 从相册
     */
    internal fun fromGallery() {
        // Up to 9 photos and no camera tile; the result arrives under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder().setPhotoCount(9).setShowCamera(false).start(activity, this)


    }

    /**
     * Index of the row last opened into details, read when the DETAILS result comes back.
     */
    internal var mP: Int = 0

    /**
     * Called by a swipe, by initView, after a successful post and on EventPeerList. After a 500 ms
     * delay it checks the network, stops any playing video and reloads from page 1.
     */
    override fun onRefresh() {
        handler.postDelayed({
            if (!net.isNetworkConnected(getContext())) {
                myAdapter.pauseMore()

                if (getView()!!.findViewById<EasyRecyclerView>(R.id.recyclerview) != null)
                    getView()!!.findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
                return@postDelayed
            }

            if (mVideoView != null) {
                stopVideo()
            }
            currentPage = 1
            getData()
        }, 500)

    }

    /**
     * A totalPage of 0 means the page count is not yet known, so the guard in getData lets the
     * first request through. fish stays true until the first successful response and is what shows
     * the loading dialog only for the initial load.
     */
    internal var currentPage: Long = 1
    private var totalPage: Long = 0
    internal var fish: Boolean = true
    internal fun getData() {
        val map = mutableMapOf("currentPage" to currentPage, "uid" to uid)
        LogUtil.e(TAG, "https://api.peer-app.example/json/hotTopicCommentList.htm")
        // Example: totalPage is 3 and load-more raised currentPage to 4. It is set back to 3 and
        // the adapter gets an empty result, which ends paging without a request.
        if (currentPage > totalPage && totalPage != 0L) {
            currentPage--
            LogUtil.e("没有数据了p", "" + currentPage)
            myAdapter.addAll(null as List<Any>?)
            return
        }
        if (fish)
            loadingDialog.show()
        HttpUtil.post(getContext(), "https://api.peer-app.example/json/hotTopicCommentList.htm", map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                fish = false
                LogUtil.e(TAG, result)
                val info = JsonUtil.parseJsonToBean(result, PeerListInfo::class.java)
                if (info != null && info.body != null && info.body.size > 0) {
                    // totalPage is refreshed from the first body element on every parsed response.
                    totalPage = info.body[0].totalPage.toLong()
                    // Page 1 replaces the adapter's contents, and later pages append to them.
                    if (currentPage == 1L) {
                        myAdapter.clear()
                        // An empty first page still calls addAll, so the adapter leaves its
                        // progress state.
                        if (info.body.size == 0 || info.body[0].objs == null || info.body[0].objs.size == 0)
                            myAdapter.addAll(null as List<Any>?)
                        else
                            myAdapter.addAll(info.body[0].objs)

                    } else {
                        if (info.body.size == 0) {
                            myAdapter.addAll(null as List<Any>?)
                        } else {
                            myAdapter.addAll(info.body[0].objs)
                        }
                    }
                    loadingDialog.dismiss()
                } else {
                    LogUtil.e("Json解析失败", TAG)
                }
                loadingDialog.dismiss()

            }

            // Rolling the page back means the next load-more retries the same page; page 1 is
            // never decremented below 1.
            override fun onError(error: Exception, msg: String) {
                LogUtil.e("mssg", error.message)
                if (currentPage > 1L)
                    currentPage--
                myAdapter.pauseMore()

                if (getView()!!.findViewById<EasyRecyclerView>(R.id.recyclerview) != null)
                    getView()!!.findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshing(false)
                loadingDialog.dismiss()
            }

        })
    }

    /**
     * 返回值处理
     */
    private val SENDPOST = 6
    /**
     * Request codes in use: 1 for the camera, 3 for video, 6 for SENDPOST, 8 for DETAILS and
     * PhotoPicker.REQUEST_CODE for the gallery. They must stay distinct for the branches below.
     */
    internal val DETAILS = 8
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.e(TAG, "resultCode=" + resultCode)
        LogUtil.e(TAG, "requestCode=" + requestCode)
        // Any non-OK result is ignored for every request code, including a cancelled camera
        // capture.
        if (resultCode != Activity.RESULT_OK) {
            LogUtil.e(TAG, "onActivityResult - return")
            return
        }
        if (requestCode == DETAILS) {//详情
            if (data == null) {
                return
            }
            LogUtil.e(TAG, "详情回来判断点赞和评论")
            // Uses the row recorded in mP when details were opened.
            val bean = myAdapter.getItem(mP!!) as PeerListInfo.ObjsBean

            val zanSatatus = data.getBooleanExtra("zanStatus", false)
            val zanNowStatus = data.getIntExtra("zanNowStatus", 0)
            val zanNowCount = data.getIntExtra("zanNowCount", 0)
            val readNowCount = data.getIntExtra("readNowCount", 0)
            val commentCount = data.getIntExtra("commentNum", 0)

            val gzStatus = data.getBooleanExtra("gzStatus", false)
            val followStatus = data.getIntExtra("followStatus", 0)
            LogUtil.e("赞了没有", "" + zanSatatus.toString())
            LogUtil.e("关注了没有", gzStatus.toString() + "=" + followStatus.toString())
            // The like status and count are overwritten only when the details screen reports a
            // like change.
            if (zanSatatus) {
                bean.zanStatus = zanNowStatus
                bean.zanNum = zanNowCount
            }
            // commentNum is added as a delta rather than replacing the count. Example: 5 existing
            // comments plus an extra of 2 shows 7.
            bean.commentNum = bean.commentNum + commentCount
            myAdapter.notifyItemChanged(mP!!)

            if (gzStatus) {

                // A follow change made in details is applied to every row by the same author.
                initGzStatusData(bean, followStatus)

            }
        } else if (requestCode == SENDPOST) {
            /**
             * 发布动态
             */
            if (data == null) {
                return
            }

            val isadd = data!!.getBooleanExtra("isAdd", false)
            if (isadd) {
                // Only a reported addition reloads the list, from page 1.
                onRefresh()
            }
        } else if (requestCode == 1) {
            // A failure to decode, rotate or rewrite the captured file is logged and shown as a
            // message, and the editor is not opened.
            try {
                val photoPath = getPhotoPath()
                val photo = ArrayList<String>()
                photo.add(photoPath)
                // The single captured photo is passed to the editor as a one-element list.
                strtActivitySend(photo)
                LogUtil.e("相机拍照返回photoPath", photoPath)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.showL(App.getContext(), "照片处理失败")
            }

        } else if (requestCode == PhotoPicker.REQUEST_CODE) {
            LogUtil.e(TAG, "相册返回")
            if (data == null) {
                return
            }
            // Paths of the photos chosen in the gallery, forwarded to the editor.
            val photos: ArrayList<String> = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)
            strtActivitySend(photos)
        } else if (requestCode == 3) {

            if (data == null) {
                return
            }

            LogUtil.e(TAG, "视频返回")
            // For each picked file, the path and name are copied into an UPImageBean. Its duration
            // comes from preparing a MediaPlayer synchronously on the file. An IOException leaves
            // videoTime unset, and the player is released in every case by finally.
            val selected = data.getParcelableArrayListExtra<EssFile>("extra_result_selection")
            LogUtil.e("视频PDF", "大小=" + selected.size)
            val mp4s = ArrayList<UPImageBean>()
            if (selected.size > 0) {
                for (i in selected.indices) {
                    val mp4_path = selected[i].absolutePath
                    LogUtil.e("视频全路径", mp4_path)
                    val updataBean = UPImageBean()
                    updataBean.path = mp4_path
                    updataBean.name = selected[i].name
                    val player = MediaPlayer()
                    try {
                        player.setDataSource(mp4_path)
                        player.prepare()
                        val duration_i = player.duration
                        updataBean.videoTime = duration_i
                    } catch (e: IOException) {
                        LogUtil.e(TAG, "时长获取失败" + e.message)
                    } finally {
                        player.release()
                    }

                    mp4s.add(updataBean)
                }
            }
            // Called even when nothing was selected, with an empty list.
            strtActivitySendMp4(mp4s)
        }

    }

    /**
     * 跳转到发布的activity
     */
    fun strtActivitySend(photos: ArrayList<String>) {
        // Opens the editor with the photo paths; its result returns under SENDPOST.
        val intent = Intent(getContext(), SendManageNoteActivity::class.java)
        intent.putExtra("from", "wo_peer")
        intent.putExtra("minPhoto", 1)
        intent.putStringArrayListExtra("photos", photos)
        startActivityForResult(intent, SENDPOST)
    }

    /**
     * 跳转到发布的activity
     */
    fun strtActivitySendMp4(mp4s: ArrayList<UPImageBean>) {
        val intent = Intent(getContext(), SendManageNoteActivity::class.java)
        // The video flavour of the editor is chosen by the from value, with min and max video
        // counts of 1.
        intent.putExtra("from", "wo_peer_mp4")
        intent.putExtra("minMp4", 1)
        intent.putExtra("maxMp4", 1)
        intent.putParcelableArrayListExtra("mp4s", mp4s)
        startActivityForResult(intent, SENDPOST)
    }


    /**
     * Assigned in initView before any network check runs.
     */
    internal lateinit var net: NetworkStateUtil
    /*
        点赞
     */
    fun zanHttp(bean: PeerListInfo.ObjsBean, p: Int) {
        // Sends type 13 with the post id. On status 1 the row's like state is toggled locally,
        // e.g. zanStatus 0 and zanNum 4 become 1 and 5, or 1 and 5 become 0 and 4. Any other
        // response leaves the row unchanged, and the dialog is dismissed on both paths.
        val map = mapOf("uid" to uid, "id" to bean.htcid, "type" to "13")
        loadingDialog.show()
        HttpUtil.post(getContext(), "https://api.peer-app.example/json/zanclick.htm", map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                loadingDialog.dismiss()
                val simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                if (simpleInfo != null && simpleInfo.status == "1") {
                    if (bean.zanStatus == 0) {
                        bean.zanStatus = 1
                        bean.zanNum = bean.zanNum + 1
                    } else {
                        bean.zanStatus = 0
                        bean.zanNum = bean.zanNum - 1
                    }
                    myAdapter.notifyItemChanged(p)
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }

        })
    }

    /*
       关注
    */
    fun gzHttp(bean: PeerListInfo.ObjsBean, p: Int) {
        val url: String
        // The endpoint is chosen from the current state: a nonzero followStatus cancels the
        // follow, and zero adds one.
        if (bean!!.followStatus != 0) {
            url = "https://api.peer-app.example/json/cancelFollow.htm"
        } else {
            url = "https://api.peer-app.example/json/addFollow.htm"
        }
        val map = mapOf("fid" to uid, "uid" to bean.sendUserId)//fid是关注人的ID，uid是被关注人的ID
        loadingDialog.show()
        HttpUtil.post(getContext(), url, map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                loadingDialog.dismiss()
                val simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                if (simpleInfo != null && simpleInfo.status == "1") {
                    // On success 0 becomes 1 and any nonzero value becomes 0. The new value is
                    // then copied to every row by the same author.
                    if (bean.followStatus == 0)
                        bean.followStatus = 1
                    else
                        bean.followStatus = 0
                    initGzStatusData(bean, bean.followStatus)
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }

        })
    }

    override fun initData() {}
    /**
     * Assigned in initView; every list callback reads items from it.
     */
    lateinit var myAdapter: RecyclerArrayAdapter<Any?>
    /*
      打开照片
   */
    fun  imgHttp(bean: PeerListInfo.ObjsBean,p:Int,i:Int) {
       // Opens the photo viewer over the post's accessories, starting at image index i.
       OtherUtils.lookPhotos(activity,bean.accessories,i)
    }
    // 拍照返回的照片：按角度旋转并压缩后覆盖原文件
    fun getPhotoPath(): String {
        // Requires that photo ran in this instance, since both fields are read with !! and throw
        // if still null.
        return getPhotoPathKt(targetFile!!, PHOTO_FILE_NAME!!)
    }
    /**
     * 请求关注相关条目变成关注状态一起改变
     *
     * @param bean
     */
    fun initGzStatusData(bean: PeerListInfo.ObjsBean, followStatus: Int) {
        val uid = bean.sendUserId
        val alldata = myAdapter.allData
        for (i in alldata.indices) {
            if (uid == (alldata[i] as PeerListInfo.ObjsBean).sendUserId) {
                (alldata[i] as PeerListInfo.ObjsBean).followStatus = followStatus
                myAdapter.notifyItemChanged(i)
            }
        }
    }


    /**
     * Kept current by the scroll listener in initView.
     */
    var isLooper: Boolean = false


    var looperFlag: Int = 0
    //视频相关
    protected var handler: Handler = Handler()
    /**
     * Captured from the most recently tapped row by the play callback; a non-null mVideoView is
     * what stopVideo and onRefresh check.
     */
    var mVideoView: PLVideoTextureView? = null
    var loading: View? = null
    var video_big_button: ImageView? = null
    var im_video: ImageView? = null
    override fun onPause() {
        LogUtil.e(TAG, "onPause")
        super.onPause()
        // Marks any playing row as stopped whenever the fragment pauses.
        stopVideo()
    }

    /**
     * Only sets the playing row's state to 1 and rebinds it, leaving the holder to react.
     * position_play is kept, so later scroll checks still find that row but skip it because its
     * state is no longer 0.
     */
    private fun stopVideo() {
        if (mVideoView != null) {//如果有列表播放视频 停止播放老的
            if (position_play > -1) {//有正在播放的条目
                if (position_play < myAdapter.allData.size) {
                    val bean = myAdapter!!.getItem(position_play) as PeerListInfo.ObjsBean
                    bean.state = 1
                    myAdapter.notifyItemChanged(position_play)//刷新老的条目
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * -1 means no row is playing.
     */
    var position_play = -1//当前哪个条目在播放视频

    /**
     * The greenrobot EventBus delivers onEventMainThread methods on the main thread by name and
     * parameter type; this event reloads the list from page 1.
     */
    fun onEventMainThread(event: EventPeerList) {
        onRefresh()
    }
    /**
     * 切换tab
     *
     * @param event
     */
    fun onEventMainThread(event: EvenShowIndex) {
        // Switching tabs stops any playing video in the list.
        stopVideo()
    }
}
