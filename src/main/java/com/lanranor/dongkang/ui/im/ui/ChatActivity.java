/*
 * Hosts an EaseChatFragment for the conversation named by the "userId" extra. For the "customer",
 * "health" and "sell" conversations it first needs a welcome message stored under a fixed id. If
 * that message exists and the conversation holds messages, the fragment is built at once.
 * Otherwise getWelcomeMessage gets the text, importWelcomeMessage saves it as a received message,
 * and only then is initFragment called. initFragment copies profile values into the intent, hands
 * them to the fragment and wires listeners that send bubble clicks, questionnaire sending and
 * conversation closing to HTTP posts. EventBus registration in onCreate is undone in onDestroy,
 * and an EventChat "finish" closes the activity.
 */
package com.lanranor.dongkang.ui.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.easeui.ui.EaseChatFragment;
import com.hyphenate.helpdesk.easeui.util.SmileUtils;
import com.hyphenate.helpdesk.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.EasyUtils;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.ChatQuestionnaireInfo;
import com.lanranor.dongkang.info_new.EventChat;
import com.lanranor.dongkang.info_new.FlowExamObjListInfo;
import com.lanranor.dongkang.ui.im.runtimepermissions.PermissionsManager;
import com.lanranor.dongkang.ui_new.dare_punch.DareQuestionActivity;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.dialog.QueDialogView;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ChatActivity extends BaseActivity{

	/**
	 * Null until initFragment runs, which may happen only after an asynchronous welcome fetch;
	 * onBackPressed checks for that.
	 */
	private EaseChatFragment chatFragment;
	/**
	 * Also sent as "groupId" in the close and questionnaire requests, so those requests depend on
	 * this being the group's conversation id.
	 */
	public String toChatUsername;
	String userNickName;
	String uid;
	String welcomemsg_h="";
	/**
	 * The same id is used to look the welcome message up in onCreate and to save it in
	 * importWelcomeMessage, so a saved message is found on the next visit.
	 */
	String msgId_h="welcomemagidhealth";
	String welcomemsg_s="";
	String msgId_s="welcomemagidsell";
	String welcomemsg_c="";
	String msgId_c="welcomemagidcustomer";
	String TAG="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before the content is set up, so a "finish" event posted during setup can
		// already reach onEventMainThread.
		EventBus.getDefault().register(this);
		// The "isTop" extra selects a bottom-to-top enter animation; finish plays the reverse
		// animation for the same extra.
		if (getIntent().getBooleanExtra("isTop",false)) {
            AnimUtil.fromBottomToTop2(this);
        }
		super.onCreate(savedInstanceState);
		TAG=getClass().getSimpleName();
		setContentView(R.layout.em_activity_chat);
		// The intent must carry extras with a non-null "userId", because the equals checks below
		// are called on this value.
		toChatUsername = getIntent().getExtras().getString("userId");
		LogUtil.e("欢迎语Username",toChatUsername+"");
		// The stored uid is a long with default 0, so a missing value becomes the string "0" here.
		uid=PrefUtil.getLong("uid",0,this)+"";
		if(toChatUsername.equals("customer")){
			EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId_c);
			// Stays 0 when either the chat manager or the conversation is missing, which sends the
			// code to the fetch path below.
			int count=0;
			EMChatManager chatManager = EMClient.getInstance().chatManager();
			if (chatManager != null) {
				EMConversation emConversation = chatManager.getConversation(toChatUsername);
				if(emConversation!=null) {
					count = emConversation.getAllMsgCount();
				}else {

					LogUtil.e("欢迎语id","emConversation!=null");
				}

			}else {
				LogUtil.e("欢迎语id","emChatManager!=null");
			}
			LogUtil.e("欢迎语id","count"+count+"");
			// Both conditions are needed; for example, a saved welcome message in a conversation
			// with 0 messages is fetched and saved again under the same id.
			if(message!=null&&count>0) {
				LogUtil.e("欢迎语id", "有会话内容");
				// The cast relies on the saved welcome message being text, which
				// importWelcomeMessage guarantees for messages it creates.
				Spannable span = SmileUtils.getSmiledText(this, ((EMTextMessageBody) message.getBody()).getMessage());
				welcomemsg_c = span.toString();
				LogUtil.e("欢迎语:", welcomemsg_c);
				initFragment();
			}else {
				LogUtil.e("欢迎语id","没有会话内容");
				// On this path the fragment is created later, by importWelcomeMessage, once the
				// text is available.
				getWelcomeMessage(toChatUsername,msgId_c);
			}
		}else if(toChatUsername.equals("health")){
			EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId_h);
			int count=0;
			EMChatManager chatManager = EMClient.getInstance().chatManager();
			if (chatManager != null) {
				EMConversation emConversation = chatManager.getConversation(toChatUsername);
				if(emConversation!=null) {
					count = emConversation.getAllMsgCount();
				}else {

					LogUtil.e("欢迎语id","emConversation!=null");
				}

			}else {
				LogUtil.e("欢迎语id","emChatManager!=null");
			}
			LogUtil.e("欢迎语id","count"+count+"");
			if(message!=null&&count>0) {
				LogUtil.e("欢迎语id", "有会话内容");
				Spannable span = SmileUtils.getSmiledText(this, ((EMTextMessageBody) message.getBody()).getMessage());
				welcomemsg_h = span.toString();
				LogUtil.e("欢迎语:", welcomemsg_h);
				initFragment();
			}else {
				LogUtil.e("欢迎语id","没有会话内容");
				getWelcomeMessage(toChatUsername,msgId_h);
			}
		}else if (toChatUsername.equals("sell")){
			EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId_s);
			int count=0;
			EMChatManager chatManager = EMClient.getInstance().chatManager();
			if (chatManager != null) {
				EMConversation emConversation = chatManager.getConversation(toChatUsername);
				if(emConversation!=null) {
					count = emConversation.getAllMsgCount();
				}else {

					LogUtil.e("欢迎语id","emConversation!=null");
				}

			}else {
				LogUtil.e("欢迎语id","emChatManager!=null");
			}
			LogUtil.e("欢迎语id","count"+count+"");
			if(message!=null&&count>0) {
				LogUtil.e("欢迎语id", "有会话内容");
				Spannable span = SmileUtils.getSmiledText(this, ((EMTextMessageBody) message.getBody()).getMessage());
				welcomemsg_s = span.toString();
				LogUtil.e("欢迎语:", welcomemsg_s);
				initFragment();
			}else {
				LogUtil.e("欢迎语id","没有会话内容");
				getWelcomeMessage(toChatUsername,msgId_s);
			}
		}else {
			// Conversations other than the three service ones need no welcome message and get the
			// fragment at once.
			initFragment();
		}

	}

	@Override
	public void finish() {
		super.finish();
		if (getIntent().getBooleanExtra("isTop",false)) {
            AnimUtil.fromTopToBottom2(this);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
    protected void onNewIntent(Intent intent) {

        // This local shadows the field. The same conversation reuses this instance; a different
        // one finishes it and restarts with the new intent.
        String toChatUsername = intent.getStringExtra("userId");
        if (this.toChatUsername.equals(toChatUsername))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the fragment's own back handling decides what
		// happens.
		if (chatFragment != null) {
			chatFragment.onBackPressed();
		}
		// When EasyUtils reports this as the only activity, MainActivity is started so that
		// leaving the chat does not leave the task empty.
		if(EasyUtils.isSingleActivity(this)){
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
		}
	}

	public String getToChatUsername(){
		return toChatUsername;
	}

	public String getUserNickName(){
		return userNickName;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Results go to PermissionsManager so the pending permission requests it tracks can be
		// resolved.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	/**
	 * Builds a received text message from `from` to the current uid. It carries the fixed msgId
	 * and the "extra_welcome_message" flag, is saved only to local storage, and then the fragment
	 * is built.
	 */
	public void importWelcomeMessage(String msgId,String from,String newWelcome) {
		String to=PrefUtil.getLong("uid",0,App.getContext())+"";
		LogUtil.e("保存欢迎语setTo",to);
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		EMTextMessageBody body = new EMTextMessageBody(newWelcome);
		message.addBody(body);
		message.setFrom(from);
		message.setTo(to);
		// Reusing the fixed id lets onCreate's getMessage lookup find this message on later
		// visits.
		message.setMsgId(msgId);
		message.setAttribute("extra_welcome_message",true);
		EMClient.getInstance().chatManager().saveMessage(message);
		initFragment();

	}

	/**
	 * Under greenrobot EventBus's naming convention, this handler is invoked on the main thread,
	 * so calling finish here happens on the UI thread.
	 */
	public void onEventMainThread(EventChat msg) {
		if ("finish".equals(msg.getMsg())) {
			finish();
		}
	}

	/**
	 * Copies profile values from preferences into this activity's intent. A chat fragment already in
	 * R.id.container is reused with the arguments it has; otherwise a new one is added with all
	 * extras as its arguments.
	 */
	private void initFragment() {
		String avatar =PrefUtil.getString("portraitUrl","",App.getContext());
		String identity =PrefUtil.getString("identity","",App.getContext());
		String groupId = PrefUtil.getString("gid","",App.getContext());
		String nickname = PrefUtil.getString("trueName","",App.getContext());
		String remark = getIntent().getStringExtra("remark");
		userNickName = getIntent().getStringExtra("userNickName");
		String hName = getIntent().getStringExtra("extraHgroupName");///主群名称
		getIntent().putExtra("avatar",avatar);
		getIntent().putExtra("identity",identity);
		getIntent().putExtra("groupId",groupId);
		getIntent().putExtra("nickname",nickname);
		getIntent().putExtra("userNickName",userNickName);
		getIntent().putExtra("remark",remark);
		LogUtil.e(TAG, "hName="+hName);
		getIntent().putExtra("extraHgroupName",hName);
		// Falls back to "BUYER" when no role has been stored.
		String user_role=PrefUtil.getString("user_role","BUYER",ChatActivity.this);
		getIntent().putExtra("user_role",user_role);
		getIntent().putExtra("uid",uid);
		// A new fragment's arguments must follow every putExtra above; later changes to the intent
		// are not seen by the fragment.
		Fragment reused = getSupportFragmentManager().findFragmentById(R.id.container);
		if (reused instanceof EaseChatFragment) {
			chatFragment = (EaseChatFragment) reused;
		} else {
			chatFragment = new EaseChatFragment();
			chatFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		}
		// The listeners are set on every call, including on a reused fragment, so they always
		// point at this activity instance.
		chatFragment.setChatFragmentListener(new EaseChatFragment.EaseChatFragmentHelper() {
			@Override
			public void onSetMessageAttributes(EMMessage message) {
			}

			@Override
			public void onEnterToChatDetails() {

			}

			@Override
			public void onAvatarClick(String username) {

			}

			@Override
			public void onAvatarLongClick(String username) {

			}
			@Override
			public boolean onMessageBubbleClick(EMMessage message) {
				// Type 2 marks questionnaire bubbles. Returning true consumes the click; any other
				// type returns false and the fragment's default handling applies.
				int msgType = message.getIntAttribute("message_attr_type", 0);
				String pfeId = message.getStringAttribute("pfeid", "");
				LogUtil.e(TAG, "点击泡泡" + msgType);
				LogUtil.e(TAG, "点击泡泡id" + pfeId);
				if (msgType == 2) {
					flowExamInfoHiit(pfeId);
					return true;
				}
				return false;
			}
			@Override
			public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
				// Returning null means no custom chat row provider is supplied.
				return null;
			}
			@Override
			public void onMessageBubbleLongClick(EMMessage message) {

			}

			@Override
			public boolean onExtendMenuItemClick(int itemId, View view) {

				return false;
			}
		});

		chatFragment.setOnSendMsgListener(new EaseChatFragment.OnSendMsgListener() {
			@Override
			public void onSend(EMMessage message) {
				// Message types other than TXT, VOICE and IMAGE keep this empty, giving a body
				// such as {"location":}.
				String msgContent="";
				switch (message.getType()){
					case TXT:
						EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
						Spannable span = SmileUtils.getSmiledText(ChatActivity.this, txtBody.getMessage());
						msgContent = "\"" + span.toString() + "\"";
						break;
					case VOICE://语音
						EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
						msgContent =  "\""+body.getRemoteUrl()+"\"";
						LogUtil.e("发送的语音l",message.getBody().toString());
						break;
					case IMAGE://图片
						EMImageMessageBody imageMessageBody = (EMImageMessageBody) message.getBody();
						msgContent =  "\""+ imageMessageBody.getRemoteUrl()+"\"";
						LogUtil.e("发送的图片l",message.getBody().toString());
						break;
				}
				// For a text message "hi", msgType is "txt": and msgContent is "hi" in quotes, so
				// the body becomes {"txt":"hi"}.
				String msgType="\""+message.getType().toString().toLowerCase()+"\":";
				// The from and to values are inserted without quotes. The string is only written
				// to the log.
				String json="{\"from\":"+message.getFrom()+",\"to\":"+message.getTo()+",\"body\":{"+msgType+msgContent+"},\"time\":"+message.getMsgTime()+",\"type\":\""+message.getChatType()+"\",\"conversationId\":\""+message.conversationId()+"\",\"msgId\":\""+message.getMsgId()+"\"}";
				LogUtil.e(TAG+"发送的类型",msgType);
				LogUtil.e(TAG+"发送的字段",msgContent);
				LogUtil.e(TAG+"发送的Json",json);
			}

			@Override
			public void onSendQue() {
				// Invoked from the fragment's send-questionnaire action; it starts the list
				// request, then the selection dialog.
				sendQue();
			}

			@Override
			public void onClose() {
				closeGroup();
			}
		});
	}
	private void closeGroup() {

		// The close request is sent only after the user confirms in this dialog.
		MyDialog dialog = new MyDialog(ChatActivity.this,"沟通结束","请确认是否与用户沟通完毕，点击确认结束就不能再与用户沟通了。");
		dialog.show();
		dialog.btnOK.setText("确认结束");
		dialog.setOnDialogListener(new MyDialog.OnDialogListener() {
			@Override
			public void onClick() {
				closeGroupHttp();
			}

			@Override
			public void onDismiss() {

			}
		});
	}

	private void closeGroupHttp() {
		Map<String,Object> params=new HashMap<>();
		// The conversation id is sent as the group id along with the current uid.
		params.put("groupId",toChatUsername);
		params.put("uid",uid);
		HttpUtil.post(ChatActivity.this, "https://api.chatapp.example/json/flowClose.htm", params, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String json) {
				LogUtil.e(TAG+"沟通结束",json);
				SimpleInfo info=JsonUtil.parseJsonToBean(json,SimpleInfo.class);
				// The server's message is shown only when the response parses; failed requests are
				// ignored silently.
				if(info!=null){
					ToastUtil.show(App.getContext(),info.msg);
				}
			}

			@Override
			public void onError(Exception ex, String msg) {

			}
		});
	}

	private void sendQue() {

		Map<String ,Object> params=new HashMap<>();
		params.put("groupId",toChatUsername);
		// Fetches the questionnaires available for this group. The dialog is shown only if the
		// response parses into a FlowExamObjListInfo.
		HttpUtil.post(ChatActivity.this, "https://api.chatapp.example/json/flowExamObjList.htm", params, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String json) {
				LogUtil.e(TAG+"问卷列表",json);
				FlowExamObjListInfo info=JsonUtil.parseJsonToBean(json,FlowExamObjListInfo.class);
				if(info!=null){
					sendQueDialog(info);
				}
			}

			@Override
			public void onError(Exception ex, String msg) {

			}
		});

	}

	private void sendQueDialog(FlowExamObjListInfo info) {
		// Each selected questionnaire's eid is posted to the send endpoint. The result arrives in
		// the group rather than through this dialog.
		QueDialogView dialog=new QueDialogView(ChatActivity.this,info.body);
		dialog.show();
		dialog.setOnSelectListener(new QueDialogView.OnSelectListener() {
			@Override
			public void onSelect(ChatQuestionnaireInfo bean) {
				sendQueHttp(bean.eid);
			}
		});
	}

	private void sendQueHttp(String eid) {

		Map<String ,Object> params=new HashMap<>();
		params.put("groupId",toChatUsername);
		params.put("eid",eid);
		params.put("uid",uid);
		// Sends the chosen questionnaire to the group on behalf of the current uid and shows the
		// server's reply message as a toast.
		HttpUtil.post(ChatActivity.this, "https://api.chatapp.example/json/flowSendExamObj.htm", params, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String json) {
				LogUtil.e(TAG+"发问卷",json);
				SimpleInfo info=JsonUtil.parseJsonToBean(json,SimpleInfo.class);
				if(info!=null){
					ToastUtil.show(App.getContext(),info.msg);
				}
			}

			@Override
			public void onError(Exception ex, String msg) {

			}
		});

	}

	private void getWelcomeMessage(String username,String msgId){
		// A welcome text saved in preferences takes priority over asking the enterprise service.
		String WelcomeMessage = PrefUtil.getString("WelcomeMessage", "", App.getContext());
		LogUtil.e("chat","欢迎语="+WelcomeMessage);
		if(TextUtils.isEmpty(WelcomeMessage)){
			// Both the success and the error callback call importWelcomeMessage, so once this
			// request completes, the welcome message is saved and the fragment is built.
			ChatClient.getInstance().chatManager().getEnterpriseWelcome(new ValueCallBack<String>() {
				@Override
				public void onSuccess(String value) {
					LogUtil.e("新欢迎语q","value="+value);
					importWelcomeMessage(msgId,username,value);
				}

				@Override
				public void onError(int error, String errorMsg) {
					LogUtil.e("欢迎语q"+error,"errorMsg="+errorMsg);
					// A fixed greeting is used when the enterprise welcome request fails, so the
					// chat still opens with a welcome message.
					importWelcomeMessage(msgId,username,"你好！有什么可以帮你");
				}
			});
		}else {
			importWelcomeMessage(msgId,username,WelcomeMessage);
		}
	}


	private void flowExamInfoHiit(String pfeId) {
		Map<String, Object> params = new HashMap<>();
		// pfeId comes from the clicked bubble's "pfeid" attribute, which defaults to "" when
		// absent.
		params.put("pfeid", pfeId);
		HttpUtil.post(this, "https://api.chatapp.example/json/flowExamInfo.htm", params, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String json) {
				LogUtil.e(TAG + "点击问卷", json);
				QuestionInfos ques = JsonUtil.parseJsonToBean(json, QuestionInfos.class);
				if (ques != null) {
					if (ques.body == null || ques.body.size() == 0) {
						return;
					}
					// Only the first body entry is used; an empty or missing body list, or a null
					// first entry, ends the handler with no action.
					QuestionInfos.BodyBean bean = ques.body.get(0);
					if(bean==null){
						return;
					}
					// Status "1" opens the questionnaire page from examUrl in the web view. Any
					// other status opens the answering screen.
					if ("1".equals(bean.examStatus)) {
						Intent intent = new Intent(ChatActivity.this, WebViewX5Activity.class);
						intent.putExtra("title", "问卷详情");
						intent.putExtra("path", bean.examUrl);
						startActivity(intent);
					} else {
						// The answering screen is opened only when there are questions. It
						// receives the whole parsed response along with pfeId as "oid".
						if (bean.question != null && bean.question.size() != 0) {
							Intent intent = new Intent(ChatActivity.this, DareQuestionActivity.class);
							intent.putExtra("oid", pfeId);
							intent.putExtra("type", "groupQue");
							intent.putExtra("questionInfo", ques);
							startActivity(intent);
						} else {
							LogUtil.e(TAG, "没有题");
						}
					}
				}

			}

			@Override
			public void onError(Exception ex, String msg) {

			}
		});
	}

}
