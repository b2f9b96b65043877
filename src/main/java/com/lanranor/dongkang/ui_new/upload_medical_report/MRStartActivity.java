/*
 * Entry screen for uploading a report. Its title depends on the oType extra, and its list icon
 * opens MRListActivity with the same oType. The upload button first requests camera and storage
 * permissions, then offers camera, gallery or PDF. Each choice is launched through UtilsKtKt
 * helpers, and onActivityResult uses the request code to tell the sources apart: 1 for camera, 233
 * for gallery, 2 for PDF. It then collects the paths and passes them, with oType and the matching
 * count limits, to SendManageNoteActivity. targetFile and PHOTO_FILE_NAME are set just before the
 * camera launches and read back when its result arrives.
 */
package com.lanranor.dongkang.ui_new.upload_medical_report;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.UPImageBean;
import com.lanranor.dongkang.kotlin.UtilsKtKt;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.filepicker.model.EssFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 上传体检报告
 */

@Deprecated
public class MRStartActivity extends BaseActivity {

    /**
     * Read from the launching intent and forwarded unchanged to every screen this activity opens.
     */
    int oType;

    ImageView im_fanhui,im_go_ask,im_overall_right1;//im_overall_right1 => 体检列表
    TextView tv_Overall_title;
    View title_view_line;
    TextView tv_go_ask;

    /**
     * Written in the camera branch of the choice dialog and read in case 1 of onActivityResult, so
     * both must still hold the values set by the latest launch.
     */
    File targetFile;
    String PHOTO_FILE_NAME;//文件名字

    /**
     * Limits passed to the editor screen. maxPhoto also caps the gallery picker and maxPdf caps
     * the PDF picker.
     */
    private final int minPhoto = 1;
    private final int maxPhoto = 9;
    private final int minPdf = 1;
    private final int maxPdf = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mr_start);
        // initView must run first, since initListener attaches handlers to the views it looks up.
        initView();
        initListener();
    }

    private void initView() {
        // Falls back to 0 when the extra is missing, which selects the same title as any value
        // other than 1.
        oType = getIntent().getIntExtra("oType",0);
        title_view_line = $(R.id.title_view_line);
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        im_go_ask = $(R.id.im_go_ask);
        tv_go_ask = $(R.id.tv_go_ask);
        im_overall_right1 = $(R.id.im_overall_right1);
        //init
        if(oType == 1){
            tv_Overall_title.setText("服药记录");
        }else {
            tv_Overall_title.setText("报告存储");
        }
        im_overall_right1.setImageResource(R.drawable.msr_icon_list);
        ViewUtils.showViews(View.VISIBLE,im_overall_right1);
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

        tv_go_ask.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showMyDialog();
            }
        });
        im_overall_right1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the list screen and passes on the same oType under the key "oType".
                startActivity(MRListActivity.class,"oType",oType);
            }
        });
    }

    private void showMyDialog() {
        // All three permissions are requested together. The source dialog appears only in
        // onGranted; a denial is just logged.
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).build(), new AcpListener() {
            @Override
            public void onGranted() {
                String[] str = {"拍照", "相册", "PDF文件"};
                OtherUtils.showAlert(MRStartActivity.this, str, new OtherUtils.AlertItemClick() {
                    @Override
                    public void onItemClick(Object str, int pix) {
                        // pix is the index into str: 0 camera, 1 gallery, 2 PDF. The camera and
                        // PDF launches pass request codes 1 and 2, which the switch in
                        // onActivityResult matches.
                        if (pix == 0)
                            //进入系统照相机
                        {
                            // A fresh target file and name are made for each camera launch, so
                            // case 1 always reads the latest pair.
                            targetFile = UtilsKtKt.getTargetFileKt(MRStartActivity.this);
                            PHOTO_FILE_NAME = UtilsKtKt.getPhotoNameKt();
                            UtilsKtKt.photoKt(MRStartActivity.this, targetFile, PHOTO_FILE_NAME, 1);
                        } else if (pix == 1) {
                            //进入相册
                            UtilsKtKt.fromGalleryKt(MRStartActivity.this, maxPhoto);
                        }else if(pix == 2){
                            //进入PDF相册
                            UtilsKtKt.pdfSelectKt(MRStartActivity.this, maxPdf, 2);
                        }
                    }
                });
            }

            @Override
            public void onDenied(List<String> permissions) {
                // 用户拒绝授权回调，返回需要而未授权的权限，一般可以这里提醒用户
                LogUtil.e(permissions.toString(), "权限拒绝");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, is ignored for every request
        // code.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 1:// 系统相机
                    try {
                        // The new photo is appended after any SELECTED_PHOTOS in data. If data or
                        // that list is missing, the editor opens with the new photo alone.
                        String localPath = UtilsKtKt.getPhotoPathKt(targetFile, PHOTO_FILE_NAME);
                        ArrayList<String> loadImgs = null;
                        if (data != null) {
                            // 从相机回来后获取到从相册获得的图片，并加入到其中，统一进入发帖页
                            loadImgs = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        }
                        if (loadImgs == null) {
                            loadImgs = new ArrayList<>();
                        }
                        loadImgs.add(localPath);
                        strtActivityPhotos(loadImgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 233:// 相册
                    if (data != null) {
                        // A missing SELECTED_PHOTOS list opens nothing, unlike the camera case,
                        // which always has at least the new photo.
                        ArrayList<String> loadImgs = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if (loadImgs != null) {
                            strtActivityPhotos(loadImgs);
                        }
                    }
                    break;
                case 2:
                    if(data == null){
                        return;
                    }
                    // The list is built even when nothing was selected, so an empty or missing
                    // selection still opens the editor with an empty pdfs list. Two selected files
                    // give two beans, each holding its absolute path and file name.
                    ArrayList<UPImageBean> upImageBeanArrayList = new ArrayList<>();
                    ArrayList<EssFile> essFilePdfArrayList = data.getParcelableArrayListExtra("extra_result_selection");
                    if(essFilePdfArrayList != null && essFilePdfArrayList.size()>0){
                        for (int i =0;i<essFilePdfArrayList.size();i++){
                            String path = essFilePdfArrayList.get(i).getAbsolutePath();
                            LogUtil.e("PDF全路径",path);
                            UPImageBean upImageBean = new UPImageBean();
                            upImageBean.path = path;
                            upImageBean.name = essFilePdfArrayList.get(i).getName();
                            upImageBeanArrayList.add(upImageBean);
                        }
                    }
                    strtActivityPDF(upImageBeanArrayList);
                    break;
            }
        }
    }

    /**
     * @Description: 跳转到编辑界面
     */
    private void strtActivityPhotos(ArrayList<String> photoList){
        // The "from" value "mrl_photo" here and "mrl_pdf" below tell the shared editor screen
        // which kind of payload and limits it received.
        Intent in = new Intent(this, SendManageNoteActivity.class);
        in.putExtra("from","mrl_photo");
        in.putExtra("minPhoto",minPhoto);
        in.putExtra("maxPhoto",maxPhoto);
        in.putExtra("oType",oType);
        in.putStringArrayListExtra("photos",photoList);
        startActivity(in);
    }

    /**
     * @Description: 跳转到编辑界面
     */
    private void strtActivityPDF(ArrayList<UPImageBean> upImageBeanArrayList){
        Intent in = new Intent(this, SendManageNoteActivity.class);
        in.putExtra("from","mrl_pdf");
        in.putExtra("minPdf",minPdf);
        in.putExtra("maxPdf",maxPdf);
        in.putExtra("oType",oType);
        in.putParcelableArrayListExtra("pdfs",upImageBeanArrayList);
        startActivity(in);
    }
}
