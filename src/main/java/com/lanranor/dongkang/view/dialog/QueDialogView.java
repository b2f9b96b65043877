/*
 * Bottom dialog that lists questionnaires and lets the user send exactly one. The list items'
 * status fields hold the selection state. Tapping an item toggles it while clearing every other
 * item, and the adapter is told to redraw. Sending scans for the selected item: it warns with a
 * toast if there is none, or hands the item to the listener and closes.
 */
package com.lanranor.dongkang.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ChatQuestionnaireInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.adapter.ChatQuestionnaireAdapter;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.List;

public class QueDialogView extends DialogViewGroup {

    OnSelectListener onSelectListener;
    /**
     * The adapter and both handlers share this list; status values are changed in place, so the
     * caller's list objects see the selection too.
     */
    final List<ChatQuestionnaireInfo> questionnaire;

    public QueDialogView(Context context,List<ChatQuestionnaireInfo> questionnaire) {
        super(context);
        this.questionnaire=questionnaire;
        initView(context);
    }

    private void initView(Context context) {
        setDialogOutSideCancelable();
        initViews();
        initAnim();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_view_que, contentContainer);
        final ListView listView=(ListView) view.findViewById(R.id.recycle_view);
        ImageView btn_close = (ImageView) view.findViewById(R.id.btn_close);
        TextView tv_send = (TextView) view.findViewById(R.id.tv_send);

        final ChatQuestionnaireAdapter adapter=new ChatQuestionnaireAdapter(questionnaire);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatQuestionnaireInfo info = questionnaire.get(position);
                // Tapping the selected item clears it. Tapping any other item clears all items
                // first, so at most one item has status 1. For example, statuses [1, 0, 0] become
                // [0, 1, 0] after tapping index 1.
                if (info.status==1){
                    info.status=0;
                }else {
                    for (int i = 0; i<questionnaire.size(); i++) {
                        questionnaire.get(i).status=0;
                    }
                    info.status=1;
                }
                // The adapter has to redraw because the status changes bypass it.
                adapter.notifyDataSetChanged();
            }
        });

        tv_send.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // -1 marks "nothing selected"; the scan keeps the last index whose status is 1.
                int status=-1;
                for (int i = 0; i<questionnaire.size(); i++) {
                    if (questionnaire.get(i).status==1){
                        status=i;
                    }
                }
                if (status==-1){
                    // Returns early, so the dialog stays open for the user to pick one.
                    ToastUtil.show(App.getContext(), "请选择问卷");
                    return;
                }
                if (onSelectListener!=null){
                    onSelectListener.onSelect(questionnaire.get(status));
                }
                // Closes even when no listener is set, once a selection exists.
                dismiss();
            }
        });

        // Closing does not clear the status flags, so a selection remains in the list objects.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(ChatQuestionnaireInfo chatQuestionnaireInfo);
    }
}
