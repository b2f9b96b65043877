/*
 * List adapter for energy-tree coupons, where each row's button redeems that coupon directly over
 * HTTP. getView binds the row through a ViewHolder cached in the view's tag and attaches a
 * NoDoubleClickListener that calls duiHuan with the row's eid. duiHuan posts the stored uid, the
 * coupon id and the etid given at construction. On success it shows a one-button dialog and posts
 * an EventTree with the new energy to the default EventBus. All rows share one loading dialog
 * created in the constructor.
 */
package com.lanranor.dongkang.ui_new.tree_new;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventTree;
import com.lanranor.dongkang.info_new.TreeDuiJuan;
import com.lanranor.dongkang.info_new.TreeInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeJuanAdaper extends BaseAdapter {
    /**
     * Backing list kept by reference. getCount and getItem read it directly, so it must not be
     * null.
     */
    private List<TreeInfo.CouponListBean> objs;
    Activity mActivity;
    /**
     * Tree id from the page's data, sent with every redemption.
     */
    String etid;
    LoadingDialog loadingDialog;

    public TreeJuanAdaper(Activity mActivity, List<TreeInfo.CouponListBean> objs, String etid) {
        this.mActivity = mActivity;
        this.objs = objs;
        this.etid = etid;
        this.loadingDialog = LoadingDialog.getLoading(mActivity);
    }

    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public TreeInfo.CouponListBean getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TreeInfo.CouponListBean obj = objs.get(position);
        if (convertView == null) {
            // Inflated with the application context and no parent. Recycled rows skip inflation
            // and reuse their cached holder.
            convertView = View.inflate(App.getContext(), R.layout.tree_juan_item, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        holder.tv_expert_name.setText(obj.coupon);
        holder.tv_expert_zj.setText(obj.msg);
        holder.tv_price.setText(obj.couponAmount);
        // A new listener replaces the old one on every bind, so a recycled row always redeems its
        // current item's eid. The 1500 passed here is the guard's interval setting.
        holder.btn_go.setOnClickListener(new NoDoubleClickListener(1500) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "兑换劵");
                duiHuan(obj.eid);
            }
        });
        return convertView;
    }

    private void duiHuan(String eid) {
        loadingDialog.show();
        // The uid is read from preferences and is 0 when none is stored.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // The coupon's eid is sent under the "cid" key.
        map.put("cid", eid);
        map.put("etid", etid);

        HttpUtil.post(mActivity, "https://api.shop.example/json/exchangeGift.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("兑换", result);
                loadingDialog.dismiss();
                TreeDuiJuan duiJuan = JsonUtil.parseJsonToBean(result, TreeDuiJuan.class);
                if (duiJuan != null) {
                    // Status "1" means success. The dialog hides its cancel button so OK only
                    // closes it, and the first body entry's currentEnergy is posted with an empty
                    // first argument. Any other status shows the server's msg as a toast.
                    if ("1".equals(duiJuan.status)) {
                        final MyDialog myDialog = new MyDialog(mActivity, "兑换成功");
                        myDialog.show();
                        myDialog.btnCancel.setVisibility(View.GONE);
                        myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                            }
                        });
                        EventBus.getDefault().post(new EventTree("", duiJuan.body.get(0).currentEnergy));
                        LogUtil.e("msg", "兑换成功");
                    } else {
                        ToastUtil.show(App.getContext(), duiJuan.msg);
                        LogUtil.e("msg", "兑换失败");
                    }
                } else {
                    // The dialog was already dismissed above, so a parse failure is only logged.
                    LogUtil.e("Json解析失败", "兑换Json");
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }


    public static class ViewHolder {
        ImageView im_expert_p;
        TextView tv_expert_name;
        TextView tv_expert_zj;
        TextView tv_price;
        TextView btn_go;
        View rl_juan_dui;

        private ViewHolder(View view) {
            im_expert_p = (ImageView) view.findViewById(R.id.im_expert_p);
            tv_expert_name = (TextView) view.findViewById(R.id.tv_expert_name);
            tv_expert_zj = (TextView) view.findViewById(R.id.tv_expert_zj);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            btn_go = (TextView) view.findViewById(R.id.btn_go);
            rl_juan_dui = view.findViewById(R.id.rl_juan_dui);
        }

        /**
         * Creates the holder once per inflated view and stores it as the view's tag, so later
         * binds reuse it without calling findViewById again.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
