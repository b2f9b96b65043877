/*
 * Downloads a PDF from the "pdfUrl" intent extra and shows it, with the "title" extra as its
 * heading and an optional expandable text block from the "content" extra. initData opens the HTTP
 * connection on a worker thread and stores the response stream in a shared field. A message with
 * what 100 tells a main-looper handler to pass that stream to the PDFView. When loading completes
 * the text block is filled, the dialog dismissed and the stream closed; load errors also dismiss
 * the dialog and close the stream.
 */
package com.lanranor.dongkang.ui.classes;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFViewActivity extends BaseActivity implements OnPageChangeListener, OnErrorListener{
    PDFView pdfView;
    private ImageView im_fanhui;
    private TextView tv_title;
    View scr_view;
    ImageView im_up;
    TextView tv_com_msg_1;
    TextView tv_com_msg_2;
    View ll_dian;
	private LoadingDialog loadingDialog;
    /**
     * Written by the worker thread in initData and read on the main thread by the handler; it is
     * closed in loadComplete or onError.
     */
    InputStream stream;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);
        initView();
        initData();
        initListener();
    }
    
    private void initListener() {
    	// The activity is the listener, so taps arrive in onClick below and are routed by view id.
    	im_fanhui.setOnClickListener(this);
    }

    private void initView() {
        pdfView = (PDFView) $(R.id.pdfView);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_title = (TextView) $(R.id.tv_title);
        tv_com_msg_1 = (TextView) $(R.id.tv_com_msg_1);
        tv_com_msg_2 = (TextView) $(R.id.tv_com_msg_2);
        im_up = (ImageView) $(R.id.im_up);
        scr_view = $(R.id.scr_view);
        ll_dian = $(R.id.ll_dian);
	}

    private void initData() {
    	loadingDialog = LoadingDialog.getLoading(this);
        
	     final String pdfUrl = getIntent().getStringExtra("pdfUrl");
	     String title = getIntent().getStringExtra("title");
	     // The dialog is shown before the worker starts and is dismissed in loadComplete, in
	     // onError, or through dismissLoading when the download throws.
	     loadingDialog.show();
	     tv_title.setText(title);
		new Thread(new Runnable() {
		     @Override
		     public void run() {
		      try {
		       // Runs on a worker thread because Android rejects network calls on the main thread;
		       // the URL is passed through ServerAddress.rewrite first.
		       URL url = new URL(com.lanranor.dongkang.http.ServerAddress.rewrite(pdfUrl));
		       HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		       conn.setRequestMethod("GET");
		        conn.connect();
		        stream = conn.getInputStream();
		        if (stream != null) {
		        	Message msg = handler.obtainMessage();
		        	msg.what = 100;
		        	handler.sendMessage(msg);
				}
		      } catch (IOException e) {
		       e.printStackTrace();
		       dismissLoading();
		      }
		        
		     }
		    }).start();
    }

    private void dismissLoading() {
    	// The handler is bound to the main looper, so the runnable runs on the UI thread even when
    	// posted from the worker.
    	handler.post(new Runnable() {
    		@Override
    		public void run() {
    			loadingDialog.dismiss();
    		}
    	});
    }

    /**
     * Receives the worker's message on the UI thread, where the PDFView may be touched.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// Starts at page 0 with vertical scrolling; this activity receives page changes
				// and errors.
				pdfView.fromStream(stream)
                .defaultPage(0)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableAnnotationRendering(true)
                .enableAntialiasing(true)
                .onPageChange(PDFViewActivity.this)
                .onError(PDFViewActivity.this)// 添加其他监听 将自己注册为监听
                .password(null)
                .scrollHandle(null)
                .spacing(0)
                .autoSpacing(true)
                .onLoad(new OnLoadCompleteListener() {
    				@Override
    				public void loadComplete(int nbPages) {
    					// The text block is only filled after the PDF has loaded.
    					initConText();
    					 try {
    						 loadingDialog.dismiss();
							stream.close();   
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
    				}
    			}).load();
				
				break;

			default:
				break;
			}
		
		};
	};
	@Override
    public void onPageChanged(int page, int pageCount) {
		LogUtil.e(TAG+" onPageChanged page",page+" pageCount="+pageCount);
    }

    @Override
    public void onError(Throwable t) {
    	LogUtil.e(TAG+" onError",t.getMessage());
    	// Same cleanup as loadComplete; the null check guards the close.
    	loadingDialog.dismiss();
    	try {
    		if (stream != null) {
    			stream.close();
    		}
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    }
    
    @Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.im_fanhui:
			finish();
			break;
		default:
			break;
		}
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    
    /**
     * Both text views get the same content; tv_com_msg_1 is the collapsed view and tv_com_msg_2,
     * inside scr_view, the full one.
     */
    private void initConText() {
    	String content = getIntent().getStringExtra("content");
    	if(!TextUtils.isEmpty(content)){
    		
    		// INVISIBLE rather than GONE keeps the views laid out, so getLineCount returns a real
    		// value later.
    		ll_dian.setVisibility(View.INVISIBLE);
    		LogUtil.e(TAG,"有过来的文字");
    		 tv_com_msg_1.setText(content);
    		 tv_com_msg_2.setText(content);
    		 // The 200 ms delay lets a layout pass finish before the line count is read.
    		 ll_dian.postDelayed(new Runnable() {
    			@Override
    			public void run() {
    				//判断2行 显示...
    				if(tv_com_msg_2.getLineCount()>2){
    					ll_dian.setClickable(true);
    					im_up.setClickable(true);
    					tv_com_msg_1.setClickable(true);
    					tv_com_msg_2.setClickable(true);
    					
    					im_up.setVisibility(View.VISIBLE);
    					im_up.setImageResource(R.drawable.__picker_photo_tx_up);
    					scr_view.setVisibility(View.GONE);
    					tv_com_msg_1.setVisibility(View.VISIBLE);
    				}else{
    					ll_dian.setClickable(false);
    					im_up.setClickable(false);
    					tv_com_msg_1.setClickable(false);
    					tv_com_msg_2.setClickable(false);
    					
    					im_up.setVisibility(View.GONE);
    					tv_com_msg_1.setVisibility(View.VISIBLE);
    					scr_view.setVisibility(View.GONE);
    				}
    				ll_dian.setVisibility(View.VISIBLE);
    			}

    		},200);
    		 // setOnClickListener marks a view clickable, but these listeners are attached before
    		 // the delayed runnable runs, so its setClickable calls decide the final state.
    		 ll_dian.setOnClickListener(new View.OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					zhan();
 				}
 			});
    		 im_up.setOnClickListener(new View.OnClickListener() {
  				@Override
  				public void onClick(View v) {
  					zhan();
  				}
  			});
    		 tv_com_msg_1.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  zhan();
				  }
			  });

			  tv_com_msg_2.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  zhan();
				  }
			  });
    	}else{
    		// With no content the whole text block is removed from layout.
    		ll_dian.setVisibility(View.GONE);
    		LogUtil.e(TAG,"没有传过来的文字");
    	}
    }
    /**
     * False means collapsed: tv_com_msg_1 shown and scr_view gone, matching the state the delayed
     * runnable sets.
     */
    boolean isZhan = false;
    /**
     * First call: isZhan is false, so the down image and scr_view appear and isZhan becomes true;
     * the second call restores the collapsed view.
     */
    private void zhan() {
    	if( isZhan){
    		im_up.setImageResource(R.drawable.__picker_photo_tx_up);
    		scr_view.setVisibility(View.GONE);
    		tv_com_msg_1.setVisibility(View.VISIBLE);
    	}else{
    		im_up.setImageResource(R.drawable.__picker_photo_tx_down); 
    		 tv_com_msg_1.setVisibility(View.GONE);
    		scr_view.setVisibility(View.VISIBLE);
    	}
    	isZhan=!isZhan;
    }
}
