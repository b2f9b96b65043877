/*
 * Lets a host Activity pick photos, PDFs and MP4 videos and upload them to Qiniu storage. The
 * dialog methods first ask for storage and camera permissions through Acp, then show a menu that
 * opens the camera, the gallery picker or the file picker. Each upload first posts to the app
 * server for an upload key and token, then sends the file to Qiniu with custom x: parameters. The
 * parsed reply goes to the matching view callback, together with the caller's index. Every failure
 * path dismisses the shared LoadingDialog, while a success leaves dismissal to the view, so set
 * the dialog and views before uploading.
 */
package com.lanranor.dongkang.ui_new.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.info.UploadVideoInfo;
import com.lanranor.dongkang.kotlin.UtilsKtKt;
import com.lanranor.dongkang.utils.FileUtils;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.filepicker.FilePicker;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

/**
 * Holds per-screen picking state, such as limits, the current image list and the last camera
 * target, so one instance should serve one Activity.
 */
public class PhotoPresenter {
    private Activity mContext;
    private ArrayList<String> photos;
    /**
     * Supplied by the caller and read only by fromGallery to work out how many more photos may be
     * picked.
     */
    private List<Object> images;
    private PhotoIView photoIView;
    private PDFIView pdfIView;
    private Mp4IView mp4IView;
    /**
     * Maximum PDFs the file picker allows per selection, 3 unless setMaxPDF changes it.
     */
    private int maxPDF = 3;
    private String from;
    /**
     * Stays 0 until setMaxPhoto is called, which makes the gallery count in fromGallery depend
     * only on images.
     */
    private int maxPhoto;
    /**
     * Written by photo() and read by getPhotoPath, so the two calls are paired through this field
     * and targetFile.
     */
    private String PHOTO_FILE_NAME;
    /**
     * Must be set before any upload, because every error branch calls dismiss on it and uploadMp4
     * calls show.
     */
    private LoadingDialog loadingDialog;
    /**
     * Shared across uploadMp4 calls and overwritten by each one before it is read.
     */
    int videoTime = 0;//单位秒
    public PhotoPresenter(Activity context) {
        mContext = context;
        photos = new ArrayList<>();
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public void setPhotoIView(PhotoIView photoIView) {
        this.photoIView = photoIView;
    }

    public void setPDFIView(PDFIView pdfIView) {
        this.pdfIView = pdfIView;
    }

    public void setMp4IView(Mp4IView mp4IView) {
        this.mp4IView = mp4IView;
    }

    public void setMaxPDF(int maxPDF) {
        this.maxPDF = maxPDF;
    }

    public void setMaxPhoto(int maxPhoto) {
        this.maxPhoto = maxPhoto;
    }

    /**
     * Must be called before the gallery option is chosen, since fromGallery reads images.size().
     */
    public void setImages(List<Object> images) {
        this.images = images;
    }

    public List<Object> getImages() {
        return images;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    //选择照片（拍照or相簿）
    public void showSelectPhotoDialog(final int photoCode) {
        // Requests the three permissions together, and the menu only appears in onGranted; on
        // denial nothing is shown and the result is only logged.
        Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).build(), new AcpListener() {
            @Override
            public void onGranted() {
                String[] item;
                // Only photoCode 2 adds the third, PDF menu entry; other values show the camera
                // and album entries alone.
                if (photoCode == 2) {
                    item = new String[]{"拍照", "相册", "PDF文件"};
                } else {
                    item = new String[]{"拍照", "相册"};
                }
                OtherUtils.showAlert(mContext, item, new OtherUtils.AlertItemClick() {
                    @Override
                    public void onItemClick(Object obj, int position) {
                        if (position == 0) {
                            // Camera capture always uses request code 1 and PDF selection code 2,
                            // whatever photoCode was passed in.
                            photo(1);
                        } else if (position == 1) {
                            fromGallery();
                        } else if (position == 2) {
                            pdfSelect(2);
                        }
                    }
                });
            }

            @Override
            public void onDenied(List<String> permissions) {
                // A denial only logs the refused permissions and gives the user no feedback.
                LogUtil.e(permissions.toString(), "权限拒绝");
            }
        });
    }

    //选择PDF文件
    public void showSelectPDFDialog() {
        // Asks for the same three permissions as the photo dialog, even though only PDF selection
        // follows.
        Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).build(), new AcpListener() {
            @Override
            public void onGranted() {
                String[] item;
                item = new String[]{"PDF文件"};
                OtherUtils.showAlert(mContext, item, new OtherUtils.AlertItemClick() {
                    @Override
                    public void onItemClick(Object obj, int position) {
                        if (position == 0) {
                            pdfSelect(2);
                        }
                    }
                });
            }

            @Override
            public void onDenied(List<String> permissions) {
                LogUtil.e(permissions.toString(), "权限拒绝");
            }
        });
    }

    //选择视频
    public void showSelectMp4Dialog(final int mp4Code) {
        Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).build(), new AcpListener() {
            @Override
            public void onGranted() {
                String[] item;
                item = new String[]{"选择视频"};
                OtherUtils.showAlert(mContext, item, new OtherUtils.AlertItemClick() {
                    @Override
                    public void onItemClick(Object obj, int position) {
                        if (position == 0) {
                            // Limits the pick to one mp4 and returns it under the caller's
                            // mp4Code.
                            FilePicker.from(mContext).chooseForMimeType()
                                    .setMaxCount(1).setFileTypes("mp4")
                                    .requestCode(mp4Code).start();
                        }
                    }
                });
            }

            @Override
            public void onDenied(List<String> permissions) {
                LogUtil.e(permissions.toString(), "权限拒绝");
            }
        });
    }

    private void fromGallery() {
        int maxPhoto = 0;
        // Remaining slots are maxPhoto minus the current list size plus one: with maxPhoto 9 and 4
        // entries in images, the picker allows 6.
        maxPhoto = this.maxPhoto - images.size() + 1;
        PhotoPicker.builder().setPhotoCount(maxPhoto).setShowCamera(false).start(mContext);
    }

    //拍照(需提供存储卡权限)
    public void photo(int photoCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        PHOTO_FILE_NAME = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        LogUtil.e("拍照文件名", PHOTO_FILE_NAME);
        // Uses the public Pictures directory only when external storage is mounted and not
        // removable; otherwise the photo goes to the app's private cache directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) && !Environment.isExternalStorageRemovable()) {
            targetFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            LogUtil.e(PhotoPresenter.class.getSimpleName(), "sd卡不存在");
            targetFile = mContext.getCacheDir();
        }
        LogUtil.e("photo 拍照存储的路径", targetFile.getAbsolutePath());
        // The camera writes the image to the URI built from targetFile and the timestamped name,
        // so a second capture within the same second reuses the file name.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileUtils.cameraUri(mContext, new File(targetFile, PHOTO_FILE_NAME)));

        // The result arrives in the Activity's onActivityResult with photoCode; the image is then
        // found by calling getPhotoPath.
        mContext.startActivityForResult(intent, photoCode);
    }

    //选择pdf文件
    public void pdfSelect(int code) {
        FilePicker.from(mContext).chooseForMimeType()
                .setMaxCount(maxPDF).setFileTypes("pdf")
                .requestCode(code).start();
    }

    /**
     * Overwrites the captured file in place, as getPhotoPathKt does. The file is located from
     * targetFile and PHOTO_FILE_NAME, so photo() must have run first and must not run again
     * before this.
     */
    public String getPhotoPath() throws Exception{
        return UtilsKtKt.getPhotoPathKt(targetFile, PHOTO_FILE_NAME);
    }

    /**
     * Set only by photo(); reading it through getPhotoPath before any capture passes null to
     * getPhotoPathKt.
     */
    File targetFile;

    //上传图片
    public void uploadImage(final File file, final int ival) {
        // Falls back to uid 0 when no uid preference is stored; the value is sent in the x:uid
        // upload parameter.
        final long uid = PrefUtil.getLong("uid", 0, App.getContext());
        String path = file.getName();
        // Takes the text after the last dot, so "a.JPG" gives "JPG"; a name without a dot gives
        // index 0 and the whole name.
        final String lastName = path.substring(path.lastIndexOf(".") + 1);
        LogUtil.e("上传的文件格式", lastName);
        String url = "https://api.app.example/json/getAppImagesUpToken.htm";
        LogUtil.e("传图片3前url", url);
        Map<String, Object> params = new HashMap<>();
        params.put("buffix", lastName);
        params.put("func", "commentImg");
        // First stage: the server returns upload credentials, and only the first entry of body is
        // used for key and token.
        HttpUtil.post(mContext, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("传图片3前result", result);
                UploadTokenInfo uploadTokenInfo = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                // A reply that cannot be parsed ends the flow here, with the dialog dismissed and
                // no callback to the view.
                if (uploadTokenInfo == null) {
                    LogUtil.e(" Json解释失败", "传图片2前Json");
                    loadingDialog.dismiss();
                } else {
                    LogUtil.e("上传的文件key", uploadTokenInfo.body.get(0).key);
                    Map<String, String> params = new HashMap<>();
                    params.put("x:uid", uid + "");
                    params.put("x:path", uploadTokenInfo.body.get(0).key);
                    LogUtil.e("uid", uid + "");
                    LogUtil.e("path", uploadTokenInfo.body.get(0).key);
                    // Carries the x:uid and x:path custom variables with the file; no progress
                    // handler is attached for images.
                    UploadOptions opt = new UploadOptions(params, null, false, null, null);
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(file, uploadTokenInfo.body.get(0).key, uploadTokenInfo.body.get(0).token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                                    LogUtil.e("key=", key);
                                    LogUtil.e("qiniu=", responseInfo.toString());
                                    if (response != null) {
                                        UploadPictureInfo uploadPictureInfo = JsonUtil.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                                        if (uploadPictureInfo != null) {
                                            // Replaces imgPath with the local absolute path so the
                                            // view can show the file it already has.
                                            uploadPictureInfo.imgPath = file.getAbsolutePath();
                                            // On success the dialog is not dismissed here; the
                                            // view receives the result with ival and handles it.
                                            photoIView.setUploadPhotoInfo(uploadPictureInfo, ival);
                                        } else {
                                            loadingDialog.dismiss();
                                        }
                                    } else {
                                        loadingDialog.dismiss();
                                        LogUtil.e("msg", "qiniu图上传失败");
                                    }
                                }
                            }, opt);
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                // Network or server errors show the message from HttpUtil as a toast and end the
                // upload.
                LogUtil.e("onError", ex.getMessage());
                ToastUtil.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    //上传文件
    public void uploadPDF(final File file, final int ival) {
        final long uid = PrefUtil.getLong("uid", 0, App.getContext());
        String path = file.getName();
        final String lastName = path.substring(path.lastIndexOf(".") + 1);
        LogUtil.e("上传的文件格式", lastName);
        String url = "https://api.app.example/json/getAppUpToken.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("buffix", lastName);
        // The check is case-sensitive: "report.PDF" yields "PDF", is sent with func commentImg and
        // is later treated as an image.
        if ("pdf".equals(lastName)) {
            params.put("func", "pdf");
        } else {
            params.put("func", "commentImg");
        }
        LogUtil.e("传图片3前url", url);
        HttpUtil.post(mContext, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("传图片3前result", result);
                UploadTokenInfo uploadTokenInfo = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                if (uploadTokenInfo == null) {
                    LogUtil.e(" Json解释失败", "传图片2前Json");
                    loadingDialog.dismiss();
                } else {
                    LogUtil.e("上传的文件key", uploadTokenInfo.body.get(0).key);
                    Map<String, String> params = new HashMap<>();
                    params.put("x:uid", uid + "");
                    params.put("x:path", uploadTokenInfo.body.get(0).key);
                    // Only PDFs send their original file name as x:fileName.
                    if ("pdf".equals(lastName)) {
                        params.put("x:fileName", file.getName());
                    }
                    LogUtil.e("uid", uid + "");
                    LogUtil.e("path", uploadTokenInfo.body.get(0).key);
                    UploadOptions opt = new UploadOptions(params, null, false, null, null);
                    UploadManager uploadManager = new UploadManager();

                    uploadManager.put(file, uploadTokenInfo.body.get(0).key, uploadTokenInfo.body.get(0).token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                                    LogUtil.e("key=", key);
                                    LogUtil.e("qiniu=", responseInfo.toString());
                                    if (response != null) {
                                        UploadPictureInfo uploadPictureInfo = JsonUtil.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                                        if (uploadPictureInfo != null) {
                                            // The same lastName test routes the reply: PDFs go to
                                            // pdfIView without imgPath, anything else goes to
                                            // photoIView with the local path.
                                            if ("pdf".equals(lastName)) {
                                                pdfIView.setUploadPDFInfo(uploadPictureInfo, ival);
                                            } else {
                                                uploadPictureInfo.imgPath = file.getAbsolutePath();
                                                photoIView.setUploadPhotoInfo(uploadPictureInfo, ival);
                                            }
                                        } else {
                                            loadingDialog.dismiss();
                                        }
                                    } else {
                                        loadingDialog.dismiss();
                                        LogUtil.e("msg", "qiniu图上传失败");
                                    }
                                }
                            }, opt);
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtil.e("onError", ex.getMessage());
                ToastUtil.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    //上传视频
    public void uploadMp4(final File file, final int ival) {
        final long uid = PrefUtil.getLong("uid", 0, App.getContext());
        String path = file.getName();
        LogUtil.e("上传的文件格式", path.substring(path.lastIndexOf(".") + 1));
        // The duration is read locally before requesting a token, because the token request
        // carries it as videoSecond.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getPath());// 设置数据源
            mediaPlayer.prepare();// 准备后才能读取时长
            int duration = mediaPlayer.getDuration();
            // Milliseconds to whole seconds, truncating: 90500 ms gives 90. If reading fails,
            // videoTime is sent as 0.
            videoTime = duration / 1000;
        } catch (IOException e) {
            LogUtil.e("传视频", e.getMessage());
            videoTime = 0;
        } finally {
            // Releases the player in every case, including when reading the duration failed.
            mediaPlayer.release();
        }
        String url = "https://api.app.example/json/getVideoUpTokenMap4V2.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("buffix", "mp4");
        params.put("type", "0");
        params.put("videoSecond", videoTime);
        // Unlike the image and PDF uploads, this method shows the loading dialog itself.
        loadingDialog.show();
        LogUtil.e("传视频3前url", url);
        HttpUtil.post(mContext, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("传视频3前result", result);
                final UploadTokenInfo uploadTokenInfo = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                if (uploadTokenInfo == null) {
                    loadingDialog.dismiss();
                    LogUtil.e(" Json解释失败", "传视频2前Json");
                } else {
                    LogUtil.e("上传的文件key", uploadTokenInfo.body.get(0).key);
                    LogUtil.e("视频长time=", videoTime + "");
                    LogUtil.e("视频", "视频大小v_size=" + (file.length() / 1024 / 1024) + "MB");
                    // Compares the local file length against the size limit from the server and
                    // refuses to upload anything larger.
                    if (file.length() > uploadTokenInfo.body.get(0).size) {
                        if (myUpProgress != null) {
                            // Shows the limit in whole megabytes by integer division: 104857600
                            // bytes gives "100", and 157286400 gives "150".
                            String s_value = uploadTokenInfo.body.get(0).size / 1024 / 1024 + "";
                            myUpProgress.upErr("文件不能大于" + s_value + "MB");
                        }
                        loadingDialog.dismiss();
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    // Packs uid and duration into one value, so uid 42 with a 90-second clip sends
                    // "42,90".
                    params.put("x:uid", uid + "" + "," + videoTime);
                    params.put("x:path", uploadTokenInfo.body.get(0).key);
                    params.put("x:loadType", "1");
                    LogUtil.e("path", uploadTokenInfo.body.get(0).key);

                    // Forwards Qiniu's upload fraction to myUpProgress when one is set; the value
                    // is only logged otherwise.
                    UpProgressHandler handler = new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            LogUtil.e("qiniu上传进度=", percent + "");
                            if (myUpProgress != null) {
                                myUpProgress.upProgress(percent);
                            }
                        }
                    };

                    UploadOptions opt = new UploadOptions(params, null, false, handler, null);
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(file, uploadTokenInfo.body.get(0).key, uploadTokenInfo.body.get(0).token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                                    LogUtil.e("key=", key);
                                    LogUtil.e("qiniu上传结果=", responseInfo.toString());
                                    if (response != null) {
                                        // Backslashes are stripped from the reply text before
                                        // parsing, so escaped characters inside the JSON become
                                        // plain.
                                        LogUtil.e("response上传结果=", response.toString().replace("\\", ""));
                                        UploadVideoInfo uploadMp4Info = JsonUtil.parseJsonToBean(
                                                response.toString().replace("\\", ""), UploadVideoInfo.class);

                                        // Success needs both a parsed reply and a non-empty key;
                                        // otherwise a failure toast is shown and the dialog is
                                        // dismissed.
                                        if (uploadMp4Info != null && !TextUtils.isEmpty(uploadMp4Info.key)) {
                                            String id = "" + uploadMp4Info.payload.video_id;
                                            LogUtil.e("qiniu上传成功ID1", "" + id);
                                            // Hands the whole parsed reply to the view; the video
                                            // id read above is only logged here.
                                            mp4IView.setUploadMp4Info(uploadMp4Info, ival);
                                        } else {
                                            ToastUtil.showImg(App.getContext(), "上传失败");
                                            LogUtil.e("msg", "qiniu上传失败2");
                                            loadingDialog.dismiss();
                                        }
                                    } else {
                                        ToastUtil.showImg(App.getContext(), "上传失败");
                                        loadingDialog.dismiss();
                                        LogUtil.e("msg", "qiniu上传失败");
                                    }
                                }
                            }, opt);
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtil.e("onError", ex.getMessage());
                ToastUtil.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    //七牛上传进度回调
    MyUpProgress myUpProgress;

    /**
     * Optional listener; both the progress and the size-error branches in uploadMp4 check it for
     * null.
     */
    public void setUpProgress(MyUpProgress upProgress) {
        myUpProgress = upProgress;
    }

    /**
     * Callbacks used only by uploadMp4: upProgress gets Qiniu's upload fraction, and upErr gets
     * the oversize message.
     */
    public interface MyUpProgress {
        void upProgress(double value);

        void upErr(String msg);
    }
}
