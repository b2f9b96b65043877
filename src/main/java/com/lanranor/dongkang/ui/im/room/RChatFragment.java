/*
 * Adds a reward button to the RoomChatFragment chat. A tap requests the credit list; a reply with
 * status "1" and a non-empty list stores the balance and amounts, then opens the reward dialog.
 * The dialog records the chosen index in selected. On confirm, an amount above the balance leads
 * to the top-up page; otherwise the reward is posted, and on status "1" a text message announces
 * it. The balance is not lowered locally, and the next tap reloads it.
 */
package com.lanranor.dongkang.ui.im.room;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ClassRoomInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.YybPayInfo;
import com.lanranor.dongkang.ui.live.PayYybActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The classroom's chat: the room chat plus rewarding the teacher with energy (能量值). The reward
 * panel shows the balance and the amounts (creditList); a reward the server accepts is announced in
 * the room as a "reward" message. A reward above the balance opens the top-up (PayYybActivity).
 */
public class RChatFragment extends RoomChatFragment {
    /**
     * Refilled from each successful list reply and passed by reference to the dialog's
     * RoomYYBAdapter.
     */
    private final List<YybPayInfo.CreditListBean> creditList = new ArrayList<YybPayInfo.CreditListBean>();
    private int balance;
    /**
     * An index into creditList, reset to 0 whenever the dialog opens, so the first amount is
     * picked by default.
     */
    private int selected;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View reward = getView().findViewById(R.id.im_reward);
        reward.setVisibility(View.VISIBLE);
        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCredit();
            }
        });
    }

    private void loadCredit() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", "0");
        // The uid comes from preferences and defaults to 0 when none is stored.
        map.put("uid", PrefUtil.getLong("uid", 0, App.getContext()));
        HttpUtil.post(getActivity(), "https://api.health-app.example/json/creditList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("打赏能量值列表", result);
                YybPayInfo info = JsonUtil.parseJsonToBean(result, YybPayInfo.class);
                // The activity check covers replies that arrive after the fragment is detached,
                // since the Dialog needs an activity.
                if (info != null && "1".equals(info.status) && info.body != null && info.body.size() > 0
                        && info.body.get(0).creditList != null && getActivity() != null) {
                    balance = info.body.get(0).credit;
                    creditList.clear();
                    creditList.addAll(info.body.get(0).creditList);
                    showRewardDialog();
                } else if (info != null) {
                    ToastUtil.show(App.getContext(), info.msg);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                ToastUtil.show(App.getContext(), "网络不给力");
            }
        });
    }

    private void showRewardDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_room_reward);
        ((TextView) dialog.findViewById(R.id.tv_balance)).setText("余额：" + balance + " 能量值");
        GridView grid = (GridView) dialog.findViewById(R.id.id_grid_yyb);
        final RoomYYBAdapter adapter = new RoomYYBAdapter(getActivity(), creditList);
        grid.setAdapter(adapter);
        selected = 0;
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                // The adapter draws the highlight; the index is kept in selected for the confirm
                // button.
                adapter.setSelection(position);
                adapter.notifyDataSetChanged();
            }
        });
        dialog.findViewById(R.id.tv_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), PayYybActivity.class));
            }
        });
        dialog.findViewById(R.id.btn_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes whatever happens next.
                dialog.dismiss();
                // With an empty creditList, selected is 0 and 0 >= 0, so confirming does nothing.
                if (selected >= creditList.size()) {
                    return;
                }
                int credit = creditList.get(selected).credit;
                // With a balance of 50, picking 100 shows the toast and opens top-up, while
                // picking 20 calls reward(20).
                if (credit > balance) {
                    ToastUtil.show(App.getContext(), "能量值不足，请先充值");
                    startActivity(new Intent(getActivity(), PayYybActivity.class));
                } else {
                    reward(credit);
                }
            }
        });
        dialog.show();
    }

    private void reward(final int credit) {
        // fragmentArgs comes from RoomChatFragment. Without a ClassRoomInfo, cid is sent as "".
        ClassRoomInfo classRoomInfo = fragmentArgs.getParcelable("ClassRoomInfo");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", PrefUtil.getLong("uid", 0, App.getContext()));
        // Uses the cid of the first body entry.
        map.put("cid", classRoomInfo == null ? "" : classRoomInfo.body.get(0).cid);
        map.put("credit", credit);
        HttpUtil.post(getActivity(), "https://api.classroom.example/json/rewardCredit.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("打赏能量值", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info == null) {
                    return;
                }
                if ("1".equals(info.status)) {
                    // The room is told only after the server accepts the reward, and the amount is
                    // sent as text, so 20 becomes "20".
                    sendTextMessage("打赏", "type", "reward", "reward", String.valueOf(credit));
                } else {
                    ToastUtil.show(App.getContext(), info.msg);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                // A failed request shows the network toast, and no message is sent.
                ToastUtil.show(App.getContext(), "网络不给力");
            }
        });
    }
}
