/*
 * Shows a calorie-analysis screen with a looping scan animation, lets the user take or pick a
 * photo, and uploads the processed image for analysis. The start button asks for camera and
 * storage permissions through Acp. If they are granted, an action sheet offers the camera or the
 * gallery, and both paths go through CustomHelper with a 1:1 crop before TakePhoto takes over.
 * Results come back through onActivityResult to takeSuccess, which hands the compressed path to
 * initHttp. On a successful upload, FoodResultAnalysisActivity opens with the path and the server
 * response.
 */
package com.lanranor.dongkang.kotlin.analysis

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.lanranor.dongkang.App
import com.lanranor.dongkang.R
import com.lanranor.dongkang.fragment.BaseFragment
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.FileUtils
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.ToastUtil
import com.lanranor.dongkang.utils.takephoto.CustomHelper
import com.lanranor.dongkang.utils.takephoto.ResultActivity

import java.io.File

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.TImage
import org.devio.takephoto.model.TResult

/**
 * The fragment is its own TakePhoto.TakeResultListener, so capture outcomes arrive at takeSuccess,
 * takeFail and takeCancel.
 */
class FoodAnalysisFragment : BaseFragment(), TakePhoto.TakeResultListener {
    /**
     * Stays null until getTakePhoto first runs, so it is always read through that method.
     */
    private var takePhoto: TakePhoto? = null
    /**
     * Set by the host through setOnFinish; the back button checks isInitialized, so a missing
     * listener is skipped instead of throwing.
     */
    lateinit var onFinishListener: () -> Unit

    /**
     * Held as a field so code outside initView can reach the animator after it starts.
     */
    var translationYAnim: ObjectAnimator? = null

    override fun initLayout(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_food_analysis, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives TakePhoto the saved bundle, so a capture started before the fragment was recreated
        // can still finish.
        getTakePhoto().onCreate(savedInstanceState)
    }

    @SuppressLint("NewApi")
    override fun initView() {

        requireView().findViewById<TextView>(R.id.tv_Overall_title).text = "热量分析"

        // The value is negative, so the image slides upward from its laid-out position by the
        // converted 270 dp.
        var dong_coordinateY = -DensityUtil.dp2px_F(context, 270F)//坐标
        LogUtil.e(TAG, "正常高=" + dong_coordinateY)
        LogUtil.e(TAG, "1高=" + requireView().findViewById<ImageView>(R.id.im_bj).top)
        //图片的平移动画
        translationYAnim = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.im_dong), "translationY", 0f, dong_coordinateY)
        // With auto-cancel, a later ObjectAnimator on the same target and property cancels this
        // one.
        translationYAnim?.setAutoCancel(true)
        translationYAnim?.duration = 2000
        translationYAnim?.interpolator = LinearInterpolator()
        // Each 2-second pass snaps back to 0 and repeats without end until the animator is
        // cancelled.
        translationYAnim?.repeatCount = ValueAnimator.INFINITE
        translationYAnim?.repeatMode = ValueAnimator.RESTART
        translationYAnim?.start()
    }

    /**
     * The host calls this to stop the scan effect when it tears the screen down.
     */
    public fun onMyDestroy() {//手动销毁
        if (requireView().findViewById<ImageView>(R.id.im_dong) != null) {
            requireView().findViewById<ImageView>(R.id.im_dong).animation?.cancel()
        }
        if (requireView().findViewById<ImageView>(R.id.im_dong) != null) {
            requireView().findViewById<ImageView>(R.id.im_dong).clearAnimation()//清除动画
        }
        LogUtil.e(TAG, "手动结束1")
    }

    fun setOnFinish(listener: () -> Unit) {
        this.onFinishListener = listener
    }

    override fun initListener() {
        // An empty handler on the root consumes taps so they do not fall through to views
        // underneath.
        requireView().findViewById<ConstraintLayout>(R.id.con_root).setOnClickDelay {
            LogUtil.e("msg", "bj事件占用")
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_fanhui).setOnClickDelay {
            if (::onFinishListener.isInitialized) {
                onFinishListener()
            }
        }

        // The source dialog opens only when all three permissions are granted; a denial is just
        // logged.
        requireView().findViewById<TextView>(R.id.tv_start).setOnClickDelay {
            //动态申请权限
            Acp.getInstance(activity).request(AcpOptions.Builder()
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .build(), object : AcpListener {
                override fun onGranted() {
                    actionSheetDialog()
                }

                override fun onDenied(permissions: List<String>) {
                    LogUtil.e("msg", "设备权限没拿到")
                }
            })


        }

    }

    internal fun actionSheetDialog() {
        val stringItems = arrayOf("拍照", "从相册中选取")
        // position is an index into stringItems, and negative values are ignored.
        OtherUtils.showAlert(activity, stringItems) { _, position ->
            LogUtil.e("msg=position", "" + position.toString())
            if (position >= 0) {
                // Index 1 is the gallery and index 0 is the camera; the match is made by item
                // text.
                if (stringItems[1] == (stringItems[position])) {
                    CustomHelper.getInstance().set_cWidth_cHeight(1, 1)
                            .set_zMaxSize_zWidth_zHeight(2097152, 600, 600)
                            .choosePhoto(getTakePhoto())
                } else if (stringItems[0] == (stringItems[position])) {
                    // The camera path runs only when FileUtils reports an SD card; otherwise a
                    // toast appears and nothing starts.
                    if (FileUtils.hasSDCard()) {
                        CustomHelper.getInstance().set_cWidth_cHeight(1, 1)
                                .set_zMaxSize_zWidth_zHeight(2097152, 600, 600)
                                .takePictures(getTakePhoto())
                    } else {
                        ToastUtil.show(App.getContext(), "没有SD卡")
                    }
                }
            }
        }


    }


    /**
     * Lazy creation means every caller shares one TakePhoto instance bound to this fragment as
     * both owner and listener.
     */
    fun getTakePhoto(): TakePhoto {
        if (takePhoto == null) {
            takePhoto = TakePhotoImpl(this, this)
        }
        return takePhoto!!
    }

    override fun initData() {

    }

    /**
     * compressPath is the file after CustomHelper's crop and compression settings, and it is the
     * file that gets uploaded.
     */
    override fun takeSuccess(result: TResult) {
        LogUtil.e(TAG, "裁剪成功：" + result.image.compressPath)
        initHttp(result.image.compressPath)//裁剪成功进行请求
    }

    /**
     * A failure leaves the screen unchanged.
     */
    override fun takeFail(result: TResult?, msg: String?) {
    }

    /**
     * Cancelling also leaves the screen as it was.
     */
    override fun takeCancel() {
    }


    private fun showImg(images: ArrayList<TImage>) {
        val intent = Intent(context, ResultActivity::class.java)
        intent.putExtra("images", images)
        startActivity(intent)
    }

    private fun showMyImg(path: String) {
        // Displays a local file by turning its path into a file Uri.
        requireView().findViewById<ImageView>(R.id.im_img).setImageURI(Uri.fromFile(File(path)))

    }


    override fun onSaveInstanceState(outState: Bundle?) {
        LogUtil.e(TAG, "onSaveInstanceState")
        // TakePhoto writes its pending capture state into outState before the base class saves.
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.e(TAG, "onActivityResult")
        // Every result is forwarded so TakePhoto can finish a capture or crop and call
        // takeSuccess.
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
    }


//=======================http请求===========================
//====================Http上传图片============================

    /* 上传食物图片 */
    fun initHttp(files: String) {
        val url = "https://api.foodanalysis.example/json/foodImgAnalysed.htm"
        val file = File(files)

        // The dialog is shown on the calling thread before the upload starts, and both callbacks
        // dismiss it.
        loadingDialog.show()
        // The upload runs on a new thread instead of the caller's thread.
        Thread(Runnable {
            HttpUtil.postFile(
                    url,
                    file,
                    object : HttpUtil.OnResultListener {
                        override fun onSuccess(result: String) {
                            LogUtil.e(TAG, "成功：" + result)
                            loadingDialog.dismiss()

                            // Passes the local image path and the raw response string as extras
                            // under imgPath and result.
                            startActivity(FoodResultAnalysisActivity::class.java, "imgPath", files, "result", result)

                        }

                        override fun onError(error: Exception?, msg: String) {
                            LogUtil.e(TAG, "失败：" + msg)
                            loadingDialog.dismiss()
                        }
                    })
        }).start()

    }


}
