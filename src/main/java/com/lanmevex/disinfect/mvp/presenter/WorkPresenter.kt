/*
 * Drives the disinfection work screen by sending water, light, pause, resume and status commands
 * to the robot over SendToRobotData. It also forwards the matching socket replies to the view.
 * Replies are received only after setSocketListener registers this presenter, and they stop after
 * reMoveListener.
 */
package com.lanmevex.disinfect.mvp.presenter

import com.lanmevex.common.app.base.MvpPresenter
import com.lanmevex.common.socket.RobotSocketClient
import com.lanmevex.common.socket.SocketClientCallBack
import com.lanmevex.common.socket.bean.CommandBean
import com.lanmevex.common.socket.bean.SendToRobotData
import com.lanmevex.disinfect.mvp.contract.IWorkView

class WorkPresenter(workview: IWorkView) : MvpPresenter<IWorkView>(workview), SocketClientCallBack {


    override fun onControllerConnected() {

    }

    override fun onControllerDisconnected(status: Int) {

    }

    /**
     * Only dfWork disinfection replies and home or navigation map replies are handled here. Every
     * other message is ignored.
     */
    override fun onReceive(commandBean: CommandBean) {

        when (commandBean.command) {
            "disfectMessage" -> {
                when (commandBean.type) {
                    "dfWork" -> {
                        mRootView.showDisinfectStatusResult(commandBean.code, commandBean.content)
                    }
                }
            }
            "mapMessage" -> {
                if (commandBean.type == "home") {
                    mRootView.showGoHomeResult(commandBean.code, commandBean.content)
                }
                if (commandBean.type == "navigation") {
                    mRootView.showGoLocationResult(commandBean.code, commandBean.content)
                }
            }
        }
    }

    fun setSocketListener() {
        RobotSocketClient.getInstance().setCallBack(this, this)
    }

    fun reMoveListener() {
        RobotSocketClient.getInstance().removeCallBack(this)
    }

    fun goHome() {
        SendToRobotData.goHome()
    }

    fun goLocation(name: String) {
        SendToRobotData.goLocation(name)
    }

    /**
     * This only sends the query; any reply must come back through onReceive.
     */
    fun queryStatus() {
        SendToRobotData.disinfectQueryStatus()
    }

    fun openWater() {
        // The first argument turns the device on (true) or off (false). "1" is used for the water
        // calls and "2" for the light calls.
        SendToRobotData.disinfectMessage(true, "1")
    }

    fun closeWater() {
        SendToRobotData.disinfectMessage(false, "1")
    }

    fun openLight() {
        SendToRobotData.disinfectMessage(true, "2")
    }

    fun closeLight() {
        SendToRobotData.disinfectMessage(false, "2")
    }

    fun workPause() {
        SendToRobotData.disinfectPause()
    }

    fun workContinue() {
        SendToRobotData.disinfectResume()
    }
}
