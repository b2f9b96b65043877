/*
 * Binds one program into a list row and drives its sign-up button. setData maps the entry's type
 * to the sign button's label, background and text color. It then splits the manager list into
 * admins and others, shows the first admin in the header and the others in a grid, and calls
 * initListener to attach click handlers for the current entry. A tap on the sign button reports
 * the row's data position to the hosting ProgramSignedActivity. For types 0 and 4 the tap also
 * starts SignApplyActivity with the program's tid, uuid and price.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ProgramSignedInfo;
import com.lanranor.dongkang.ui.adapter.ProgramSigneItemAdapter;
import com.lanranor.dongkang.ui.program.ProgramSignedActivity;
import com.lanranor.dongkang.ui.signing.SignApplyActivity;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class ProgramSignedHolder extends BaseViewHolder<ProgramSignedInfo.ObjsBean> {
    private TextView tv_title;
    private TextView tv_goto_zm;
    private TextView tv_goto_qy;
    private GridView gridView;
    /**
     * Badge shown only for type 2. setData hides it before the type check so a recycled row loses
     * it.
     */
    private View im_dnagqing;
    private      ImageView im_avatar;
    private      TextView tv_boss_name;
    private TextView tv_boss_signature;
    private TextView tv_group_signature;


    ProgramSigneItemAdapter adapter;

    public void setData(final ProgramSignedInfo.ObjsBean data) {
        super.setData(data);
        if (data != null) {
            tv_title.setText(data.title);
            LogUtil.e("setData_type==", data.type +"");
            tv_group_signature.setText(data.zy);//项目介绍
            im_dnagqing.setVisibility(View.GONE);
            // Types 0 and 4 get the main-colored white-text button, and they are the two types the
            // click handler acts on. Types 1, 2, 3 and 5 use the grey background and grey text.
            if (data.type == 0) {
                tv_goto_qy.setText("签约");
                tv_goto_qy.setBackgroundResource(R.drawable.shape_btn_main_5dp);
                tv_goto_qy.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else if (data.type == 1) {
                tv_goto_qy.setText("待审核");
                tv_goto_qy.setBackgroundResource(R.drawable.shape_btn_e7_5dp);
                tv_goto_qy.setTextColor(ContextCompat.getColor(getContext(), R.color.char_coloraeaeae));
            } else if (data.type == 2) {
                im_dnagqing.setVisibility(View.VISIBLE);
                tv_goto_qy.setText("已签约");
                tv_goto_qy.setBackgroundResource(R.drawable.shape_btn_e7_5dp);
                tv_goto_qy.setTextColor(ContextCompat.getColor(getContext(), R.color.char_coloraeaeae));
            } else if (data.type == 3) {
                tv_goto_qy.setText("不能签约");
                tv_goto_qy.setBackgroundResource(R.drawable.shape_btn_e7_5dp);
                tv_goto_qy.setTextColor(ContextCompat.getColor(getContext(), R.color.char_coloraeaeae));
            }else if (data.type == 4) {
                tv_goto_qy.setText("可申请");
                tv_goto_qy.setBackgroundResource(R.drawable.shape_btn_main_5dp);
                tv_goto_qy.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }else if (data.type == 5) {
                tv_goto_qy.setText("测试未通过");
                tv_goto_qy.setBackgroundResource(R.drawable.shape_btn_e7_5dp);
                tv_goto_qy.setTextColor(ContextCompat.getColor(getContext(), R.color.char_coloraeaeae));
            }

            // Managers whose type equals "admin" go to the header list and every other manager
            // goes to the grid list, each keeping its original order.
            List<ProgramSignedInfo.ManagerBean> admin = new ArrayList<>();
            List<ProgramSignedInfo.ManagerBean> emp = new ArrayList<>();

            for(int i=0;i<data.manager.size();i++){
                ProgramSignedInfo.ManagerBean mBean= data.manager.get(i);
                if(mBean.type.equals("admin")){
                    admin.add(mBean);
                }else{
                    emp.add(mBean);
                }
            }


            // Only the first admin is displayed. With no admin, the header views are cleared so
            // nothing from a previous row remains.
            if(admin.size()>0){
                tv_boss_name.setText(admin.get(0).trueName+"  "+ admin.get(0).honor);
                tv_boss_signature.setText(admin.get(0).desc);
                ImageUtil.showCircle(im_avatar, admin.get(0).userImg);
            }else{
                tv_boss_name.setText("");
                tv_boss_signature.setText("");
                ImageUtil.showCircle(im_avatar, "");
            }

            // The grid adapter is rebuilt from the non-admin managers on each bind, and the grid
            // is hidden when there are none.
            if (emp.size() == 0) {
                gridView.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.VISIBLE);
                adapter = new ProgramSigneItemAdapter(getContext(),emp);
                gridView.setAdapter(adapter);
            }
            // Listeners are re-attached on each bind so they capture this entry rather than one
            // bound earlier to the same views.
            initListener(data);
        }

    }
    public ProgramSignedHolder(ViewGroup parent) {
        super(parent, R.layout.adapter_program_signed);
        im_dnagqing = $(R.id.im_dnagqing);
        tv_title = $(R.id.tv_title);
        im_avatar = $(R.id.im_avatar);
        tv_boss_name =$(R.id.tv_boss_name);
        tv_boss_signature = $(R.id.tv_boss_signature);
        tv_group_signature = $(R.id.tv_group_signature);
        gridView = $(R.id.gridView);
        tv_goto_zm = $(R.id.tv_goto_zm);
        tv_goto_qy = $(R.id.tv_goto_qy);
    }

    private void initListener(final ProgramSignedInfo.ObjsBean data) {
        // The recruit button only logs the data position.
        tv_goto_zm.setOnClickListener(new View.OnClickListener() {//招募
            @Override
            public void onClick(View v) {
                LogUtil.e("msg","招募"+getDataPosition());
            }
        });
        // The sign button first tells the host which position was tapped, for every type and
        // before the type check. This requires the holder's context to be a ProgramSignedActivity.
        tv_goto_qy.setOnClickListener(new View.OnClickListener() {//签约
            @Override
            public void onClick(View v) {
                ((ProgramSignedActivity)getContext()).setCItem(getDataPosition());
                LogUtil.e("msg","签约"+getDataPosition());

                LogUtil.e("type==", data.type +"");
                // Only types 0 and 4 go on to the apply screen. For them the stored bszz_pid
                // preference is blanked first, and the extras name this screen as the source.
                if (data.type == 0 ||data.type == 4) {
                    //                 0默认 1已提交审核 2已经拥有该项服务 3不能签约 4可申请 5测试失败
                    PrefUtil.putString("bszz_pid", "", getContext());
                    Intent intent = new Intent(getContext(), SignApplyActivity.class);
                    intent.putExtra("tid",data.tid);
                    intent.putExtra("uuid",data.uuid);
                    intent.putExtra("signPrice",data.price);
                    intent.putExtra("from","enlist");
                    intent.putExtra("fromClass","ProgramSignedActivity");
                    getContext().startActivity(intent);
                }
            }
        });

    }
}
