/*
 * Connects the home screen to the shared robot socket client and turns replies into view updates,
 * choosing by command and type. A power reply drives the emergency-stop status dialog. A
 * disinfectant reply drives the liquid display. A robot-info reply is stored in SPUtils and
 * announced on RxBus. setSocketListener must be called before any reply arrives here, and
 * reMoveListener detaches the presenter. updateResourceTime counts robot-info failures since the
 * last success and decides when the loading indicator is dropped.
 */
package com.lanmevex.disinfect.mvp.presenter

import android.widget.Toast

import com.blankj.rxbus.RxBus
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.lanmevex.common.app.base.MvpPresenter
import com.lanmevex.common.bean.resultbean.ElecResultBean
import com.lanmevex.common.bean.resultbean.LiquidResultBean
import com.lanmevex.common.constant.SocketStatus
import com.lanmevex.common.socket.RobotSocketClient
import com.lanmevex.common.socket.SocketClientCallBack
import com.lanmevex.common.socket.bean.CommandBean
import com.lanmevex.common.utils.LogUtils
import com.lanmevex.common.utils.SPUtils
import com.lanmevex.common.utils.Utils
import com.lanmevex.disinfect.mvp.contract.IHomeView

class HomePresenter(homeview: IHomeView) : MvpPresenter<IHomeView>(homeview),
    SocketClientCallBack {
    //设置socket监听
    fun setSocketListener() {
        // The presenter itself is passed as both arguments.
        RobotSocketClient.getInstance().setCallBack(this, this)
    }

    //清除socket监听
    fun reMoveListener() {
        RobotSocketClient.getInstance().removeCallBack(this)
    }

    override fun onReceive(commandBean: CommandBean) {
        // Commands not listed below are ignored without any effect.
        when (commandBean.command) {
            "batteryMessage" -> {
                if (commandBean.type == "getPowerInfo") {
                    if (commandBean.code == 1) {
                        // The raw content is saved before parsing, so even null or malformed
                        // content overwrites the stored value.
                        SPUtils.getInstance().put("robot_emergency", commandBean.content)
                        val json = commandBean.content
                        var resultBean: ElecResultBean? = null
                        // Empty or unparsable content leaves resultBean null, which falls through
                        // to the non-emergency dialog.
                        if (!json.isNullOrEmpty()) {
                            try {
                                resultBean = Gson().fromJson(json, ElecResultBean::class.java)
                            } catch (e: JsonSyntaxException) {
                                e.printStackTrace()
                            }
                        }
                        val reason = resultBean?.emergencyStop
                        if (!reason.isNullOrEmpty()) {
                            // A non-empty emergencyStop shows the dialog with that text; otherwise
                            // it is dismissed with an empty message.
                            mRootView.showStatusDialog(true, 0, reason)
                        } else {
                            mRootView.showStatusDialog(false,0,"")
                        }
                    }
                }
            }
            "disfectMessage" -> {
                if (commandBean.type == "getDfLiquidInfo") {
                    if (commandBean.code == 1) {
                        val json = commandBean.content
                        var resultBean: LiquidResultBean? = null
                        if (!json.isNullOrEmpty()) {
                            try {
                                resultBean = Gson().fromJson(json, LiquidResultBean::class.java)
                            } catch (e: JsonSyntaxException) {
                                e.printStackTrace()
                            }
                        }
                        // A success reply whose content fails to parse updates nothing, while any
                        // code other than 1 passes -1.0 instead of a parsed level.
                        if (resultBean != null) {
                            mRootView.showLiquid(resultBean.liquid)
                        }
                    }else{
                        mRootView.showLiquid(-1.0)
                    }

                }
            }
            "getRobotInfo" -> {
                // The reply must carry "getRobotInfo" as both command and type.
                if(commandBean.type=="getRobotInfo"){
                    if (commandBean.code == 1) {
                        LogUtils.d("机器人初始化数据->${commandBean.content}")
                        // The content is stored before the "robot_info" event is posted, so
                        // subscribers that read the key get the new data.
                        SPUtils.getInstance().put("robot_info",commandBean.content)
                        RxBus.getDefault().post("robot_info")
                        mRootView.showUpdateLoading(false)
                        updateResourceTime = 0
                    }else{
                        // Every failure posts "update_map_resource" and increments the counter.
                        RxBus.getDefault().post("update_map_resource")
                        updateResourceTime++
                        LogUtils.d("获取机器人初始化数据失败")
                        // Example: the first and second failures keep the loading indicator shown,
                        // and the third hides it and toasts. The counter is only reset on success,
                        // so a fourth failure toasts again.
                        if (updateResourceTime >=3) {
                            mRootView.showUpdateLoading(false)
                            Toast.makeText(Utils.getApp().applicationContext,"获取机器人初始化数据失败",Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * The count of failed robot-info replies since the last success.
     */
    private var updateResourceTime = 0

    override fun onControllerDisconnected(status: Int) {
        // Only CONNECT_CLOSE counts as a drop here; the view is switched to mode 0 and every other
        // status is ignored.
        if (status == SocketStatus.CONNECT_CLOSE) {
            Toast.makeText(Utils.getApp().applicationContext,"连接断开，请重新连接",Toast.LENGTH_SHORT).show()
            mRootView.onChangeMode(0)
        }
    }

    /**
     * Nothing is done when the connection is established.
     */
    override fun onControllerConnected() {

    }
}
