package com.lanranor.dongkang.fragment_new.data

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.AddDataEvent
import com.lanranor.dongkang.info_new.CylinderBean
import com.lanranor.dongkang.info_new.HostedDataBeanV5
import com.lanranor.dongkang.listener.NoDoubleClickListener
import com.lanranor.dongkang.ui_new.mydata.SomeDataH5Activity
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.PrefUtil
import com.lanranor.dongkang.view.chart.ColumnarDoubleView
import com.lanranor.dongkang.view.chart.ColumnarSingleView
import com.lanranor.dongkang.view.chart.LineViewHome
import de.greenrobot.event.EventBus

/**
 * 我的--我的数据记录
 */
class MyMenuDataActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_menu_data)
        this.initView()
        this.initHttpData()
    }

    /**
     * 初始化
     */
    fun initView(){
        EventBus.getDefault().register(this)

        val tv_Overall_title = findViewById<TextView>(R.id.tv_Overall_title)
        tv_Overall_title.text = "我的数据记录"

        val rl_fanhui = findViewById<RelativeLayout>(R.id.rl_fanhui)
        rl_fanhui.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
    }

    /**
     * 释放注册的EventBus
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * EventBus  增加数据后从新获取数据
     */
    fun onEventMainThread(event:AddDataEvent) {
        this.initHttpData()
    }

    //#HTTP
    private fun initHttpData(){
        this.loadingDialog.show()
        var params = mapOf("uid" to uid)
        HttpUtil.post(this,"https://api.healthapp.example/json/getUserInfoV5.htm",params, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                LogUtil.e(TAG+"数据",result)
                val hostedDataBean = JsonUtil.parseJsonToBean(result, HostedDataBeanV5::class.java)
                if (hostedDataBean == null || hostedDataBean.body == null || hostedDataBean.body.size == 0) {
                    LogUtil.e("数据","填写假数据")
                    initDatajia()
                }else{
                    //有数据的情况下
                    initDataData(hostedDataBean)
                }
                loadingDialog.dismiss()
            }

            override fun onError(error: Exception, msg: String) {
                loadingDialog.dismiss()
                LogUtil.e("数据","填写假数据")
                initDatajia()
            }
        })
    }

    private fun initDataData(hostedDataBean:HostedDataBeanV5?){
        if (hostedDataBean == null || hostedDataBean.body == null || hostedDataBean.body.size == 0) {
            LogUtil.e("数据","没有数据")
            return
        }
        findViewById<LinearLayout>(R.id.id_list_data).removeAllViews()
        var footer_null_28 = View.inflate(App.getContext(),R.layout.footer_null_40,null)
        findViewById<LinearLayout>(R.id.id_list_data).addView(footer_null_28)
        val bodyBeans = hostedDataBean!!.body
        for (i in 0 until bodyBeans.size){
            val bodyBean = hostedDataBean!!.body[i] //每个项目
            val view = View.inflate(App.getContext(),R.layout.hosted_item_data_one,null)
            val tv_value = `$`(view, R.id.tv_value_chat) as TextView //数值
            val tv_unit = `$`(view, R.id.tv_unit_chat) as TextView //单位
            val tv_name = `$`(view, R.id.tv_name_chat) as TextView //类型名称
            val view_time = `$`(view, R.id.chat_tv_time) as TextView //时间
            val rl_chat = `$`(view, R.id.rl_chat) as RelativeLayout //图表
            rl_chat.removeAllViews()
            if("MealBloodSugar" == bodyBean.name){
                val drawable = resources.getDrawable(R.drawable.data_icon_xuetang)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_name.setCompoundDrawables(drawable, null, null, null) //设置到左边

                if(bodyBean.value != null && bodyBean.value.size != 0){
                    val valueBean = bodyBean!!.value[bodyBean!!.value.size-1]
                    //赋值数字
                    if(TextUtils.isEmpty(valueBean!!.result)) tv_value.text = "-" else tv_value.text = "${valueBean!!.result}"
                    //单位，时间
                    tv_unit.text = valueBean!!.unit
                    view_time.text = "最近"+bodyBean!!.timeInfo+"次"


                    //还应该有个名字的展示
                    var foodStatus = valueBean!!.foodStatus//foodStatus 0空腹  1餐后  其他随机血糖
                    if("0" == foodStatus){
                        tv_name.text = "餐前血糖"
                    }else if("1" == foodStatus){
                        tv_name.text = "餐后血糖"
                    }else{
                        tv_name.text = "随机血糖"
                    }
                }else{
                    //赋值数字
                    tv_value.text = "-"
                    //单位
                    tv_unit.text = "mmol/L"
                    //时间
                    view_time.text = "最近"+bodyBean!!.timeInfo+"次"
                    //名字
                    tv_name.text = "血糖"
                }
                val valueBeans = bodyBean.value
                addChatViewXuetang(rl_chat,valueBeans)
            }else if("BloodPressure" == bodyBean.name){
                tv_name.text = "血压"
                val drawable = resources.getDrawable(R.drawable.data_icon_xieya)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_name.setCompoundDrawables(drawable, null, null, null) //设置到左边

                if(bodyBean.value != null && bodyBean.value.size != 0){
                    val valueBean = bodyBean!!.value[bodyBean!!.value.size-1]
                    //赋值数字
                    tv_value.text = "${valueBean!!.highPressure}/${valueBean!!.lowVoltage}"
                    //单位，时间
                    tv_unit.text = valueBean!!.unit
                    view_time.text = "最近"+bodyBean!!.timeInfo+"次"
                }else{
                    //赋值数字
                    tv_value.text = "-"
                    //单位
                    tv_unit.text = "mmHg"
                    //时间
                    view_time.text = "最近"+bodyBean!!.timeInfo+"次"
                }
                val valueBeans = bodyBean.value
                addChatViewXueYa(rl_chat,valueBeans)
            }else if("Tizhong" == bodyBean.name){
                tv_name.text = "体重"
                val drawable = resources.getDrawable(R.drawable.data_icon_icon_tizhong)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_name.setCompoundDrawables(drawable, null, null, null) //设置到左边

                if(bodyBean.value != null && bodyBean.value.size != 0){
                    val valueBean = bodyBean!!.value[bodyBean!!.value.size-1]
                    //赋值数字
                    if(TextUtils.isEmpty(valueBean!!.Tizhong)) tv_value.text = "-" else tv_value.text = "${valueBean!!.Tizhong}"

                    //单位，时间
                    tv_unit.text = valueBean!!.unit
                    view_time.text = "最近"+bodyBean!!.timeInfo+"次"
                }else{
                    //赋值数字
                    tv_value.text = "-"
                    //单位
                    tv_unit.text = "kg"
                    //时间
                    view_time.text = "最近"+bodyBean!!.timeInfo+"次"
                }
                val valueBeans = bodyBean.value
                addChatViewTiZhong(rl_chat,valueBeans)
            }else if("buNum" == bodyBean.name){
                tv_name.text = "步数"
                val drawable = resources.getDrawable(R.drawable.data_icon_bushu)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_name.setCompoundDrawables(drawable, null, null, null) //设置到左边

                if(bodyBean.value != null && bodyBean.value.size != 0){
                    //赋值数字
                    if(TextUtils.isEmpty(bodyBean!!.lastBuNum)) tv_value.text = "-" else tv_value.text = bodyBean!!.lastBuNum

                    //单位，时间
                    tv_unit.text = "步"
                    view_time.text = bodyBean!!.timeInfo
                }else{
                    //赋值数字
                    tv_value.text = "-"
                    //单位
                    tv_unit.text = "步"
                    //时间
                    view_time.text = bodyBean!!.timeInfo
                }
                val valueBeans = bodyBean.value
                addChatViewBuShu(rl_chat,valueBeans)
            }else{
                LogUtil.e(TAG,"未处理类型")
            }


            view!!.setOnClickListener(object : NoDoubleClickListener(){
                override fun onNoDoubleClick(v: View) {
                    if("MealBloodSugar" == bodyBean!!.name){
                        goMyDataActivity("2") //血糖
                    }else if("BloodPressure" == bodyBean!!.name){
                        goMyDataActivity("1") //血压
                    }else if("Tizhong" == bodyBean!!.name){
                        goMyDataActivity("3") //体重
                    }else if("buNum" == bodyBean!!.name){
                        goMyDataActivity("0") //步数
                    }
                }

            })

            findViewById<LinearLayout>(R.id.id_list_data).addView(view)
        }
    }

    //#假数据
    private fun initDatajia(){
        var json = "{\n" +
                "    \"ANDROID_VERSION\": \"1.2.6\",\n" +
                "    \"ANDROID_VERSION_CODE\": \"1020006\",\n" +
                "    \"IOS_VERSION\": \"1.0\",\n" +
                "    \"IOS_VERSION_CODE\": \"1000000\",\n" +
                "    \"body\": [\n" +
                "        {\n" +
                "            \"name\": \"Tizhong\",\n" +
                "            \"timeInfo\": \"7\",\n" +
                "            \"value\": [\n" +
                "    \n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"name\": \"BloodPressure\",\n" +
                "            \"timeInfo\": \"5\",\n" +
                "            \"value\": [\n" +
                "      \n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"name\": \"buNum\",\n" +
                "            \"timeInfo\": \"\",\n" +
                "            \"value\": [\n" +
                "     \n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"name\": \"MealBloodSugar\",\n" +
                "            \"timeInfo\": \"7\",\n" +
                "            \"value\": [\n" +
                "    \n" +
                "            ]\n" +
                "        }\n" +
                "    ],\n" +
                "    \"msg\": \"\",\n" +
                "    \"status\": \"1\"\n" +
                "}"
        val hostedDataBean = JsonUtil.parseJsonToBean(json, HostedDataBeanV5::class.java)
        initDataData(hostedDataBean)
    }

    //血糖
    private fun addChatViewXuetang(rl_chat:RelativeLayout?,values:List<HostedDataBeanV5.ValueBean>?) {
        val mCylinderList = ArrayList<CylinderBean>()
        val lineViewHome = LineViewHome(this)
        lineViewHome.layoutParams = rl_chat!!.layoutParams

        var index = 0; //数据结果不为0
        for (i in 0 until (values?.size ?: 0)) {
            if(!TextUtils.isEmpty(values!!.get(i).result)) index += 1
        }
        //判断数据是从几到几，减去就是高
        if (values != null && values!!.size != 0) {
            var min = 0f
            // 加入未加入的数据。使其成为一条线
            for (i in 0 until values!!.size) {
                val mCylinderBean3 = CylinderBean()
                if(TextUtils.isEmpty(values!!.get(i).result)){ //如果没有值 结合颜色一并赋值
                    mCylinderBean3.value= 0.0f//没有值
                    mCylinderBean3.vColor= -2565928
                }else{
                    val result = values!!.get(i).result.toFloat()
                    mCylinderBean3.value = result //不会出现0.1  血糖只有2位小数,血糖新增只有小数点后一位
                    if("1" == values!!.get(i).dateStatus){
                        mCylinderBean3.vColor= -7679164
                    }else if("2" == values!!.get(i).dateStatus){
                        mCylinderBean3.vColor= -2565928
                        mCylinderBean3.value = 0.0f //空白用 0 ，不起作用
                    }else{
                        mCylinderBean3.vColor= -777951
                    }
                }
                if (i == 0) min = mCylinderBean3.value
                else {
                    if (mCylinderBean3.value < min) {
                        min = mCylinderBean3.value
                    }
                }
                mCylinderList.add(mCylinderBean3)
            }

            //赋值  解决断线问题  小于2个数据，就不用自减了。不然用不近一个就直接为0了
            if(index > 1){
                for (i in 0 until mCylinderList.size) {
                    mCylinderList[i].value =  mCylinderList[i].value - min
                    mCylinderList[i].value =  mCylinderList[i].value * (1f/0.1f) //1除小数点后位数 10
                }
            }
            //判断是否缩小 算最大值
            var max = mCylinderList[0].value
            for (i in 0 until mCylinderList.size) {
                if (mCylinderList[i].value > max) {
                    max = mCylinderList[i].value
                }
            }
            LogUtil.e("max所有值=", "" + max.toString());

            // 加入预留空间。使其右边预留空间可以点击查看详情
            for (i in 7-values!!.size downTo 1) {
                val mCylinderBean3 = CylinderBean()
                mCylinderBean3.value=0.0f//没有值
                mCylinderBean3.vColor= -2565928
                mCylinderList.add(mCylinderBean3)
            }

            //打印所有值
            for (mCylinderBean in mCylinderList) {
                LogUtil.e("最终所有值=", "" + mCylinderBean.value.toString());
            }

            lineViewHome.setDataList(mCylinderList)
        } else {
            //展示个空白
            for (i in 0..6) {
                val mCylinderBean3 = CylinderBean()
                mCylinderBean3.value=2.0f//没有值
                mCylinderBean3.vColor= -2565928
                mCylinderList.add(mCylinderBean3)
            }
            lineViewHome.setDataList(mCylinderList)
        }
        rl_chat!!.addView(lineViewHome)

    }

    //体重
    private fun addChatViewTiZhong(rl_chat:RelativeLayout?,values:List<HostedDataBeanV5.ValueBean>?) {
        val mCylinderList = ArrayList<CylinderBean>()
        val lineViewHome = LineViewHome(this)
        lineViewHome.layoutParams = rl_chat!!.layoutParams

        var index = 0; //数据结果不为0
        for (i in 0 until (values?.size ?: 0)) {
            if(!TextUtils.isEmpty(values!!.get(i).Tizhong)) index += 1
        }
        //判断数据是从几到几，减去就是高
        if (values != null && values!!.size != 0) {
            var min = 0f
            // 加入未加入的数据。使其成为一条线
            for (i in 0 until values!!.size) {
                val mCylinderBean3 = CylinderBean()
                if(TextUtils.isEmpty(values!!.get(i).Tizhong)){ //如果没有值 结合颜色一并赋值
                    mCylinderBean3.value= 0.0f//没有值
                    mCylinderBean3.vColor= -2565928
                }else{
                    val Tizhong = values!!.get(i).Tizhong.toFloat()
                    mCylinderBean3.value = Tizhong
                    if("1" == values!!.get(i).dateStatus){
                        mCylinderBean3.vColor= -7679164
                    }else if("2" == values!!.get(i).dateStatus){
                        mCylinderBean3.vColor= -2565928
                        mCylinderBean3.value = 0.0f //空白用 0 ，不起作用
                    }else{
                        mCylinderBean3.vColor= -777951
                    }
                }
                if (i == 0) min = mCylinderBean3.value
                else {
                    if (mCylinderBean3.value < min) {
                        min = mCylinderBean3.value
                    }
                }
                mCylinderList.add(mCylinderBean3)
            }
            LogUtil.e("min所有值=", "" + min.toString());

            //赋值  解决断线问题  小于2个数据，就不用自减了。不然用不近一个就直接为0了
            if(index > 1){
                for (i in 0 until mCylinderList.size) {
                    LogUtil.e("计算原所有值=", "" + mCylinderList[i].value.toString());
                    mCylinderList[i].value =  mCylinderList[i].value - min
                    mCylinderList[i].value =  mCylinderList[i].value * (1f/0.1f) //1除小数点后位数 10
                    LogUtil.e("计算后所有值=", "" + mCylinderList[i].value.toString());
                }
            }
            //判断是否缩小 算最大值
            var max = Float.MIN_VALUE
            for (i in 0 until mCylinderList.size) {
                if (mCylinderList[i].value > max) {
                    max = mCylinderList[i].value
                }
            }
            LogUtil.e("max所有值=", "" + max.toString());

            // 加入预留空间。使其右边预留空间可以点击查看详情
            for (i in 7-values!!.size downTo 1) {
                val mCylinderBean3 = CylinderBean()
                mCylinderBean3.value=0.0f//没有值
                mCylinderBean3.vColor= -2565928
                mCylinderList.add(mCylinderBean3)
            }

            lineViewHome.setDataList(mCylinderList)
        } else {
            //展示个空白
            for (i in 0..6) {
                val mCylinderBean3 = CylinderBean()
                mCylinderBean3.value=2.0f//没有值
                mCylinderBean3.vColor= -2565928
                mCylinderList.add(mCylinderBean3)
            }
            lineViewHome.setDataList(mCylinderList)
        }
        rl_chat!!.addView(lineViewHome)

    }

    //血压
    private fun addChatViewXueYa(rl_chat:RelativeLayout?,values:List<HostedDataBeanV5.ValueBean>?) {
        val mCylinderList = ArrayList<CylinderBean>()
        val columnarDoubleView = ColumnarDoubleView(this)
        columnarDoubleView.layoutParams = rl_chat!!.layoutParams

        if (values != null && values!!.size != 0) {
            var max = 0f

            for (i in 0 until values!!.size) {
                if (i == 0) { //以第一条高压作为初始最大值
                    max =
                        if (TextUtils.isEmpty(values!!.get(i).highPressure)) 0f else values!!.get(i).highPressure.toFloat()
                }


                val mCylinderBean = CylinderBean()
                if(TextUtils.isEmpty(values!!.get(i).highPressure)){
                    mCylinderBean.value = 0.0f //没有值
                    mCylinderBean.vColor = -2565928
                }else{
                    val highPressure = values!!.get(i).highPressure.toFloat()
                    mCylinderBean.value= highPressure
                    if("1" == values!!.get(i).dateStatus){
                        mCylinderBean.vColor= -7679164
                    }else if("2" == values!!.get(i).dateStatus){
                        mCylinderBean.vColor= -2565928
                        mCylinderBean.value = 0.0f //空白用 0 ，不起作用
                    }else{
                        mCylinderBean.vColor= -777951
                    }
                }

                val mCylinderBean2 = CylinderBean()
                if(TextUtils.isEmpty(values!!.get(i).lowVoltage)){ //低压赋值
                    mCylinderBean2.value = 0.0f //没有值
                    mCylinderBean2.vColor = -2565928
                }else{
                    val lowVoltage = values!!.get(i).lowVoltage.toFloat()
                    mCylinderBean2.value= lowVoltage
                    if("1" == values!!.get(i).lDateStatus){
                        mCylinderBean2.vColor= -7679164
                    }else if("2" == values!!.get(i).lDateStatus){
                        mCylinderBean2.vColor= -2565928
                        mCylinderBean2.value = 0.0f //空白用 0 ，不起作用
                    }else{
                        mCylinderBean2.vColor= -777951
                    }
                }

                //取最大值
                if(mCylinderBean.value > max) max = mCylinderBean.value
                if(mCylinderBean2.value > max) max = mCylinderBean2.value


                mCylinderList.add(mCylinderBean)
                mCylinderList.add(mCylinderBean2)
            }


            // 加入预留空间。使其右边预留空间可以点击查看详情
            for (i in 10-values!!.size*2 downTo 1) {
                val mCylinderBean3 = CylinderBean()
                mCylinderBean3.vColor = -2565928
                mCylinderBean3.value = 0.0f
                mCylinderList.add(mCylinderBean3)
            }

            columnarDoubleView.setList(mCylinderList)
        } else {
            //展示个空白
            for (i in 0..9) {
                val mCylinderBean = CylinderBean()
                mCylinderBean.vColor= -2565928
                if(i%2 == 0){
                    mCylinderBean.value= 100.0f
                }else{
                    mCylinderBean.value= 50.0f
                }
                mCylinderList.add(mCylinderBean)
            }
            columnarDoubleView.setList(mCylinderList)
        }
        rl_chat!!.addView(columnarDoubleView)
    }

    //步数
    private fun addChatViewBuShu(rl_chat:RelativeLayout?,values:List<HostedDataBeanV5.ValueBean>?) {
        val columnarSingleView = ColumnarSingleView(this)
        columnarSingleView.layoutParams = rl_chat!!.layoutParams

        // 设置数据 bean类
        val mCylinderList = ArrayList<CylinderBean>()

        var index = 0; //数据结果不为0
        for (i in 0 until (values?.size ?: 0)) {
            if(!TextUtils.isEmpty(values!!.get(i).buNum)) index += 1
        }
        if (values != null && values!!.size != 0 && index != 0) {
            var max = Float.MIN_VALUE
            for (i in 0 until values!!.size) {
                val mCylinderBean = CylinderBean()
                if(TextUtils.isEmpty(values!!.get(i).buNum)){
                    mCylinderBean.vColor= -2565928
                    mCylinderBean.value= 0.0f
                }else{
                    val buNum  = values!!.get(i).buNum.toFloat()
                    mCylinderBean.value = buNum
                    if("1" == values!!.get(i).dateStatus){
                        mCylinderBean.vColor= -7679164
                    }else if("2" == values!!.get(i).dateStatus){
                        mCylinderBean.vColor= -2565928
                    }else{
                        mCylinderBean.vColor= -777951
                    }
                }
                if(mCylinderBean.value > max) max = mCylinderBean.value

                mCylinderList.add(mCylinderBean)
            }
            // 加入预留空间。使其右边预留空间可以点击查看详情
            for (i in 7-values!!.size downTo 1) {
                val mCylinderBean3 = CylinderBean()
                mCylinderBean3.vColor = -2565928
                mCylinderBean3.value = 0.0f
                mCylinderList.add(mCylinderBean3)
            }

            columnarSingleView.setList(mCylinderList)

        } else {
            //展示个空白
            for (i in 0..6) {
                val mCylinderBean = CylinderBean()
                mCylinderBean.vColor = -2565928
                mCylinderBean.value = 100f //空白高
                mCylinderList.add(mCylinderBean)
            }

            columnarSingleView.setList(mCylinderList)
        }
        rl_chat.addView(columnarSingleView)
    }

    //跳转数据图表页面
    private fun goMyDataActivity(dataType: String?){
        var itemTitile = ""
        var healthIndicatorType = "0"
        if(dataType == "0"){
            itemTitile = "运动数据"
            healthIndicatorType = "0"
        }else if(dataType == "1"){
            itemTitile = "血压数据"
            healthIndicatorType = "2"
        }else if(dataType == "2"){
            itemTitile = "血糖数据"
            healthIndicatorType = "1"
        }else if(dataType == "3"){
            itemTitile = "身体数据"
            healthIndicatorType = "4"
        }
        var intent = Intent(this@MyMenuDataActivity,SomeDataH5Activity::class.java)
        intent.putExtra("path","https://m.healthapp.example/dk_native/data_charts/data_charts.html?idCode=${PrefUtil.getString("idCode", "", App.getContext())}&uid=${uid}&type=${healthIndicatorType}")
        intent.putExtra("dataType",dataType)
        intent.putExtra("title",itemTitile)
        startActivity(intent)
    }
}
