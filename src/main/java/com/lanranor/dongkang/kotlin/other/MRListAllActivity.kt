/*
 * Shows three lists of medical records as pages of a ViewPager, each page being an MRListFragment
 * told which list to show through an "oType" argument. The starting page comes from the "oType"
 * extra of the launching intent. Every page change goes through showPage, whether it comes from a
 * tap on one of the three header views or from a swipe reported by MyPageChangeListener. showPage
 * keeps the pager position and the highlighted header in step.
 */
package com.lanranor.dongkang.kotlin.other

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.fragment.FragmentAdapter
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.listener.NoDoubleClickListener
import com.lanranor.dongkang.ui_new.upload_medical_report.MRListFragment
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.widget.MyViewPagerByMain
import kotlinx.android.synthetic.main.activity_mrlist_all.*

class MRListAllActivity : BaseActivity() {
    // Filled in initView in page order, so it must be built before the adapter is created from it.
    lateinit var fragments: MutableList<Fragment>

    val fragment1 = MRListFragment()
    val fragment2 = MRListFragment()
    val fragment3 = MRListFragment()

    // ViewPager positions of the three pages, in the order the fragments are added.
    companion object {
        private const val TAB_0 = 0
        private var TAB_1 = 1
        private var TAB_2 = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mrlist_all)
        initView()
        initListener()
    }

    private fun initView() {
        fragments = ArrayList()

        TAG = "记录列表"
        val tv_Overall_title: TextView = findViewById(R.id.tv_Overall_title)
        tv_Overall_title.text = TAG

        val vp = findViewById<MyViewPagerByMain>(R.id.viewPager)
        vp.setNoScroll(false)

        // Page order and oType differ: page 0 gets oType 0, page 1 gets oType 2, and page 2 gets
        // oType 1.
        val mBundle1 = Bundle()
        mBundle1.putInt("oType", 0)
        fragment1.arguments = mBundle1

        val mBundle2 = Bundle()
        mBundle2.putInt("oType", 2)
        fragment2.arguments = mBundle2

        val mBundle3 = Bundle()
        mBundle3.putInt("oType", 1)
        fragment3.arguments = mBundle3

        fragments.add(fragment1)
        fragments.add(fragment2)
        fragments.add(fragment3)

        // With only three pages, this keeps every page alive, so switching tabs does not rebuild a
        // fragment.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = FragmentAdapter(supportFragmentManager, fragments)
        viewPager.setOnPageChangeListener(MyPageChangeListener())


        // Map the requested oType to its tab; unknown values open the first tab
        var index = intent.getIntExtra("oType",0)
        // Undoes the page order above. For example, an extra of 2 gives TAB_1, the page whose
        // fragment holds oType 2.
        when(index){
            1->{
                index = TAB_2
            }
            2->{
                index = TAB_1
            }
            else->{
                index = TAB_0
            }
        }
        // Runs after the adapter is set, so the pager can move to the page.
        showPage(index)
    }

    private fun initListener() {

        val rl_fanhui: RelativeLayout = findViewById(R.id.rl_fanhui)
        rl_fanhui.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                finish()
            }
        })

        setOnClickDelay(ll__1) { showPage(TAB_0) }
        setOnClickDelay(ll__2) { showPage(TAB_1) }
        setOnClickDelay(ll__3) { showPage(TAB_2) }
    }

    // Greys all three headers, then whitens the one that matches. A page outside 0 to 2 leaves
    // every header grey and the pager where it was. The jump to the page has no smooth scroll.
    private fun showPage(page: Int) {
        ll__1.setBackgroundColor(OtherUtils.getColor(R.color.color_f2f2f2))
        ll__2.setBackgroundColor(OtherUtils.getColor(R.color.color_f2f2f2))
        ll__3.setBackgroundColor(OtherUtils.getColor(R.color.color_f2f2f2))

        when {
            page == TAB_0 -> {
                viewPager.setCurrentItem(TAB_0, false)
                ll__1.setBackgroundColor(OtherUtils.getColor(R.color.white))
            }
            page == TAB_1 -> {
                viewPager.setCurrentItem(TAB_1, false)
                ll__2.setBackgroundColor(OtherUtils.getColor(R.color.white))
            }
            page == TAB_2 -> {
                viewPager.setCurrentItem(TAB_2, false)
                ll__3.setBackgroundColor(OtherUtils.getColor(R.color.white))
            }
        }
    }

    private inner class MyPageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * Swipes reach showPage here, so the header highlight follows the page.
         */
        override fun onPageSelected(position: Int) {
            showPage(position)
        }

    }

}
