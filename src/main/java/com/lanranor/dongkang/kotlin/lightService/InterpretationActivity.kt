/*
 * Shows a four-step report-interpretation service for the record named by the "mfid" intent extra,
 * loading its state from the server and switching the step views on by flowStatus thresholds.
 * While booking, the user picks or shoots photos into a grid. On booking, the photos are
 * compressed and uploaded one at a time on a background HandlerThread through PhotoPresenter, and
 * each upload result in setUploadPhotoInfo queues the next index. When every id is collected,
 * message 8 on myHandler runs reserveImg, which links the ids to the record, then reserve sets
 * flowStatus 20 and reloads. The lists images, imageList and imageIds and the counter imgIndex are
 * shared across these steps and must stay in step with each other.
 */
package com.lanranor.dongkang.kotlin.lightService

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.info.UploadPictureInfo
import com.lanranor.dongkang.info_new.EventPhysicals
import com.lanranor.dongkang.info_new.PhysicalsMyInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.ui.classes.PDFViewActivity
import com.lanranor.dongkang.ui_new.photo.PhotoIView
import com.lanranor.dongkang.ui_new.photo.PhotoPresenter
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.ImageUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.ToastUtil
import com.lanranor.dongkang.view.MyGridView
import com.lanranor.dongkang.view.MyScrollView
import de.greenrobot.event.EventBus
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import java.util.UUID

/**
 * 报告解读页面
 */
class InterpretationActivity : BaseActivity(), InterpretationIAdapter.OnClickListener, PhotoIView {

    /**
     * Upper photo count handed to PhotoPresenter.setMaxPhoto.
     */
    private var maxPhoto = 9

    /**
     * Backing list of the grid adapter. While editing, its last element is the add-button drawable
     * id, and picked paths are inserted before it, so position i matches imageList[i]. From
     * flowStatus 20 on it is replaced by the server image URLs and holds no add button.
     */
    private val images = ArrayList<Any>()
    private lateinit var mPhotoAdapter: InterpretationIAdapter
    private lateinit var photoPresenter: PhotoPresenter
    /**
     * Index into imageList of the photo currently being uploaded; upIMGMRL resets it to 0 and
     * setUploadPhotoInfo advances it.
     */
    private var imgIndex: Int = 0
    private lateinit var childHandler: Handler
    private lateinit var handlerThread: HandlerThread
    /**
     * Message code for upload requests sent to childHandler and checked in ChildCallback.
     */
    private val IMG_UPLOAD = 1
    /**
     * Local paths of picked or captured photos, in grid order; its size is the number of uploads
     * expected.
     */
    var imageList: MutableList<String> = ArrayList()
    /**
     * Accessory ids returned by uploads, in the order they finish; reaching imageList's size ends
     * the upload chain.
     */
    var imageIds: MutableList<Int> = ArrayList()
    /**
     * Request code for the photo dialog; onActivityResult matches it to handle a camera result.
     */
    val TAKE_PHOTO = 1

    private var imgUploadFinish: Boolean = true

    /**
     * Record id sent with the load, reserve and image-link requests.
     */
    var mfid = ""

    /**
     * Created while the activity is constructed, so it runs on the main looper; message 8 from
     * setUploadPhotoInfo moves the finished upload chain back onto this looper before reserveImg
     * runs.
     */
    internal var myHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 8) {
                LogUtil.e("发送==", "报告")
                reserveImg()
            }
            super.handleMessage(msg)
        }
    }

    /**
     * initView must run before initHttp, because it sets mfid and builds the adapter and the
     * upload thread that later steps use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interpretation)
        initView()
        initListener()
        initHttp()
    }


    private fun initView() {
        mfid = intent.getStringExtra("mfid")
        // Registers for onEventMainThread, so any EventPhysicals post reloads this page.
        EventBus.getDefault().register(this)
        TAG = "服务详情"
        findViewById<TextView>(R.id.tv_3_title_max).setText("报告解读方案")
        findViewById<TextView>(R.id.tv_Overall_title).setText(TAG)
        // The content stays hidden until initMyData runs after a successful load.
        findViewById<MyScrollView>(R.id.scroll_view_p).setVisibility(View.GONE)
        photoPresenter = PhotoPresenter(this@InterpretationActivity)
        photoPresenter.setLoadingDialog(loadingDialog)
        photoPresenter.setPhotoIView(this@InterpretationActivity)
        photoPresenter.setMaxPhoto(maxPhoto)
        // Add-button placeholder; it stays last because new photos are inserted at size - 1.
        images.add(R.drawable.tupiantianjia2x)
        mPhotoAdapter = InterpretationIAdapter(this@InterpretationActivity, images)
        findViewById<MyGridView>(R.id.id_grid_sign).setAdapter(mPhotoAdapter)
        mPhotoAdapter.setOnClickListener(this@InterpretationActivity)

        // A dedicated looper so that image compression and upload requests in ChildCallback run
        // off the UI thread.
        handlerThread = HandlerThread("uploadImgThread")
        handlerThread.start()
        childHandler = Handler(handlerThread.looper, ChildCallback())
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_fanhui).setOnClickDelay {
            finish()
        }

    }

    /**
     * Fetches the flow info for mfid and renders it. A parse failure is only logged and a network
     * error only closes the loading indicator, so on a first load the page stays hidden.
     */
    private fun initHttp() {
        val params: MutableMap<String, Any> = mutableMapOf()
        params.put("mfid", mfid)
        loading.show()
        HttpUtil.post(this, "https://api.service.example/json/medicaDecodeFlowInfo.htm", params, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String?) {
                val info = JsonUtil.parseJsonToBean(result, PhysicalsMyInfo::class.java)
                loading.dismiss()
                if (info != null) {
                    initMyData(info)
                } else {
                    LogUtil.e(TAG, "Json解析失败")
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loading.dismiss()
            }

        })
    }

    /**
     * Resets every step through initMyView, then applies cumulative threshold blocks in ascending
     * order, so later blocks override earlier ones. For example, status 40 runs the blocks for 10,
     * 20, 22, 24 and 40 but not 50, and the 22 block hides con_2_no, which the 20 block had shown.
     * Only body[0] is read.
     */
    private fun initMyData(pInfo: PhysicalsMyInfo) {
        findViewById<MyScrollView>(R.id.scroll_view_p).visibility = View.VISIBLE
        initMyView()
        val bean = pInfo.body[0]
        // Sets the badge text and colour. A status not listed here, such as 12, leaves the badge
        // as it is.
        when (bean.flowStatus) {
            0 -> {
                findViewById<TextView>(R.id.tv_fw_0_open).text = "待开启"
                findViewById<TextView>(R.id.tv_fw_0_open).setTextColor(OtherUtils.getColor(R.color.char_color1))
                findViewById<TextView>(R.id.tv_fw_0_open).setBackgroundResource(R.drawable.shape_btn_999_k_banyuan)
            }
            10, 20, 22, 24, 30 -> {
                findViewById<TextView>(R.id.tv_fw_0_open).text = "进行中"
                findViewById<TextView>(R.id.tv_fw_0_open).setTextColor(OtherUtils.getColor(R.color.main_color))
                findViewById<TextView>(R.id.tv_fw_0_open).setBackgroundResource(R.drawable.shape_btn_main_k_banyuan)
            }
            40 -> {
                findViewById<TextView>(R.id.tv_fw_0_open).text = "待评价"
                findViewById<TextView>(R.id.tv_fw_0_open).setTextColor(OtherUtils.getColor(R.color.main_color))
                findViewById<TextView>(R.id.tv_fw_0_open).setBackgroundResource(R.drawable.shape_btn_main_k_banyuan)
            }
            50 -> {
                findViewById<TextView>(R.id.tv_fw_0_open).text = "已结束"
                findViewById<TextView>(R.id.tv_fw_0_open).setTextColor(OtherUtils.getColor(R.color.char_color1))
                findViewById<TextView>(R.id.tv_fw_0_open).setBackgroundResource(R.drawable.shape_btn_999_k_banyuan)
            }
        }
        findViewById<TextView>(R.id.tv_0_dzfw).text = bean.name
        findViewById<TextView>(R.id.tv_fw_num).text = "服务编号：${bean.sNo}"
        findViewById<TextView>(R.id.tv_fw_0_time).text = "购买时间：${bean.addTime}"
        findViewById<TextView>(R.id.tv_1_msg).text = bean.step1.step1_msg
        //step1 按第一步的状态显示提示和预约按钮
        if (bean.flowStatus >= 10) {
            when (bean.step1.step1_status) {
                0 -> {
                    findViewById<TextView>(R.id.tv_1_msg).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_1_yu).setVisibility(View.VISIBLE)
                }
                1 -> {
                    findViewById<TextView>(R.id.tv_1_yu).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_1_msg).setVisibility(View.GONE)
                }
                4 -> {
                    findViewById<TextView>(R.id.tv_1_yu).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tv_1_msg).setVisibility(View.GONE)
                    findViewById<ImageView>(R.id.im_status_1).setImageResource(R.drawable.physicals_status_y)
                }
            }
        }
        //已预约：展示已上传的图片，且不可再编辑
        if (bean.flowStatus >= 20) {
            findViewById<TextView>(R.id.tv_1_msg).setVisibility(View.GONE)
            findViewById<View>(R.id.v_line_1_cu).setVisibility(View.GONE)
            findViewById<View>(R.id.v_line_2_cu).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.v_line_2_xi).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_1_yu).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.im_t_2).setImageResource(R.drawable.physicals_num2_y)
            findViewById<LinearLayout>(R.id.con_2_no).visibility = View.VISIBLE

            images.clear()
            images.addAll(bean.step1.img_url)
            mPhotoAdapter.setEdit(false)
            mPhotoAdapter.notifyDataSetChanged()
        }

        //step2 与专家沟通
        if (bean.flowStatus >= 22) {
            findViewById<LinearLayout>(R.id.con_2_no).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.con_2_yes).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_2_gt).visibility = View.VISIBLE
            ImageUtil.showCircle(findViewById<ImageView>(R.id.im_2_head), bean.step2.mavinUrl)
            findViewById<TextView>(R.id.tv_2_name).text = bean.step2.mavinName
            findViewById<TextView>(R.id.tv_2_lable).text = bean.step2.mavinTitel
            findViewById<TextView>(R.id.tv_2_info).text = bean.step2.mavinRemark
            findViewById<TextView>(R.id.tv_2_gtmsg).text = bean.step2.msg
            findViewById<TextView>(R.id.tv_2_gtmsg).setTextColor(OtherUtils.getColor(R.color.char_ff7000))
            findViewById<TextView>(R.id.tv_2_zj_zw).text = "暂无沟通总结"

        }


        //step3 报告解读
        if (bean.flowStatus >= 24 || bean.flowStatus >= 30) {

            findViewById<View>(R.id.view_3_null_head).setVisibility(View.GONE)
            findViewById<View>(R.id.v_line_2_cu).visibility = View.GONE
            findViewById<View>(R.id.v_line_2_xi).visibility = View.GONE
            findViewById<View>(R.id.v_line_3_cu).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_2_gt).visibility = View.GONE
            findViewById<TextView>(R.id.tv_2_gtmsg).text = "你已经与专家沟通结束"
            findViewById<TextView>(R.id.tv_2_gtmsg).setTextColor(OtherUtils.getColor(R.color.char_color1))
            findViewById<TextView>(R.id.tv_2_zj_zw).text = bean.step2.dialogueTime
            findViewById<TextView>(R.id.tv_2_zongjie).text = bean.step2.dialogueMsg

            findViewById<ImageView>(R.id.im_t_3).setImageResource(R.drawable.physicals_num3_y)
            findViewById<LinearLayout>(R.id.con_3_no).visibility = View.VISIBLE
        }


        // step4 评价意见

        if (bean.flowStatus >= 40) {
            findViewById<View>(R.id.v_line_3_xi).visibility = View.GONE
            findViewById<View>(R.id.v_line_3_cu).visibility = View.GONE
            findViewById<TextView>(R.id.tv_3_title).text = bean.step3.step3_msg
            findViewById<TextView>(R.id.tv_3_time).text = bean.step3.reportTime
            findViewById<RelativeLayout>(R.id.con_3_yes).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.con_3_no).visibility = View.GONE
            findViewById<View>(R.id.v_line_4_xi).visibility = View.GONE
            findViewById<LinearLayout>(R.id.con_4_yes).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.im_t_4).setImageResource(R.drawable.physicals_num4_y)
            findViewById<ImageView>(R.id.im_status_4).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.im_status_4).setImageResource(R.drawable.physicals_status_n)
            findViewById<TextView>(R.id.tv_4_submit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_4_submit).text = "确定提交"
            findViewById<TextView>(R.id.tv_4_submit).setBackgroundResource(R.drawable.shape_btn_main_banyuan)
            findViewById<TextView>(R.id.tv_4_submit).isClickable = true
            findViewById<MaterialRatingBar>(R.id.tv_pj_star).setIsIndicator(false)
            findViewById<EditText>(R.id.et_pj).isEnabled = true
        }
        if (bean.flowStatus >= 50) {
            findViewById<View>(R.id.v_line_4_xi).visibility = View.GONE
            findViewById<LinearLayout>(R.id.con_4_yes).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.im_status_4).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.im_status_4).setImageResource(R.drawable.physicals_status_y)
            findViewById<TextView>(R.id.tv_4_submit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_4_submit).text = "提交成功"
            findViewById<TextView>(R.id.tv_4_submit).setBackgroundResource(R.drawable.shape_btn_d8_banyuan)
            findViewById<TextView>(R.id.tv_4_submit).isClickable = false
            findViewById<MaterialRatingBar>(R.id.tv_pj_star).setIsIndicator(true)

            // The server score is converted to Float for the rating bar.
            findViewById<MaterialRatingBar>(R.id.tv_pj_star).rating = bean.step4.appraiseScore.toFloat()
            findViewById<EditText>(R.id.et_pj).setText(bean.step4.appraise)
            findViewById<EditText>(R.id.et_pj).isEnabled = false
        }

        // Listeners are attached again on every load, so each click handler captures the newest
        // bean and its status.
        initMyListener(bean)
    }

    private fun initMyListener(bean: PhysicalsMyInfo.BodyBean) {
        // step4 提交评价
        findViewById<TextView>(R.id.tv_4_submit).setOnClickDelay {
            LogUtil.e(TAG, "提交评价")
            // Submission is ignored once the flow reached 50.
            if (bean.flowStatus != 50) {
                val pjText = findViewById<EditText>(R.id.et_pj).text.toString()
                if (pjText.isBlank()) {
                    ToastUtil.show(App.getContext(), "请输入评价内容")
                } else {
                    LogUtil.e(TAG, "提交:$pjText")
                    // bean.pfid is passed as submitPJ's mfid parameter, so the evaluation is
                    // posted under that id rather than the activity's mfid.
                    submitPJ(pjText, bean.pfid)
                }
            }
        }
        findViewById<TextView>(R.id.tv_1_yu).setOnClickDelay {
            LogUtil.e(TAG, "预约")
            // Booking requires at least one local photo path; otherwise no upload starts.
            if (imageList.size == 0) {
                ToastUtil.show(this, "请上传最少一张图片")
                return@setOnClickDelay
            } else {
                upIMGMRL()
            }
        }
        findViewById<TextView>(R.id.tv_2_gt).setOnClickDelay {
            LogUtil.e(TAG, "立即沟通")
        }
        findViewById<RelativeLayout>(R.id.con_3_yes).setOnClickDelay {
            // Passes the step 3 title and pdfUrl, keyed "title" and "pdfUrl", to PDFViewActivity.
            startActivity(PDFViewActivity::class.java, "title", bean.step3.step3_msg, "pdfUrl", bean.step3.pdfUrl)
        }
    }


    /**
     * Returns every step view to its not-yet-reached state, so a reload after an event does not
     * keep views from an earlier status before the threshold blocks run.
     */
    private fun initMyView() {
        findViewById<TextView>(R.id.tv_1_yu).visibility = View.GONE
        findViewById<ImageView>(R.id.im_status_1).setImageResource(R.drawable.physicals_status_n)
        findViewById<ImageView>(R.id.im_t_2).setImageResource(R.drawable.physicals_num2_n)
        findViewById<ImageView>(R.id.im_t_3).setImageResource(R.drawable.physicals_num3_n)
        findViewById<ImageView>(R.id.im_t_4).setImageResource(R.drawable.physicals_num4_n)
        findViewById<View>(R.id.v_line_1_cu).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.v_line_2_cu).setVisibility(View.GONE)
        findViewById<View>(R.id.v_line_3_cu).setVisibility(View.GONE)
        findViewById<View>(R.id.v_line_2_xi).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.v_line_3_xi).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.v_line_4_xi).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.con_2_no).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.con_2_yes).visibility = View.GONE
        findViewById<LinearLayout>(R.id.con_3_no).setVisibility(View.GONE)
        findViewById<RelativeLayout>(R.id.con_3_yes).visibility = View.GONE
        findViewById<LinearLayout>(R.id.con_4_yes).visibility = View.GONE
        findViewById<TextView>(R.id.tv_4_submit).visibility = View.GONE
        findViewById<ImageView>(R.id.im_status_2).visibility = View.GONE
        findViewById<ImageView>(R.id.im_status_3).visibility = View.GONE
        findViewById<ImageView>(R.id.im_status_4).visibility = View.GONE
        findViewById<TextView>(R.id.tv_2_gt).visibility = View.GONE
        findViewById<TextView>(R.id.tv_2_zongjie).text = ""
    }

    /**
     * Quitting the upload thread drops any upload messages still queued on it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@InterpretationActivity)
        handlerThread.quit()
    }

    /**
     * Any EventPhysicals reloads the page through initHttp.
     */
    fun onEventMainThread(event: EventPhysicals) {
        initHttp()
    }

    /**
     * 预约
     */
    private fun reserve() {
        // Posts flowStatus 20 for mfid. Only a status of "1" reloads the page, which then shows
        // the booked state; any other reply is only logged.
        loading.show()
        val params: MutableMap<String, Any> = mutableMapOf()
        params.put("mfid", mfid)
        params.put("flowStatus", "20")
        HttpUtil.post(this, "https://api.service.example/json/medicaDecodeFlowUpdate.htm", params, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String?) {
                val info = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                loading.dismiss()
                if (info != null && info.status == "1") {
                    initHttp()
                } else {
                    LogUtil.e(TAG, "Json解析失败")
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loading.dismiss()
            }

        })
    }

    /**
     * 预约 上传图片
     */
    private fun reserveImg() {
        // Builds the query from imageIds: ids [5, 9] give "?aid=5&aid=9", and an empty list adds
        // no query at all. mfid goes in the body. A "1" reply chains on to reserve.
        loading.show()
        var imgss = ""
        for (i in 0 until imageIds.size) {
            imgss += if (i == 0) {
                "?aid="
            } else {
                "&aid="
            }
            imgss += imageIds[i]
        }
        val url = "https://api.service.example/json/medicaImgUpload.htm${imgss}"

        LogUtil.e("上传图片url", "${url}")
        val params: MutableMap<String, Any> = mutableMapOf()
        params.put("mfid", mfid)

        HttpUtil.post(this, url, params, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String?) {
                val info = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                loading.dismiss()
                if (info != null && info.status == "1") {
                    reserve()
                } else {
                    LogUtil.e(TAG, "Json解析失败")
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loading.dismiss()
            }

        })
    }

    /**
     * 提交评价
     */
    private fun submitPJ(pjText: String, mfid: String) {
        // Sends flowStatus 50 with the current rating (a Float) and the text; a "1" reply reloads
        // the page, which then shows the locked evaluation.
        loading.show()
        val params: MutableMap<String, Any> = mutableMapOf()
        params.put("mfid", mfid)
        params.put("flowStatus", "50")
        params.put("appraiseScore", findViewById<MaterialRatingBar>(R.id.tv_pj_star).rating)
        params.put("appraise", pjText)
        HttpUtil.post(this, "https://api.service.example/json/physicalExamFlowUpdate.htm", params, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String?) {
                val info = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                loading.dismiss()
                if (info != null && info.status == "1") {
                    initHttp()
                } else {
                    LogUtil.e(TAG, "Json解析失败")
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loading.dismiss()
            }

        })
    }


    /**
     * The adapter reports clicks with the view and position. The delete icon removes that entry;
     * the add icon hands the current list to the presenter and opens the photo dialog with the
     * TAKE_PHOTO request code.
     */
    override fun onDeleteADDItemClick(v: View?, position: Int) {
        when (v?.id) {
            R.id.im_delete ->
                delImages(position)

            R.id.iv_add -> {
                photoPresenter.setImages(images)
                photoPresenter.showSelectPhotoDialog(TAKE_PHOTO)
            }
        }
    }

    /**
     * Called through PhotoIView after each upload, with the returned accessory id. It stores the
     * id and either ends the chain or queues the next index. With 3 paths: upIMGMRL sends 0; after
     * id 1 the size is 1 of 3, so index 1 is sent; after id 2, index 2; after id 3 the sizes
     * match, pending upload messages are removed and message 8 starts reserveImg.
     */
    override fun setUploadPhotoInfo(info: UploadPictureInfo, index: Int) {
        val aid = info.accessoryId
        imageIds.add(aid)
        LogUtil.e("上传的图片id：", "${aid.toString()}")
        LogUtil.e("上传imageIds=", "${imageIds.size.toString()}")
        LogUtil.e("上传imageList", "${imageList.size.toString()}")
        LogUtil.e("imgUploadFinish=", "${imgUploadFinish}")


        if (imageIds.size == imageList.size) {
            imgUploadFinish = true
            childHandler.removeMessages(IMG_UPLOAD)
            myHandler.sendEmptyMessage(8)
        } else {
            val message = Message()
            message.what = IMG_UPLOAD
            imgIndex++
            message.arg1 = imgIndex
            childHandler.sendMessage(message)
        }
        LogUtil.e("imgIndex", "${imgIndex.toString()}")
        LogUtil.e("imageIds size", "${imageIds.size.toString()}")

    }

    //上传图片
    private fun upIMGMRL() {
        loadingDialog.show()
        imgIndex = 0
        imageIds.clear()
        val message = Message()
        message.what = IMG_UPLOAD
        message.arg1 = imgIndex
        childHandler.sendMessage(message)
    }

    /**
     * Runs on the upload thread. It compresses imageList[index] with ImageUtil.getimage to a
     * uniquely named jpg and uploads it with the same index. An index beyond the list or another
     * message code does nothing. Returning false lets the Handler go on to its own handleMessage.
     */
    private inner class ChildCallback : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            val t = Thread.currentThread()
            LogUtil.e("ChildCallback Thread", t.name)
            LogUtil.e("ChildCallback msg", "${msg.what.toString()}" +
                    " msg.arg1: ${msg.arg1}=== msg.arg2: ${msg.arg2}")
            var index = msg.arg1
            if (msg.what == IMG_UPLOAD && index < imageList.size) {
                val path = imageList[index]

                LogUtil.e("上传压缩前", path);
                val uImg = ImageUtil.getimage(path, 1024, "image" + UUID.randomUUID().toString() + ".jpg")
                LogUtil.e("其他上传正式:", uImg.absolutePath)
                photoPresenter.uploadImage(uImg, index)
            }
            return false
        }
    }

    /**
     * 删除图片
     */
    fun delImages(position: Int) {
        images.removeAt(position)
        imageList.removeAt(position)
        mPhotoAdapter.notifyDataSetChanged()
        if (images.size > 1) {
            findViewById<TextView>(R.id.tv_1_yu).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.tv_1_yu).setVisibility(View.GONE)

        }
    }

    /**
     * Request code 233 returns picked paths under "SELECTED_PHOTOS"; TAKE_PHOTO reads the captured
     * path from the presenter. Both insert before the last grid entry and append to imageList in
     * the same order.
     */
    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        super.onActivityResult(request, result, data)
        if (result == Activity.RESULT_OK) {
            var photos: ArrayList<String>? = null
            //选择相册返回数据
            if (request == 233) {
                photos = data?.getStringArrayListExtra("SELECTED_PHOTOS")
                //处理选择相册数据
                if (null != photos) {
                    // Example: images [add] and a pick of [a, b] give images [a, b, add] and
                    // imageList [a, b].
                    images.addAll(images.size - 1, photos)
                    imageList.addAll(photos)
                    mPhotoAdapter.notifyDataSetChanged()
                }
                if (images.size > 1) {
                    findViewById<TextView>(R.id.tv_1_yu).setVisibility(View.VISIBLE)
                }
            } else if (request == TAKE_PHOTO) {
                // An exception from getPhotoPath or the list updates is printed, not thrown, so a
                // failed capture leaves the grid unchanged.
                try {
                    //获取拍照图片地址
                    val photoPath = photoPresenter.getPhotoPath()
                    //插入到添加按钮之前
                    images.add(images.size - 1, photoPath)
                    imageList.add(photoPath)
                    mPhotoAdapter.notifyDataSetChanged()
                    LogUtil.e("相机拍照返回photoPath", photoPath)
                    if (images.size > 1) {
                        findViewById<TextView>(R.id.tv_1_yu).setVisibility(View.VISIBLE)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
