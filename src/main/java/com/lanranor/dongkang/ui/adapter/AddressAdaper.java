/*
 * Backs the address list in AddressManageActivity. It shows each address with the phone and ID
 * numbers masked and a marker for the default address, and it handles per-row actions. Tapping a
 * row either returns that address to the caller as the activity result or, when className is
 * "BIANJI", opens the editor. The marker button posts a set-default request and the delete button
 * posts a delete after a confirm dialog. The checks map holds which position is marked default.
 * isClickRefresh decides whether the marker comes from that map or from each item's status field.
 * Both set-default and delete change the list and the map in place and then redraw.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.AddressBean;
import com.lanranor.dongkang.info.EventAddress;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui.shopping.AddressManageActivity;
import com.lanranor.dongkang.ui.shopping.ReviseAddressActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressAdaper extends BaseAdapter {

    /**
     * The same list object as addressBean.body.get(0).addressList, so removing from it also
     * removes from the bean. It stays null when the server list is null or empty, and getCount
     * then returns 0.
     */
    public ArrayList<AddressBean.AddressList> addressList;
    AddressBean addressBean;
    /**
     * False until the first set-default tap. From then on markers come from checks, because items'
     * status fields are not updated locally.
     */
    public boolean isClickRefresh = false;
    /**
     * Maps each position to whether it is the default. Keys run contiguously from 0 to size - 1,
     * which changeToFalse and the delete shifting both rely on.
     */
    public HashMap<Integer, Boolean> checks = new HashMap<>();
    AddressManageActivity context;
    private String className;
    /**
     * Read once in the constructor from preferences, 0 if none is stored, and sent with
     * set-default requests.
     */
    long uid = 0;

    public AddressBean getAddressBean() {
        return addressBean;
    }

    /**
     * Replaces only the bean; addressList and checks stay as the constructor built them from the
     * first bean.
     */
    public void setAddressBean(AddressBean addressBean) {
        this.addressBean = addressBean;
    }

    public AddressAdaper(AddressManageActivity context, AddressBean addressBean, String className) {
        this.context = context;
        this.className = className;
        this.uid = PrefUtil.getLong("uid", 0, App.getContext());
        this.addressBean = addressBean;
        // Requires body to hold at least one element; get(0) throws on an empty body.
        if (addressBean.body.get(0).addressList != null && addressBean.body.get(0).addressList.size() != 0) {
            addressList = addressBean.body.get(0).addressList;
            for (int i = 0; i < addressList.size(); i++) {
                // A status of 1 marks the server's current default address.
                if (addressList.get(i).status == 1) {
                    checks.put(i, true);
                } else {
                    checks.put(i, false);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return addressList == null ? 0 : addressList.size();
    }

    @Override
    public AddressBean.AddressList getItem(int position) {
        // Only called for positions the list view already has, which exist only when addressList
        // is non-null.
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids shift when an item is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AddressBean.AddressList info = addressList.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_address, null);
        }
        // The holder is cached in the view's tag, so findViewById runs once per inflated row.
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        viewHolder.tvName.setText(info.trueName);
        if (TextUtils.isEmpty(info.mobile)) {
            viewHolder.tvPhoneNum.setText("");

        } else {
            // Keeps the first 3 and last 4 characters, for example 13812345678 becomes
            // 138****5678.
            String phoneScr = info.mobile.substring(0, 3) + "****" + info.mobile.substring(info.mobile.length() - 4);
            viewHolder.tvPhoneNum.setText(phoneScr);
        }
        String areatxt = "";
        if (info.area == null || info.area.areaName == null) {
            // A missing area or area name leaves only the street address; a null addressInfo shows
            // as the text "null".
            areatxt = "" + info.addressInfo;
        } else {
            areatxt = info.area.areaName + " " + info.addressInfo;
        }
        viewHolder.tvAddress.setText(areatxt);
        // Concatenation turns a null IDCard into the string "null", which is why the check below
        // tests for that text.
        final String IDcard = "" + addressBean.body.get(0).addressList.get(position).IDCard;
        LogUtil.e("IDcard", IDcard);
        // Empty, "null" or shorter than 8 characters hides the ID line altogether.
        if (TextUtils.isEmpty(IDcard) || IDcard.equals("null") || IDcard.length() < 8) {
            viewHolder.tv_idNum.setText("无");
            ViewUtils.showViews(View.GONE, viewHolder.tv_idNum);
        } else {
            LogUtil.e("IDcard", IDcard.substring(0, 6));
            LogUtil.e("IDcard", IDcard.substring(0, 6));
            // Keeps the first 6 and last 4 characters with 8 stars between, so an 18-character ID
            // keeps its length.
            String idScr = IDcard.substring(0, 6) + "********" + IDcard.substring(IDcard.length() - 4);
            viewHolder.tv_idNum.setText("身份证: " + idScr);
            ViewUtils.showViews(View.VISIBLE, viewHolder.tv_idNum);
        }
        convertView.setOnClickListener(new View.OnClickListener() {//点击地址， 设置地址并关闭此activity
            @Override
            public void onClick(View v) {
                // In "BIANJI" mode a row tap edits the address instead of choosing it.
                if ("BIANJI".equals(className)) {
                    goEditor(info);
                } else {
                    AddressBean.AddressList item = getItem(position);
                    //返回地址信息
                    Intent intent = context.getIntent();
                    intent.putExtra("trueName", "" + item.trueName);
                    // areaName is left out when the item has no area, so the caller must allow for
                    // it being absent.
                    if (item.area != null) {
                        intent.putExtra("areaName", "" + item.area.areaName);
                    }
                    intent.putExtra("addressInfo", "" + item.addressInfo);
                    intent.putExtra("userTel", "" + item.mobile);
                    intent.putExtra("userZip", "" + item.userZip);
                    intent.putExtra("status", "" + item.status);
                    intent.putExtra("addressId", "" + item.addressId);
                    intent.putExtra("IDcard", IDcard);
                    context.setResult(Activity.RESULT_OK, intent);

                    notifyDataSetChanged();
                    context.finish();
                    context.overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
                }


            }
        });
        // Once a set-default tap has happened, the map reflects the latest choice; before that,
        // each item's server status is used.
        if (isClickRefresh) {
            if (checks.size() > position) {
                if (checks.get(position)) {
                    viewHolder.imXuanzhong.setImageResource(R.drawable.tiwen_dian);
                } else {
                    viewHolder.imXuanzhong.setImageResource(R.drawable.dizhi_weixuanzhong);
                }
            }
        } else {
            if (info.status == 1) {
                viewHolder.imXuanzhong.setImageResource(R.drawable.tiwen_dian);
            } else {
                viewHolder.imXuanzhong.setImageResource(R.drawable.dizhi_weixuanzhong);
            }
        }

        viewHolder.ll_xuanzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark moves and the list redraws before the request is sent. A failed request
                // puts the previous marks back.
                final HashMap<Integer, Boolean> oldChecks = new HashMap<>(checks);
                final boolean oldClickRefresh = isClickRefresh;
                changeToFalse(checks);
                // Clearing every entry and then setting this one leaves exactly one position
                // marked default.
                checks.put(position, true);
                String addressId = info.addressId + "";
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("addressId", addressId);
                String url = "https://api.shop.example/json/buyer/setDefaultAddress.htm";
                Log.e("设置默认地址url", url);
                // Switches rendering to the map, so the redraw right after shows the new choice at
                // once.
                isClickRefresh = true;
                notifyDataSetChanged();
                HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("设置默认地址结果", result);
                        SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                        // Only status "1" counts as success. It posts an EventAddress on the
                        // default EventBus for any subscribers to react to the changed default.
                        if (simpleInfo != null && "1".equals(simpleInfo.status)) {
                            ToastUtil.show(App.getContext(), simpleInfo.msg);
                            EventBus.getDefault().post(new EventAddress(""));
                        } else {
                            // An unparsable reply or another status puts the old marks back; a
                            // toast appears only when the reply parsed.
                            restoreChecks(oldChecks, oldClickRefresh);
                            if (simpleInfo != null) {
                                ToastUtil.show(App.getContext(), simpleInfo.msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e, String result) {
                        // Network failures roll back without any message to the user.
                        restoreChecks(oldChecks, oldClickRefresh);
                    }
                });
            }
        });

//        点击编辑时数据回显
        viewHolder.llBianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goEditor(info);

            }
        });


        // Set on every bind because rows are recycled; the delete button is hidden only for
        // "OrderConfirmActivity2".
        if ("OrderConfirmActivity2".equals(className)) {
            viewHolder.llShanchu.setVisibility(View.GONE);
        } else {
            viewHolder.llShanchu.setVisibility(View.VISIBLE);
        }
//        点击删除按钮
        viewHolder.llShanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only from the dialog's OK button; cancel just closes the
                // dialog.
                final MyDialog dialog = new MyDialog(context, "确认删除地址吗？");
                dialog.show();
                dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Log.e("删除地址url", "https://api.shop.example/json/buyer/address_del.htm");
                        Map<String, Object> map = new HashMap<>();
                        // The address id is sent under the key "mulitId".
                        map.put("mulitId", info.addressId);
                        HttpUtil.post(context, "https://api.shop.example/json/buyer/address_del.htm", map, new HttpUtil.OnResultListener() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("删除地址的result", result + "");
                                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                                // A reply that cannot be parsed is logged and the list is left
                                // unchanged.
                                if (simpleInfo == null) {
                                    Log.e("删除地址的", "Json封装出错");
                                } else if (simpleInfo.status.equals("1")) {//删除成功，列表只剩一个地址时重新请求
                                    // Deleting the last remaining item reloads through the
                                    // activity instead of emptying the list locally.
                                    if (addressList.size() <= 1) {
                                        ToastUtil.showToast(context, simpleInfo.msg);
                                        context.initHttp();
                                    } else {
                                        ToastUtil.showToast(context, simpleInfo.msg);
                                        // Example: with 4 items and position 1 deleted, the loop
                                        // copies checks[2] to checks[1] and checks[3] to
                                        // checks[2].
                                        addressList.remove(position);
                                        for (int i = position; i < addressList.size(); i++) {
                                            checks.put(i, checks.get(i + 1));
                                        }
                                        // Drops the last key, which now lies past the end, so the
                                        // keys stay 0 to size - 1.
                                        checks.remove(addressList.size());
                                        notifyDataSetChanged();

                                    }


                                } else {
                                    Log.e("删除地址失败", simpleInfo.msg);
                                    ToastUtil.showToast(context, simpleInfo.msg);
                                }
                            }

                            @Override
                            public void onError(Exception e, String result) {
                                // Shows whatever result text the HTTP layer passes to onError.
                                ToastUtil.show(context, result);
                            }
                        });

                    }
                });

            }
        });
        return convertView;
    }

    /**
     * Walks keys 0 to size - 1, so it only clears every mark while the keys are contiguous from 0.
     */
    public void changeToFalse(HashMap<Integer, Boolean> map) {
        for (int i = 0; i < map.size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * Refills the existing map rather than replacing the field, then redraws with the restored
     * marks.
     */
    private void restoreChecks(HashMap<Integer, Boolean> oldChecks, boolean oldClickRefresh) {
        checks.clear();
        checks.putAll(oldChecks);
        isClickRefresh = oldClickRefresh;
        notifyDataSetChanged();
    }

    /**
     * Sends the address to ReviseAddressActivity. By the code, the "zip" extra carries userZip and
     * the "mobile" extra carries mobile, whatever the local names say.
     */
    private void goEditor(AddressBean.AddressList info) {
        System.out.println("编辑");
        String areaName = "";
        if (info.area != null) {
            areaName = "" + info.area.areaName;
        }
        String personName = info.trueName;
        String tel = info.userZip;
        String address = info.addressInfo;
        String area = info.mobile;
        Intent intent = new Intent(context, ReviseAddressActivity.class);
        intent.putExtra("addressId", "" + info.addressId);
        // areaId is sent only when the item has an area.
        if (info.area != null) {
            intent.putExtra("areaId", "" + info.area.areaId);
        }
        intent.putExtra("trueName", personName);
        intent.putExtra("area", areaName);
        intent.putExtra("areaInfo", address);
        intent.putExtra("zip", tel);
        intent.putExtra("mobile", area);
        intent.putExtra("IDCard", "" + info.IDCard);
        Log.e("传的ID", "" + info.IDCard);

        // Request code 0; the result comes back to AddressManageActivity, not to this adapter.
        context.startActivityForResult(intent, 0);
    }


    /**
     * Holds one row's views, looked up once per inflated row.
     */
    static class ViewHolder {
        public ImageView imXuanzhong;
        public TextView tvName, tvPhoneNum, tvAddress, tv_idNum;
        public LinearLayout llBianji, llShanchu, ll_xuanzhong;


        public ViewHolder(View convertView) {
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            tvPhoneNum = (TextView) convertView.findViewById(R.id.tv_phoneNum);
            tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            imXuanzhong = (ImageView) convertView.findViewById(R.id.im_xuanzhong);
            llBianji = (LinearLayout) convertView.findViewById(R.id.ll_bianji);
            llShanchu = (LinearLayout) convertView.findViewById(R.id.ll_shanchu);
            tv_idNum = (TextView) convertView.findViewById(R.id.tv_idNum);
            ll_xuanzhong = (LinearLayout) convertView.findViewById(R.id.ll_xuanzhong);
        }

        /**
         * Returns the holder stored in the view's tag, creating and storing one on the view's
         * first use.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            return viewHolder;
        }
    }

}
