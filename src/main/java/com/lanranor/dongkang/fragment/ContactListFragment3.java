/*
 * Shows the signed-in user's friends, with a header of groups and a "new friends" entry, and
 * handles chatting with, re-labelling and deleting a friend. initData posts the stored uid to the
 * server and refills the group list. It orders the friends by the first letter of their names into
 * the parallel lists contactList and friendList, then hands contactList to EaseContactList and
 * saves it through DemoHelper and UserDao. Taps open a chat, while long presses open an option
 * dialog that records the pressed friend in toBeProcessUser. The remark and delete actions then
 * work on that user. The header's red dot is driven by the stored hasMessage count plus unread
 * invite messages.
 */
package com.lanranor.dongkang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.helpdesk.easeui.domain.EaseUser;
import com.hyphenate.helpdesk.easeui.util.EaseCommonUtils;
import com.hyphenate.helpdesk.easeui.widget.EaseContactList;
import com.hyphenate.util.HanziToPinyin;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventNewMsg;
import com.lanranor.dongkang.info.EventRefresh;
import com.lanranor.dongkang.info.FindAllFriendInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.ContactHeadLisAdapter;
import com.lanranor.dongkang.ui.cac.NewFriendsMsgActivity2;
import com.lanranor.dongkang.ui.group.NutritionQaskActivity;
import com.lanranor.dongkang.ui.im.DemoHelper;
import com.lanranor.dongkang.ui.im.DemoModel;
import com.lanranor.dongkang.ui.im.db.InviteMessgeDao;
import com.lanranor.dongkang.ui.im.db.UserDao;
import com.lanranor.dongkang.ui.im.ui.ChatActivity;
import com.lanranor.dongkang.ui.im.widget.ContactItemView;
import com.lanranor.dongkang.ui.user.RelationSeeStatusActivity;
import com.lanranor.dongkang.ui_new.PersonDataActivity;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.MyDialogOption;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.MyListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ContactListFragment3 extends BaseFragment{

	FrameLayout contentContainer;

    EaseContactList contactListLayout;
    ListView listView;
    MyListView my_list_view;

    private ContactHeadLisAdapter cAdapter;

    LoadingDialog loadingDialog;

    /**
     * Rows shown by contactListLayout, in the same order as friendList, so index i in both lists
     * is the same friend; the long-click handler and deleteContact rely on that pairing.
     */
    ArrayList<EaseUser> contactList=new ArrayList<EaseUser>();

    DemoModel demoModel = new DemoModel(App.getContext());
    /**
     * Lazily filled cache for getContactList; it stays null while demoModel returns null.
     */
    private Map<String, EaseUser> contactListmap;

	/**
	 * Handed to cAdapter in initView; initData refills this same list in place and then notifies
	 * the adapter, so it must not be replaced by a new list.
	 */
	public List<FindAllFriendInfo.GroupListBean> groupList=new ArrayList<>();
    public List<FindAllFriendInfo.FriendListBean> friendList=new ArrayList<>();

    /**
     * Scratch list for friends whose name maps to a letter A–Z, kept sorted by that letter during
     * initData.
     */
    ArrayList<FindAllFriendInfo.FriendListBean> listBeen=new ArrayList<>();

    /**
     * Scratch list for friends whose name gives "#", appended after all lettered friends.
     */
    ArrayList<FindAllFriendInfo.FriendListBean> listBeen2=new ArrayList<>();

    @Override
	protected View initLayout(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_list, container, false);
	}

    ContactItemView applicationItem;

    @Override
	protected void initView() {
        super.initView();
        loadingDialog = LoadingDialog.getLoading(getActivity());
        contentContainer = (FrameLayout) getView().findViewById(R.id.content_container);
        contactListLayout = (EaseContactList) getView().findViewById(R.id.contact_list);

        // The header added below takes position 0, so each contact sits one position later than
        // its index in contactList.
        listView = contactListLayout.getListView();

        View headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.head_contact_list, null);
		my_list_view = (MyListView) headerView.findViewById(R.id.my_list_view);
		cAdapter=new ContactHeadLisAdapter(getActivity(),groupList);
		my_list_view.setAdapter(cAdapter);

        applicationItem = (ContactItemView) headerView.findViewById(R.id.application_item);

        applicationItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewFriendsMsgActivity2.class));
            }
        });
        // A header added without data makes getItemAtPosition return null for position 0, which
        // the item click handler uses to ignore taps on the header.
        listView.addHeaderView(headerView);
    }

	
	@Override
	protected void initListener() {
        super.initListener();

        // 进入到与某个联系人聊天界面
        // 设置联系人列表item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns null for the header row, so the null check below skips it.
                EaseUser user = (EaseUser) listView.getItemAtPosition(position);
                if (user != null) {
                    String username = user.getUsername();
                    String nickNameOfOhter = user.getNickname();
                    String avatarOfOhter = user.getAvatar();
                    String remark = user.getRemark();
                    LogUtil.e("getNickname", nickNameOfOhter);
                    LogUtil.e("getRemark", "getRemark" + remark);
                    // demo中直接进入聊天页面，实际一般是进入用户详情页
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // 传入目标用户昵称
                    intent.putExtra("userNickName", nickNameOfOhter);
                    intent.putExtra("remark", remark);//备注
                    //chatType聊天的类型
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userId", username);//用户ID
                    // The current user's own display name, read from preferences, goes to the chat
                    // screen alongside the other party's data.
                    String nickname = PrefUtil.getString("trueName", "", App.getContext());
                    intent.putExtra("nickname", nickname);//我的名字
                    intent.putExtra("avatarOfOhter", avatarOfOhter);//用户头像
                    intent.putExtra("nickNameOfOhter", nickNameOfOhter);
                    startActivity(intent);
                    AnimUtil.forward(mActivity);
                }
            }
        });
        // 设置联系人列表item长按事件
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // 位置0是列表头部，不对应联系人
                if (position < 1) {
                    return false;
                }
                // Kept in a field because the dialog buttons and delDialog read the target user
                // after this handler has returned.
                toBeProcessUser = contactList.get(position - 1);
                MyDialogOption dialogOption = new MyDialogOption(getContext());

                final FindAllFriendInfo.FriendListBean bean = friendList.get(position - 1);

                LogUtil.e("环信联系人",bean.name);
                // The "look at data" option appears only when the friend's seeStatus is "1".
                if ("1".equals(bean.seeStatus)) {
                    dialogOption.tv_look_data.setVisibility(View.VISIBLE);
                }else {
                    dialogOption.tv_look_data.setVisibility(View.GONE);
                }
                dialogOption.show();


                dialogOption.tv_modify.setOnClickListener(new NoDoubleClickListener(500) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        showDialogBZ(toBeProcessUser);
                        dialogOption.dismiss();
                    }
                });

                dialogOption.tv_del.setOnClickListener(new NoDoubleClickListener(500) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        delDialog();
                        dialogOption.dismiss();
                    }
                });

                dialogOption.tv_look_data.setOnClickListener(new NoDoubleClickListener(500) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        LogUtil.e("uid==",toBeProcessUser.getUsername());
                        String userId = toBeProcessUser.getUsername();
                        LogUtil.e("开始传userId", userId);
                        Intent i = new Intent(mActivity, PersonDataActivity.class);
                        i.putExtra("userId",userId);
                        startActivity(i);
                        dialogOption.dismiss();
                    }
                });
                dialogOption.tv_setting.setOnClickListener(new NoDoubleClickListener(500) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Passes the whole friend record so the relation-visibility screen can
                        // edit its seeStatus.
                        Intent intent=new Intent(getContext(),RelationSeeStatusActivity.class);
                        intent.putExtra("bean",bean);
                        getContext().startActivity(intent);
                        dialogOption.dismiss();
                    }
                });
                return true;
            }

        });

		
		// The group list in the header has no header of its own, so position indexes groupList
		// directly.
		my_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtil.e("联系人","进入群");
				String gid = groupList.get(position).gid;
				Intent i = new Intent(getContext(), NutritionQaskActivity.class);
				i.putExtra("gid", gid);
				startActivity(i);
			}
		});
	}

	protected EaseUser toBeProcessUser;
	/**
	 * 删除联系人
	 * 
	 * @param tobeDeleteUser
	 */
	public void deleteContact(final EaseUser tobeDeleteUser) {
		final LoadingDialog loadingDialog = LoadingDialog.getLoading(getActivity());
		final Activity activity = getActivity();
		loadingDialog.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					EMClient.getInstance().contactManager().deleteContact(tobeDeleteUser.getUsername());
					// 删除db和内存中此用户的数据
					UserDao dao = new UserDao(activity);
					dao.deleteContact(tobeDeleteUser.getUsername());
					// Also drops the user from DemoHelper's in-memory contact map, so both the
					// local database and that map stop listing them.
					DemoHelper.getInstance().getContactList().remove(tobeDeleteUser.getUsername());
					activity.runOnUiThread(new Runnable() {
						public void run() {
							loadingDialog.dismiss();
							// The same index is removed from friendList so the two lists stay
							// aligned for later long presses; the size check covers a friendList
							// shorter than contactList.
							int index = contactList.indexOf(tobeDeleteUser);
							if (index >= 0) {
								contactList.remove(index);
								if (index < friendList.size()) {
									friendList.remove(index);
								}
							}
							contactListLayout.refresh();
						}
					});

				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							loadingDialog.dismiss();
							ToastUtil.show(App.getContext(),"删除失败");
						}
					});

				}

			}
		}).start();

	}
	
	@Override
	protected void initData() {
		// Dismissed in both onSuccess and onError; the uid defaults to 0 when none is stored.
		loadingDialog.show();
		long uid = PrefUtil.getLong("uid",0, App.getContext());
        Map<String,Object> map=new HashMap<>();
		map.put("uid",uid);

		String url= "https://api.app-server.example/json/findAllFriendV2.htm";

		HttpUtil.post(App.getContext(),url,map,new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("好友列表result",result);
				FindAllFriendInfo info = JsonUtil.parseJsonToBean(result,FindAllFriendInfo.class);
				// A null parse or a null friendList leaves every list as it was, and only the
				// loading dialog closes.
				if(info==null) {
					LogUtil.e("Json解释失败","好友列表Json");
				} else if(info.body.get(0).friendList!=null){
					contactList.clear();
					groupList.clear();
                    friendList.clear();
					// Only the first element of body is read.
					groupList.addAll(info.body.get(0).groupList);
					cAdapter.notifyDataSetChanged();

                    listBeen.clear();
                    listBeen2.clear();

                    // 按首字母插入排序，无法归类的放到最后
                    for (FindAllFriendInfo.FriendListBean b : info.body.get(0).friendList) {

                        String paic = paic(b.name);
                        // "#" names bypass the sort and are appended to listBeen2 in arrival
                        // order.
                        if (paic.equals("#")) {
                            listBeen2.add(b);
                        }else {
                            if(listBeen.size()==0) {
                                listBeen.add(b);
                                continue;
                            }
                            // size is fixed before the loop, so an insert cannot make the loop run
                            // again. Example: listBeen letters [A, C] and a new B gives i=0: B<A
                            // no, continue; i=1: B<C yes, insert at 1 → [A, B, C]. A new C gives
                            // i=1: C<C no, last index, append → [A, C, C].
                            int size=listBeen.size();
                            for (int i = 0; i < size; i++) {
                                String name = paic(listBeen.get(i).name);
                                char[] charArray = paic.toCharArray();
                                char[] charArray2 = name.toCharArray();

                                // Compares char codes of the uppercase letters that paic returns.
                                if (charArray[0] < charArray2[0]) {
                                    LogUtil.e("中间","msg");
                                    listBeen.add(i,b);
                                    LogUtil.e("中间加",b.name);
                                    break;
                                }else {
                                    LogUtil.e("尾部","msg");
                                    // Appends only at the last index, once no earlier entry had a
                                    // larger letter.
                                    if(i<size-1) {
                                        continue;
                                    }
                                    listBeen.add(b);
                                    LogUtil.e("尾部加",b.name);
                                }
                            }

                        }
                    }
                    // Sorted lettered friends first, then the "#" friends; each is added to
                    // contactList and friendList together so both lists keep the same order.
                    for (FindAllFriendInfo.FriendListBean b : listBeen) {
                        LogUtil.e("排序后",b.name);
                        EaseUser user=new EaseUser(b.uid);
                        user.setNickname(b.name);
                        user.setAvatar(b.images);
                        user.setRemark(b.relationBZ);
                        // Sets the initial letter that EaseContactList shows for the user.
                        EaseCommonUtils.setUserInitialLetter(user);
                        contactList.add(user);
                        friendList.add(b);
                        DemoHelper.getInstance().saveContact(user);
                    }
                    for (FindAllFriendInfo.FriendListBean b : listBeen2) {
                        LogUtil.e("排序后2",b.name);
                        EaseUser user=new EaseUser(b.uid);
                        user.setNickname(b.name);
                        user.setAvatar(b.images);
                        user.setRemark(b.relationBZ);
                        EaseCommonUtils.setUserInitialLetter(user);
                        contactList.add(user);
                        friendList.add(b);
                        DemoHelper.getInstance().saveContact(user);
                    }

					// Rebuilds the visible list from the freshly built contactList.
					contactListLayout.init(contactList);
                    UserDao userDao = new UserDao(App.getContext());
					userDao.saveContactList(contactList);
					// Stores the server's pending-message count that refreshDot reads for the red
					// dot.
					PrefUtil.putInt("hasMessage",info.body.get(0).hasMessage,App.getContext());
					EventBus.getDefault().post(new EventNewMsg("刷新会话"));
				}
				loadingDialog.dismiss();
			}

			@Override
			public void onError(Exception e, String result) {
				loadingDialog.dismiss();
			}
		});
	}

	 /**
     * 获取内存中好友user list
     *
     */
    public Map<String, EaseUser> getContactList() {
        if (contactListmap == null) {
           contactListmap = demoModel.getContactList();
        }

        // return a empty non-null object to avoid app crash
        if(contactListmap == null){
            return new Hashtable<String, EaseUser>();
        }
        
        return contactListmap;
    }

    
     /**
      * Cancels the friendship on the server first and only then removes the user locally through
      * deleteContact.
      */
     private void deleteContactInMyHttp(String keeperId) {
		 // Captures the target now so that a later long press, which overwrites toBeProcessUser,
		 // cannot change which user the callback deletes.
		 final EaseUser tobeDeleteUser = toBeProcessUser;
		 long uid = PrefUtil.getLong("uid",0,App.getContext());
		 Map<String,Object> map=new HashMap<>();
		 map.put("sendId",uid);
		 map.put("keeperId",keeperId);
		 map.put("type","0");
		 String url= "https://api.app-server.example/json/cancelFriendRelationV2.htm";
		 HttpUtil.post(getActivity(), url,map,new HttpUtil.OnResultListener() {
			 @Override
			 public void onSuccess(String result) {
				 LogUtil.e("取消好友关系result",result);
                 SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                 // Only a status of "1" counts as success; anything else, including a parse
                 // failure, shows the failure toast and leaves local data untouched.
                 if (info == null || !"1".equals(info.status)) {
                     ToastUtil.show(App.getContext(),"删除失败");
                     return;
                 }
                 try{
                     deleteContact(tobeDeleteUser);
                     // Also clears stored invite messages from this user; it runs right after
                     // deleteContact starts its thread, not after that thread finishes.
                     new InviteMessgeDao(getActivity()).deleteMessage(tobeDeleteUser.getUsername());
                 }catch (Exception e){
                     e.printStackTrace();
                     ToastUtil.show(App.getContext(),"删除失败");
                 }
			 }
			 @Override
			 public void onError(Exception e, String result) {
				 ToastUtil.show(getActivity(),"删除失败");
			 }
		 });
	}

    @Override
    public void onResume() {
        super.onResume();
        // Created here, not in initView, so refreshDot does nothing until the first onResume.
        if(inviteMessgeDao==null){
            inviteMessgeDao=new InviteMessgeDao(getActivity());

        }

        refreshDot();
    }

    private InviteMessgeDao inviteMessgeDao;
    /**
     * Shows the dot on the "new friends" entry when there are unread invite messages or the stored
     * hasMessage count is above zero, and hides it otherwise. It needs both applicationItem from
     * initView and the DAO from onResume.
     */
    public void refreshDot() {
        LogUtil.e("ContactListFragment3","刷新小点");
        if (applicationItem != null && inviteMessgeDao!=null) {
            int count_erp = PrefUtil.getInt("hasMessage",0,App.getContext());
            LogUtil.e("ContactListFragment3_hasMessage==",count_erp+"");
            int i = inviteMessgeDao.getUnreadMessagesCount();
            if (i > 0 || count_erp > 0) {
                // 显示“申请与通知”上的红点
                applicationItem.showUnreadMsgView();
            } else {
                // 不显示任何
                applicationItem.hideUnreadMsgView();
            }
        }
    }

    /**
     * initData only starts an async request, so refreshDot here reads the hasMessage stored by the
     * previous load; the new value is saved when the response arrives.
     */
    public void refresh(){
        LogUtil.e("ContactListFragment3","刷新好友");
        initData();
        refreshDot();
    }

    /**
     * 显示删除好友
     */
    private void delDialog() {
        final MyDialog myd = new MyDialog(getActivity(), "删除联系人？");
        myd.show();
        myd.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myd.dismiss();
            }
        });
        myd.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteContactInMyHttp(toBeProcessUser.getUsername());
                myd.dismiss();
            }
        });

    }


    /**
     * An empty or null entry becomes "", which sends a blank remark for the user.
     */
    private void showDialogBZ(final EaseUser user) {
        new MyDialogEditText(mActivity, "修改备注").show(new MyDialogEditText.OnValueListener() {

            @Override
            public void getStarValur(String value) {
                LogUtil.e("valur", value);
                String tag = "";
                if (!TextUtils.isEmpty(value)) {
                    tag = value;
                }
                httpBZ(user,tag);
            }
        });
    }

    /**
     * Sends the new remark to the server and, on success, updates the in-memory EaseUser so the
     * list redraw shows it. The server's message is shown whenever the reply parses, whether or
     * not it succeeded.
     */
    private void httpBZ(final EaseUser user,final String tag) {
        loadingDialog.show();
		long uid = PrefUtil.getLong("uid",0, App.getContext());
		Map<String,Object> map=new HashMap<>();
		map.put("sendId",uid);
        map.put("keepId",user.getUsername());//好友的uid
		map.put("remark",tag);//备注
		String url= "https://api.app-server.example/json/updateRemark.htm";
		HttpUtil.post(mActivity, url, map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("修改备注result", result);
				SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info == null) {
                    loadingDialog.dismiss();
                    return;
                }
                ToastUtil.show(App.getContext(), info.msg);
				// The remark changes locally only on status "1".
				if("1".equals(info.status)){
                    if(user!=null){
                        user.setRemark(tag);
                    }else{
                        LogUtil.e("修改备注result","user_null");
                    }
					LogUtil.e("修改备注result","成功刷新");
                    contactListLayout.refresh2();
                    // Posts the same event initData posts, so listeners can refresh their view
                    // after the change.
                    EventBus.getDefault().post(new EventNewMsg("刷新会话"));
				}
                loadingDialog.dismiss();
			}

			@Override
			public void onError(Exception e, String result) {
                loadingDialog.dismiss();
			}
		});
	}

    /**
     * Maps a name to the uppercase letter used for sorting, or "#" when none applies. Only the
     * first character is used, converted by HanziToPinyin. Empty names, names starting with a
     * digit and first characters whose converted form is not A–Z all give "#", and the sort in
     * initData then puts those friends last.
     */
    private String paic(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }

        char leter = name.toLowerCase().charAt(0);
        if (Character.isDigit(leter)) {
            return "#";
        }

        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.substring(0, 1));
        if (tokens != null && tokens.size() > 0 && tokens.get(0).target.length() > 0) {
            String headerName = tokens.get(0).target.substring(0, 1);
            headerName = headerName.toUpperCase();

            if ((headerName.charAt(0) >= 'A' && headerName.charAt(0) <= 'Z')) {
                return headerName;
            } else {
                return "#";
            }
        }

        return "#";
    }


    /**
     * EventBus calls this on the main thread for each EventRefresh posted while this fragment is
     * registered. Only the message "显示小红点" turns the dot on, and this handler never hides it.
     */
    public void onEventMainThread(EventRefresh event) {
        if ("显示小红点".equals(event.getMsg())) {
            if(applicationItem!=null){
                applicationItem.showUnreadMsgView();
            }

        }
    }
}
