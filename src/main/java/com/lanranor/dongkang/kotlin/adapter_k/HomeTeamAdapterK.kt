package com.lanranor.dongkang.kotlin.adapter_k

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanranor.dongkang.App
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.CylinderBean
import com.lanranor.dongkang.info_new.home.TeamListInfo
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.ImageUtil
import com.lanranor.dongkang.utils.ViewUtils
import com.lanranor.dongkang.view.chart.CircleView
import com.lanranor.dongkang.view.chart.ColumnarSingleView
import com.lanranor.dongkang.view.chart.SemicirclelView

/**
 *  首页 数据团队
 */
class HomeTeamAdapterK(val activity: Context, val itemList: List<TeamListInfo.ObjsBean>) : BaseAdapter() {
    override fun getItem(position: Int): Any = itemList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = itemList.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var bean = itemList[position]
        val view: View
        var holder: ViewHolder
        if (convertView == null) {
            view = View.inflate(App.getContext(), R.layout.holder_home_team, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        // The header block shows on the first row only; other rows set it GONE so a recycled
        // first-row view loses it.
        if (position == 0) {
            ViewUtils.showViews(View.VISIBLE, holder.rl_head_root)
        } else {
            ViewUtils.showViews(View.GONE, holder.rl_head_root)
        }

        ImageUtil.showNoRrrI(holder.im_title_name, bean.logo)
        holder.tv_info.text = bean.zy
        // Avatars, charts and counts are bound only when at least one manager exists.
        if (bean.manager != null && bean.manager.size > 0) {
            holder.tv_name.text = bean.manager[0].trueName + "："
            holder.tv_label.text = bean.manager[0].honor

            // The holder is reused, so avatars from the previous binding are cleared before new
            // ones are added.
            holder.rl_rool_touxiang.removeAllViews()

            // Each avatar is 30dp wide and offset 20dp from the previous one, so neighbours
            // overlap by 10dp; three managers sit at 0, 20 and 40dp.
            var sapce = DensityUtil.dp2px(activity, 20f)
            var itemWidth = DensityUtil.dp2px(activity, 30f)

            // overlapping avatars, added from last to first; only the first one shows the badge
            var list = bean.manager
            var num = list!!.size
            // Adding from the last index down makes index 0 the last child, and later
            // RelativeLayout children draw on top, so the first manager covers the rest.
            for (i in num - 1 downTo 0) {
                var view=View.inflate(activity, R.layout.eam_item_touxiang, null)
                var im_tou = view.findViewById(R.id.im_touxiang) as ImageView
                var im_v  = view.findViewById(R.id.im_v) as ImageView
              var  views = arrayOf<View>(im_v)
                ViewUtils.showViews(View.INVISIBLE, *views)
                // The badge is visible only on the first manager's avatar.
                if(i==0){
                    ViewUtils.showViews(View.VISIBLE,im_v)
                }else{
                    ViewUtils.showViews(View.INVISIBLE,im_v)
                }

                var params = RelativeLayout.LayoutParams(itemWidth, itemWidth)
                params.setMargins(i * sapce, 0, 0, 0)
                view.layoutParams = params
                ImageUtil.showCircle(im_tou, bean.manager[i].userImg)
                holder.rl_rool_touxiang.addView(view)
            }


            // Converted to Float and truncated back to Int, so setPercent receives whole numbers.
            val p1 = bean.indicatorsNum.toFloat()
            val p2 = bean.completeNum.toFloat()
            holder.circlel_view.setPercent(p1.toInt())
            holder.semicirclel_view.setPercent(p2.toInt())
            var list_bean = ArrayList<CylinderBean>()
            val count = bean.contentData.size
            // Bar colours: the first bar gets one shade, the second another, and every further bar
            // shares a third.
            for (i in 0 until count) {
                val mBean = CylinderBean()
                if (i == 0) {
                    mBean.vColor = 0xFFB9EE87.toInt()
                } else if (i == 1) {
                    mBean.vColor = 0xFF8AD344.toInt()
                } else {
                    mBean.vColor = 0xFFC5F993.toInt()
                }

                mBean.value = bean.contentData[i].num
                list_bean.add(mBean)
            }
            holder.columnar_view.setList(list_bean)
            holder.columnar_view.setOneSize(DensityUtil.dp2px(activity, 6f))
            holder.tv_columnar_num.text = "内容" + bean.totalNum + "篇"
            // Zero unread hides the count.
            if (bean.unread == 0) {
                ViewUtils.showViews(View.INVISIBLE, holder.tv_columnar_num_no)
            } else {
                val num = bean.unread
                if (num > 99) {
                    ViewUtils.showViews(View.INVISIBLE, holder.tv_columnar_num_no)
                    holder.tv_columnar_num_no.text = "9+"
                } else {
                    holder.tv_columnar_num_no.text = bean.unread.toString()
                }
            }
        }
        return view
    }

    class ViewHolder(var view: View) {
        var im_title_name: ImageView = view.findViewById(R.id.im_title_name) as ImageView
        var tv_title_name: TextView = view.findViewById(R.id.tv_title_name) as TextView
        var tv_join: TextView = view.findViewById(R.id.tv_join) as TextView
        var rl_rool_touxiang: RelativeLayout = view.findViewById(R.id.rl_rool_touxiang) as RelativeLayout
        var tv_name: TextView = view.findViewById(R.id.tv_name) as TextView
        var tv_label: TextView = view.findViewById(R.id.tv_label) as TextView
        var tv_info: TextView = view.findViewById(R.id.tv_info) as TextView
        var semicirclel_view: SemicirclelView = view.findViewById(R.id.semicirclel_view) as SemicirclelView
        var circlel_view: CircleView = view.findViewById(R.id.circlel_view) as CircleView
        var columnar_view: ColumnarSingleView = view.findViewById(R.id.columnar_view) as ColumnarSingleView
        var tv_columnar_num: TextView = view.findViewById(R.id.tv_columnar_num) as TextView
        var tv_columnar_num_no: TextView = view.findViewById(R.id.tv_columnar_num_no) as TextView
        var rl_head_root: View = view.findViewById(R.id.rl_head_root) as View
        var con_root: View = view.findViewById(R.id.con_root) as View
    }
}
