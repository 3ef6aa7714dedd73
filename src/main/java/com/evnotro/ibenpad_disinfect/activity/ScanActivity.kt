/*
 * Scans a QR code carrying a device address as JSON, opens a socket to it, and records the
 * connection for later checks. initData shows the first page and requests permissions; the connect
 * button switches to the second page and starts spotting. A decoded result is parsed into
 * qrResultBean and, if it has a port, passed to RobotSocketClient; otherwise spotting restarts.
 * Socket callbacks then either save the current Wi-Fi SSID and robot id, or restart spotting after
 * a network error. isNetSame compares the stored SSID with the current one and shows
 * netErrorDialog when they differ.
 */
package com.evnotro.ibenpad_disinfect.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zbar.ZBarView

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.guoyang.easymvp.di.component.AppComponent
import com.evnotro.ibenpad_disinfect.R
import com.evnotro.ibenpad_disinfect.contract.IScanView
import com.evnotro.ibenpad_disinfect.presenter.ScanPresenter
import com.lanmevex.common.app.base.MvpActivity
import com.lanmevex.common.bean.resultbean.QrResultBean
import com.lanmevex.common.constant.SocketStatus
import com.lanmevex.common.socket.RobotSocketClient
import com.lanmevex.common.socket.SocketClientCallBack
import com.lanmevex.common.socket.bean.CommandBean
import com.lanmevex.common.utils.LogUtils
import com.lanmevex.common.utils.SPUtils
import com.lanmevex.common.utils.WifiUtil
import com.lanmevex.common.widget.NetErrorDialog
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_main.*

@Route(path = "/scan/ScanActivity")
class ScanActivity : MvpActivity<ScanPresenter>(), IScanView, QRCodeView.Delegate, SocketClientCallBack {

    /** 二维码用的设备的IP与端口, 所以解析完存起来 **/
    private var qrResultBean: QrResultBean? = null

    // Built on first use; dismissDialog's isShowing check in onPause also creates it, even if it
    // was never shown.
    private val netErrorDialog: NetErrorDialog by lazy { NetErrorDialog(this) }

    override fun setupActivityComponent(appComponent: AppComponent) {
        mPresenter = ScanPresenter(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_main
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Results are only logged or toasted, so initialization carries on whether or not the
        // permissions are granted.
        requestPermission()
        //绑定动画
        val animation = AnimationUtils.loadAnimation(this, R.anim.rotate)
        img_scan.startAnimation(animation)

        page1.visibility = View.VISIBLE
        page2.visibility = View.GONE

        // Routes decoded results and camera errors from the scan view to this activity's
        // QRCodeView.Delegate methods.
        zxingview.setDelegate(this)

        btn_connect.setOnClickListener {
            page1.visibility = View.GONE
            page2.visibility = View.VISIBLE

            //开始识别
            zxingview.startSpotAndShowRect()
        }
        //判断网络
        this.isNetSame()
        // Registers this activity for socket events; onDestroy removes it again.
        RobotSocketClient.getInstance().setCallBack(this, this)
    }

    /**
     * 对比遥控器与pad WIFI SSID是否一致
     */
    private fun isNetSame() {
        LogUtils.d("网络-> pad:" + WifiUtil.getWIFISSID(this) + " 缓存：" + SPUtils.getInstance().getString("net_ssid"))
        // An empty stored SSID means no connection has been recorded yet, so no comparison is
        // made. A value containing "unknown" is skipped as well.
        if (SPUtils.getInstance().getString("net_ssid") != "") {
            if (!SPUtils.getInstance().getString("net_ssid").contains("unknown")
                && WifiUtil.getWIFISSID(this) != SPUtils.getInstance().getString("net_ssid")) {//网络不一致
                showDialog()
            }
        }
    }

    private fun requestPermission() {
        RxPermissions(this).requestEachCombined(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION).subscribe {
            // requestEachCombined emits one combined result, and granted is true only when every
            // listed permission is granted.
            if (it.granted) {
                // 用户同意授予全部权限
                LogUtils.d("已经授权摄像头权限和读写权限")
            } else if (!it.shouldShowRequestPermissionRationale) {
                // 用户拒绝了权限，并且选中了“不再提醒”选项，需要手动打开应用权限设置
                Toast.makeText(this, "${it.name}权限被禁止，可能会影响某些功能的使用", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {}

    override fun onScanQRCodeSuccess(result: String) {
        LogUtils.d("扫描二维码的结果为->$result")
        try {
            // A malformed JSON string throws here. A port that is not numeric, such as "80a",
            // throws in toInt below. Both cases land in the catch block, which restarts spotting;
            // a port of "8080" becomes 8080.
            qrResultBean = Gson().fromJson(result, QrResultBean::class.java)
            // With no port the socket is never started and spotting starts again.
            qrResultBean?.port?.let {
                RobotSocketClient.getInstance().startSocket(qrResultBean?.ip, it.toInt())
            } ?: zxingview.startSpotAndShowRect()
        } catch (e: Exception) {//扫描失败,异常捕获
            LogUtils.d("二维码解析异常")
            zxingview.startSpotAndShowRect()
        }
    }

    override fun onScanQRCodeOpenCameraError() {

    }

    // Resets to the first page and releases the camera, so returning to the activity shows the
    // connect button, which starts the camera again.
    override fun onPause() {
        super.onPause()
        page1.visibility = View.VISIBLE
        page2.visibility = View.GONE
        zxingview.stopCamera()
        dismissDialog()

    }

    override fun onDestroy() {
        super.onDestroy()
        RobotSocketClient.getInstance().removeCallBack(this)
        zxingview.onDestroy()
    }

    override fun showDialog() {
        netErrorDialog.show()
    }

    override fun dismissDialog() {
        if (netErrorDialog.isShowing) {
            netErrorDialog.dismiss()
        }
    }

    override fun onReceive(commandBean: CommandBean) {
    }

    override fun onControllerConnected() {
        // This SSID is the value isNetSame later compares against the tablet's current Wi-Fi.
        SPUtils.getInstance().put("net_ssid", WifiUtil.getWIFISSID(this))
        // The id is stored only when present, so an earlier "robot_appid" stays if the code had
        // none.
        if (qrResultBean?.id != null) {
            SPUtils.getInstance().put("robot_appid", qrResultBean?.id!!)
        }
        onChangeMode(1)
    }

    override fun onControllerDisconnected(status: Int) {
        // Only CONNECT_NET_ERROR is handled; every other status is ignored.
        when (status) {
            // A refused connection restarts the network check and scanning so the user can scan a
            // code again.
            SocketStatus.CONNECT_NET_ERROR -> {
                // 重新判断网络
                isNetSame()
                // 开启继续扫描
                zxingview.startSpotAndShowRect()
            }
            else -> {
                // 未知情况
            }
        }
    }
}
