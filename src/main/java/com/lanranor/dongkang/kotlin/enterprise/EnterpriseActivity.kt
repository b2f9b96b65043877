/*
 * Hosts two pages in a ViewPager for the organisation named by the "cid" intent extra, which
 * EnterpriseFragment receives as "cid" and BulletinFragment as "sid". Tab taps and page swipes
 * both end in showPage, which moves the pager and swaps the tab backgrounds. When fragment1
 * reports its data, the title shows the company name, and for admins a share icon opens a popup
 * whose two rows start other screens. The window stays dimmed while the popup is open, and
 * EventBus registration lasts from initView until onDestroy.
 */
package com.lanranor.dongkang.kotlin.enterprise

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.fragment.FragmentAdapter
import com.lanranor.dongkang.info.EventInGongGao
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.kotlin.spread.GeneralFcodeActivity
import com.lanranor.dongkang.listener.NoDoubleClickListener
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity
import com.lanranor.dongkang.ui_new.gonggao.BulletinFragment
import com.lanranor.dongkang.utils.DensityUtil

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_enterprise.*

class EnterpriseActivity :BaseActivity() {
    // Filled in initView in pager order, so index 0 is fragment1 and index 1 is fragment2,
    // matching TAB_0 and TAB_1.
    lateinit var fragments: MutableList<Fragment>
    val fragment1 = EnterpriseFragment()
    val fragment2 = BulletinFragment()

    var cid = ""//机构id
    companion object{
        private const val TAB_0 = 0
        private var TAB_1 = 1
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enterprise)
        initView()
        initListener()
    }

    private fun initView() {
        // Assigning this platform-typed result to the non-null cid throws here if the extra is
        // absent.
        cid = intent.getStringExtra("cid")
        fragments = ArrayList<Fragment>()
        // This is paired with unregister in onDestroy, and EventBus finds onEventMainThread by its
        // name.
        EventBus.getDefault().register(this)
        TAG = ""
        tv_Overall_title.text = TAG
        viewPager.setNoScroll(false)
        fragment1.arguments = Bundle().also {
            it.putString("cid", cid)
        }
        im_share.setImageResource(R.drawable.dian_shu)
        fragment2.arguments = Bundle().also {
            it.putString("sid", cid)
        }

        fragments.add(fragment1)
        fragments.add(fragment2)
        // The share icon is shown and wired only when isAdmin is 1; otherwise it is INVISIBLE, so
        // it still keeps its space in the layout.
        fragment1.setOnListenerEnter {
            tv_Overall_title.text = it.companyName
            if (it.isAdmin == 1){//管理员可操作分享
                im_share.visibility = View.VISIBLE
                im_share.setOnClickDelay {
                    showPopUp(im_share)
                }
            }else{
                im_share.visibility = View.INVISIBLE
            }
        }
        // With two pages, a limit of 2 keeps both fragments alive while switching tabs.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = FragmentAdapter(supportFragmentManager, fragments)
        viewPager.setOnPageChangeListener(MyPageChangeListener())

    }

    private fun initListener() {
        rl_fanhui.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                finish()
            }
        })
        ll__1.setOnClickDelay {
            showPage(TAB_0)
        }
        ll__2.setOnClickDelay {
            showPage(TAB_1)
        }
    }


    /**
     * 顶部tab切换
     */
    private fun showPage(page: Int) {

        if (page == TAB_0) {
            // If the page changes, onPageSelected calls showPage again with the same index, which
            // only reapplies the same backgrounds.
            viewPager.setCurrentItem(TAB_0, false)
            ll__1.setBackgroundResource(R.drawable.shape_btn_white_5dp_lt)
            ll__2.setBackgroundResource(R.drawable.shape_btn_f2f2f2_5dp_rt)
        } else if (page == TAB_1) {
            viewPager.setCurrentItem(TAB_1, false)
            ll__1.setBackgroundResource(R.drawable.shape_btn_f2f2f2_5dp_lt)
            ll__2.setBackgroundResource(R.drawable.shape_btn_white_5dp_rt)

        }
    }

    private inner class MyPageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            // position equals the tab index because fragments was filled in tab order.
            showPage(position)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    var pop_view: View? = null
    var popupWindow_y: PopupWindow? = null
    var ll_pop1:View ?=null
    var ll_pop2:View ?= null

    internal fun showPopUp(view: View) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A new view and popup are built on every tap, and these fields hold only the latest ones.
        pop_view = inflater.inflate(R.layout.activity_pop_enterprise, null)

        ll_pop1 = findView(pop_view, R.id.ll_pop1)
        ll_pop2 = findView(pop_view, R.id.ll_pop2)
        ll_pop1?.setOnClickListener(object :NoDoubleClickListener(1000){
            override fun onNoDoubleClick(v: View) {
                // popupWindow_y is assigned further down, before the popup is shown, so it is set
                // by the time a row can be clicked.
                popupWindow_y!!.dismiss()
                setBackgroundAlpha(1.0f)
                startActivity(GeneralFcodeActivity::class.java)
            }
        })
        ll_pop2?.setOnClickListener(object :NoDoubleClickListener(1000){
            override fun onNoDoubleClick(v: View) {
                popupWindow_y!!.dismiss()
                setBackgroundAlpha(1.0f)
                // Passes the pairs "from"/"glgg" and "tid"/cid to startActivity.
                startActivity(SendManageNoteActivity::class.java,"from","glgg","tid",cid)
            }
        })
        // The popup is 171dp wide with height wrapping its content, and the last argument makes it
        // focusable.
        popupWindow_y = PopupWindow(pop_view, DensityUtil.dp2px(this, 171f), WindowManager.LayoutParams.WRAP_CONTENT,
                true)
        popupWindow_y!!.isFocusable = true
        popupWindow_y!!.isTouchable = true
        popupWindow_y!!.isOutsideTouchable = true

        popupWindow_y!!.setBackgroundDrawable(resources.getDrawable(com.lanranor.dongkang.R.drawable.popover_bg))
        // 设置好参数之后再show
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Dismissal by any route restores full opacity, undoing the 0.6 dimming set next.
        popupWindow_y!!.setOnDismissListener { setBackgroundAlpha(1f) }
        setBackgroundAlpha(0.6f)

        // The popup sits 125dp left of and 40dp below the anchor's top-left screen corner; for
        // example, an icon at (900, 60) px at 3x density puts it at (525, 180).
        popupWindow_y!!.showAtLocation(view, Gravity.NO_GRAVITY,
                location[0] - DensityUtil.dp2px(this, 125f),
                location[1] + DensityUtil.dp2px(this, 40f))
        popupWindow_y!!.update()
    }
  // Alpha 1 clears FLAG_DIM_BEHIND and any other value sets it; the attributes must be reassigned
  // to the window to take effect.
  override  fun setBackgroundAlpha(bgAlpha:Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        if (bgAlpha == 1f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        window.attributes = lp
    };
    // Empty handler whose name lets EventBus accept the registration made in initView.
    fun onEventMainThread(gongGao: EventInGongGao) {
    }

}
