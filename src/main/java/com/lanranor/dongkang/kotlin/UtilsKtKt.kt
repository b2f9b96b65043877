/*
 * Top-level helpers for media input: picking a folder and a timestamped name for a camera shot,
 * launching the system camera, rewriting the shot as a JPEG, and opening pickers for gallery
 * photos, PDFs or MP4s. For the camera, getTargetFileKt and getPhotoNameKt give the location,
 * photoKt hands it to the camera, and the same folder and name then go to getPhotoPathKt. Results
 * come back through the request codes passed in.
 */
@file:JvmName("UtilsKtKt")
package com.lanranor.dongkang.kotlin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.Fragment

import com.lanranor.dongkang.utils.FileUtils
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.MyDialog
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.widget.filepicker.FilePicker

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

import me.iwf.photopicker.PhotoPicker

fun Context.showMyDialogKt(hint: String) {
    MyDialog(this, hint).showNotitleNoCancel()
}

/**
 * Decodes the shot, rotates it when OtherUtils reports a non-zero degree, overwrites the same file
 * as a quality-50 JPEG and returns its absolute path.
 */
@Throws(Exception::class)
fun getPhotoPathKt(targetFile: File, PHOTO_FILE_NAME: String): String {
    var photoFile = File(targetFile, PHOTO_FILE_NAME)
    var degree = OtherUtils.getBitmapDegree(photoFile.getAbsolutePath())
    LogUtil.e("拍照圖片的角度P", "==" + degree)
    var bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath())
    if (degree != 0) {
        bitmap = OtherUtils.rotateBitmapByDegree(bitmap, degree)
    }
    LogUtil.e("getPhotoPath 照片存储的真实路径", photoFile.getAbsolutePath())
    val buffer = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, buffer)
    var bos = BufferedOutputStream(FileOutputStream(photoFile))
    // use closes the stream even if the write throws.
    bos.use {
        it.write(buffer.toByteArray())
        it.flush()
    }
    return photoFile.absolutePath
}


fun getPhotoNameKt(): String {
    // Second resolution gives 14 digits plus ".jpg", so two shots in the same second share a name.
    val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
    return timeStamp + ".jpg"
}

fun getTargetFileKt(activity: Activity): File {
    val targetFile: File
    // The public Pictures folder is used only when storage is mounted and not removable; otherwise
    // the app's cache directory is used.
    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        && !Environment.isExternalStorageRemovable()
    ) {
        targetFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    } else {
        LogUtil.e("PhotoPresenter", "sd卡不存在")
        targetFile = activity.cacheDir
    }

    return targetFile
}

fun photoKt(activity: Activity, targetFile: File, PHOTO_FILE_NAME: String, photoCode: Int) {
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE) //调用系统相机
    LogUtil.e("拍照文件名", PHOTO_FILE_NAME)
    LogUtil.e("photo 拍照存储的路径", targetFile.absolutePath)
    // The camera is told to write to the file that getPhotoPathKt later reads.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.cameraUri(activity, File(targetFile, PHOTO_FILE_NAME)))
    activity.startActivityForResult(intent, photoCode)
}

/**
 * Opens the gallery picker for up to photoCount photos, without the camera button.
 */
fun fromGalleryKt(activity: Activity, photoCount: Int) {
    PhotoPicker.builder()
        .setPhotoCount(photoCount)
        .setShowCamera(false)//点击按钮是否显示相机
        .start(activity)
}
fun pdfSelectKt(mContext: Activity, maxPDF: Int, photoCode: Int) {
    FilePicker.from(mContext)
        .chooseForMimeType()
        .setMaxCount(maxPDF)
        .setFileTypes("pdf")
        .requestCode(photoCode)
        .start()
}
/**
 * Same as pdfSelectKt, but for MP4 files, and only one can be picked.
 */
fun mp4SelectKt(mContext: Activity,  photoCode: Int) {
    FilePicker.from(mContext)
        .chooseForMimeType()
        .setMaxCount(1)
        .setFileTypes("mp4")
        .requestCode(photoCode)
        .start()
}

/**
 * Starts from the Fragment rather than an Activity.
 */
fun Fragment.mp4SelectFKt(photoCode: Int) {
    FilePicker.from(this)
        .chooseForMimeType()
        .setMaxCount(1)
        .setFileTypes("mp4")
        .requestCode(photoCode)
        .start()
}
