/*
 * Screen that plays one fixed expert voice clip. Tapping the voice bubble checks the network and
 * asks for storage permissions. It then pauses current playback, plays a copy downloaded earlier,
 * or downloads the clip and plays it. The clip URL's MD5 hash is both the cache file name and the
 * preference key that maps to the downloaded file's path, so a later tap finds the copy. A frame
 * animation on the bubble icon runs while audio plays. It is stopped and the icon reset on pause,
 * on completion, on download error and when the screen pauses.
 */
package com.lanranor.dongkang.ui.fenda;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**收听专家
 *
 */
public class ListenExpertActivity extends BaseActivity implements View.OnClickListener{

    private ImageView im_fanhui;
    private TextView title;
    private NetworkStateUtil mNet;
    private RelativeLayout ll_voice_listen;
    private AnimationDrawable animationDrawable;
    private ImageView iv_voice;
    private TextView tv_ting;
    private boolean isPlaying = true;
    private LoadingDialog loadingDialog;
    /**
     * Source clip URL; toListenVoice requires it to contain ".mp3" before any playback or download
     * starts.
     */
    private String path = "http://media.example/mp3/2016/8/10/53232728065.mp3";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen);
        mNet = NetworkStateUtil.instance();
        loadingDialog = LoadingDialog.getLoading(this);
        initView(); //点击录音按钮，播放 demo 语音
        initData();
        initListener();
    }

    private void initView() {
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("收听专家");
        ll_voice_listen = (RelativeLayout) findViewById(R.id.ll_voice_listen);
        iv_voice = (ImageView) findViewById(R.id.id_iv_voice);
        tv_ting = (TextView) findViewById(R.id.id_tv_listen);
    }

    private void initData() {
        // Widens the bubble for a length of 30; see voiceExtend for the arithmetic.
        voiceExtend(30f);
    }

    private void initListener() {
        final List<File> fileList = new ArrayList<>();//保存 本地 存在的语音 文件集合
        im_fanhui.setOnClickListener(this);
        ll_voice_listen.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View view) {
                // The network check runs before any cache lookup, so without a connection a tap
                // only shows a toast, even when a downloaded copy already exists.
                if(!mNet.isNetworkConnected(ListenExpertActivity.this)){
                    ToastUtil.show(ListenExpertActivity.this,"网络不给力");
                }else{
                    toListenVoice(fileList);
                }
            }
        });
    }

    /**
     * Builds bubble layout parameters from a 148 by 36 dp base and adds 0.8333333 dp of width per
     * unit of length: for 30 the extra is 25 dp, giving 173 dp before conversion to pixels. A
     * length of zero or less leaves the existing layout untouched, so the widened size and the 20
     * dp top and left margins apply only to positive lengths.
     */
    private void voiceExtend(float voiceLenght) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtil.dp2px(this,148),
                DensityUtil.dp2px(this,36));
        layoutParams.gravity= Gravity.CENTER_VERTICAL;
        if(voiceLenght>0){
            float density = voiceLenght*0.8333333f;
            int width = DensityUtil.dp2px(this,density);
            LogUtil.e("width ==",""+width);
            layoutParams.width = layoutParams.width+width;
            layoutParams.topMargin = DensityUtil.dp2px(this,20);
            layoutParams.leftMargin = DensityUtil.dp2px(this,20);
            ll_voice_listen.setLayoutParams(layoutParams);
        }
    }

    //遍历文件
    private void getFiles(List<File> filesList, String filePath) {
        // Recursively collects every regular file under the given directory into the list,
        // depth-first. The list is appended to and never cleared, so repeated calls with the same
        // list add the same files again.
        File root = new File(filePath);
        File[] files = root.listFiles();

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isFile()) {
                filesList.add(file);
            } else if (file.isDirectory()) {
                getFiles(filesList, file.getAbsolutePath());
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id==R.id.im_fanhui){
            finish();
        }
    }

    private void toListenVoice(final List<File> fileList) {
        PrefUtil.getLong("uid", 0, this);
        final String url = path;
        // Substring test: any URL containing ".mp3" anywhere passes; otherwise the tap ends with a
        // toast.
        if(!url.contains(".mp3")){
            ToastUtil.show(this,"不是合法语音文件");
            return;
        }
        setVoiceInfo(url, fileList);
    }

    private void setVoiceInfo(final String url, final List<File> filesList) {
        // listenVoice runs only from onGranted after both storage permissions are requested;
        // onDenied only shows a toast and nothing plays.
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).build(), new AcpListener() {

            @Override
            public void onGranted() {
                listenVoice(url,filesList);
            }

            @Override
            public void onDenied(List<String> permissions) {
                ToastUtil.show(ListenExpertActivity.this,"权限被拒绝了");
            }
        });
    }

    /**
     * A tap toggles playback. While audio plays it pauses and returns. Otherwise it plays the
     * cached file if one is recorded and still present, or downloads the file first.
     */
    private void listenVoice(final String url, final List<File> filesList) {
        //优先保存到SD卡中
        File externalCacheDir;
        // External app cache is used when external storage is mounted or is not removable;
        // otherwise the internal app cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            externalCacheDir = this.getExternalCacheDir(); //获取路径：/sdcard/Android/data/包名/cache
        }else {   //如果SD卡不存在或无法使用，则使用内存存储
            externalCacheDir = this.getCacheDir(); //获取路径：/data/data/包名/cache
        }
        final File targetFile = new File(externalCacheDir.getAbsolutePath());
        LogUtil.e("缓存 路径 ===", externalCacheDir.getAbsolutePath());
        // Same MD5 that downloadFile uses for the file name and preference key, so this lookup
        // finds the path that onResponse stored.
        final String cacheTag = md5(url);
        final String cacheUrl = PrefUtil.getString(cacheTag, "", this);
        // Checked before the cache, so a tap during playback only pauses and never downloads. A
        // later tap while paused takes the cache-or-download path below rather than any resume
        // call.
        if(MediaManager.isPlaying()){
            if(animationDrawable!=null&&animationDrawable.isRunning()){
                iv_voice.setBackgroundResource(R.drawable.shengyin_end100);
                animationDrawable.stop();
            }
            MediaManager.pause();
            return;
        }
        // Downloads when nothing is stored for this URL or the stored file has since disappeared;
        // mkdirs first creates the cache directory if it is missing.
        if (TextUtils.isEmpty(cacheUrl) || !new File(cacheUrl).exists()) {
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
            downloadFile(url, targetFile);
        } else {
            playVoice(cacheUrl);
        }
    }

    /**
     * Scans the cache directory and calls playVoice for every file whose name equals the URL's
     * MD5, in scan order.
     */
    private void fromLocalFile(String url, List<File> filesList, File targetFile) {
        LogUtil.e("targetFile path ==",targetFile.getAbsolutePath());
        getFiles(filesList,targetFile.getAbsolutePath());
        for(File file : filesList){
            LogUtil.e(" 本地  ==",file.getName());
            String urlMd5 = md5(url);
            if(urlMd5.equals(file.getName())){
                LogUtil.e("url md5加密之后的 ",urlMd5);
                LogUtil.e("文件名 file name == ",file.getName());
                LogUtil.e("本地文件地址  ",file.getAbsolutePath());
                playVoice(file.getAbsolutePath());
            }
        }
    }

    /**
     * Fetches the URL, after passing it through ServerAddress.rewrite, into the cache directory
     * under its MD5 name. Success records the path and plays the file; failure resets the icon and
     * may show a toast.
     */
    private void downloadFile(final String url, File targetFile) {
        //设置缓存文件名
        final String cacheAppend = md5(url);
        LogUtil.e("MD5加密之后的地址 ===", cacheAppend);
        //缓存在本地文件的地址
        final String path = targetFile.getAbsolutePath()+"/"+cacheAppend;
        LogUtil.e("语音文件地址 ===", url);
        LogUtil.e("语音文件保存地址 ===", path);
        OkHttpUtils
                .get()//
                .url(com.lanranor.dongkang.http.ServerAddress.rewrite(url))//
                .build()//
                .execute(new FileCallBack(targetFile.getAbsolutePath(), cacheAppend)//
                {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        iv_voice.setBackgroundResource(R.drawable.shengyin_end100);
                        LogUtil.e("下载错误  ",e.getMessage());
                        //错误信息以服务器返回的状态码结尾
                        String errorMsg = e.getMessage();
                        int code = 0; //网络连接失败，服务器返回的错误码
                        // The status code is taken from the message's last three characters. A
                        // message ending in "404" gives 404 and shows the bad-address toast, and
                        // one ending in "500" gives 500 and stays silent. A null, short or
                        // non-numeric ending leaves 0.
                        if(!TextUtils.isEmpty(errorMsg) && errorMsg.length() >= 3){
                            try {
                                //截取字符串中的 数字
                                code = Integer.valueOf(errorMsg.substring(errorMsg.length()-3,errorMsg.length()));
                            }catch (NumberFormatException numberFormatException){
                                code = 0;
                            }
                        }
                        LogUtil.e("code==：",""+code);
                        if(code>=300&&code<500){
                            ToastUtil.showL(ListenExpertActivity.this,"亲，下载地址有问题");
                        }

                    }

                    @Override
                    public void onResponse(final File file, int id) {
                        // Stores MD5 to absolute path, so the next tap's lookup in listenVoice
                        // plays this file instead of downloading again.
                        PrefUtil.putString(cacheAppend, file.getAbsolutePath(), ListenExpertActivity.this);
                        LogUtil.e("语音下载文件地址  ",file.getAbsolutePath());
                        // playVoice changes views, so it is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playVoice(file.getAbsolutePath());
                            }
                        });
                    }
                });
    }

    //播放音频
    private void playVoice(final String cacheUrl) {
        // Swaps in the animation drawable and starts it before playback begins, so the icon
        // animates for the whole clip.
        iv_voice.setBackgroundResource(R.drawable.animation_voice);
        animationDrawable = (AnimationDrawable) iv_voice.getBackground();
        if(animationDrawable!=null&&!animationDrawable.isRunning()){
            animationDrawable.start();
        }
        MediaManager.playSound(ListenExpertActivity.this, cacheUrl, new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the animation stops, the icon returns to its idle image and
                // MediaManager.release is called.
                animationDrawable.stop();
                iv_voice.setBackgroundResource(R.drawable.shengyin_end100);
                MediaManager.release();
            }
        });
    }

    //将字符串 加密
    private String md5(String string) {
        // Returns the lowercase hex MD5 of the string's UTF-8 bytes, 32 characters long. Both
        // checked exceptions are rethrown unchecked because the platform supplies MD5 and UTF-8.
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads bytes below 0x10 so each byte yields exactly two digits: 0x0a gives "0a" rather
            // than "a", keeping every name 32 characters.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPlaying = true;
        // Stops the animation and pauses audio when the screen leaves the foreground, so sound
        // does not continue behind another screen.
        if(animationDrawable!=null&&animationDrawable.isRunning()){
            iv_voice.setBackgroundResource(R.drawable.shengyin_end100);
            animationDrawable.stop();
        }
        MediaManager.pause();
    }
}
