/*
 * Collects a written review, three star ratings and up to three photos for one ordered product,
 * then posts them to the shop server. Picked or camera photos go into imgs, in front of a trailing
 * add-button placeholder, and into selectedPhotos at the same index. On submit, photos upload one
 * at a time in a chain: a message on a background HandlerThread compresses photo N, upload fetches
 * a token and sends the file to Qiniu, and the completion callback either queues photo N+1 or,
 * once every photo has an accessory id, signals the main-thread handler to call putHttp. Without
 * photos, submit calls putHttp directly.
 */
package com.lanranor.dongkang.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.GoRegisterInfo2;
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.listener.SyLinearLayoutManager;
import com.lanranor.dongkang.ui_new.adapter.photo.PhotoAdapter;
import com.lanranor.dongkang.ui_new.photo.PhotoPresenter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPreview;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONObject;

public class CommentEditActivity extends BaseActivity implements TextWatcher,PhotoAdapter.OnClickListener{
    /**
     * Server accessory ids of uploaded photos, in upload order; putHttp turns them into the aids
     * query parameters.
     */
    public ArrayList<Integer> imageIds = new ArrayList<Integer>();
    private  Button mButton;
    private  EditText mDkEditText;
    private MaterialRatingBar mGoodsStar,mServiceStar,mExpressStar;
    /**
     * Logged-in user id from preferences, 0 when absent, which putHttp treats as no user.
     */
    private  long uid;
    private ImageView goodImage;
    RecyclerView mImageGridView;
    PhotoAdapter photoAdapter;
    /**
     * Adapter data: photo paths followed by one IMG_UPLOAD Integer that stays last as the
     * add-button slot, so with two photos it is [p1, p2, 1].
     */
    private List<Object> imgs;
    private LoadingDialog mLoadingDialog;
    private PhotoPresenter photoPresenter;
    /**
     * Given to both the photo presenter and the adapter so the picker and the list use the same
     * limit.
     */
    private final int maxPhoto=3;
    /**
     * Compressed temporary files whose upload succeeded, deleted by deleteFile once the review
     * request has been started.
     */
    private List<File> files = new ArrayList<File>();
    /**
     * Index into selectedPhotos of the photo now being uploaded; reset to 0 on each submit.
     */
    private int imgIndex=0;
    /**
     * Used both as the upload message code for childHandler and as the placeholder value kept at
     * the end of imgs.
     */
    private final  int IMG_UPLOAD=1;
    private HandlerThread handlerThread;
    /**
     * Bound to handlerThread's looper, so the image compression in ChildCallback runs off the main
     * thread.
     */
    private Handler childHandler;
    private final static int UPLOADEDSUCCESSFULLY = 8;
    private final static int TAKE_PHOTO = 1;
    private String url;
    /**
     * Ratings for description, service and shipping; they start at 5 and change only when a rating
     * bar reports a new value.
     */
    int evaluatesDescription = 5,evaluatesService = 5,evaluatesShip = 5;
    TextView tv_right_ok, tv_Overall_title;
    View rl_fanhui;
    TextView tv_num;
    String ofid,goodsId,imageUrl,evaluatesGoodsSpec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_edit);
        mLoadingDialog = LoadingDialog.getLoading(this);
        // initView must run first, because initData and initListener use the views and intent
        // extras it sets up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_num = $(R.id.textview);
        uid = PrefUtil.getLong("uid", 0, this);
        mImageGridView = (RecyclerView) findViewById(R.id.gridView_add_img);
        Intent intent = getIntent();
        // Appending an empty string turns a missing extra into the text "null" instead of a null
        // reference, so these four fields are never null.
        ofid = intent.getStringExtra("ofid")+"";
        goodsId = intent.getStringExtra("goodsId")+"";
        imageUrl = intent.getStringExtra("imageUrl")+"";
        evaluatesGoodsSpec = intent.getStringExtra("evaluatesGoodsSpec")+"";

        LogUtil.e("拿到的值");
        LogUtil.e("ofid4=="+ofid);
        LogUtil.e("goodsId=="+goodsId);
        LogUtil.e("imageUrl=="+imageUrl);
        rl_fanhui = $(R.id.fanhui);
        tv_Overall_title = $(R.id.fanhuizhifu);
        tv_Overall_title.setText("商品评价");
        tv_right_ok = $(R.id.queding_address);
        tv_right_ok.setText("发布");
        ViewUtils.showViews(View.VISIBLE,tv_right_ok);
        mDkEditText= (EditText) $(R.id.postmake_dket_main);
        mButton= (Button) $(R.id.editcomment_btn_commit);
        mExpressStar= (MaterialRatingBar)$(R.id.goods_comment_star_express);
        mGoodsStar= (MaterialRatingBar)$(R.id.goods_comment_star_goods);
        mServiceStar= (MaterialRatingBar) $(R.id.goods_comment_star_service);
        goodImage = $(R.id.waitcomment_iv_goodimage);
        OtherUtils.showKeyboard(mDkEditText);
    }


    private void initData() {
        imgs = new ArrayList<Object>();
        photoPresenter = new PhotoPresenter(this);
        photoPresenter.setMaxPhoto(maxPhoto);
        photoPresenter.setFrom("shopComment");
        // The upload thread is started here and quit in onDestroy.
        handlerThread = new HandlerThread("uploadImgThread");
        handlerThread.start();
        childHandler = new Handler(handlerThread.getLooper(), new ChildCallback());
        ImageUtil.showSquare2(goodImage, imageUrl);
        // Seeds imgs with the placeholder so the list first shows only the add slot.
        imgs.add(IMG_UPLOAD);
        photoAdapter = new PhotoAdapter(this, imgs);
        photoAdapter.setMaxPhoto(maxPhoto);
        SyLinearLayoutManager mLinearLayoutManager = new SyLinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(SyLinearLayoutManager.HORIZONTAL);
        mImageGridView.setLayoutManager(mLinearLayoutManager);
        mImageGridView.setAdapter(photoAdapter);

        photoAdapter.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Handles the commit button and a view with id iv_userinfo_back; the title-bar back and
        // publish views get their own listeners in initListener.
        switch (view.getId()){
            case R.id.iv_userinfo_back:
                finish();
                break;
            case R.id.editcomment_btn_commit:

                submitComment();
                break;

        }
    }

    @Override
    public void onClick(View v, int position) {
        // position indexes imgs, which for photo items is also the index of the same photo in
        // selectedPhotos.
        switch (v.getId()){
            case R.id.im_photo:
                lookPhoto(position);
                break;
            case R.id.im_delete:
                delImages(position);
                break;
            case R.id.iv_add:
                // Hands the current list to the presenter before it opens the picker dialog, with
                // TAKE_PHOTO as the camera request code checked in onActivityResult.
                photoPresenter.setImages(imgs);
                photoPresenter.showSelectPhotoDialog(TAKE_PHOTO);
                break;
        }
    }
    //查看大图
    private  void lookPhoto(int position){
        // Builds the preview list from every imgs entry except the last, which is the placeholder;
        // if only the placeholder exists, nothing opens.
        ArrayList<String> urls = new ArrayList<>();
        for(int i=0;i<imgs.size()-1;i++){
            String imgUrl = imgs.get(i).toString();
            urls.add(imgUrl);
        }
        if(urls.size()<=0){
            return;
        }
        PhotoPreview.builder()
                .setPhotos(urls)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(this);
    }

    /**
     * Paths of chosen photos, kept index-aligned with imgs so that one adapter position removes
     * the same photo from both.
     */
    List selectedPhotos=new ArrayList();
    private void submitComment() {
        // Checks the untrimmed text; putHttp checks again after trimming, so whitespace-only text
        // passes here and is rejected only after any photo uploads.
        if(TextUtils.isEmpty(mDkEditText.getText().toString())){
            ToastUtil.showL(this, "评价内容不能为空");
        }else if(selectedPhotos.size() > 0){
            mLoadingDialog.show();
            // Resetting the files, ids and index lets a second submit start a fresh upload chain
            // from photo 0.
            files.clear();
            imageIds.clear();
            imgIndex = 0;
            LogUtil.e("选择返回来 的图片",""+selectedPhotos.size());
            Message msg = new Message();
            msg.what=IMG_UPLOAD;
            msg.arg1= imgIndex;
            // Starts the chain on the background thread; each later photo is queued from the
            // upload completion callback, not here.
            childHandler.sendMessage(msg);
        }else {
            putHttp();
        }
    }


    private  void initListener() {
        mButton.setOnClickListener(this);
        mDkEditText.addTextChangedListener(this);
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
       tv_right_ok.setOnClickListener(new NoDoubleClickListener() {
           @Override
           public void onNoDoubleClick(View v) {
               submitComment();
           }
       });

        mGoodsStar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                // The cast truncates, so a 4.5 rating is stored as 4; the same holds for the other
                // two bars.
                evaluatesDescription= (int) rating;
            }
        });
        mServiceStar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                evaluatesService= (int) rating;
            }
        });
        mExpressStar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                evaluatesShip= (int) rating;
            }
        });
    }

    /**
     * Opens the same read-only preview as lookPhoto, but for a caller-supplied list and start
     * position.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        PhotoPreview.builder()
                .setPhotos(urls2)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(this);
    }

    /**
     * 选图或相机拍照返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== RESULT_OK){
            switch (requestCode) {
                // 图片选择器返回
                case 233:
                    // The picker's result extra may be absent; a null list leaves both lists
                    // unchanged.
                    List<String> photos = null;
                    if (data != null) {
                        photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    if(photos!=null) {
                        selectedPhotos.addAll(photos);
                        // Inserting at size-1 keeps the placeholder last: [p1, 1] plus [p2, p3]
                        // becomes [p1, p2, p3, 1], and selectedPhotos gains p2, p3 at the matching
                        // indices.
                        imgs.addAll(imgs.size()-1, photos);
                        photoAdapter.notifyDataSetChanged();
                    }
                    break;
                case TAKE_PHOTO:
                    try {
                        // The camera result path is read back from the presenter rather than from
                        // the returned intent.
                        String photoPath = photoPresenter.getPhotoPath();
                        selectedPhotos.add(photoPath);
                        imgs.add(imgs.size()-1,photoPath);
                        photoAdapter.notifyDataSetChanged();
                        LogUtil.e("相机拍照返回photoPath",photoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("相机拍照返回error",e.getMessage());
                    }
                    break;
            }
        }
    }

    public void delImages(int position){
        // Removes by index from both lists, which relies on them staying aligned; on the raw List,
        // remove(int) is chosen, so this drops by position, not by value.
        imgs.remove(position);
        selectedPhotos.remove(position);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the upload thread; it compresses photo arg1 and hands the file to upload, which
     * makes the network calls.
     */
    private final class ChildCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.e("ChildCallback Thread",Thread.currentThread().getName());
            LogUtil.e("ChildCallback msg",msg.what+" msg.arg1: "+msg.arg1);
            int i=msg.arg1;
            switch(msg.what) {
                case IMG_UPLOAD:
                    // An index past the end of selectedPhotos does nothing, which ends the chain.
                    if(i< selectedPhotos.size()){
                       String url= (String) selectedPhotos.get(i);
                        //压缩上传图片统一为1024
                        File file =ImageUtil.getimage(url,1024,"image"+ UUID.randomUUID().toString()+".jpg");
                        upload(file);
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too; this Handler is built
            // without overriding it.
            return false;
        }
    }
    //七牛云上传
    public void upload(final File file) {
        url = "https://api.healthshop.example/json/getAppImagesUpToken.htm?buffix=jpg&func=commentImg";
        Log.e("传图片前url", url);
        // Each photo gets its own token request; the server returns the storage key and upload
        // token in the first body entry.
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("传图片前result", result);
                UploadTokenInfo uploadTokenInfo = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                if (uploadTokenInfo == null) {
                    Log.e(" Json解释失败", "传图片前Json");
                    mLoadingDialog.dismiss();
                    ToastUtil.showL(App.getContext(), "上传失败");
                    return;
                } else {
                    Log.e("上传的文件key", uploadTokenInfo.body.get(0).key);
                    Map params = new HashMap<>();
                    // Keys prefixed with x: are sent to Qiniu as custom variables alongside the
                    // file.
                    params.put("x:uid", uid + "");
                    params.put("x:path", uploadTokenInfo.body.get(0).key);
                    LogUtil.e("uid", uid + "");
                    LogUtil.e("path", uploadTokenInfo.body.get(0).key);
                    UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(file, uploadTokenInfo.body.get(0).key, uploadTokenInfo.body.get(0).token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            LogUtil.e("key=", key);
                            LogUtil.e("qiniu=", info.toString());

                            if(response!=null) {
                                UploadPictureInfo uploadPictureInfo = JsonUtil.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                                // Counts as success when the parsed response has a key or a
                                // height; accessoryId is the server id later sent as an aids
                                // value.
                                if (uploadPictureInfo != null && (!TextUtils.isEmpty(uploadPictureInfo.key) || !TextUtils.isEmpty(uploadPictureInfo.height))) {
                                    files.add(file);
                                    int accessoryId= uploadPictureInfo.accessoryId;
                                    imageIds.add(accessoryId);
                                    LogUtil.e("msg", "图上传成功");
                                    // With three photos, ids reach size 3 after the third upload;
                                    // before that imgIndex is pre-incremented to 1 and then 2 for
                                    // the next two messages.
                                    if(imageIds.size()== selectedPhotos.size()){
                                        // Clears any queued upload message before the main-thread
                                        // handler sends the review.
                                        childHandler.removeMessages(IMG_UPLOAD);
                                        myHandler.sendEmptyMessage(UPLOADEDSUCCESSFULLY);
                                    }else{
                                        Message msg = new Message();
                                        msg.what=IMG_UPLOAD;
                                        msg.arg1= ++imgIndex;
                                        childHandler.sendMessage(msg);
                                    }
                                }
                            }else{
                                LogUtil.e("msg", "图上传失败");
                                mLoadingDialog.dismiss();
                                ToastUtil.showL(App.getContext(), "上传失败");
                            }
                        }
                    }, uploadOptions);

                }

            }

            @Override
            public void onError(Exception ex, String error) {
                mLoadingDialog.dismiss();
            }
        });
    }
    /**
     * Created while the activity is constructed on the main thread, so putHttp runs there; the
     * temp files are deleted right after the review request is started.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == UPLOADEDSUCCESSFULLY) {
                putHttp();
                deleteFile();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows the server's message with only an OK button, which also closes the activity.
     */
    public void diaoDialog(String s) {
        final MyDialog dialog = new MyDialog(this, s);
        dialog.show();
        dialog.btnCancel.setVisibility(View.GONE);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // 移除消息队列中所有消息和消息的回调
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (handlerThread != null) {
            // Quitting the looper discards any upload messages still pending on the background
            // thread.
            handlerThread.quit();
        }
    }
    //删除上传前压缩生成的临时图片
    private void deleteFile() {
        if(files!=null&&files.size()!=0)
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            file.delete();
        }
    }

    private void putHttp() {
        // With no user id, nothing is sent and the screen just closes.
        if(uid==0){
            LogUtil.e("没登录","提交评价");
            finish();
            return;
        }
     String  evauatesInfo= mDkEditText.getText().toString();
        if(TextUtils.isEmpty(evauatesInfo.trim())){
            ToastUtil.showL(this, "评价内容不能为空");
            return;
        }
        Map map=new HashMap();
        map.put("uid", uid);
        map.put("ofid", ofid);
        map.put("goodsId", goodsId);
        map.put("evaluatesGoodsSpec", evaluatesGoodsSpec);
        map.put("evauatesInfo", evauatesInfo);
        // The ratings go as strings while uid is put as a long.
        map.put("evaluatesDescription", evaluatesDescription+"");
        map.put("evaluatesService", evaluatesService+"");
        map.put("evaluatesShip", evaluatesShip+"");
        // Builds repeated aids parameters: ids [11, 12] give "?aids=11&aids=12"; with no photos it
        // stays empty and the URL gets no query.
        String aids="";
        for(int i=0;i<imageIds.size();i++) {
            if(i==0){
                aids=aids+"?aids="+String.valueOf(imageIds.get(i));
            }else{
                aids=aids+"&aids="+String.valueOf(imageIds.get(i));
            }

        }
        String url="https://api.healthshop.example/json/saveEvaluates.htm"+aids;
        LogUtil.e("评价Url=", url);
        LogUtil.e("评价Url=", map.toString());
        mLoadingDialog.show();
        HttpUtil.post(this,url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("评价result",result);
                GoRegisterInfo2 mInfo = JsonUtil.parseJsonToBean(result, GoRegisterInfo2.class);
                if(mInfo!=null){
                    // Status "1" means saved, and the dialog then closes the screen on OK; any
                    // other status only shows the message as a toast.
                    if(mInfo.status.equals("1")){
                        diaoDialog(mInfo.msg);
                    }else{
                        ToastUtil.show(App.getContext(),  mInfo.msg);
                    }
                }else{
                    LogUtil.e("Json解析失败","评论Json");
                }
                mLoadingDialog.dismiss();
            }
            @Override
            public void onError(Exception ex, String error) {
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current text length as a live character count.
        tv_num.setText(s.length()+"");
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deletes every newline so the review stays one paragraph; scanning from the end means
        // each deletion shifts only characters already checked.
        for (int i = s.length(); i > 0; i--) {
            String editable = s.subSequence(i - 1, i).toString();
            if (editable.equals("\n")) {
                s.replace(i - 1, i, "");
            }
        }
    }
}
