/*
 * Lists the goods of one order. order_id and order_status from the intent go into the query string
 * of a post to the order-info endpoint. A status "1" reply fills the order number and an
 * OrderGoodsListAdpter built from the reply and the ofid extra. The loading dialog shown in
 * onCreate is dismissed after every reply or error. Any result coming back from a started activity
 * closes this screen.
 */
package com.lanranor.dongkang.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.OrderDescriptionInfo2;
import com.lanranor.dongkang.ui.adapter.order.OrderGoodsListAdpter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;

public class OrderGoodsActivity extends BaseActivity implements View.OnClickListener{
    private ListView mGoodsList;
    private LoadingDialog loading;
    private OrderDescriptionInfo2 orderDescriptionInfo;

    private ListAdapter adapter;
    private View rl_fanhui;
    private TextView tv_Overall_title;
    private String ofid;

    private TextView order_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_goods);
        // loading is null on a fresh instance, so the dialog is obtained from LoadingDialog here
        // before it is shown.
        if (loading == null) {
            loading=LoadingDialog.getLoading(this);
        }
        loading.show();
        initViewAndListener();
        initHttp();

    }

    private void initHttp() {
        String order_id = getIntent().getStringExtra("order_id");
        String order_status = getIntent().getStringExtra("order_status");
        // Appending "" makes a missing ofid the text "null"; order_id and order_status stay null
        // and appear as "null" in the URL below.
        ofid = getIntent().getStringExtra("ofid")+"";
        LogUtil.e("ofid2===",ofid+"");
        LogUtil.e("order_id===",order_id+"");
        LogUtil.e("order_status===",order_status+"");

        // The parameters are joined into the query string as they are, and post is called without
        // a params map.
        String url ="https://api.shop.example/json/orderFormInfo.htm"+"?order_id="+order_id+"&order_status="+order_status;
        LogUtil.e("待评价列表URL=", url);

        HttpUtil.post(this,url,new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("待评价列表result",result.toString());
                orderDescriptionInfo= JsonUtil.parseJsonToBean(result,OrderDescriptionInfo2.class);
                if(orderDescriptionInfo==null){
                    LogUtil.e("Json封装失败","待评价列表esult");
                    loading.dismiss();
                    return;
                }
                // On any other status the list keeps no adapter and the order number keeps its
                // layout text; the dismiss below runs in either case.
                if(orderDescriptionInfo.status.equals("1")){
                    order_num.setText("订单号:"+orderDescriptionInfo.body.get(0).order_no);
                    adapter=new OrderGoodsListAdpter(OrderGoodsActivity.this,orderDescriptionInfo,ofid);
                    mGoodsList.setAdapter(adapter);
                }else{
                    LogUtil.e("Json请求失败","待待评价列表");
                }
                loading.dismiss();
            }
            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("Json请求失败", msg + "");
                loading.dismiss();
            }
        });
    }

    private void initViewAndListener() {
        mGoodsList= (ListView) findViewById(R.id.ordergoods_lv_goods);
        rl_fanhui = $(R.id.rl_fanhui);
        rl_fanhui.setOnClickListener(this);
        tv_Overall_title = (TextView)findViewById(R.id.tv_Overall_title);
        tv_Overall_title.setText("订单商品列表");

        order_num = (TextView) findViewById(R.id.order_num);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_fanhui:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
