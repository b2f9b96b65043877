/*
 * Shows the user's contacts screen: a header list of groups and a "new friends" item, then the
 * friend list loaded from the server for the stored uid. onCreate runs initView, then
 * initListener, then initData, because the listeners need the views and initData fills the
 * adapters built in initView. Tapping a friend opens ChatActivity, and tapping a group opens
 * NutritionQaskActivity. Long-pressing a friend asks for confirmation, then deletes in two stages.
 * The server relation is cancelled first, and only if it reports success are the Hyphenate
 * contact, the local UserDao row, DemoHelper's cached entry, the stored invite messages and the
 * in-memory list entry removed. onResume updates an unread dot on the new-friends item from the
 * invite-message count.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.helpdesk.easeui.domain.EaseUser;
import com.hyphenate.helpdesk.easeui.util.EaseCommonUtils;
import com.hyphenate.helpdesk.easeui.widget.EaseContactList;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventNewMsg;
import com.lanranor.dongkang.info.FindAllFriendInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui.adapter.ContactHeadLisAdapter;
import com.lanranor.dongkang.ui.cac.NewFriendsMsgActivity2;
import com.lanranor.dongkang.ui.group.NutritionQaskActivity;
import com.lanranor.dongkang.ui.im.DemoHelper;
import com.lanranor.dongkang.ui.im.DemoModel;
import com.lanranor.dongkang.ui.im.db.InviteMessgeDao;
import com.lanranor.dongkang.ui.im.db.UserDao;
import com.lanranor.dongkang.ui.im.ui.ChatActivity;
import com.lanranor.dongkang.ui.im.widget.ContactItemView;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.MyListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ContactListActivity3 extends BaseActivity {

    TextView tv_Overall_title;
    ImageView im_fanhui;

    /**
     * Dialog used by initData; deleteContact creates its own separate loading dialog.
     */
    LoadingDialog loadingDialog;
    // 联系人list
    ArrayList<EaseUser> contactList = new ArrayList<>();
    // 环信中的
    DemoModel demoModel = new DemoModel(App.getContext());
    /**
     * Filled lazily by getContactList from demoModel and kept from then on.
     */
    private Map<String, EaseUser> contactListmap;
    EaseContactList contactListLayout;
    /**
     * Contact chosen by the most recent long press; the OK button reads its username when the user
     * confirms.
     */
    protected EaseUser toBeProcessUser;
    protected String toBeProcessUsername;

    /**
     * Created on the first onResume. refreshDian does nothing until it exists.
     */
    private InviteMessgeDao inviteMessgeDao;


    // 头部添加
    ListView listView;

    private ContactHeadLisAdapter cAdapter;
    /**
     * The same list instance is shared with cAdapter, so initData clears and refills it in place
     * and then notifies the adapter, rather than assigning a new list.
     */
    public List<FindAllFriendInfo.GroupListBean> groupList = new ArrayList<>();

    MyListView my_list_view;

    FrameLayout contentContainer;
    ContactItemView applicationItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contact_list);
        initView();
        initListener();
        initData();
    }

    protected void initView() {

        // Must exist before initData runs, since initData shows it straight away.
        loadingDialog=LoadingDialog.getLoading(this);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);

        contactListLayout = (EaseContactList) findViewById(R.id.contact_list);
        listView = contactListLayout.getListView();
        im_fanhui = (ImageView)$(R.id.im_fanhui);
        tv_Overall_title = (TextView)$(R.id.tv_Overall_title);
        tv_Overall_title.setText("联系人");

        // 头部
        View view = LayoutInflater.from(this).inflate(R.layout.head_contact_list, null);
        // The header is inflated without a parent and attached below with addHeaderView, so it
        // scrolls with the contacts.
        my_list_view = (MyListView) view.findViewById(R.id.my_list_view);
        cAdapter = new ContactHeadLisAdapter(this, groupList);
        my_list_view.setAdapter(cAdapter);

        applicationItem = (ContactItemView) view.findViewById(R.id.application_item);
        applicationItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(ContactListActivity3.this, NewFriendsMsgActivity2.class));
            }
        });

        // Adding the header shifts every contact down one ListView position, so position 0 is the
        // header and position n is contactList index n-1.
        listView.addHeaderView(view);

    }

    protected void initListener() {

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //联系人列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // getItemAtPosition already accounts for the header: a tap on the header yields
                // null and is ignored by the check below.
                EaseUser user = (EaseUser) listView.getItemAtPosition(position);
                if (user != null) {
                    String username = user.getUsername();
                    String nickname = user.getNickname();
                    String avatar = user.getAvatar();

                    LogUtil.e("getNickname",user.getNickname());
                    LogUtil.e("getNick",user.getNickname());

                    Intent intent = new Intent(ContactListActivity3.this, ChatActivity.class);
                    intent.putExtra("userNickName", nickname);
                    // userId and the "Ohter" extras describe the chosen friend; the "nickname"
                    // extra carries the current user's own trueName from preferences.
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userId", username);
                    intent.putExtra("nickname", PrefUtil.getString("trueName", "", App.getContext()));
                    intent.putExtra("avatarOfOhter", avatar);
                    intent.putExtra("nickNameOfOhter", nickname);

                    startActivity(intent);

                }
            }
        });


        // 长安监听器
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                LogUtil.e("环信联系人", "长按ContactListActivity3");

                // 位置0是头部，不是联系人
                if (position < 1 || position - 1 >= contactList.size()) {
                    return false;
                }
                // The chosen contact is kept in a field. deleteContactInMyHttp copies it before
                // the server call.
                toBeProcessUser = contactList.get(position - 1);
                toBeProcessUsername = toBeProcessUser.getUsername();
                final MyDialog dialog = new MyDialog(ContactListActivity3.this,"删除联系人？");
                dialog.show();
                dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmed contact's username is sent to the server as keeperId.
                        deleteContactInMyHttp(toBeProcessUser.getUsername());
                        dialog.dismiss();
                    }
                });

                // Returning true consumes the long press, so the normal click handler does not
                // also open a chat.
                return true;
            }
        });


        //进入圈子
        my_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                LogUtil.e("联系人", "进入群");
                PrefUtil.getString("identity", "", App.getContext());
                // The group list has no header of its own, so its positions index groupList
                // directly.
                String gid = groupList.get(position).gid;

                Intent intent = new Intent(ContactListActivity3.this, NutritionQaskActivity.class);
                intent.putExtra("gid", gid);
                startActivity(intent);
            }
        });

    }


    protected void initData() {

        // The dialog is dismissed on every success path and on error.
        loadingDialog.show();

        // 获取好友列表,在这里得到全部的联系人
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);

        HttpUtil.post(App.getContext(), "https://api.health-app.example/json/findAllFriendV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("好友列表result", result);
                FindAllFriendInfo findAllFriendInfo = JsonUtil.parseJsonToBean(result, FindAllFriendInfo.class);

                // Only the first body entry is read, and both lists are replaced only when its
                // friendList is non-null; otherwise the lists already shown stay as they are.
                if (findAllFriendInfo != null) {
                    if (findAllFriendInfo.body.get(0).friendList != null) {
                        contactList.clear();
                        groupList.clear();

                        groupList.addAll(findAllFriendInfo.body.get(0).groupList);
                        cAdapter.notifyDataSetChanged();

                        // 得到联系人列表
                        List<FindAllFriendInfo.FriendListBean> exContactList = findAllFriendInfo.body.get(0).friendList;

                        for (FindAllFriendInfo.FriendListBean bean : exContactList) {
                            // Each server friend becomes an EaseUser whose username is the server
                            // uid. setUserInitialLetter sets the letter the contact list uses for
                            // its index sections.
                            EaseUser easeUser = new EaseUser(bean.uid);
                            easeUser.setNickname(bean.name);
                            easeUser.setAvatar(bean.images);
                            EaseCommonUtils.setUserInitialLetter(easeUser);
                            contactList.add(easeUser);
                        }
                        // contactListLayout is given the same contactList object that
                        // deleteContact later removes from before calling refresh.
                        contactListLayout.init(contactList);
                        // Tells EventBus subscribers to refresh their conversation lists now that
                        // contacts have changed.
                        EventBus.getDefault().post(new EventNewMsg("刷新会话"));//环信

                    }
                } else {
                    LogUtil.e("Json解释失败", "好友列表Json");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception mException, String msg) {
               loadingDialog.dismiss();
            }
        });
    }

    /**
     * Returns the cached map, loading it from demoModel on first use. If the model still returns
     * null, a fresh empty Hashtable is returned without being cached, so the next call tries the
     * load again.
     */
    public Map<String, EaseUser> getContactList() {
        if (contactListmap == null) {
            contactListmap = demoModel.getContactList();
        }

        if (contactListmap == null) {
            return new Hashtable<String, EaseUser>();
        }

        return contactListmap;
    }

    /**
     * 删除联系人
     * <p/>
     * 1.服务器2.环信
     */
    private void deleteContactInMyHttp(String keeperId) {

        // 删除1.服务器
        final EaseUser tobeDeleteUser = toBeProcessUser;
        // sendId is the stored uid, defaulting to 0. type "0" is sent with every deletion made
        // from this screen.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> params = new HashMap<>();
        params.put("sendId", uid);
        params.put("keeperId", keeperId);
        params.put("type", "0");

        HttpUtil.post(ContactListActivity3.this, "https://api.health-app.example/json/cancelFriendRelationV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("取消好友关系result", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // Anything other than a parsed status "1" shows a failure toast and leaves all
                // local data untouched.
                if (info == null || !"1".equals(info.status)) {
                    ToastUtil.show(App.getContext(), "删除失败");
                    return;
                }
                // Local removal only begins after the server has confirmed. An exception while
                // starting it is only printed; the invite-message cleanup still depends on
                // reaching the next line.
                try {
                    deleteContact(tobeDeleteUser);
                    // Removes the invite messages stored under that contact's username.
                    new InviteMessgeDao(ContactListActivity3.this).deleteMessage(tobeDeleteUser.getUsername());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception mException, String msg) {
                ToastUtil.show(App.getContext(), "删除失败");
            }
        });

    }

    /**
     * 删除环信联系人并从通讯录删除
     *
     * @param tobeDeleteUser
     */
    public void deleteContact(final EaseUser tobeDeleteUser) {

        // A separate local dialog, so this deletion does not share state with the field used by
        // initData.
        final LoadingDialog loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();

        // Runs off the main thread because the Hyphenate SDK's contact deletion is a blocking
        // network call.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Hyphenate is updated first. If it throws, the local database, the DemoHelper
                    // cache and the shown list are all left unchanged, and a failure toast
                    // appears.
                    EMClient.getInstance().contactManager().deleteContact(tobeDeleteUser.getUsername());
                    // remove user from memory and database
                    UserDao dao = new UserDao(ContactListActivity3.this);
                    dao.deleteContact(tobeDeleteUser.getUsername());
                    DemoHelper.getInstance().getContactList().remove(tobeDeleteUser.getUsername());
                    // List changes are posted back to the UI thread. Removing from contactList and
                    // then calling refresh updates the view, because contactListLayout was
                    // initialised with that same list.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadingDialog.dismiss();
                            contactList.remove(tobeDeleteUser);
                            contactListLayout.refresh();
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadingDialog.dismiss();
                            ToastUtil.show(App.getContext(), "删除失败");
                        }
                    });
                }

            }
        }).start();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Created once and reused on later resumes.
        if (inviteMessgeDao == null) {
            inviteMessgeDao = new InviteMessgeDao(ContactListActivity3.this);
        }

        refreshDian();

    }

    /**
     * Shows the new-friends dot when there is at least one unread invite message and hides it at
     * zero. It is a no-op until both the view and the DAO exist.
     */
    public void refreshDian() {

        LogUtil.e("ContactListFragment3", "刷新小点");
        if (applicationItem != null && inviteMessgeDao != null) {

            if (inviteMessgeDao.getUnreadMessagesCount() > 0) {
                applicationItem.showUnreadMsgView();
            } else {
                applicationItem.hideUnreadMsgView();
            }
        }

    }

    /**
     * 刷新好友列表和有没有新朋友的小点
     */
    public void refresh() {
        // Re-fetches the friend and group lists, showing the loading dialog again, and recomputes
        // the unread dot.
        LogUtil.e("ContactListFragment3", "刷新好友");
        initData();
        refreshDian();
    }

}
