/*
 * Shows three upload buttons. Each one sets oType, reports the tap to the server, and then opens a
 * picker offering camera, gallery or PDF once storage and camera permissions are granted. The
 * picker's results come back in onActivityResult, which bundles the paths with oType and the
 * min/max limits and hands them to SendManageNoteActivity. The camera choice needs targetFile and
 * PHOTO_FILE_NAME to be set before the camera launches, because result code 1 rebuilds the photo
 * path from them. A successful tap report rewrites the stored status flags and broadcasts all
 * three on EventBus as an EvenAiRedDot.
 */
package com.lanranor.dongkang.ui_new.upload_medical_report;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.EvenAiRedDot;
import com.lanranor.dongkang.info_new.UPImageBean;
import com.lanranor.dongkang.kotlin.UtilsKtKt;
import com.lanranor.dongkang.kotlin.other.MRListAllActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.filepicker.model.EssFile;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TMAllStartActivity extends BaseActivity {

    ImageView im_fanhui;
    TextView tv_Overall_title;

    ImageView im_go_ask;

    ImageView im_overall_right1;

    TextView tv_msg_1;
    TextView tv_up_1,tv_up_2,tv_up_3;
    /**
     * Camera output folder. A fresh value is chosen on every camera pick and read back when
     * request code 1 returns.
     */
    File targetFile;
    String PHOTO_FILE_NAME;
    View title_view_line;
    /**
     * Record kind forwarded to SendManageNoteActivity. It starts from the launching intent
     * (default 0) and is overwritten by whichever upload button is tapped, so it reflects the last
     * tap when a picker result arrives.
     */
    int oType;
    /**
     * These limits are passed along as extras; maxPhoto also caps the gallery pick and maxPDF caps
     * the PDF pick.
     */
    private final int minPhoto = 1;
    private final int maxPhoto = 30;
    private final int minPDF = 1;
    private final int maxPDF = 20;
    View iv_dot_ai_1,iv_dot_ai_2,iv_dot_ai_3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mr_start_tm_all);
        initView();
        initListener();

    }
    private void initView() {
        oType=getIntent().getIntExtra("oType",0);
        title_view_line= $(R.id.title_view_line);

        im_fanhui= (ImageView) $(R.id.im_fanhui) ;
        tv_Overall_title= (TextView) $(R.id.tv_Overall_title) ;
        im_go_ask= (ImageView) $(R.id.im_go_ask) ;
        im_overall_right1= (ImageView) $(R.id.im_overall_right1) ;
        tv_msg_1= (TextView) $(R.id.tv_msg_1);
        tv_up_1= (TextView) $(R.id.tv_up_1);
        tv_up_2= (TextView) $(R.id.tv_up_2);
        tv_up_3= (TextView) $(R.id.tv_up_3);
        iv_dot_ai_1= $(R.id.iv_dot_ai_1) ;
        iv_dot_ai_2= $(R.id.iv_dot_ai_2) ;
        iv_dot_ai_3= $(R.id.iv_dot_ai_3) ;



        // Each flag defaults to 1 when no value has been saved; httpjqStatus writes the same three
        // keys.
        int bgStatus=PrefUtil.getInt("bgStatus",1,App.getContext());
        int foodStatus=PrefUtil.getInt("foodStatus",1,App.getContext());
        int fyStatus=PrefUtil.getInt("fyStatus",1,App.getContext());


        // All three dots start hidden, whatever the stored flags hold.
        iv_dot_ai_1.setVisibility(View.INVISIBLE);
        iv_dot_ai_2.setVisibility(View.INVISIBLE);
        iv_dot_ai_3.setVisibility(View.INVISIBLE);



        im_overall_right1.setImageResource(R.drawable.msr_icon_list);
        ViewUtils.showViews(View.VISIBLE, im_overall_right1);
    }
    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_go_ask.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        im_overall_right1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(MRListAllActivity.class);
            }
        });
        // The server type and oType differ per button: this one sends type 0 with oType 0, the
        // second sends type 1 with oType 2, and the third sends type 2 with oType 1.
        tv_up_1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //健康管理
                oType=0;
                httpjqStatus(0);
                // The picker is requested right after the status call is issued and does not
                // depend on its outcome.
                showMyDialog();

            }
        });
        tv_up_2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //饮食习惯
                oType=2;
                httpjqStatus(1);
                showMyDialog();
            }
        });
        tv_up_3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //饭友
                oType=1;
                httpjqStatus(2);
                showMyDialog();
            }
        });

    }
    private void showMyDialog() {
        // Write storage, camera and read storage are requested together; the picker appears only
        // once all are granted, and a refusal just logs the refused list.
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).build(), new AcpListener() {
            @Override
            public void onGranted() {
                String[] alertArray=null;
                // oType 1 and 2 get only camera and gallery, so position 2 is reachable only for
                // any other oType, such as 0 from the first button.
                if (oType == 1 || oType == 2) {
                    alertArray=new String[]{"拍照", "相册",};
                } else {
                    alertArray=new String[]{"拍照", "相册","PDF文件"};
                }


                OtherUtils.showAlert(TMAllStartActivity.this, alertArray, new OtherUtils.AlertItemClick() {
                    @Override
                    public void onItemClick(Object result, int position) {
                        if (position == 0) {
                            // Both values are kept in fields because the request code 1 branch of
                            // onActivityResult needs them to rebuild the photo path.
                            targetFile = UtilsKtKt.getTargetFileKt(TMAllStartActivity.this);
                            PHOTO_FILE_NAME = UtilsKtKt.getPhotoNameKt();  //你照片的名字
                            // Request code 1 ties this launch to the camera branch in
                            // onActivityResult.
                            UtilsKtKt.photoKt(TMAllStartActivity.this, targetFile, PHOTO_FILE_NAME, 1);
                        } else if (position == 1) {
                            UtilsKtKt.fromGalleryKt(TMAllStartActivity.this, maxPhoto);
                        } else if (position==2){
                            // Request code 2 routes the chosen files to the PDF branch in
                            // onActivityResult.
                            UtilsKtKt.pdfSelectKt( TMAllStartActivity.this,maxPDF, 2);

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG, "resultCode=" + resultCode);
        LogUtil.e(TAG, "requestCode=" + requestCode);
        // Only RESULT_OK is handled; any other result goes straight to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {

                        // If building the path throws, the exception is printed and no screen
                        // opens.
                        String photoPath = UtilsKtKt.getPhotoPathKt(targetFile, PHOTO_FILE_NAME);

                        ArrayList<String> photos = new ArrayList();
                        photos.add(photoPath);
                        strtActivityPhotos(photos);

                        LogUtil.e("相机拍照返回photoPath", photoPath);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:  // pdf文件   此路径是绝对路径
                    if (data == null) {
                        return;
                    }
                    ArrayList<UPImageBean> docPaths = new ArrayList<>();

                    // A missing or empty selection still forwards an empty list to
                    // strtActivityPDF.
                    ArrayList<EssFile> essFiles = data.getParcelableArrayListExtra("extra_result_selection");
                    if (essFiles != null && essFiles.size() > 0) {
                        for (int i = 0; i < essFiles.size(); i++) {
                            String path = essFiles.get(i).getAbsolutePath();
                            LogUtil.e("PDF全路径", path);
                            UPImageBean upImageBean = new UPImageBean();
                            // Each file becomes a UPImageBean holding its absolute path and its
                            // name; for example, two picked PDFs give a two-item list in pick
                            // order.
                            upImageBean.path = path;
                            upImageBean.name = essFiles.get(i).getName();
                            docPaths.add(upImageBean);
                        }
                    }
                    strtActivityPDF(docPaths);

                    break;

                // Gallery branch: the picked paths arrive as the SELECTED_PHOTOS string list, and
                // nothing opens if data or that list is null.
                case 233:
                    ArrayList<String> photos = null;
                    if (data != null) {
                        photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    if (photos != null) {
                        strtActivityPhotos(photos);
                    }

                    break;

                default:
                    break;
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Opens the note screen in photo mode with the paths, the current oType and the photo limits.
     */
    private void strtActivityPhotos(ArrayList<String> photos) {
        Intent intent = new Intent(this, SendManageNoteActivity.class);
        intent.putExtra("from", "mrl_photo");
        intent.putExtra("minPhoto", minPhoto);
        intent.putExtra("maxPhoto", maxPhoto);
        intent.putExtra("oType", oType);
        intent.putStringArrayListExtra("photos", photos);
        startActivity(intent);
    }
    /**
     * Works like strtActivityPhotos but in PDF mode, passing the beans under pdfs together with
     * the PDF limits.
     */
    private void strtActivityPDF(ArrayList<UPImageBean> photos) {
        Intent intent = new Intent(this, SendManageNoteActivity.class);
        intent.putExtra("from", "mrl_pdf");

        intent.putExtra("minPDF", minPDF);
        intent.putExtra("maxPDF", maxPDF);
        intent.putExtra("oType", oType);
        intent.putParcelableArrayListExtra("pdfs", photos);
        startActivity(intent);
    }

    /**
     * Posts uid and the button's type. When the response status is "1", it sets the matching flag
     * to 1 and then broadcasts all three flags.
     */
    private void httpjqStatus(final int type) {  //type=0  健康管理、 type=1饮食 type=2 饭友
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("type", type);
        String url= "https://api.health-app.example/json/jqStatus.htm";
        LogUtil.e(TAG+"记录点击url", url);
        HttpUtil.post(this,url  , params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("记录result=", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // A null parse result or any other status leaves the stored flags unchanged and
                // posts no event; onError does nothing either.
                if (simpleInfo != null && "1".equals(simpleInfo.status)) {
                    //success
                    if(type==0){//健康管理
                        PrefUtil.putInt("bgStatus", 1, App.getContext());
                    }else if (type==1){  //饮食
                        PrefUtil.putInt("foodStatus", 1, App.getContext());
                    }else if (type==2){  //饭友
                        PrefUtil.putInt("fyStatus", 1, App.getContext());
                    }

                    // Reading all three back after the write means the event carries the current
                    // stored state, with 1 for any key never saved.
                    int bgStatus=PrefUtil.getInt("bgStatus",1,App.getContext());
                    int fyStatus=PrefUtil.getInt("fyStatus",1,App.getContext());
                    int foodStatus=PrefUtil.getInt("foodStatus",1,App.getContext());
                    LogUtil.e(TAG,"foodStatus="+foodStatus);
                    LogUtil.e(TAG,"foodStatus="+foodStatus);
                    LogUtil.e(TAG,"foodStatus="+foodStatus);
                    // The constructor takes the flags in bg, fy, food order, which differs from
                    // the bg, food, fy order used when reading them in initView.
                    EvenAiRedDot aiRedDot=new EvenAiRedDot(bgStatus,fyStatus,foodStatus);
                    EventBus.getDefault().post(aiRedDot);




                }
            }

            @Override
            public void onError(Exception ex, String msg) {

            }
        });
    }
}
