/*
 * Lets the user draw on a picture loaded from a file path in the launching Intent, then uploads
 * the result. Submitting renders the CropImage view onto a white bitmap and encodes it as JPEG. It
 * then asks the app's server for an upload key and token, puts the bytes to Qiniu storage with
 * them, and passes the accessoryId from Qiniu's response to a save request. A successful save
 * opens PaiyipaiActivity with isUploaded set and finishes this screen. Other buttons close the
 * screen or call CropImage's reset and repeal with the original bitmap.
 */
package com.lanranor.dongkang.ui.pyp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PaiInfo;
import com.lanranor.dongkang.info.SavePypInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CropImage;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TuYaActivity extends BaseActivity implements View.OnClickListener {

    private Button click1;
    private Button click2;
    private Button click3;
    private Button click4;
    private Button tuya;

    private CropImage imageview;
    /**
     * Original picture decoded from the Intent path; CropImage reads it through the Interf
     * callback, and clear and repeal pass it back to the view.
     */
    private Bitmap bitmap;
    /**
     * Stored uid, 0 when none is saved; it is re-read before the save request and sent to Qiniu as
     * x:uid.
     */
    private Long uid;

    private Bitmap newBitmap;
    private LoadingDialog loadingDialog;

    private PaiInfo paiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya);
        initView();
        initData();
        initListener();
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        uid = PrefUtil.getLong("uid", 0, this);
        Intent intent = getIntent();
        if(intent!=null){
            // decodeFile yields null when the path is missing or the file cannot be decoded.
            bitmap = BitmapFactory.decodeFile(intent.getStringExtra("url"));
            imageview.setImageBitmap(bitmap);
            imageview.setListener(new CropImage.Interf() {
                @Override
                public Bitmap getBitmap() {
                    return bitmap;
                }
            });
        }
    }

    /**
     * 上传信息到自己的服务器
     */
    private void uploadInfo(int accessoryId) {
        uid = PrefUtil.getLong("uid", 0, TuYaActivity.this);
        // No save request is made unless a stored uid and a non-zero accessoryId are both present.
        if (uid==0|| accessoryId==0){
            return;
        }
        // Both ids are sent in the query string.
        String url = "https://api.app.example/json/savePYPai.htm?accessoryId=" + accessoryId + "&uid=" + uid;
        LogUtil.e("保存拍医拍接口url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("保存拍医拍 info == " + result);
                SavePypInfo savePypInfo = JsonUtil.parseJsonToBean(result, SavePypInfo.class);
                if (null == savePypInfo) {
                    LogUtil.e("保存拍医拍", "JSON解析失败");
                    loadingDialog.dismiss();
                } else {
                    // Status "1" means the save succeeded: it opens PaiyipaiActivity with
                    // isUploaded true and closes this screen. Any other status shows the server
                    // msg.
                    if(savePypInfo.status.equals("1")){
                        //上传完毕，返回拍医拍界面显示信息
                        Intent intent = new Intent(TuYaActivity.this,PaiyipaiActivity.class);
                        intent.putExtra("isUploaded",true);
                        startActivity(intent);
                        finish();
                        loadingDialog.dismiss();
                    }else{
                        loadingDialog.dismiss();
                        ToastUtil.show(TuYaActivity.this,savePypInfo.msg);
                    }


                }
            }

            @Override
            public void onError(Exception e, String result) {
                LogUtil.e("保存拍医拍", e.getMessage() + "");
                loadingDialog.dismiss();
                ToastUtil.show(TuYaActivity.this,result);
            }
        });
    }
    /***
     *   view转bitmap
     * view 有多大就转多大，背景填充为白色
     */
    private Bitmap viewToBitmap(View view){
        Bitmap screenshot ;
        // Width and height must be non-zero because Bitmap.createBitmap rejects a zero size, so
        // this works only after the view has been laid out.
        int width = view.getWidth();
        int height = view.getHeight();

        LogUtil.e(TAG+" view转bitmap"," width="+width+" ;height="+height);
        screenshot = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(screenshot);
        // White is painted first so that areas the view leaves transparent come out white, since
        // JPEG has no alpha channel.
        c.drawColor(Color.WHITE);
        view.draw(c);
        return screenshot;
    }
    private void initListener() {
        click1.setOnClickListener(this);
        click2.setOnClickListener(this);
        click3.setOnClickListener(this);
        click4.setOnClickListener(this);

    }

    private void initView() {
        imageview = (CropImage) findViewById(R.id.imageview);
        click1 = (Button) findViewById(R.id.click1);
        click2 = (Button) findViewById(R.id.click2);
        click3 = (Button) findViewById(R.id.click3);
        click4 = (Button) findViewById(R.id.click4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // click1 submits and click2 closes the screen; click3 calls resetBitmap and click4 calls
        // repealBitmap, both with the original bitmap.
        switch (v.getId()){
            case R.id.click1:
                submitUpload();
                break;
            case R.id.click2:
                cancel();
                break;
            case R.id.click3:
                clear();
                break;
            case R.id.click4:
                repeal();
                break;
        }
    }

    private void repeal() {
        imageview.repealBitmap(bitmap);
    }

    private void clear() {
        imageview.resetBitmap(bitmap);
    }

    private void cancel() {
        finish();
    }
    /**
     * 完成图片编辑，提交服务器处理，服务器返回结果后跳转到相应界面
     *
     * @return 是否提交成功
     */
    private boolean submitUpload() {

        // Shown before encoding. It is dismissed when the server save succeeds or a step fails.
        loadingDialog.show();
        newBitmap = viewToBitmap(imageview);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encoded as JPEG at quality 60, matching the buffix=jpg requested for the upload token.
        newBitmap.compress( Bitmap.CompressFormat.JPEG, 60, baos);
        byte[] bytes = baos.toByteArray();
        upload(bytes);
        // Returns true as soon as the upload chain starts; the real outcome arrives later in the
        // callbacks.
        return true;
    }
    /**
     * 先从自己服务器获取上传凭证，再上传到七牛服务器
     *
     * @param
     */
    public void upload(final byte[] data) {

        // The server's response carries the storage key and upload token in its first body entry.
        String url = "https://api.app.example/json/getAppImagesUpToken.htm?buffix=jpg&func=commentImg";
        Log.e("传图片前url", url);

        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("传图片前result", result);
                UploadTokenInfo uploadTokenInfo = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                if (uploadTokenInfo == null) {
                    Log.e(" Json解释失败", "传图片前Json");
                    loadingDialog.dismiss();
                } else {
                    Log.e("上传的文件key", uploadTokenInfo.body.get(0).key);
                    uploadManager(data, uploadTokenInfo.body.get(0).key, uploadTokenInfo.body.get(0).token);
                }
            }

            @Override
            public void onError(Exception e, String result) {
                LogUtil.e("七牛图片上传", e.getMessage() + "");
                loadingDialog.dismiss();
            }
        });
    }
    public void uploadManager(final byte[] data,String key, String token){
        Map<String,String> params = new HashMap<>();
        //自定义参数
        params.put("x:uid",""+uid);
        // Qiniu custom variables must carry the x: prefix; the uid and the storage key are sent
        // this way with the upload.
        params.put("x:path",key);
        Log.e("uid",""+uid);
        Log.e("path",key);
        // Only the custom params are set; the other upload options are left null or false.
        UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);

        UploadManager uploadManager = new UploadManager();
        uploadManager.put(data, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtil.e("key=", key);
                LogUtil.e("qiniu=", info.toString());
                // A null response counts as a failure whatever info holds. Otherwise the JSON must
                // contain an integer accessoryId, which becomes the id sent in the save request.
                if (response == null) {
                    loadingDialog.dismiss();
                    ToastUtil.show(TuYaActivity.this, "上传失败");
                    return;
                }

                try {
                    int accessoryId = response.getInt("accessoryId");
                    LogUtil.e("accessoryId = ", "" + accessoryId);
                    uploadInfo(accessoryId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    ToastUtil.show(TuYaActivity.this, "上传失败");
                }
            }
        }, uploadOptions);

    }
}
