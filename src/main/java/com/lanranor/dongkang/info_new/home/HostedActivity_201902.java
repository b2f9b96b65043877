/*
 * Shows another member's page inside this app session by writing that member's uid, idCode,
 * trueName and portraitUrl into shared preferences, setting isOtherAccount, and hosting a
 * HostedFragment_20190710 in R.id.container. Leaving by back press or destruction copies the
 * values stored under the bf_ keys back into those same keys and clears the flag. The flag makes
 * the restore run once: whichever of onBackPressed and onDestroy runs first sets it false, so the
 * other skips. EventBus is registered in onCreate and unregistered in onDestroy, and events or a
 * refresh intent call onRefresh or setAlertStatus on the fragment.
 */
package com.lanranor.dongkang.info_new.home;

import android.content.Intent;
import android.os.Bundle;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment_new.HostedFragment_20190710;
import com.lanranor.dongkang.info_new.EventAlertStatus;
import com.lanranor.dongkang.info_new.EventEvaluation;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;

import de.greenrobot.event.EventBus;

public class HostedActivity_201902 extends BaseActivity {

    /**
     * Set by initData on first creation or looked up from the container on recreation; every
     * caller checks it for null first.
     */
    HostedFragment_20190710 hostedFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosted_201902);
        EventBus.getDefault().register(this);
        // On recreation the fragment manager restores the fragment itself, so initData is skipped
        // and no second fragment is added; the preferences are swapped in again before the restored
        // fragment reads them, and hostedFragment is taken from the container.
        if (savedInstanceState == null){
            initData();
        }else {
            LogUtil.e(TAG,"savedInstanceState有数据了");
            // Falls back to the uid field inherited from BaseActivity when the intent has no uid;
            // this branch writes preferences only and does not assign that field.
            PrefUtil.putLong("uid", getIntent().getLongExtra("uid", uid), App.getContext());
            PrefUtil.putString("idCode", getIntent().getStringExtra("idCode"), App.getContext());
            PrefUtil.putString("trueName", getIntent().getStringExtra("name"), App.getContext());
            PrefUtil.putString("portraitUrl", getIntent().getStringExtra("images"), App.getContext());
            PrefUtil.putBoolean("isOtherAccount", true, App.getContext());
            // Null if the container holds no fragment, in which case refreshes and alert updates
            // are skipped.
            hostedFragment = (HostedFragment_20190710) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the isRefresh extra is read; the new intent is not passed to setIntent, so
        // getIntent keeps returning the launching intent, which the recreation branch reads.
        boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
        if (isRefresh){
            if (hostedFragment!=null){
                LogUtil.e(TAG,"刷新了");
                hostedFragment.onRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Defaults to true, so a missing flag still triggers the restore; after onBackPressed has
        // restored, the flag is false and this block is skipped.
        boolean isOtherAccount = PrefUtil.getBoolean("isOtherAccount", true, App.getContext());
        LogUtil.e(TAG+"还原账号D",isOtherAccount+"");
        if (isOtherAccount){
            // Missing backup keys give uid 0, idCode "0" and empty name and portrait.
            long uid = PrefUtil.getLong("bf_uid", 0, App.getContext());
            String idCode = PrefUtil.getString("bf_idCode", "0", App.getContext());
            String trueName = PrefUtil.getString("bf_trueName", "", App.getContext());
            String portraitUrl = PrefUtil.getString("bf_portraitUrl", "", App.getContext());
            LogUtil.e(TAG+"还原账号D",uid+"");
            LogUtil.e(TAG+"还原账号D",trueName+"");
            LogUtil.e(TAG+"还原账号D",idCode+"");
            LogUtil.e("还原账号D",portraitUrl+"");
            PrefUtil.putLong("uid",uid,App.getContext());
            PrefUtil.putString("idCode",idCode,App.getContext());
            PrefUtil.putString("trueName",trueName,App.getContext());
            PrefUtil.putString("portraitUrl",portraitUrl,App.getContext());
            PrefUtil.putBoolean("isOtherAccount",false,App.getContext());
        }
        // The preferences are restored before the superclass teardown runs.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        String idCode = getIntent().getStringExtra("idCode");//映射id
        String images = getIntent().getStringExtra("images");
        String name = getIntent().getStringExtra("name");
        // Assigns the inherited field, so the later bundle uid equals the value written to
        // preferences.
        uid = getIntent().getLongExtra("uid", uid);// the member whose page this is

        PrefUtil.putLong("uid", uid, App.getContext());
        PrefUtil.putString("idCode", idCode, App.getContext());
        PrefUtil.putString("trueName", name, App.getContext());
        PrefUtil.putString("portraitUrl", images, App.getContext());
        PrefUtil.putBoolean("isOtherAccount", true, App.getContext());
        // Only created here, once per fresh start; on recreation the fragment manager restores the
        // existing one instead.
        hostedFragment = new HostedFragment_20190710();
        Bundle bundle = new Bundle();
        // isTripartite true marks the fragment as showing a member other than the logged-in
        // account.
        bundle.putBoolean("isTripartite", true);
        bundle.putLong("uid", uid);
        bundle.putString("images",images);
        bundle.putString("name",name);
        bundle.putString("relationBZ",getIntent().getStringExtra("relationBZ"));
        // Defaults to 0 when the caller sends no alertStatus.
        int alertStatus = getIntent().getIntExtra("alertStatus", 0);
        LogUtil.e(TAG,"alertStatus="+alertStatus);
        bundle.putInt("alertStatus",alertStatus);
        hostedFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.container,
                hostedFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // The superclass back handling runs before the restore; once the flag is cleared here,
        // onDestroy leaves the preferences alone.
        super.onBackPressed();
        boolean isOtherAccount = PrefUtil.getBoolean("isOtherAccount", true, App.getContext());
        LogUtil.e(TAG+"还原账号P",isOtherAccount+"");
        if (isOtherAccount){
            long uid = PrefUtil.getLong("bf_uid", 0, App.getContext());
            String idCode = PrefUtil.getString("bf_idCode", "0", App.getContext());
            String trueName = PrefUtil.getString("bf_trueName", "", App.getContext());
            String portraitUrl = PrefUtil.getString("bf_portraitUrl", "", App.getContext());
            LogUtil.e(TAG+"还原账号P",uid+"");
            LogUtil.e(TAG+"还原账号P",trueName+"");
            LogUtil.e(TAG+"还原账号P",idCode+"");
            LogUtil.e("还原账号P",portraitUrl+"");
            PrefUtil.putLong("uid",uid,App.getContext());
            PrefUtil.putString("idCode",idCode,App.getContext());
            PrefUtil.putString("trueName",trueName,App.getContext());
            PrefUtil.putString("portraitUrl",portraitUrl,App.getContext());
            PrefUtil.putBoolean("isOtherAccount",false,App.getContext());
        }
    }

    /**
     * 反馈评价之后刷新页面
     */
    public void onEventMainThread(EventEvaluation e){
        // Only type 1 refreshes the page; any other type is ignored.
        int type = e.getType();
        if (type ==1 && hostedFragment!=null){
            hostedFragment.onRefresh();
        }
    }

    /**
     * 通知弹窗
     */
    public void onEventMainThread(EventAlertStatus e){
        // greenrobot EventBus delivers onEventMainThread on the main thread, so the fragment can
        // be updated directly.
        if (hostedFragment!=null){
            LogUtil.e(TAG,"收到弹窗"+e.geMsg());
            hostedFragment.setAlertStatus(e.geMsg());
        }else {
            LogUtil.e(TAG,"hostedFragment==null");
        }
    }
}
