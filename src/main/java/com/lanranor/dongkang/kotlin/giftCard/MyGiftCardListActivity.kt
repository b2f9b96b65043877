/*
 * Holds two gift card lists in a ViewPager, with status "2" on the first page and "1" on the
 * second. Tapping a tab header and swiping both go through showPage, which highlights the matching
 * header. The activity is registered with EventBus from initView until onDestroy, and an EvevtCard
 * event reloads both lists.
 */
package com.lanranor.dongkang.kotlin.giftCard

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.fragment.FragmentAdapter
import com.lanranor.dongkang.info_new.EvevtCard
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.listener.NoDoubleClickListener
import com.lanranor.dongkang.utils.OtherUtils

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_my_gift_card.*

/**
 * 我的礼品卡
 */
class MyGiftCardListActivity : BaseActivity() {

    lateinit var fragments: MutableList<Fragment>
    // Created as fields so that onEventMainThread can refresh them directly.
    val fragment1 = MyGiftCardFragment()
    val fragment2 = MyGiftCardFragment()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_gift_card)
        initView()
        initListener()
    }

    private fun initView() {
        fragments = ArrayList()

        EventBus.getDefault().register(this)

        TAG = "礼品卡列表"
        tv_Overall_title.text = TAG

        viewPager.setNoScroll(false)
        val bundle1 = Bundle()
        bundle1.putString("status","2")
        fragment1.arguments = bundle1
        val bundle2 = Bundle()
        bundle2.putString("status","1")
        fragment2.arguments = bundle2

        fragments.add(fragment1)
        fragments.add(fragment2)

        // The limit of 3 is larger than the two pages, so both fragments stay created and both
        // load when the screen opens.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = FragmentAdapter(supportFragmentManager, fragments)
        viewPager.setOnPageChangeListener(MyPageChangeListener())
    }

    private fun initListener() {
        rl_fanhui.setOnClickListener(object : NoDoubleClickListener() {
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


    // Clears both tabs and then highlights only the chosen one, so an index other than TAB_0 or
    // TAB_1 leaves both plain. Its setCurrentItem can trigger onPageSelected, which calls showPage
    // again for the page already shown, and that stops there.
    private fun showPage(page: Int) {
        line_xz1.visibility = View.INVISIBLE
        line_xz2.visibility = View.INVISIBLE
        tv__1.setTextColor(OtherUtils.getColor(R.color.char_color1))
        tv__2.setTextColor(OtherUtils.getColor(R.color.char_color1))

        when (page) {
            TAB_0 ->{
                viewPager.setCurrentItem(TAB_0, false)
                line_xz1.visibility = View.VISIBLE
                tv__1.setTextColor(OtherUtils.getColor(R.color.main_color))
            }
            TAB_1 -> {
                viewPager.setCurrentItem(TAB_1, false)
                line_xz2.visibility = View.VISIBLE
                tv__2.setTextColor(OtherUtils.getColor(R.color.main_color))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // EventBus calls methods named onEventMainThread on the main thread. This one reloads both
    // pages from page 1.
    fun onEventMainThread(event: EvevtCard) {
        fragment1.onRefresh()
        fragment2.onRefresh()
    }

    private inner class MyPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}


        override fun onPageSelected(index: Int) {
            // Keeps the tab headers in step with swipes.
            showPage(index)
        }

    }


    companion object {
        /**
         * These indices match the order in which the fragments were added to the list.
         */
        private val TAB_0 = 0
        private var TAB_1 = 1
    }
}
