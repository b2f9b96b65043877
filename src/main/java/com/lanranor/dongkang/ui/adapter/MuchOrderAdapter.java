/*
 * Lists the orders of a multi-order checkout, each with its price, order number and a cover-flow
 * gallery of goods images. Unpaid orders (order_status 10) get a pay button that lets the user
 * choose Alipay or WeChat Pay. gotoPay then posts the order number and pay type to the server,
 * parses the reply and hands the first body entry to the matching payment business class. A detail
 * icon opens OrderDescriptionActivity for that order. After a successful Alipay callback the
 * owning MuchOrderActivity reloads through initHttp, which is why the adapter keeps the concrete
 * activity type.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.business.alipay.AliPayBusiness;
import com.lanranor.dongkang.info.CurrentOrderInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.alipayResult.AlipayResult;
import com.lanranor.dongkang.info.alipayResult.Body;
import com.lanranor.dongkang.ui.order.OrderDescriptionActivity;
import com.lanranor.dongkang.ui.shopping.MuchOrderActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.FancyCoverFlow;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class MuchOrderAdapter extends BaseAdapter {

    
    private MuchOrderActivity context;
    /**
     * Taken directly from the order info; a null body makes getCount return 0.
     */
    ArrayList<CurrentOrderInfo.Body> body;

  

    public MuchOrderAdapter(MuchOrderActivity context,CurrentOrderInfo object) {
        super();
        this.context = context;
        this.body=object.body;
    }

    @Override
    public int getCount() {
        return body==null?0:body.size();
    }

    @Override
    public CurrentOrderInfo.Body getItem(int position) {
        return body.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id; ids are not taken from the orders.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CurrentOrderInfo.Body bodyInfo = body.get(position);
        // A view is inflated only when the list has none to recycle.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_much_order, null); 
        }
        ViewHolder viewHoder = ViewHolder.getViewHolder(convertView);
        
        viewHoder.waitpay2_price.setText("¥ "+bodyInfo.total_price+"");
        viewHoder.order_num.setText("订单号: "+bodyInfo.yun_order_no+"");
        // A new gallery adapter is built on every bind, so a recycled row shows this order's
        // images.
        initImageGellery(bodyInfo.goodsImg,viewHoder.waitpay2_image_gellery);
        //物品详情
        viewHoder.goods_particulars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, OrderDescriptionActivity.class);
                intent.putExtra("order_id", bodyInfo.yun_order_no);
                intent.putExtra("order_status", "order_submit");
                context.startActivity(intent);
            }
        });

             //支付按钮判断
        if (bodyInfo.order_status == 10) {//未支付
            // Status 10 is treated as unpaid, and every other status falls through to the paid
            // branch.
            viewHoder.waitpay_item1_ok.setText("去付款");
            viewHoder.waitpay_item1_ok.setTextColor(context.getResources().getColor(R.color.main_color));
            viewHoder.waitpay_item1_ok.setBackgroundResource(R.drawable.waitpay2_green_shape);
            //点击支付按钮
            viewHoder.waitpay_item1_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] stringItems = { "支付宝支付", "微信支付"};
                    OtherUtils.showAlert(context, stringItems, new OtherUtils.AlertItemClick() {
                        @Override
                        public void onItemClick(Object item, int position) {
                            // The chosen label picks the pay type, 0 for Alipay and 1 for WeChat.
                            // The same value is sent as pay_type and selects the branch in
                            // gotoPay.
                            if("支付宝支付".equals(stringItems[position])){
                                gotoPay(bodyInfo.yun_order_no,0);
                            }else if("微信支付".equals(stringItems[position])){
                            	gotoPay(bodyInfo.yun_order_no,1);
							}
                        }
                    });
                }
            });
        } else{//已付款
        	viewHoder.waitpay_item1_ok.setText("已付款");
        	viewHoder.waitpay_item1_ok.setTextColor(context.getResources().getColor(R.color.char_color1));
        	viewHoder.waitpay_item1_ok.setBackgroundResource(R.drawable.waitpay2_grey_shape);
        	// Clearing the listener keeps a recycled paid row from reusing an unpaid row's pay
        	// handler.
        	viewHoder.waitpay_item1_ok.setOnClickListener(null);
        }

   return convertView;
    }
    
    static class ViewHolder {
    	ImageView goods_particulars;
    	FancyCoverFlow waitpay2_image_gellery;
    	TextView waitpay2_price;
    	Button waitpay_item1_ok;
    	TextView order_num;
    	
    	private ViewHolder(View view){
    		goods_particulars=(ImageView)view.findViewById(R.id.goods_particulars);
    		waitpay2_image_gellery=(FancyCoverFlow)view.findViewById(R.id.waitpay2_image_gellery);
    		waitpay2_price=(TextView)view.findViewById(R.id.waitpay2_price);
    		waitpay_item1_ok=(Button)view.findViewById(R.id.waitpay_item1_ok);
    		order_num=(TextView)view.findViewById(R.id.order_num);
    	}
    	
    	public static ViewHolder getViewHolder(View view){
    		// On first use a new holder is stored on the view's tag, so later binds of the same
    		// view skip the findViewById calls.
    		ViewHolder holder=(ViewHolder) view.getTag();
    		if(holder==null){
    			holder=new ViewHolder(view);
    			view.setTag(holder);
    		}
    		return holder;
    	}
    }
    
    
    private void initImageGellery(List<String> imageUrls,FancyCoverFlow image_gellery) {
        // Unselected gallery items are drawn at 0.7 alpha, 0.0 saturation and half scale, 24 apart
        // with no rotation.
        image_gellery.setUnselectedAlpha(0.7f);
        image_gellery.setUnselectedSaturation(0.0f);
        image_gellery.setUnselectedScale(0.5f);
        image_gellery.setSpacing(24);
        image_gellery.setMaxRotation(0);
        image_gellery.setScaleDownGravity(0.5f);
        image_gellery.setActionDistance(Integer.MAX_VALUE);
        Waitpay2GelleryAdapter imageAdapter = new Waitpay2GelleryAdapter(context, imageUrls);
        image_gellery.setAdapter(imageAdapter);
    }
    /**
     * 去支付
     */
    private void gotoPay(String yun_order_no,final int which) {
        // The order number and the pay type go in the query string of a POST to the cart
        // verification endpoint.
        String  urlStr = "https://api.shop.example/json/goods_cart5.htm"
                + "?order_id="
                + yun_order_no;
        urlStr += "&pay_type=" +which;
        LogUtil.e("cart5验证订单接口url=", urlStr);
        HttpUtil.post(context, urlStr,new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("cart5验证订单接口result=", result);
                // An empty reply is dropped without any message to the user.
                if(TextUtils.isEmpty(result)){
                    return ;
                }
                // Success is detected by the raw text containing "status":"1" before any parsing.
                // Only then is the reply read as AlipayResult; otherwise it is read as SimpleInfo
                // for its message.
                if (result.contains("\"status\":\"1\"")) {
                    AlipayResult alipayResult = JsonUtil.parseJsonToBean(result, AlipayResult.class);

                    if (null != alipayResult) {
                    	switch (which) {
						case 0:
							// Only the first entry of the reply body is used. Its fields are
							// copied into a new Body, together with a fixed className, before
							// Alipay is started.
							Body body = new Body();
							body.setInfo(alipayResult.getBody().get(0).getInfo());
							body.setIt_b_pay(alipayResult.getBody().get(0).getIt_b_pay());
							body.setOrder_no(alipayResult.getBody().get(0).getOrder_no());
							body.setGoodsName(alipayResult.getBody().get(0).getGoodsName());
							body.className="daizifu";
							body.notify_url= alipayResult.getBody().get(0).notify_url;
							body.setPrice(alipayResult.getBody().get(0).getPrice());
							AliPayBusiness.getInstance().init(context,"OrderConfircontext");
							AliPayBusiness.getInstance().callpay(body);
							// Only the "9000" result triggers a reload of the activity's orders,
							// and the returned string is always null.
							AliPayBusiness.getInstance().setCallBack(new AliPayBusiness.AliCallpayResult() {
								
								@Override
								public String getPayResult(String payResult) {
									if("9000".equals(payResult)){
										//支付成功
										context.initHttp();
									}
									return null;
								}
							});
							break;

						case 1:
							// The return leaves onSuccess, so no WeChat payment starts when the
							// app is not installed.
							if(!isWXAppInstalledAndSupported()){//判断是否安装微信
								ToastUtil.show(context, "请安装微信");
								return;
							}
							WechatPayBusiness.getInstance().init(context);
							// WeChat Pay needs only the prepay_id from the first body entry.
							WechatPayBusiness.getInstance().callpay(alipayResult.getBody().get(0).getPrepay_id());
							break;
						default:
							break;
						}
                    } else {
                        LogUtil.e("Json解析失败", "验证订单接口JSON解析失败");
                    }
                } else {
                    SimpleInfo object = JsonUtil.parseJsonToBean(result,
                            SimpleInfo.class);
                    if (null != object) {
                        // Shows the server's msg in a dialog with only the OK button, which just
                        // closes it.
                        final MyDialog dialog = new MyDialog(context,
                                object.msg, 16);
                        dialog.show();
                        dialog.btnCancel.setVisibility(View.GONE);
                        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        LogUtil.e("Json解析失败", "验证订单接口JSON解析失败");
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                // Request failures show the message from HttpUtil as a toast.
                ToastUtil.show(context,msg);
            }
        });
    }
    private boolean isWXAppInstalledAndSupported() {
		// Asks UMShareAPI whether WeChat is installed on the device.
		return UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.WEIXIN);
	}
}
