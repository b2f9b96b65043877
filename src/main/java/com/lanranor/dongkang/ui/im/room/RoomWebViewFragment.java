/*
 * Fragment that shows the web page named by its "qUrl" argument. initData reads that argument and
 * configures the WebView, and onResume loads the URL, so the page reloads each time the fragment
 * resumes. Clicking ll_xia posts an EventMenu carrying "聊天" on the default EventBus.
 */
package com.lanranor.dongkang.ui.im.room;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventMenu;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.utils.LogUtil;

import de.greenrobot.event.EventBus;

public class RoomWebViewFragment extends BaseFragment {

  private WebView webView;

  protected Bundle fragmentArgs;
  String qUrl;

  @Override
  public View initView() {
    // Inflated with the application context and no parent view.
    return View.inflate(App.getContext(), R.layout.room_web_view_fragment, null);
  }

  @Override
  public void initData() {

    // Arguments must be set and contain "qUrl"; without them this throws NullPointerException.
    fragmentArgs = getArguments();
    qUrl = fragmentArgs.getString("qUrl");


    LogUtil.e("传过来的Url", qUrl);


    LinearLayout ll_xia = (LinearLayout) view.findViewById(R.id.ll_xia);
    webView = (WebView) view.findViewById(R.id.webView);
    WebSettings webSettings = webView.getSettings();
    // JavaScript and DOM storage are both enabled for the loaded page.
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);//默认关闭，设置为true即可

    ll_xia.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventMenu menu = new EventMenu("聊天");
        EventBus.getDefault().post(menu);
      }
    });

  }

  @Override
  public void onResume() {
    super.onResume();
    // webView is assigned in initData, so initData must have run before this call.
    webView.loadUrl(qUrl);
  }

  @Override
  public void onStop() {
    super.onStop();

  }

  public void onBackPressed() {


  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
