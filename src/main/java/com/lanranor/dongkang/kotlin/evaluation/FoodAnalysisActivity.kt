/*
 * Runs a looping upward scan animation, and when start is tapped asks for camera and storage
 * permissions before offering capture or gallery selection. The chosen image is cropped to 1:1 and
 * compressed through the takephoto helper, and the compressed file is posted with HttpUtil. On
 * success the local path and the response string are passed to FoodResultAnalysisActivity. The
 * lazily built TakePhoto instance must get onCreate, onSaveInstanceState and onActivityResult
 * forwarded, or pending captures and their results are lost.
 */
package com.lanranor.dongkang.kotlin.evaluation

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.animation.LinearInterpolator

import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.kotlin.analysis.FoodResultAnalysisActivity
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.FileUtils
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.ToastUtil
import com.lanranor.dongkang.utils.takephoto.CustomHelper
import com.lanranor.dongkang.utils.takephoto.ResultActivity

import java.io.File
import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_food_analysis.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.TImage
import org.devio.takephoto.model.TResult

class FoodAnalysisActivityKt : BaseActivity(), TakePhoto.TakeResultListener {
    /**
     * Built on first read with this activity as both host and result listener; the private setter
     * leaves assignment only to the getter, so the later !! reads get a value.
     */
    var takePhoto: TakePhoto? = null
        get() {
            if (field == null) {
                field = TakePhotoImpl(this, this)
            }
            return field
        }
        private set
    /**
     * Held so onDestroy can cancel the infinite animation.
     */
    var translationYAnim: ObjectAnimator? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_food_analysis)
        // Runs before any pick or capture so a recreated activity can restore TakePhoto's pending
        // state.
        takePhoto!!.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        TAG = "菜品识别"
        tv_Overall_title.setText("菜品识别")
        // The travel distance is 270dp in pixels, negated to move upward; at density 3 that is
        // -810px.
        val dongheight = DensityUtil.dp2px_F(this, 270f) * -1
        LogUtil.e(TAG, "正常高=$dongheight")
        LogUtil.e(TAG, "1高=" + im_bj!!.top)

        // Moves im_dong from its layout position by that distance, restarting at 0 every 2 seconds
        // forever.
        translationYAnim = ObjectAnimator.ofFloat(im_dong, "translationY", 0f, dongheight.toFloat())
        // 启动时自动取消同一目标、同一属性上正在运行的动画
        translationYAnim?.setAutoCancel(true)
        translationYAnim?.setDuration(2000)
        translationYAnim?.setInterpolator(LinearInterpolator())
        translationYAnim?.setRepeatCount(ValueAnimator.INFINITE)
        translationYAnim?.setRepeatMode(ValueAnimator.RESTART)
        translationYAnim?.start()
    }

    fun onMyDestroy() {
        im_dong?.animation?.cancel()
        im_dong?.clearAnimation()
        LogUtil.e(TAG, "手动结束1")
    }

    private fun initListener() {
        setOnClickDelay(rl_fanhui){
            finish()
        }
        // Background clicks are consumed with a log only, so they trigger nothing else.
        setOnClickDelay(con_root){
            LogUtil.e("msg", "bj事件占用")
        }
        setOnClickDelay(tv_start){
            // Both choices need these permissions; the sheet opens only from onGranted, and denial
            // just logs.
            Acp.getInstance(this@FoodAnalysisActivityKt).request(AcpOptions.Builder()
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).build(),
                    object : AcpListener {
                        override fun onGranted() {
                            actionSheetDialog()
                        }

                        override fun onDenied(permissions: List<String>) {
                            LogUtil.e("msg", "设备权限没拿到")
                        }
                    })
        }
    }


    fun actionSheetDialog() {
        // Index 0 captures with the camera, index 1 picks from the gallery.
        val stringItems = arrayOf<String>("拍照", "从相册中选取")
        OtherUtils.showAlert(this, stringItems, object : OtherUtils.AlertItemClick {
            override fun onItemClick(object1: Any, position: Int) {
                LogUtil.e("msg=position", position.toString() + "")
                // Negative positions are ignored.
                if (position >= 0) {
                    if (stringItems[1] == stringItems[position]) {
                        // Both branches crop to a 1:1 aspect and compress to at most 2*1024*1024 =
                        // 2097152 bytes and 600x600 px.
                        CustomHelper.getInstance().set_cWidth_cHeight(1, 1).set_zMaxSize_zWidth_zHeight(2 * 1024 * 1024, 600, 600)
                                .choosePhoto(takePhoto)
                    } else if (stringItems[0] == stringItems[position]) {
                        // Capture needs external storage; without it only a toast is shown.
                        if (FileUtils.hasSDCard()) {
                            CustomHelper.getInstance().set_cWidth_cHeight(1, 1).set_zMaxSize_zWidth_zHeight(2 * 1024 * 1024, 600, 600)
                                    .takePictures(takePhoto)
                        } else {
                            ToastUtil.show(App.getContext(), "没有SD卡")
                        }
                    }
                }
            }
        })

    }
    /**
     * 剪切图片完成的回调
     *
     * @param result 返回的图片结果
     */
    override fun takeSuccess(result: TResult) {
        LogUtil.e(TAG, "裁剪成功：" + result.image.compressPath)
        // The compressed file, not the original image, is what gets uploaded.
        initHttp(result.image.compressPath)
    }

    private fun showImg(images: ArrayList<TImage>) {
        val intent = Intent(this, ResultActivity::class.java)
        intent.putExtra("images", images as Serializable)
        startActivity(intent)
    }

    private fun showMyImg(path: String) {
        im_img.setImageURI(Uri.fromFile(File(path)))
    }

    override fun takeFail(tResult: TResult, msg: String) {}
    override fun takeCancel() {}

    //保存拍照状态，以便 Activity 被系统回收后恢复
    override fun onSaveInstanceState(outState: Bundle) {
        LogUtil.e(TAG, "onSaveInstanceState")
        // Saves TakePhoto's pending operation before the activity state is written.
        takePhoto!!.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    //在调用startActivityForResult时需要有一个回调作为结果通知，我们需要在OnActivityResult中添加回调逻辑。
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.e(TAG, "onActivityResult")
        // TakePhoto reads the camera, gallery or crop result here and reports it through
        // takeSuccess, takeFail or takeCancel.
        takePhoto!!.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * The loading dialog is shown on the UI thread and dismissed on both outcomes; on success the
     * result screen gets the path under "imgPath" and the response body under "result".
     */
    fun initHttp(files: String) {
        val file = File(files)
        val tabName = "https://api.food-service.example/json/foodImgAnalysed.htm"
        runOnUiThread { loadingDialog.show() }
        HttpUtil.postFile(tabName, file, object : HttpUtil.OnResultListener {
            override fun onError(error: Exception?, msg: String?) {
                LogUtil.e(TAG, "失败：" + msg)
                loadingDialog.dismiss()
            }

            override fun onSuccess(result: String?) {
                LogUtil.e(TAG, "成功：" + result)
                loadingDialog.dismiss()

                startActivity(FoodResultAnalysisActivity::class.java, "imgPath", files, "result", result)
            }

        })
    }

    override fun onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss()
        }
        // Stops the repeating animator so it does not keep running after the activity is gone.
        translationYAnim?.cancel()
        super.onDestroy()
    }
}
