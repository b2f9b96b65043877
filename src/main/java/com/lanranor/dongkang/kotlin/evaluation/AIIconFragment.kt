/*
 * Shows a grid of AI feature tiles backed by a local database, and writes twelve default entries
 * when the table is empty. On view setup, a main-thread coroutine reads all rows on the IO
 * dispatcher. It then sets the fourth entry's unread flag from three stored statuses, reorders the
 * list in place by clicks and recency, and binds it to a four-column grid adapter. Tapping a tile
 * reports its title to the select listener, raises its unread count and saves a higher click count
 * and timestamp. Both callbacks are lateinit, so the host must call setOnSelectListener and
 * setOnFinish before the grid or close controls are used.
 */
package com.lanranor.dongkang.kotlin.evaluation

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.lanranor.dongkang.App
import com.lanranor.dongkang.R
import com.lanranor.dongkang.fragment.BaseFragment
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.room.AIBean
import com.lanranor.dongkang.ui.adapter.JiuGongTextGeAdapter
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.PrefUtil
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_ai_icon.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AIIconFragment : BaseFragment() {

    /**
     * Set through setOnSelectListener; a grid tap before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onSelectListener: (String) -> Unit

    var mAdapter: JiuGongTextGeAdapter? = null

    /**
     * Shared by the loading coroutine, sortData and the click handler; all three change the same
     * item objects that the adapter displays.
     */
    var mAiBeans: List<AIBean>? = null

    override fun initLayout(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_ai_icon, container, false)
    }

    override fun initView() {
        // The Main dispatcher lets this coroutine touch views after each IO block returns; the
        // close listeners below are registered right away, before loading finishes.
        GlobalScope.launch(Dispatchers.Main) {
            mAiBeans = withContext(Dispatchers.IO) {
                App.getDBAI().aiDao().all
            }
            // A null or empty table means first use. The twelve defaults are written to the
            // database and read back for the grid; the list is not sorted here.
            if (mAiBeans != null && mAiBeans!!.size != 0) {
                LogUtil.e("AI", "有数据")
                val listDm4 = withContext(Dispatchers.IO) {
                    App.getDBAI().aiDao().loadAllByIds(OtherUtils.getString(R.string.ai_name_4))
                }
                val listDm3 = withContext(Dispatchers.IO) {
                    App.getDBAI().aiDao().loadAllByIds(OtherUtils.getString(R.string.ai_name_3))
                }
                val listDm2 = withContext(Dispatchers.IO) {
                    App.getDBAI().aiDao().loadAllByIds(OtherUtils.getString(R.string.ai_name_2))
                }
                // Each status defaults to 1 when it has not been stored, so the dot stays unless
                // some status was explicitly saved as 0.
                val bgStatus = PrefUtil.getInt("bgStatus", 1, App.getContext())
                val fyStatus = PrefUtil.getInt("fyStatus", 1, App.getContext())
                val foodStatus = PrefUtil.getInt("foodStatus", 1, App.getContext())
                LogUtil.e("AI", "更新红点bgStatus=$bgStatus")
                LogUtil.e("AI", "更新红点fyStatus=$fyStatus")
                LogUtil.e("AI", "更新红点foodStatus=$foodStatus")
                if (listDm4.isNotEmpty()) {
                    // The red dot stays only while none of the three statuses is 0
                    val aiBean = listDm4[0]
                    if (bgStatus == 0 || fyStatus == 0 || foodStatus == 0) {
                        aiBean.unread = 0
                    } else {
                        aiBean.unread = 1
                    }
                    // Copies the flag onto the list item with the same title, so the grid shows
                    // the value just written whatever object the lookup returned.
                    mAiBeans!!.find { it.title == aiBean.title }?.unread = aiBean.unread
                    withContext(Dispatchers.IO) {
                        App.getDBAI().aiDao().updateUsers(aiBean)
                    }
                }
                sortData()
            } else {
                LogUtil.e("AI", "没有数据重新插入")
                // Insert and read-back share one IO block, so the read sees the twelve new rows.
                mAiBeans = withContext(Dispatchers.IO) {
                    initDataAI()
                    App.getDBAI().aiDao().all
                }
            }
            // The view can be gone once the database work finishes; returning here skips binding
            // the grid.
            if (view == null) return@launch
            mAdapter = JiuGongTextGeAdapter(context, mAiBeans, DensityUtil.dp2px(context, 5f))
            view!!.grid_view.adapter = mAdapter
            view!!.grid_view.setOnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, id: Long ->
                val aiBean: AIBean = mAiBeans!![position]
                val title: String = mAiBeans!![position].title
                onSelectListener(title)
                // Only the in-memory object changes here; onClickItemJL then passes this same
                // object to updateUsers.
                aiBean.unread += 1
                mAdapter?.notifyDataSetChanged()
                onClickItemJL(aiBean)
            }
            view!!.grid_view.numColumns = 4
        }

        // Both the send control and the empty overlay call onFinishListener, which must already be
        // set through setOnFinish.
        setOnClickDelay(view!!.rl_send){
            onFinishListener()
        }

        view!!.view_null.setOnClickListener {
            onFinishListener()
        }
    }

    /**
     * Called only from initView inside withContext(Dispatchers.IO); builds the twelve default
     * tiles, each with a title from resources and an icon, and inserts them in one call.
     */
    fun initDataAI() {
        val aiBean1 = AIBean()
        aiBean1.title = OtherUtils.getString(R.string.ai_name_1)
        aiBean1.unread = 1
        aiBean1.img = R.drawable.ai_pzcc

        val aiBean2 = AIBean()
        aiBean2.title = OtherUtils.getString(R.string.ai_name_2)
        aiBean2.unread = 1
        aiBean2.img = R.drawable.ai_jrbb

        val aiBean3 = AIBean()
        aiBean3.title = OtherUtils.getString(R.string.ai_name_3)
        aiBean3.unread = 1
        aiBean3.img = R.drawable.ai_mryd

        val aiBean4 = AIBean()
        // From here on no unread value is set, so entries 4 to 12 keep whatever AIBean starts
        // with; only entries 1 to 3 begin at 1.
        aiBean4.title = OtherUtils.getString(R.string.ai_name_4)
        aiBean4.img = R.drawable.ai_gi

        val aiBean5 = AIBean()
        aiBean5.title = OtherUtils.getString(R.string.ai_name_5)
        aiBean5.img = R.drawable.ai_swcfk

        val aiBean6 = AIBean()
        aiBean6.title = OtherUtils.getString(R.string.ai_name_6)
        aiBean6.img = R.drawable.ai_ssbt

        val aiBean7 = AIBean()
        aiBean7.title = OtherUtils.getString(R.string.ai_name_7)
        aiBean7.img = R.drawable.ai_swjhf

        val aiBean8 = AIBean()
        aiBean8.title = OtherUtils.getString(R.string.ai_name_8)
        aiBean8.img = R.drawable.ai_swmx

        val aiBean9 = AIBean()
        aiBean9.title = OtherUtils.getString(R.string.ai_name_9)
        aiBean9.img = R.drawable.ai_bmi

        val aiBean10 = AIBean()
        aiBean10.title = OtherUtils.getString(R.string.ai_name_10)
        aiBean10.img = R.drawable.ai_bmr

        val aiBean11 = AIBean()
        aiBean11.title = OtherUtils.getString(R.string.ai_name_11)
        aiBean11.img = R.drawable.ai_swpl

        val aiBean12 = AIBean()
        aiBean12.title = OtherUtils.getString(R.string.ai_name_12)
        aiBean12.img = R.drawable.ai_dris

        App.getDBAI().aiDao().insertAll(aiBean1, aiBean2, aiBean3, aiBean4, aiBean5, aiBean6, aiBean7, aiBean8, aiBean9, aiBean10, aiBean11, aiBean12)
    }

    /**
     * All loading is done in initView instead.
     */
    override fun initData() {
    }

    lateinit var onFinishListener: (() -> Unit)

    fun setOnFinish(listener: (() -> Unit)) {
        onFinishListener = listener
    }

    fun setOnSelectListener(onSelectListener: (String) -> Unit) {
        this.onSelectListener = onSelectListener
    }

    /**
     * When opening, the frame animation starts after 300 ms, and 5000 ms later it stops and the
     * static image comes back; closing sets the static image at once. Each delayed step checks
     * isAdded and the view again, because the fragment may be detached in between.
     */
    fun isOpen(open: Boolean) {
        if (!isAdded) return
        if (view!!.im_ai_dong == null) return
        if (open) {
            view!!.im_ai_dong.postDelayed({
                if (view?.im_ai_dong == null || !isAdded) return@postDelayed
                view!!.im_ai_dong.setBackgroundResource(R.drawable.animation_ai_icon)
                val animationDrawableTwo = view!!.im_ai_dong.background as AnimationDrawable
                animationDrawableTwo.start()
                view!!.im_ai_dong.postDelayed(Runnable {
                    // stop runs before the check, so the animation is halted even if the view has
                    // already gone.
                    animationDrawableTwo.stop()
                    if (view?.im_ai_dong == null || !isAdded) return@Runnable
                    view!!.im_ai_dong.setBackgroundResource(R.drawable.ai_dong_2)
                }, 5000)
            }, 300)
        } else {
            view!!.im_ai_dong.setBackgroundResource(R.drawable.ai_dong_2)
        }
    }

    /**
     * Runs on the IO dispatcher and changes the same object the grid holds; the new clicks and
     * clickTime only affect order the next time initView calls sortData.
     */
    fun onClickItemJL(aiBean: AIBean) {
        LogUtil.e("AI", "记录点击事件")
        GlobalScope.launch(Dispatchers.IO) {
            aiBean.clicks += 1
            aiBean.clickTime = Calendar.getInstance().timeInMillis
            App.getDBAI().aiDao().updateUsers(aiBean)
        }
    }

    // Bubble sort by clicks, then by last click time, both descending; swaps item contents in place
    fun sortData() {
        var num: Int
        // Each pass t moves the smallest remaining item to index size-1-t. The inner range reaches
        // one index past the last pair, and the i+1 check skips that step. Example with clicks
        // [1,3,2]: i=0 swaps to [3,1,2], i=1 swaps to [3,2,1], and i=2 is skipped. An empty list
        // gives an empty range, and a single item is never compared.
        for (t in 0..(mAiBeans!!.size - 1)) {
            for (i in 0..(mAiBeans!!.size - 1 - t)) {
                if (i + 1 != mAiBeans!!.size) {
                    num = i + 1;
                    if (mAiBeans!![num].clicks > mAiBeans!![i].clicks) {
                        // The swap copies five fields between the two positions instead of
                        // exchanging references, so each object keeps its identity in the
                        // read-only List; only these five fields move.
                        val aiBean1 = AIBean()
                        aiBean1.img = mAiBeans!![i].img
                        aiBean1.title = mAiBeans!![i].title
                        aiBean1.clicks = mAiBeans!![i].clicks
                        aiBean1.unread = mAiBeans!![i].unread
                        aiBean1.clickTime = mAiBeans!![i].clickTime

                        mAiBeans!![i].img = mAiBeans!![num].img
                        mAiBeans!![i].title = mAiBeans!![num].title
                        mAiBeans!![i].clicks = mAiBeans!![num].clicks
                        mAiBeans!![i].unread = mAiBeans!![num].unread
                        mAiBeans!![i].clickTime = mAiBeans!![num].clickTime

                        mAiBeans!![num].img = aiBean1.img
                        mAiBeans!![num].title = aiBean1.title
                        mAiBeans!![num].clicks = aiBean1.clicks
                        mAiBeans!![num].unread = aiBean1.unread
                        mAiBeans!![num].clickTime = aiBean1.clickTime
                    } else if (mAiBeans!![num].clicks == mAiBeans!![i].clicks) {
                        // On equal clicks the more recently clicked item goes first; for example,
                        // times 100 and 200 are swapped, and equal times keep their order.
                        if (mAiBeans!![num].clickTime > mAiBeans!![i].clickTime) {
                            val aiBean1 = AIBean()
                            aiBean1.img = mAiBeans!![i].img
                            aiBean1.title = mAiBeans!![i].title
                            aiBean1.clicks = mAiBeans!![i].clicks
                            aiBean1.unread = mAiBeans!![i].unread
                            aiBean1.clickTime = mAiBeans!![i].clickTime

                            mAiBeans!![i].img = mAiBeans!![num].img
                            mAiBeans!![i].title = mAiBeans!![num].title
                            mAiBeans!![i].clicks = mAiBeans!![num].clicks
                            mAiBeans!![i].unread = mAiBeans!![num].unread
                            mAiBeans!![i].clickTime = mAiBeans!![num].clickTime

                            mAiBeans!![num].img = aiBean1.img
                            mAiBeans!![num].title = aiBean1.title
                            mAiBeans!![num].clicks = aiBean1.clicks
                            mAiBeans!![num].unread = aiBean1.unread
                            mAiBeans!![num].clickTime = aiBean1.clickTime
                        }
                    }
                }
            }
        }
    }

}
