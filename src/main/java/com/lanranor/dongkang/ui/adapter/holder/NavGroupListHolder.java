/*
 * Binds one recruitment entry into a list row: its title, the first admin's name, position, honor
 * and avatar, the recruit count, the intro text and a grid of the entry's groups. setData refills
 * the views each time the row is reused. When admin or group data is missing it blanks the admin
 * views or hides the grid, so content from an earlier row does not remain. When the entry has a
 * rid, initListener attaches the same handler to the go-to-group text and to every grid cell. Each
 * handler opens the login screen if the stored uid is 0, and otherwise opens GroupActivity with
 * the rid and groupId.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.NavTwoInfo;
import com.lanranor.dongkang.ui.adapter.NavTwoItemAdapter;
import com.lanranor.dongkang.ui.group.GroupActivity;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

public class NavGroupListHolder extends BaseViewHolder<NavTwoInfo.RecruBean> {
    private TextView tv_title;
    private TextView tv_goto_group;
    private GridView gridView;
    private TextView tv_mun_recruit;
    private TextView tv_boss_name;
    private TextView tv_boss_signature;
    private   ImageView im_avatar;
    private TextView tv_group_signature;
    private LinearLayout ll_admin;
    /**
     * Rebuilt on each bind that has groups, around that entry's group list.
     */
    NavTwoItemAdapter adapter;

    public void setData(final NavTwoInfo.RecruBean data) {
        super.setData(data);
        if (data != null) {
            tv_title.setText(data.name);
            // Only the first admin is shown. The checks cover a null list, an empty list and a
            // null first element, and each of these falls through to blank views so a recycled row
            // drops the previous admin.
            if (data.admin != null && data.admin.size() != 0 && data.admin.get(0) != null) {
                tv_boss_name.setText(data.admin.get(0).uname+ " | "+ data.admin.get(0).position);

                tv_boss_signature.setText(data.admin.get(0).u_honor);
                String  images= data.admin.get(0).images;
                ImageUtil.showCircle(im_avatar, images);

            }else{
                LogUtil.e("msg","没有admin");
                tv_boss_name.setText("");
                tv_boss_signature.setText("");
                ImageUtil.showCircle(im_avatar, "");
            }

            // neednum becomes text so it can serve both as part of the sentence and as the
            // substring passed to getHighlight. For neednum 8, the combined text is the prefix,
            // then "8", then the suffix, and "8" is handed over with the main color.
            String munecruit= String.valueOf(data.neednum);//招募人数
            SpannableStringBuilder ss =OtherUtils.getHighlight(OtherUtils.addString("本期招募", munecruit,"人"),munecruit, App.getContext().getResources().getColor(R.color.main_color));

            tv_mun_recruit.setText(ss);
            tv_group_signature.setText(data.intro);

            // An entry without groups hides the grid entirely, rather than leaving the previous
            // row's adapter on screen.
            if (data.groups != null && data.groups.size() != 0) {

                gridView.setVisibility(View.VISIBLE);
                adapter = new NavTwoItemAdapter(getContext(), data.groups);
                gridView.setAdapter(adapter);
            }else{
                gridView.setVisibility(View.GONE);
            }

            // With no rid the listeners are set to null, because a recycled row would otherwise
            // keep handlers that carry an earlier row's rid and groupId.
            if(TextUtils.isEmpty(data.rid)){
                ToastUtil.show(getContext(),"无效的Rid");
                tv_goto_group.setOnClickListener(null);
                gridView.setOnItemClickListener(null);
            }else{
                initListener(data.rid,data.groupId);
            }


        }
    }

    public NavGroupListHolder(ViewGroup parent) {
        super(parent, R.layout.adapter_nav_two);
        tv_title = $(R.id.tv_title);
        tv_goto_group = $(R.id.tv_goto_group);
        gridView = $(R.id.gridView);
        tv_mun_recruit = $(R.id.tv_mun_recruit);
        tv_boss_name =$(R.id.tv_boss_name);
        tv_boss_signature = $(R.id.tv_boss_signature);
        im_avatar = $(R.id.im_avatar);
        tv_group_signature = $(R.id.tv_group_signature);
        ll_admin = $(R.id.ll_admin);
    }

    /**
     * rid and groupId are captured by both anonymous listeners, so each bind that has a rid
     * replaces the handlers with ones for the current entry.
     */
    private void initListener(final String rid, final String groupId) {
        tv_goto_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored uid of 0 is treated as not logged in.
                if(PrefUtil.getLong("uid", 0, App.getContext()) ==0){
                    Intent it = new Intent(getContext(), LoginActivity.class);//跳转到登录界面
                    getContext().startActivity(it);
                }else{
                    Intent it = new Intent(getContext(), GroupActivity.class);
                    it.putExtra("rid",rid);
                    it.putExtra("groupId",groupId);
                    getContext().startActivity(it);
                }

            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is ignored: every cell opens the same group screen as the
                // header button, with the same login check.
                if(PrefUtil.getLong("uid", 0, App.getContext()) ==0){
                    Intent it = new Intent(getContext(), LoginActivity.class);//跳转到登录界面
                    getContext().startActivity(it);
                }else{

                    Intent it = new Intent(getContext(), GroupActivity.class);
                    it.putExtra("rid",rid);
                    it.putExtra("groupId",groupId);
                    getContext().startActivity(it);
                }

            }
        });
    }
}
