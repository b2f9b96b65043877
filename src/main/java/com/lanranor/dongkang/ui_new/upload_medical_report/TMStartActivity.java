/*
 * Shows a single record screen whose title, hint text and icon depend on the oType it was launched
 * with, then lets the user capture or pick files and forwards them to SendManageNoteActivity.
 * Tapping the text button requests storage and camera permissions and opens a picker with camera,
 * gallery and, for reports only, PDF. Results arrive in onActivityResult keyed by request code 1,
 * 2 or 233 and are bundled with oType and the min/max limits. oType stays fixed for the activity's
 * life, and the list button opens MRListActivity with it.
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

public class TMStartActivity extends BaseActivity {

    ImageView im_fanhui;
    TextView tv_Overall_title;

    ImageView im_go_ask;
    TextView tv_go_ask;
    ImageView im_overall_right1;

    TextView tv_msg_1;
    /**
     * Set just before the camera opens and read back when request code 1 returns, to rebuild the
     * photo path.
     */
    File targetFile;
    String PHOTO_FILE_NAME;
    View title_view_line;
    /**
     * Read once from the launching intent with default 0 and never changed, so every upload and
     * the list button use the same value.
     */
    int oType;
    private final int minPhoto = 1;
    private final int maxPhoto = 30;
    /**
     * These limits are forwarded as extras; maxPhoto also caps gallery picks and maxPDF caps the
     * PDF picker.
     */
    private final int minPDF = 1;
    private final int maxPDF = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mr_start_tm);
        initView();
        initListener();

    }
    private void initView() {
        oType=getIntent().getIntExtra("oType",0);
        title_view_line= $(R.id.title_view_line);

        im_fanhui= (ImageView) $(R.id.im_fanhui) ;
        tv_Overall_title= (TextView) $(R.id.tv_Overall_title) ;
        im_go_ask= (ImageView) $(R.id.im_go_ask) ;
        tv_go_ask= (TextView) $(R.id.tv_go_ask);
        im_overall_right1= (ImageView) $(R.id.im_overall_right1) ;
        tv_msg_1= (TextView) $(R.id.tv_msg_1);

        // oType 1 and 2 each set their own title, hint, button text and icon and force the hint
        // visible; any other value, including the default 0, is treated as a report.
        if(oType==1){  //服药
            tv_Overall_title.setText("服药记录");
            ViewUtils.showViews(View.VISIBLE, tv_msg_1);
            tv_msg_1.setText("请把近期你正在服用的药品、中医代茶饮、中药制剂、膳食补充剂，做详细的描述，并给予拍照。" +
                    "用药记录对于健康管理的作用非常重要，你的健管团队会据此进行专业分析和追踪。");
            tv_go_ask.setText("拍照记录");
            im_go_ask.setImageResource(R.drawable.tm_start_tx_tm);
        }else if (oType==2) { //饮食
            tv_Overall_title.setText("膳食记录");
            ViewUtils.showViews(View.VISIBLE, tv_msg_1);
            tv_msg_1.setText("请还原你典型的一天膳食内容，包括早餐、午餐、晚餐、加餐和宵夜。尽可能的分别描述清楚，并附加拍照示意。" +
                    "膳食计划是健康管理的基石，健管团队会据此进行分析调整，为你定制个性化膳食计划。");
            tv_go_ask.setText("拍照记录");
            im_go_ask.setImageResource(R.drawable.tm_start_tx_shi);
        } else {  //报告
            tv_Overall_title.setText("报告存储");
            tv_msg_1.setText("请把你最近的体检报告、医学化验单、功能医学检测报告、基因检测报告单，拍照存档，并给予相应的详细描述。\n" +
                    "健管团队会据此做专业的分析，相关数据提取后成为身体数字化图谱的指标，并做趋势追踪。");
            im_go_ask.setImageResource(R.drawable.tm_start_tx);
        }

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
        // Only the text button opens the picker.
        tv_go_ask.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showMyDialog();
            }
        });
        im_overall_right1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the same oType so the list matches the kind of record this screen
                // uploads.
                startActivity(MRListActivity.class, "oType", oType);
            }
        });

    }
    private void showMyDialog() {
        // The picker appears only after all three permissions are granted; a refusal just logs the
        // refused list.
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).build(), new AcpListener() {
            @Override
            public void onGranted() {
                String[] alertArray=null;
                // With oType 1 or 2 the menu has two items, so the PDF branch below is reachable
                // only for reports.
                if (oType == 1 || oType == 2) {
                    alertArray=new String[]{"拍照", "相册",};
                } else {
                    alertArray=new String[]{"拍照", "相册","PDF文件"};
                }


                OtherUtils.showAlert(TMStartActivity.this, alertArray, new OtherUtils.AlertItemClick() {
                    @Override
                    public void onItemClick(Object result, int position) {
                        if (position == 0) {
                            targetFile = UtilsKtKt.getTargetFileKt(TMStartActivity.this);
                            PHOTO_FILE_NAME = UtilsKtKt.getPhotoNameKt();  //你照片的名字
                            // Request code 1 matches the camera branch of onActivityResult; code 2
                            // below matches the PDF branch.
                            UtilsKtKt.photoKt(TMStartActivity.this, targetFile, PHOTO_FILE_NAME, 1);
                        } else if (position == 1) {
                            UtilsKtKt.fromGalleryKt(TMStartActivity.this, maxPhoto);
                        } else if (position==2){
                            UtilsKtKt.pdfSelectKt( TMStartActivity.this,maxPDF, 2);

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
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {

                        // Any exception here is printed and no screen opens.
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

                    // An absent or empty selection still sends an empty list to strtActivityPDF.
                    ArrayList<EssFile> essFiles = data.getParcelableArrayListExtra("extra_result_selection");
                    if (essFiles != null && essFiles.size() > 0) {
                        for (int i = 0; i < essFiles.size(); i++) {
                            String path = essFiles.get(i).getAbsolutePath();
                            LogUtil.e("PDF全路径", path);
                            UPImageBean upImageBean = new UPImageBean();
                            upImageBean.path = path;
                            upImageBean.name = essFiles.get(i).getName();
                            docPaths.add(upImageBean);
                        }
                    }
                    strtActivityPDF(docPaths);

                    break;

                // Gallery results arrive under SELECTED_PHOTOS; nothing opens if data or the list
                // is null.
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
     * Photo mode: passes the paths, oType and the photo limits to the note screen.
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
     * PDF mode: passes the beans under pdfs along with oType and the PDF limits.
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
}
