/*
 * Shows tryout questions in an ExpandableListView, with each question as a group and its answers
 * as the group's children. Single-choice answers are kept in ExamSelectUtil under the group
 * position, as the string "group:child". Each child bind reads that string to decide whether its
 * checkbox is checked. A click toggles the box, stores or removes the answer, and then redraws the
 * whole list, so any other child of the group is shown unchecked.
 */
package com.lanranor.dongkang.ui_new.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.TryoutAppInfo;
import com.lanranor.dongkang.ui_new.exam.ExamSelectUtil;
import com.lanranor.dongkang.utils.DensityUtil;

import java.util.List;

public class TryoutTestAdapter extends BaseExpandableListAdapter{

    private Context context = null;

    /**
     * May be null; getGroupCount then returns 0.
     */
    private List<TryoutAppInfo.QuestionBean> mTestDatas;

    private final LayoutInflater mLayoutInflater;


    public TryoutTestAdapter(Context context,List<TryoutAppInfo.QuestionBean> mDatas ){
        this.context = context;
        this.mTestDatas = mDatas;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {

        if(mTestDatas != null  ){
            return mTestDatas.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(mTestDatas != null && ! mTestDatas.isEmpty() ){
            TryoutAppInfo.QuestionBean data =  mTestDatas.get(groupPosition);
            // Every question must have a non-null answers list.
            return data.answers.size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return  mTestDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mTestDatas.get(groupPosition).answers.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The IDs are plain positions, so they only stay valid while the list is not reordered.
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        TryoutAppInfo.QuestionBean QuestionBean = mTestDatas.get(groupPosition);
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.group_list_item, null);
            viewHolder.tv_title = ((TextView) convertView.findViewById(R.id.id_tv_title));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)viewHolder.tv_title.getLayoutParams();
        // Margins are set again on every bind because convertView is reused: only the first group
        // gets 20dp at the top, and every group gets 20dp at the bottom.
        param.topMargin = DensityUtil.dp2px(context,groupPosition==0?20 : 0);
        param.bottomMargin = DensityUtil.dp2px(context,20);
        viewHolder.tv_title.setLayoutParams(param);
        // Numbering starts at 1; group 0 titled "T" shows "1.T".
        viewHolder.tv_title.setText((groupPosition + 1) + "." + QuestionBean.title);

        return convertView;

    }

    public class GroupViewHolder {
        TextView tv_title;
    }

    @Override
    public View getChildView(final int gPosition, final int cPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.child_list_item,null);
            viewHolder.childBox = ((CheckBox) convertView.findViewById(R.id.id_single));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TryoutAppInfo.AnswersBean content = mTestDatas.get(gPosition).answers.get(cPosition);
        viewHolder.childBox.setText(content.anum+" "+content.name);

        // The value stored under this group position must be a String or null, or the cast throws
        // ClassCastException.
        String mRadioData = (String) ExamSelectUtil.get(gPosition);
        // A child is checked only if the stored string names this exact pair; e.g. group 2, child
        // 1 matches "2:1".
        if(  ( mRadioData != null && mRadioData.equals(gPosition+":"+cPosition) )  ){
            viewHolder.childBox.setChecked( true );
        }else{
            viewHolder.childBox.setChecked( false );
        }

        // A final copy so the click listener can reach this row's holder.
        final ViewHolder vh = viewHolder;

        // A new listener is set on every bind, so it always carries the positions of the row
        // currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking removes the group's answer, so the question counts as unanswered.
                // Checking another child overwrites it, and the full redraw unchecks the previous child.
                vh.childBox.toggle();
                if (vh.childBox.isChecked()) {
                    ExamSelectUtil.put( gPosition,gPosition + ":" + cPosition );
                } else {
                    ExamSelectUtil.remove( gPosition );
                }
                // Redraws all groups so each child is checked again from the stored value.
                notifyDataSetChanged();
            }
        });
        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public class ViewHolder {
        CheckBox childBox;
    }


    @Override
    public void notifyDataSetChanged() {
        // Only passes the call to the base class; it adds no behavior.
        super.notifyDataSetChanged();
    }
}
