/*
 * Parcelable wrapper for an order-list response: a list of order Body items plus msg and status.
 * writeToParcel writes a presence byte, then the list, then msg and status, and the Parcel
 * constructor reads them back in that same order.
 */
package com.lanranor.dongkang.info.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderListBean implements Parcelable {

    public static final Parcelable.Creator<OrderListBean> CREATOR = new Parcelable.Creator<OrderListBean>() {
        public OrderListBean createFromParcel(Parcel source) {
            return new OrderListBean(source);
        }

        public OrderListBean[] newArray(int size) {
            return new OrderListBean[size];
        }
    };
    private List<Body> body = new ArrayList<>();
    private String msg;
    private String status;

    /**
     * 增加的属性时要修改Parcelable的方法writeToParcel和解析器中的构造方法
     */

    protected OrderListBean(Parcel in) {
        // Flag 0x01 means a list follows; readList uses Body's class loader to find Body's CREATOR
        // for each element. Flag 0x00 sets body to null, replacing the empty list default.
        if (in.readByte() == 0x01) {
            this.body = new ArrayList<Body>();
            in.readList(this.body, Body.class.getClassLoader());
        } else {
            this.body = null;
        }
        this.msg = in.readString();
        this.status = in.readString();
    }

    public List<Body> getBody() {
        return body;
    }

    public void setBody(List<Body> body) {
        this.body = body;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null body writes only 0x00; otherwise 0x01 and the list, whose Body items are each
        // written through their own writeToParcel.
        if (this.body == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(this.body);
        }
        dest.writeString(this.msg);
        dest.writeString(this.status);
    }
}
