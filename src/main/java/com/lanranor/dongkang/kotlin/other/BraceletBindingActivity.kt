/*
 * Bracelet binding screen that subscribes to EventBus when its views are set up and unsubscribes
 * in onDestroy. The bind button first asks for coarse location through Acp. Once granted, toBind
 * screens out some phone models, checks that Bluetooth is on, and opens the device search screen.
 * The screen closes itself when an EvenBoundBracelet event arrives on the bus.
 */
package com.lanranor.dongkang.kotlin.other

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.EvenBoundBracelet
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.ui.bledata.ui.SearchDeviceActivity
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.MyDialog
import com.lanranor.dongkang.utils.ToastUtil
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_bracelet_binding.*

class BraceletBindingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bracelet_binding)

        initView()
        initListener()
    }

    private fun initView() {
        //绑定eventbus
        EventBus.getDefault().register(this@BraceletBindingActivity)

        // Registration happens once per creation and is paired with the unregister in onDestroy.
        TAG = "绑定app"
        tv_Overall_title.text = TAG
    }

    private fun initListener() {
        //返回键
        rl_fanhui.setOnClickDelay {
            finish()
        }

        //绑定手环按钮
        tv_binding.setOnClickDelay {
            // Acp calls onGranted only when the permission is held. A denial is only logged, so
            // the tap then has no visible effect.
            Acp.getInstance(this).request(AcpOptions.
                    Builder().setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION).build(), object : AcpListener {
                override fun onDenied(permissions: MutableList<String>) {
                    LogUtil.e("msg", "设备权限没拿到")
                }

                override fun onGranted() {
                    toBind()
                }
            })
        }
    }



    // The checks run in order, device model first and then adapter state. For example, a model
    // string "H60-L01" contains "H60", so only the toast is shown.
    internal fun toBind() {
        //取出手机型号
        val model = Build.MODEL
        LogUtil.e("获取到的手机型号是===", model)
        //判断如果手机型号不是支持型号，就提示
        if (model.contains("PE") || model.contains("H60")) {
            ToastUtil.show(this, "手机暂不支持蓝牙4.0!")
        } else {
            //判断如果手机蓝牙没打开 就提示打开
            val mBluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val mBluetoothAdapter = mBluetoothManager.adapter
            // When Bluetooth is off, the dialog replaces the search screen. Nothing calls toBind
            // again afterwards, so the user must tap bind once more.
            if (!mBluetoothAdapter.isEnabled) {
                showDialog2()

            } else {
                //手机满足条件 进入搜索手环页面
                val intent = Intent(this@BraceletBindingActivity, SearchDeviceActivity::class.java)
                // unbind=false opens the search screen for binding, under request code 2.
                intent.putExtra("unbind", false)
                this@BraceletBindingActivity.startActivityForResult(intent, 2)
            }
        }
    }

    /**
     * 如果没有打开蓝牙 就弹出请打开蓝牙 的弹框
     */
    private fun showDialog2() {
        val dia = MyDialog(this@BraceletBindingActivity, "请先打开手机蓝牙")
        dia.show()
        dia.btnOK.setOnClickListener {
            dia.dismiss()
            val mBluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
            val mBluetoothAdapter = mBluetoothManager.adapter
            // enable() only starts switching the adapter on and returns at once, without reopening
            // the binding flow.
            mBluetoothAdapter.enable()

        }
        dia.btnCancel.setOnClickListener {
            dia.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this the bus no longer calls onEventMainThread on this destroyed activity.
        EventBus.getDefault().unregister(this@BraceletBindingActivity)
    }

    //绑定成功后就直接finish
    fun  onEventMainThread(event: EvenBoundBracelet){
        // greenrobot EventBus invokes this method by its onEventMainThread name on the main thread
        // for each EvenBoundBracelet posted while registered. A binding finished elsewhere
        // therefore closes this screen.
        finish()
    }


}
