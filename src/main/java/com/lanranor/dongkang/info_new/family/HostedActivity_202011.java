/*
 * Lets the user view another member's hosted page by overwriting the current-account prefs (uid,
 * idCode, trueName, portraitUrl) with that member's values from the intent, then hosting a
 * HostedFragment_20201110 in the container. On first creation the fragment is built with arguments
 * taken from the same intent. After recreation the existing fragment is looked up by container id
 * instead. Leaving the page copies the saved bf_ values back into those prefs and clears
 * isOtherAccount, so when both back press and destroy run, only the first one restores. Refresh
 * requests reach the fragment through onNewIntent, and refresh and alert changes also arrive as
 * EventBus events handled on the main thread.
 */
package com.lanranor.dongkang.info_new.family;

import android.content.Intent;
import android.os.Bundle;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.EventAlertStatus;
import com.lanranor.dongkang.info_new.EventEvaluation;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;

import de.greenrobot.event.EventBus;

public class HostedActivity_202011 extends BaseActivity {
    /**
     * Set by initData or found again in the fragment manager; it stays null if the container holds
     * no such fragment, which is why every use checks it first.
     */
    HostedFragment_20201110 hostedFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosted_201902);
        // Paired with the unregister at the end of onDestroy; the two onEventMainThread methods
        // are the receivers.
        EventBus.getDefault().register(this);
        // A restored instance skips the add, because the fragment manager brings back the fragment
        // already in the container, but swaps the prefs in again before that fragment reads them.
        if(savedInstanceState==null){
        initData();
        }else{
            LogUtil.e(TAG,"savedInstanceState有数据了");
            // If the intent has no uid extra, the inherited uid field's current value is written
            // instead.
            PrefUtil.putLong("uid", getIntent().getLongExtra("uid", uid), App.getContext());
            PrefUtil.putString("idCode", getIntent().getStringExtra("idCode"), App.getContext());
            PrefUtil.putString("trueName", getIntent().getStringExtra("name"), App.getContext());
            PrefUtil.putString("portraitUrl", getIntent().getStringExtra("images"), App.getContext());
            PrefUtil.putBoolean("isOtherAccount",true,App.getContext());
            // No new fragment is added here, so the restored one keeps the arguments it was first
            // given.
            hostedFragment = (HostedFragment_20201110) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents with isRefresh=true reload the fragment; the prefs are not rewritten from a
        // new intent.
        if(intent.getBooleanExtra("isRefresh",false)){
            if(hostedFragment!=null){
                LogUtil.e(TAG,"刷新了");
                hostedFragment.onRefresh();
            }
        }
    }
    @Override
    protected void onDestroy() {
        // The default of true means a missing flag still triggers the restore. The restore runs
        // before super.onDestroy.
        boolean isOtherAccount = PrefUtil.getBoolean("isOtherAccount",true,App.getContext());
        LogUtil.e(TAG+"还原账号D",isOtherAccount+"");
        if(isOtherAccount){
            // Missing backups fall back to uid 0, idCode "0" and empty strings for name and
            // portrait.
            long bf_uid = PrefUtil.getLong("bf_uid",0,App.getContext());
            String bf_idCode = PrefUtil.getString("bf_idCode","0",App.getContext());
            String bf_trueName = PrefUtil.getString("bf_trueName","",App.getContext());
            String bf_portraitUrl = PrefUtil.getString("bf_portraitUrl","",App.getContext());
            LogUtil.e(TAG+"还原账号D",bf_uid+"");
            LogUtil.e(TAG+"还原账号D",bf_trueName+"");
            LogUtil.e(TAG+"还原账号D",bf_idCode+"");
            LogUtil.e("还原账号D",bf_portraitUrl+"");
            PrefUtil.putLong("uid", bf_uid, App.getContext());
            PrefUtil.putString("idCode", bf_idCode, App.getContext());
            PrefUtil.putString("trueName", bf_trueName, App.getContext());
            PrefUtil.putString("portraitUrl", bf_portraitUrl, App.getContext());
            // Clearing the flag makes a later onBackPressed or onDestroy skip the restore.
            PrefUtil.putBoolean("isOtherAccount",false,App.getContext());
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        String idCode = getIntent().getStringExtra("idCode");
        String portraitUrl = getIntent().getStringExtra("images");
        String trueName = getIntent().getStringExtra("name");
        uid = getIntent().getLongExtra("uid", uid);// the member whose page this is
        PrefUtil.putLong("uid", uid, App.getContext());
        PrefUtil.putString("idCode", idCode, App.getContext());
        PrefUtil.putString("trueName", trueName, App.getContext());
        PrefUtil.putString("portraitUrl", portraitUrl, App.getContext());
        PrefUtil.putBoolean("isOtherAccount",true,App.getContext());
        hostedFragment = new  HostedFragment_20201110();
        Bundle bundle=new Bundle();
        // The arguments mirror the intent extras, with isTripartite always true from this
        // activity.
        bundle.putBoolean("isTripartite",true);
        bundle.putLong("uid",uid);
        bundle.putString("images",portraitUrl);
        bundle.putString("name",trueName);
        bundle.putString("relationBZ",getIntent().getStringExtra("relationBZ"));
        // alertStatus is 0 when the extra is absent.
        int alertStatus = getIntent().getIntExtra("alertStatus",0);
        LogUtil.e(TAG,"alertStatus="+alertStatus);
        bundle.putInt("alertStatus",alertStatus);
        hostedFragment.setArguments(bundle);
        // The prefs above are already written before this fragment is created, so it sees the
        // viewed member's values.
        getSupportFragmentManager().beginTransaction().add(R.id.container,hostedFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // super runs first, so finishing starts before the prefs are restored; the restore steps
        // match onDestroy.
        super.onBackPressed();
        boolean isOtherAccount = PrefUtil.getBoolean("isOtherAccount",true,App.getContext());
        LogUtil.e(TAG+"还原账号P",isOtherAccount+"");
        if(isOtherAccount){
            long bf_uid = PrefUtil.getLong("bf_uid",0,App.getContext());
            String bf_idCode = PrefUtil.getString("bf_idCode","0",App.getContext());
            String bf_trueName = PrefUtil.getString("bf_trueName","",App.getContext());
            String bf_portraitUrl = PrefUtil.getString("bf_portraitUrl","",App.getContext());
            LogUtil.e(TAG+"还原账号P",bf_uid+"");
            LogUtil.e(TAG+"还原账号P",bf_trueName+"");
            LogUtil.e(TAG+"还原账号P",bf_idCode+"");
            LogUtil.e("还原账号P",bf_portraitUrl+"");
            PrefUtil.putLong("uid", bf_uid, App.getContext());
            PrefUtil.putString("idCode", bf_idCode, App.getContext());
            PrefUtil.putString("trueName", bf_trueName, App.getContext());
            PrefUtil.putString("portraitUrl", bf_portraitUrl, App.getContext());
            PrefUtil.putBoolean("isOtherAccount",false,App.getContext());
        }
    }

    public void onEventMainThread(EventEvaluation event){
        // Only evaluation events of type 1 reload the fragment.
        if(event.getType()==1 && hostedFragment!=null){
            hostedFragment.onRefresh();
        }
    }
    public void onEventMainThread(EventAlertStatus event){
        if(hostedFragment!=null){
            LogUtil.e(TAG,"收到弹窗"+event.geMsg());
            // The event's message is passed to the fragment unchanged.
            hostedFragment.setAlertStatus(event.geMsg());
        }else{
            LogUtil.e(TAG,"hostedFragment==null");
        }
    }
}
