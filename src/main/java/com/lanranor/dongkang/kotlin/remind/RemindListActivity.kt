/*
 * Lists the reminders stored under the current title and keeps the device calendar in step with
 * them. initHttp loads the rows from calendarDao, refills mList and passes it to RemindAdapter.
 * Pull-to-refresh, an EventRemind post and swipe-delete all reload through onRefresh. A row's
 * toggle adds or removes the calendar event and saves the row's off flag. The swipe menu's single
 * delete item removes the matching rows and the calendar event, then reloads. Database and
 * calendar work runs on Dispatchers.IO, and list and view updates run on Dispatchers.Main.
 */
package com.lanranor.dongkang.kotlin.remind

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup

import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.EventRemind
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.room.CalendarBean
import com.lanranor.dongkang.utils.CalendarReminderUtils
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.SwipeRefreshUtil
import com.lanranor.dongkang.utils.ViewUtils
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration

import de.greenrobot.event.EventBus

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_remind_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 提醒列表
 */
class RemindListActivity : BaseActivity(), SwipeItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in initView; every reload and toggle passes mList to it through
     * notifyDataSetChanged.
     */
    var mAdapter: RemindAdapter? = null
    /**
     * Its indexes are the positions used by the toggle callback and the swipe menu, and initHttp
     * refills this same list object.
     */
    var mList: ArrayList<CalendarBean> = arrayListOf()
    /**
     * Set from the intent in initView, which runs before the coroutine in onCreate reads it.
     */
    var hid: String = ""
    var first: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remind_list)
        initView()
        initListener()

        // The hid lookup finishes on IO before onRefresh runs, so the first list load always comes
        // after it.
        GlobalScope.launch(Dispatchers.Main) {
            val reminder = withContext(Dispatchers.IO) {
                val reminder = App.getDBJ().reminderDao().findHidBean(hid)
                reminder
            }
            onRefresh()
        }
    }

    fun initView() {
        // Paired with the unregister in onDestroy; while registered, EventRemind posts reach
        // onEventMainThread.
        EventBus.getDefault().register(this)
        // The launching intent must carry a "hid" string; getStringExtra gives null when it is
        // absent, and this field cannot hold null.
        hid = intent.getStringExtra("hid")
        im_overall_right1.setImageResource(R.drawable.add_title)
        // Stays hidden until initHttp knows whether any rows exist.
        im_overall_right1.visibility = View.INVISIBLE
        tv_Overall_title.text = title ?: ""

        LogUtil.e(TAG, "title=" + title)
        // Hides both the list and the empty view until the first load decides which one to show.
        ViewUtils.showViews(View.INVISIBLE, recycler_view, ll_null)
        mAdapter = RemindAdapter(this)
        mAdapter?.setOnToggleChanged(object : RemindAdapter.OnToggleChanged {
            // The Int named easyRecyclerView is used as the mList index; on chooses between adding
            // and deleting the calendar event.
            override fun onToggle(easyRecyclerView: Int, on: Boolean, info: CalendarBean) {
                LogUtil.e("开关re", "开关=${on}")
                if (on) addCalendar(easyRecyclerView, info) else delCalendar(easyRecyclerView, info)
            }
        })
        // This activity is passed as the OnRefreshListener, so a pull gesture ends up in
        // onRefresh.
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_exception, this, this)

        var layoutManager = LinearLayoutManager(this)
        var decor = DefaultItemDecoration(ContextCompat.getColor(this, R.color.recycler_view), 0, 0, -1)
        recycler_view.layoutManager = layoutManager
        recycler_view.addItemDecoration(decor)
        recycler_view.setSwipeItemClickListener(this)
        val itemDecoration = DividerDecoration(resources.getColor(R.color.null_color), 2)// 颜色和高度
        itemDecoration.setDrawLastItem(false)
        recycler_view.addItemDecoration(itemDecoration)
        recycler_view.setSwipeMenuItemClickListener(mMenuItemClickListener)
        recycler_view.setSwipeMenuCreator(swipeMenuCreator)

        recycler_view.adapter = mAdapter
    }


    override fun onRefresh() {
        initHttp()
    }


    /**
     * 设定提醒
     * @param p
     */
    private fun addCalendar(p: Int, calendarBean: CalendarBean) {
        // The coroutine suspends in withContext, so the adapter is notified only after the event
        // is added, the row is saved and the mList entry is flagged.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                //添加日历
                val addCalendarEvent = CalendarReminderUtils.addCalendarEvent(this@RemindListActivity, calendarBean.title, calendarBean.dtstart, calendarBean.rrule, "来自示例打卡提醒")
                LogUtil.e(TAG, "添加日历" + addCalendarEvent)
                //更新数据库
                calendarBean.off = true
                App.getDBRl().calendarDao().updateUsers(calendarBean)
                //更新列表
                mList.get(p).off = true
            }
            mAdapter?.notifyDataSetChanged(mList)
        }
    }

    /**删除提醒
     *
     * @param p
     */
    private fun delCalendar(p: Int, calendarBean: CalendarBean) {
        // The reverse of addCalendar: it deletes the event matched by title, dtstart and rrule,
        // then clears off and saves the row.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                CalendarReminderUtils.deleteCalendarEvent(this@RemindListActivity, calendarBean.title, calendarBean.dtstart, calendarBean.rrule)
                //更新数据库
                calendarBean.off = false
                //更新列表
                mList.get(p).off = false
                App.getDBRl().calendarDao().updateUsers(calendarBean)
            }
            mAdapter?.notifyDataSetChanged(mList)
        }
    }


    fun initHttp() {
        GlobalScope.launch(Dispatchers.Main) {
            LogUtil.e(TAG, "查询的项=" + title)
            //从日历中查询当前项的事件
            val riliList = withContext(Dispatchers.IO) {
                // Only the size of this calendar query is used, for logging; the list itself comes
                // from the database rows below.
                CalendarReminderUtils.allCalendarEvent(baseContext, title)
            }
            LogUtil.e(TAG + "日历查的大小", riliList.size.toString())
            //查询出所有的内容
            val userList = withContext(Dispatchers.IO) {
                App.getDBRl().calendarDao().getAllTitle(title)
            }
            LogUtil.e(TAG, "后数据库大小=" + userList.size)

            // Refilling the list in place keeps the object that the adapter and the listeners
            // index into.
            mList.clear()
            mList.addAll(userList)
            LogUtil.e(TAG + "mList=", mList.size.toString())
            mList.forEach {
                LogUtil.e(TAG + "mList", it.toString())
            }
            mAdapter?.notifyDataSetChanged(mList)
            // Stops the pull spinner and closes the loading dialog, whichever path started the
            // reload.
            id_swipe_exception.isRefreshing = false
            loadingDialog.dismiss()
            // With zero rows, the list and add icon are hidden and the empty view with its own add
            // button is shown; with three rows, the list and icon are shown and the empty view is
            // hidden.
            if (mList.size==0){
                ViewUtils.showViews(View.INVISIBLE, recycler_view, im_overall_right1)
                ViewUtils.showViews(View.VISIBLE, ll_null)
            }else{
                ViewUtils.showViews(View.VISIBLE, recycler_view, im_overall_right1)
                ViewUtils.showViews(View.INVISIBLE, ll_null)
            }
        }
    }

    /**
     * RecyclerView的Item点击监听。
     */
    override fun onItemClick(itemView: View?, position: Int) {
        LogUtil.e(TAG, "点击第" + position + "个")
        val get = mList.get(position)
        val rrule = get.rrule
    }

    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    val swipeMenuCreator = SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->
        val width = resources.getDimensionPixelSize(R.dimen.text_size88)
        // MATCH_PARENT 自适应高度，保持和Item一样高;
        val height = ViewGroup.LayoutParams.MATCH_PARENT

        // This is the only item, so it is at menu position 0, the index the click listener checks.
        val addItem = SwipeMenuItem(this)
                .setBackgroundColor(resources.getColor(R.color.char_color_556))
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setTextSize(16)
                .setWidth(width)
                .setHeight(height)
        // Only the right menu gets an item.
        swipeRightMenu!!.addMenuItem(addItem) // 添加菜单到右侧。
    }

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    val mMenuItemClickListener = SwipeMenuItemClickListener { menuBridge ->
        // 先关闭菜单
        menuBridge!!.closeMenu()
        // The adapter position indexes mList directly, because mList is the list last given to the
        // adapter.
        val adapterPosition = menuBridge.adapterPosition

        val bean = mList.get(adapterPosition)
        if (menuBridge.position == 0) {
            LogUtil.e(TAG, "删除" + adapterPosition)
            LogUtil.e(TAG, "删除" + bean.toString())
            if (bean.rrule == null)
                LogUtil.e(TAG, "删除rrule==null")
            // Matches the text "null", which is not a null rrule and which isNullOrEmpty does not
            // count as blank, so such a row goes only through the first lookup.
            if ("null".equals(bean.rrule))
                LogUtil.e(TAG, "删除rrule=空字符串")
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    // Deletes every row that shares this bean's title, dtstart and rrule,
                    // duplicates included.
                    val list = App.getDBRl().calendarDao().loadUserByDtStartAndRrule(bean.title, bean.dtstart, bean.rrule)
                    LogUtil.e(TAG, "需要删除几个" + list.size)
                    list.forEach {
                        App.getDBRl().calendarDao().delete(it)
                    }
                    // For a blank rule, a second lookup by title and dtstart is filtered to rows
                    // whose rrule is null or empty, so blank-rule rows go whichever form they were
                    // stored in.
                    if (bean.rrule.isNullOrEmpty()) {
                        val listC = App.getDBRl().calendarDao().loadUserByDtStartAndRrule(bean.title, bean.dtstart)
                        LogUtil.e(TAG, "需要删除几个C" + listC.size)
                        listC.forEach {
                            if (it.rrule.isNullOrEmpty())
                                App.getDBRl().calendarDao().delete(it)
                        }
                    }
                    //删除日历
                    CalendarReminderUtils.deleteCalendarEvent(baseContext, bean.title, bean.dtstart, bean.rrule)
                }
                //刷新列表
                onRefresh()
            }
        }
    }


    /**
     * 点击监听
     */
    fun initListener() {
        // The title-bar icon and the empty view's tv_add_null both open RemindSelectActivityJ with
        // the same "title" extra.
        setOnClickDelay(im_overall_right1) {
            startActivity(RemindSelectActivityJ::class.java, "title", title)
        }
        rl_fanhui.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        setOnClickDelay(tv_add_null) {
            startActivity(RemindSelectActivityJ::class.java, "title", title)
        }
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread, so the reload
     * starts there.
     */
    fun onEventMainThread(event: EventRemind) {
        //刷新页面
        onRefresh()
    }

    /**
     * After this, EventRemind posts no longer reach this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
