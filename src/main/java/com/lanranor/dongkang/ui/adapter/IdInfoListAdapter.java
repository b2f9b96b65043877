/*
 * Lists a user's ID card records with a masked number, a review status, front and back photos, and
 * buttons to edit, view or delete. getView binds each row and attaches a MyListener to each
 * button, which dispatches on the button id: edit opens IDCardInfoActivity with the card data,
 * view opens a photo preview of both images, and delete asks for confirmation before
 * deleteIDCardInfo posts the card id. A successful delete removes the record from the shared list
 * and refreshes the rows.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UserIDInfo;
import com.lanranor.dongkang.ui.shopping.IDCardInfoActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

public class IdInfoListAdapter extends BaseAdapter {

    private List<UserIDInfo.BodyEntity.ObjsEntity> mList;
    private Activity mContext;
    /**
     * Endpoint that deleteIDCardInfo posts the card id to.
     */
    private String url = "https://api.shop.example/json/idCardDel.htm";
    private boolean isLeft = false;
    private int currentPosition;//当前条目位置
    /**
     * Reused for every preview: cleared and refilled with the two photo URLs on each view tap.
     */
    private ArrayList<String> mImageUrls = new  ArrayList<String>();

    public IdInfoListAdapter(Activity activity, List<UserIDInfo.BodyEntity.ObjsEntity> mList) {
        mContext = activity;
        this.mList = mList;
    }


    @Override
    public int getCount() {
        // The list must not be null; it is kept by reference, so a removal in deleteIDCardInfo
        // shows in the count.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.list_id_info_item, null);
            holder.userName = (TextView) view.findViewById(R.id.tv_username);
            holder.IDCardNum = (TextView) view.findViewById(R.id.tv_id_number);
            holder.btn_status = (Button) view.findViewById(R.id.btn_check);
            holder.btn_edit = (Button) view.findViewById(R.id.btn_edit);
            holder.btn_look = (Button) view.findViewById(R.id.btn_look);
            holder.btn_delete = (Button) view.findViewById(R.id.btn_delete);
            holder.idCardFrontPhoto = (ImageView) view.findViewById(R.id.iv_idcard_frontphoto);
            holder.idCardReversePhoto = (ImageView) view.findViewById(R.id.iv_idcard_reversephoto);
            view.setTag(holder);
            // The delete button's tag is refreshed on both paths so a recycled row carries its
            // current position.
            holder.btn_delete.setTag(position);
        } else {
            holder = (ViewHolder) view.getTag();
            holder.btn_delete.setTag(position);

        }
        final UserIDInfo.BodyEntity.ObjsEntity objsEntity = mList.get(position);
        holder.userName.setText(objsEntity.name);
        // The number is masked as its first four characters, ten asterisks and its last four, so
        // "123456789012345678" shows as "1234**********5678"; cardNum must be non-null with at
        // least four characters or substring throws.
        String idNum_left = objsEntity.cardNum.substring(0, 4);
        String idNum_right = objsEntity.cardNum.substring(objsEntity.cardNum.length() - 4, objsEntity.cardNum.length());
        String IDCardNum = idNum_left + "**********" + idNum_right;
        holder.IDCardNum.setText(IDCardNum);

        //0：待审核；1：通过；2：未通过
        holder.btn_edit.setVisibility(View.VISIBLE);
        // Both buttons are reset to visible first because a recycled row may have had them hidden;
        // each status then hides what it disallows: 0 hides edit and delete, 1 hides edit, 2 hides
        // delete.
        holder.btn_delete.setVisibility(View.VISIBLE);
        if (objsEntity.status == 0) {
            holder.btn_status.setText("待审核");
            holder.btn_edit.setVisibility(View.GONE);
            holder.btn_delete.setVisibility(View.GONE);
        } else if (objsEntity.status == 1) {
            holder.btn_status.setText("审核通过");
            holder.btn_edit.setVisibility(View.GONE);

        } else if (objsEntity.status == 2) {
            holder.btn_status.setText("未通过");
            holder.btn_delete.setVisibility(View.GONE);

        }


        ImageUtil.show(holder.idCardFrontPhoto,objsEntity.accessory1);
        ImageUtil.show(holder.idCardReversePhoto,objsEntity.accessory2);
        //设置监听
        holder.btn_look.setOnClickListener(new MyListener(holder,objsEntity));
        // A new MyListener per bind captures this row's record, so a recycled button acts on the
        // record it is now bound to.
        holder.btn_edit.setOnClickListener(new MyListener(holder,objsEntity));
        holder.btn_look.setOnClickListener(new MyListener(holder,objsEntity));

        holder.btn_delete.setOnClickListener(new MyListener(holder,objsEntity));
        //返回item
        return view;
    }

    static class ViewHolder {
        TextView userName;
        TextView IDCardNum;
        Button btn_status;
        Button btn_edit;
        Button btn_look;
        Button btn_delete;
        ImageView idCardFrontPhoto;
        ImageView idCardReversePhoto;
        RelativeLayout rl;
        int position;
    }

    /**
     * One listener class serves every button and picks the action from the clicked view's id.
     */
    private class MyListener implements View.OnClickListener {
        private ViewHolder holder;
        private UserIDInfo.BodyEntity.ObjsEntity objsEntity;

        public MyListener(ViewHolder holder,UserIDInfo.BodyEntity.ObjsEntity objsEntity) {

            this.holder = holder;
            this.objsEntity = objsEntity;

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_edit:
                    Toast.makeText(mContext, "我编辑了", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(mContext, IDCardInfoActivity.class);
                    LogUtil.e("onClick cardId",""+ objsEntity.cardId);
                    // The card id is sent as a String, alongside the name and the full unmasked
                    // card number.
                    intent.putExtra("cardId", String.valueOf(objsEntity.cardId));
                    intent.putExtra("username", objsEntity.name);
                    intent.putExtra("IDCardNum", objsEntity.cardNum);

                    mContext.startActivity(intent);
                    break;
                case R.id.btn_look:

                    mImageUrls.clear();
                    mImageUrls.add(objsEntity.accessory1);
                    mImageUrls.add(objsEntity.accessory2);
                    // The preview opens at index 0, the front photo, with the back photo at index
                    // 1.
                    imageBrower(0,  mImageUrls);
                    break;
                case R.id.btn_delete:

                   // The delete request is sent only from the dialog's OK button; cancel just
                   // dismisses it.
                   final  MyDialog dialog = new MyDialog(mContext, "确定删除吗？");
                    dialog.show();
                    dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The row is removed from the list only when the server answers status
                            // "1". A failure only shows a toast, so the entry stays in the list.
                            deleteIDCardInfo(objsEntity);
                            dialog.dismiss();
                        }
                    });
                    dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    break;

            }
        }
    }

    /**
     * Posts the card id as cardId. On success the reply is parsed as SimpleInfo; status "1"
     * removes the record from mList through List.remove(Object), which matches by equals, and
     * calls notifyDataSetChanged, another status shows the server's msg, and a reply that does not
     * parse changes nothing. A transport error shows the error text.
     */
    private void deleteIDCardInfo(final UserIDInfo.BodyEntity.ObjsEntity objsEntity) {
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("cardId",objsEntity.cardId);
        HttpUtil.post(mContext, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String mRetCode) {
                LogUtil.e("deleteIDCardInfo ",mRetCode);
                SimpleInfo info = JsonUtil.parseJsonToBean(mRetCode, SimpleInfo.class);
                if (info != null && "1".equals(info.status)) {
                    mList.remove(objsEntity);
                    notifyDataSetChanged();
                } else if (info != null) {
                    ToastUtil.show(mContext, info.msg);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                ToastUtil.show(mContext,error);
            }
        });
    }

    /**
     * 图片浏览
     *
     * @param position
     * @param urls2
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // The delete button is turned off so the preview only displays the given URLs, starting at
        // position.
        PhotoPreview.builder()
                .setPhotos(urls2)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(mContext);

    }
}
