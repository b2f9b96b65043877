/*
 * Shows a full-screen dialog listing AdminListBean items in an EasyRecyclerView, with one fixed
 * header and one fixed footer. The constructor builds the list, divider, adapter, header and
 * footer once. Each show overload replaces the adapter's items, sets which header and footer texts
 * are visible, and then calls startShow. startShow displays the dialog and makes the back key,
 * close icon and confirm text all dismiss it. The one-argument show hides the extra titles and
 * footer text. The four-argument show reveals them and fills them in.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment_new.service_team.MyDialogHealthManagerListHolder;
import com.lanranor.dongkang.info_new.TeamFragmentInfo;

import java.util.List;

public class MyDialogHealthManagerList {
    Activity context;
    private Dialog dialog;
    public View layout;
    public TextView tv_know;
    private ImageView im_cancel;
    private EasyRecyclerView recyclerView;
    /**
     * Created in the constructor and reused by every show() call.
     */
    RecyclerArrayAdapter adapter;
    View header;
    TextView tv_big_title;
    TextView tv_mid_title;
    TextView tv_title;
    View footer;
    TextView tv_info_foot;
    TextView tv_title_foot;

    public MyDialogHealthManagerList(Activity context) {
        this.context = context;
        this.dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


        this.layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_health_manager_list, null);
        im_cancel = (ImageView) layout.findViewById(R.id.im_cancel);
        tv_know = (TextView) layout.findViewById(R.id.tv_know);

        recyclerView = (EasyRecyclerView) layout.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(context.getResources().getColor(R.color.main_color));
        // The divider uses null_color and is 20 dp high, converted to pixels for this context. No
        // divider is drawn after the last item.
        DividerDecoration divider = new DividerDecoration(context.getResources().getColor(R.color.null_color),
                DensityUtil.dp2px(context, 20));
        divider.setDrawLastItem(false);
        recyclerView.addItemDecoration(divider);
        // Header and footer are inflated once. Their ItemView onCreateView returns these same
        // instances, so text set on them later appears in the list.
        footer = View.inflate(context, R.layout.footer_layout_dialog_health_manager_list, null);
        header = View.inflate(context, R.layout.header_layout_dialog_health_manager_list, null);
        // These must run before any show(), because both show overloads change the text views
        // found here.
        initHeaderView();
        initFootView();
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<TeamFragmentInfo.AdminListBean>(context) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each list row is built by MyDialogHealthManagerListHolder.
                return new MyDialogHealthManagerListHolder(parent);
            }
        });
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return header;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return footer;
            }

            @Override
            public void onBindView(View footerView) {
            }
        });

    }

    private void initHeaderView() {
        tv_big_title = (TextView) header.findViewById(R.id.tv_big_title);
        tv_mid_title = (TextView) header.findViewById(R.id.tv_mid_title);
        tv_title = (TextView) header.findViewById(R.id.tv_title);
        // The big and mid titles start hidden. Only the four-argument show() reveals them.
        ViewUtils.showViews(View.GONE, tv_big_title, tv_mid_title);
    }

    private void initFootView() {
        tv_info_foot = (TextView) footer.findViewById(R.id.tv_info_foot);
        tv_title_foot = (TextView) footer.findViewById(R.id.tv_title_foot);
        ViewUtils.showViews(View.GONE, tv_info_foot, tv_title_foot);
    }

    public void show(List<TeamFragmentInfo.AdminListBean> infos) {
        // Clearing before addAll replaces the list instead of appending, so repeated shows do not
        // stack up old entries.
        adapter.clear();
        adapter.addAll(infos);
        adapter.notifyDataSetChanged();
        // This resets visibility in case an earlier four-argument show() left these views visible.
        ViewUtils.showViews(View.GONE, tv_info_foot, tv_title_foot);
        ViewUtils.showViews(View.GONE, tv_big_title, tv_mid_title);
        startShow();
    }

    public void show(List<TeamFragmentInfo.AdminListBean> infos, String big, String mid, String foot) {
        adapter.clear();
        adapter.addAll(infos);
        adapter.notifyDataSetChanged();
        // tv_title_foot is made visible but given no text here, so it shows whatever the footer
        // layout defines. Only tv_info_foot gets the foot string.
        ViewUtils.showViews(View.VISIBLE, tv_info_foot, tv_title_foot);
        ViewUtils.showViews(View.VISIBLE, tv_big_title, tv_mid_title);
        tv_big_title.setText(big);
        tv_mid_title.setText(mid);
        tv_info_foot.setText(foot);
        startShow();
    }

    /**
     * Shared final step of both show overloads. It sets content, cancel rules and dismiss handlers
     * on every call.
     */
    private void startShow() {
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置

        dialog.getWindow().setContentView(layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    dismiss();
                // Returning false lets the default back handling continue after the dismiss.
                return false;
            }
        });
        im_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnCallback {
        void onBack();   //接口
    }
}
