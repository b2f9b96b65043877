/*
 * Displays an order passed in the launching intent under "info", read first as a Parcelable and
 * then as a Serializable, by giving it to an OrderDetailsAdapter on the ListView. findById must
 * run before initData because it sets the views and the context field the adapter receives. Both
 * the title-bar back arrow and the hardware back key finish with the same slide animation.
 */
package com.lanranor.dongkang.ui.shopping;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.OrderConfirmationInfo;
import com.lanranor.dongkang.ui.adapter.OrderDetailsAdapter;
import com.lanranor.dongkang.utils.LogUtil;

public class OrderDetailsActivity extends BaseActivity{

    ListView mListView;
    OrderDetailsAdapter mAdapter;
    TextView mTitle;
    ImageView mBack;
    OrderConfirmationInfo info;
    /**
     * Set to this in findById; null until then.
     */
    OrderDetailsActivity context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        findById();
        initData();
        variousClick();
    }

    private void initData() {
        info = (OrderConfirmationInfo) getIntent().getParcelableExtra("info");
        if (info!=null) {
            mAdapter = new OrderDetailsAdapter(context, info);
            mListView.setAdapter(mAdapter);
        }else{
            // Fallback for a sender that stored the object as Serializable; if neither lookup
            // finds it, the list stays without an adapter.
            info = (OrderConfirmationInfo) getIntent().getSerializableExtra("info");
            if (info!=null) {
                mAdapter = new OrderDetailsAdapter(context, info);
                mListView.setAdapter(mAdapter);
            }
            LogUtil.e("msg","内容没传过来");
        }
    }
    private void variousClick(){
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the closing uses these slide animations.
                overridePendingTransition(R.anim.in_from_right2,R.anim.out_to_left2);
            }
        });
    }
    private void findById() {
        context = this;
        mListView = (ListView) findViewById(R.id.lv_order_details);
        mTitle = (TextView) findViewById(R.id.tv_Overall_title);
        mBack = (ImageView) findViewById(R.id.im_fanhui);
        mTitle.setText("订单详情");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_right2,R.anim.out_to_left2);
        }
        // The back key is still passed to super after finishing here.
        return super.onKeyDown(keyCode, event);
    }
}
