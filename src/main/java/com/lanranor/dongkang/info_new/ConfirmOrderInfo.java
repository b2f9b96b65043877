/*
 * Models an order-confirmation payload whose body list of BodyBean entries, each with a nested
 * AddressBean, can be written to an Android Parcel and rebuilt from it. Each class pairs a
 * writeToParcel method with a Parcel constructor that reads the same fields in the same order.
 * Each also has a static CREATOR that the Parcel machinery calls to run that constructor. Writing
 * the outer object writes body, which writes each BodyBean, which in turn writes its address, so
 * reconstruction nests the same way.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderInfo extends BaseInfo implements Parcelable {
    public List<BodyBean> body;

    /**
     * One confirmed item, written and read in the order tax_fee, goodsMainPhoto, address,
     * exchangeEnergy, freight, goodsCurrentPrice, goodsName; any new field must go into both
     * methods at the same position.
     */
    public static class BodyBean implements Parcelable {
        public int tax_fee;
        public String goodsMainPhoto;
        public AddressBean address;
        public int exchangeEnergy;
        public int freight;
        public String goodsCurrentPrice;
        public String goodsName;

        public BodyBean() {
        }

        protected BodyBean(Parcel in) {
            tax_fee = in.readInt();
            goodsMainPhoto = in.readString();
            // writeParcelable records the class name before the address data, so readParcelable
            // needs a class loader that can find AddressBean; a null address is written as a null
            // marker and read back as null.
            address = in.readParcelable(AddressBean.class.getClassLoader());
            exchangeEnergy = in.readInt();
            freight = in.readInt();
            goodsCurrentPrice = in.readString();
            goodsName = in.readString();
        }

        public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
            @Override
            public BodyBean createFromParcel(Parcel in) {
                return new BodyBean(in);
            }

            @Override
            public BodyBean[] newArray(int size) {
                return new BodyBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tax_fee);
            dest.writeString(goodsMainPhoto);
            dest.writeParcelable(address, flags);
            dest.writeInt(exchangeEnergy);
            dest.writeInt(freight);
            dest.writeString(goodsCurrentPrice);
            dest.writeString(goodsName);
        }
    }

    /**
     * Its eight fields are written and read in declaration order, with state as the only int;
     * keeping both methods in step is what lets BodyBean rebuild its address.
     */
    public static class AddressBean implements Parcelable {
        public String zip;
        public String areaName;
        public String name;
        public int state;
        public String IDCard;
        public String aid;
        public String area_info;
        public String mobile;

        public AddressBean() {
        }

        protected AddressBean(Parcel in) {
            zip = in.readString();
            areaName = in.readString();
            name = in.readString();
            state = in.readInt();
            IDCard = in.readString();
            aid = in.readString();
            area_info = in.readString();
            mobile = in.readString();
        }

        public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
            @Override
            public AddressBean createFromParcel(Parcel in) {
                return new AddressBean(in);
            }

            @Override
            public AddressBean[] newArray(int size) {
                return new AddressBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(zip);
            dest.writeString(areaName);
            dest.writeString(name);
            dest.writeInt(state);
            dest.writeString(IDCard);
            dest.writeString(aid);
            dest.writeString(area_info);
            dest.writeString(mobile);
        }
    }

    public ConfirmOrderInfo() {
    }

    protected ConfirmOrderInfo(Parcel in) {
        // A fresh list is created first because readList fills an existing list rather than
        // returning one, so body is never null after unparceling.
        this.body = new ArrayList<ConfirmOrderInfo.BodyBean>();
        in.readList(this.body, BodyBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only body is written, so it is the only state carried through a Parcel; writeList stores
        // each element with its class so that readList can rebuild each BodyBean.
        dest.writeList(body);
    }

    public static final Creator<ConfirmOrderInfo> CREATOR = new Creator<ConfirmOrderInfo>() {
        @Override
        public ConfirmOrderInfo createFromParcel(Parcel source) {
            return new ConfirmOrderInfo(source);
        }

        @Override
        public ConfirmOrderInfo[] newArray(int size) {
            return new ConfirmOrderInfo[size];
        }
    };
}
