/*
 * Builds three intro pages with page() and hands them to GuidePagerAdapter on vp_guide. The last
 * page's button routes by the stored uid: to MainActivity when someone is signed in, otherwise to
 * LoginActivity. In both cases the intent carries className "first", and the guide then finishes.
 */
package com.lanranor.dongkang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lanranor.dongkang.info_new.GuidePagerInfo;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.PrefUtil;

import java.util.ArrayList;

/**
 * 首次进入app的引导页: the last page's button goes on as SplashActivity would.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, because BaseActivity reads it there; left false, the
        // status bar keeps the system look.
        isSetStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ArrayList<GuidePagerInfo> pages = new ArrayList<>();
        pages.add(page("记录健康数据，了解自己的身体", R.drawable.guide_img_1));
        pages.add(page("专家团队服务，随时解答疑问", R.drawable.guide_img_2));
        pages.add(page("和伙伴一起打卡，养成好习惯", R.drawable.guide_img_3));
        GuidePagerAdapter adapter = new GuidePagerAdapter(pages);
        adapter.setLastClickListener(new GuidePagerAdapter.LastClickListener() {
            @Override
            public void onClick() {
                // A stored uid of 0 means nobody is signed in.
                boolean signedIn = PrefUtil.getLong("uid", 0, GuideActivity.this) != 0;
                Intent intent = new Intent(GuideActivity.this, signedIn ? MainActivity.class : LoginActivity.class);
                intent.putExtra("className", "first");
                startActivity(intent);
                // Finishing removes the guide, so back from the next screen does not return to it.
                finish();
            }
        });
        ViewPager vp_guide = findViewById(R.id.vp_guide);
        vp_guide.setAdapter(adapter);
    }

    private static GuidePagerInfo page(String info, int image) {
        GuidePagerInfo page = new GuidePagerInfo();
        page.info = info;
        page.imgResT = image;
        // Every page shares the background and circle drawables; only the text and the top image
        // differ.
        page.imtResB = R.drawable.guide_bg;
        page.imgResT2 = R.drawable.guide_circle;
        return page;
    }
}
