/*
 * Simple screen on top of BaseActivity with a title bar. onCreate sets the layout, binds the bar's
 * views, shows TAG as the title on a white bar and makes the back area finish the activity. It
 * also carries two in-place ascending integer sorts.
 */
package com.lanranor.dongkang;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.OtherUtils;

/**
 * 页面的简单封装
 */
public class SimpleActivity extends BaseActivity {
    View rl_fanhui;
    TextView tv_Overall_title;
    View id_rl_title;
    TextView tv_submit;
    TextView tv_right_ok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
        initView();
        initListener();
        initHttp();
    }

    private void initView(){
        // Assigned before the title is set from it, so the bar shows this value.
        TAG="标题";

        rl_fanhui = $(R.id.rl_fanhui);
        tv_submit = (TextView) $(R.id.tv_submit);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_right_ok = (TextView) $(R.id.tv_right_ok);
        tv_Overall_title.setText(TAG);
        id_rl_title = $(R.id.id_rl_title );
        id_rl_title.setBackgroundColor(OtherUtils.getColor(R.color.white));

    }

    private void initHttp(){

    }



    private void initListener(){
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });


    }


    /**
     * Bubble sort: each pass moves the largest remaining value to the end, so pass i stops i
     * places early; in the first pass, [3,1,2] becomes [1,3,2] and then [1,2,3].
     */
    public void sort(int[] a) {
        int temp = 0;
        for (int i = 0; i < a.length - 1; i++) {
            for (int j = 0; j < a.length - 1 - i; j++) {
                    if (a[j] > a[j+1]) {
                        temp = a[j];
                        a[j] = a[j+1];
                        a[j+1] = temp;
                    }
                }
            }
        }



    public void sort2(int[] a) {
        int temp = 0;
        for (int i = 0; i < a.length - 1; i++) {
            // min stays at i, so each smaller a[j] is swapped straight into position i; with
            // [3,1,2] at i=0, 1 is swapped in, giving [1,3,2], and i=1 then swaps 2 in, giving
            // [1,2,3].
            int min=i;//每个循环的第一个
            for (int j = i+1; j < a.length; j++) {
                if (a[j]<a[min]) {
                    temp=a[min];
                    a[min]=a[j];
                    a[j]=temp;
                }
            }
        }
    }

}
