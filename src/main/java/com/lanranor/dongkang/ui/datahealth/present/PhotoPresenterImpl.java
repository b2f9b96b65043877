/*
 * Fetches the reply photos for one task id and opens them in a photo preview, starting at a given
 * index. photoInfo shows a loading dialog and posts the tid. If the response parses and has status
 * "1" with a body, the body list goes to setPhotoInfo, which refills three parallel lists and
 * starts the preview. Otherwise it logs or shows the server message, and then dismisses the
 * loading dialog.
 */
package com.lanranor.dongkang.ui.datahealth.present;

import android.app.Activity;

import com.lanranor.dongkang.info.PhotoInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

public class PhotoPresenterImpl implements PhotoPresenter {
    private Activity context;
    private LoadingDialog loadingDialog;
    /**
     * Parallel lists: index i of images, comments and times all come from the same body entry. The
     * lists are reused on every call.
     */
    private ArrayList<String> images;
    private ArrayList<String> comments;
    private ArrayList<String> times;

    public PhotoPresenterImpl(Activity context) {
        this.context = context;
        loadingDialog = LoadingDialog.getLoading(context);
        images = new ArrayList<>();
        comments = new ArrayList<>();
        times = new ArrayList<>();
    }

    @Override
    public void photoInfo(int tid, final int currentPos) {
        loadingDialog.show();
        Map<String, Object> map_get_photo = new HashMap<>();
        map_get_photo.put("tid",tid);

        String url = "https://api.healthapp.example/json/getTaskReply.htm";
        LogUtil.e("计划列表图片详情接口url",url);
        HttpUtil.post(context, url, map_get_photo, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("计划列表图片详情info", json);
                PhotoInfo info = JsonUtil.parseJsonToBean(json, PhotoInfo.class);
                if(info==null){
                    LogUtil.e("计划列表图片详情","JSON解析失败");
                }else{
                    // A null body takes the toast branch and shows the server's msg.
                    if (info.body != null && info.status.equals("1")) {
                        List<PhotoInfo.BodyBean> body = info.body;
                        setPhotoInfo(body,currentPos);
                    } else {
                        ToastUtil.show(context, info.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error_message) {
                LogUtil.e("计划列表图片详情", e + "");
                ToastUtil.show(context, error_message);
                loadingDialog.dismiss();
            }
        });
    }

    private void setPhotoInfo(List<PhotoInfo.BodyBean> photoInfo,int currentPos) {
        // A null or empty list opens no preview, and the callback still dismisses the loading
        // dialog afterwards.
        if(photoInfo==null||photoInfo.size()<=0){
            return;
        }
        // All three lists are cleared together so they stay the same length and aligned from index
        // 0.
        images.clear();comments.clear();times.clear();
        for (int i = 0;i<photoInfo.size();i++){
            String netcode1 = photoInfo.get(i).img;
            images.add(netcode1);
            comments.add(photoInfo.get(i).context);
            times.add(photoInfo.get(i).addTime);
        }

        // currentPos passes through unchanged, so 2 on a five-photo list opens on the third photo.
        // The delete button is turned off.
        PhotoPreview.builder()
                .setPhotos(images)
                .setComs(comments)
                .setTimes(times)
                .setCurrentItem(currentPos)
                .setShowDeleteButton(false)
                .start(context);
    }


}
