/*
 * Fills a list with question-and-answer entries. Each row shows the question, the answering user's
 * avatar, name and title, the like and listen counts, and a voice bubble whose width grows with
 * the recording length. Rows are reused through convertView, and their child views are looked up
 * once and cached in a ViewHolder stored as the view's tag.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.FendaListInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class VoiceAdapter extends BaseAdapter{
    private Context mContext;
    private List<FendaListInfo.BodyEntity.ObjsEntity> objs;
    private boolean isDianZan=false;
    public VoiceAdapter(Context context){
        mContext=context;
    }
    public VoiceAdapter(Context context, List<FendaListInfo.BodyEntity.ObjsEntity> objs) {
        mContext = context;
        this.objs = objs;
    }

    @Override
    public int getCount() {
        // A list left null by the one-argument constructor reads as empty, so getView is never
        // asked for a row.
        return objs!=null?objs.size():0;
    }

    @Override
    public Object getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView=View.inflate(mContext, R.layout.fenda_list_item,null);
        }
        VoiceAdapter.ViewHolder vh=VoiceAdapter.ViewHolder.getViewHolder(convertView);
        FendaListInfo.BodyEntity.ObjsEntity objsEntity = objs.get(position);
        vh.tv_question.setText(objsEntity.question+"");
        if (objsEntity.aUser!=null){
            ImageUtil.showCircle(vh.iv_expert_touxiang,objsEntity.aUser.userImg+"");
            vh.tv_expert_name.setText(objsEntity.aUser.userName+"");
            vh.tv_expert_desc.setText(objsEntity.aUser.title+"");
        }else{
            vh.iv_expert_touxiang.setImageDrawable(null);
            vh.tv_expert_name.setText("");
            vh.tv_expert_desc.setText("");
        }

        vh.tv_agree_num.setText(objsEntity.zan+"人点赞");
        vh.tv_listen_num.setText(objsEntity.listen+"人听过");
        voiceExtend(Float.valueOf(objsEntity.videoTime),vh);
        return convertView;
    }
    private void voiceExtend(float time,ViewHolder vh) {
        // The bubble starts at 142dp by 36dp and is centered vertically.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext,142),DensityUtil.dp2px(mContext,36));
        layoutParams.gravity= Gravity.CENTER_VERTICAL;
        float ddd=(time);
        // Up to 60 seconds adds about 0.83dp per second, so 30s adds 25dp and 60s adds 50dp,
        // reaching about 192dp. Anything longer is fixed at 192dp, so the two branches meet at the
        // limit.
        if (ddd<=60){
            layoutParams.width+=DensityUtil.dp2px(mContext,0.8333333f*(ddd));
        }else{
            layoutParams.width=DensityUtil.dp2px(mContext,192);
        }
        vh.rl_voice_kuang.setLayoutParams(layoutParams);
    }
    public static class ViewHolder{
        TextView tv_question,tv_expert_name,tv_expert_desc,tv_listen_num,tv_agree_num;
        ImageView iv_expert_touxiang,iv_agree;
        RelativeLayout rl_voice_kuang;
        private ViewHolder(View itemView) {
            // The item layout must declare each of these ids with the matching view type, or the
            // casts fail.
            tv_question=(TextView) itemView.findViewById(R.id.tv_question);
            tv_expert_name=(TextView) itemView.findViewById(R.id.tv_expert_name);
            tv_expert_desc=(TextView) itemView.findViewById(R.id.tv_expert_dec);
            tv_listen_num=(TextView) itemView.findViewById(R.id.tv_listen_num);
            tv_agree_num=(TextView) itemView.findViewById(R.id.tv_agree_num);
            iv_expert_touxiang=(ImageView) itemView.findViewById(R.id.iv_expert_touxiang);
            iv_agree=(ImageView) itemView.findViewById(R.id.iv_agree);
            rl_voice_kuang=(RelativeLayout) itemView.findViewById(R.id.ll_voice_kuang);
        }

        public static ViewHolder getViewHolder(View convertView) {
            // The holder is created once per row view and reused after that; the cast assumes
            // nothing else is stored as the tag.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if(holder == null){
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }



    }
}
