/*
 * Binds each device record from the list passed to the constructor into a reused row view. Taps on
 * a row's unbind button go to the OnClickListener with that row's position. Type 1 records show a
 * bundled image resource and their zy text; other records load their image from img and show their
 * sn.
 */
package com.lanranor.dongkang.ui.rq_code;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.DeviceListInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/**
 * 我的设备: a row per bound device (the band with its local picture, others with the server's),
 * its name, number and binding date, and an unbind button that reports the row to the listener.
 */
public class MyDeviceAdapter extends BaseAdapter {
    private Context mContext;
    private List<DeviceListInfo.BodyBean> mDatas;
    private OnClickListener mListener;

    public interface OnClickListener {
        void onClick(View v, int position);
    }

    public MyDeviceAdapter(Context context, List<DeviceListInfo.BodyBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public DeviceListInfo.BodyBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view, including the unbind listener, is set again for each
        // position rather than only when the row is inflated.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_my_device_item, null);
        }
        DeviceListInfo.BodyBean bean = mDatas.get(position);
        ImageView ivDevice = (ImageView) convertView.findViewById(R.id.id_iv_device);
        // Type 1 uses a local drawable id, so no image has to be loaded.
        if (bean.type == 1) {
            ivDevice.setImageResource(bean.imgResources);
        } else {
            ImageUtil.showDeviceImg(ivDevice, bean.img);
        }
        ((TextView) convertView.findViewById(R.id.id_tv_device_name)).setText(bean.deviceName);
        ((TextView) convertView.findViewById(R.id.id_tv_device_desc)).setText(bean.type == 1 ? bean.zy : bean.sn);
        ((TextView) convertView.findViewById(R.id.id_tv_bang_date)).setText(bean.bangDate);
        convertView.findViewById(R.id.id_tv_unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, tapping unbind does nothing; position is the one captured
                // when this row was last bound.
                if (mListener != null) {
                    mListener.onClick(v, position);
                }
            }
        });
        return convertView;
    }
}
