/*
 * Receives robot socket messages for the map screen, sorts them by command and type, and passes
 * the results to the view. It also sends navigation commands to the robot and posts page and
 * map-refresh events over RxBus. Battery data comes as JSON and is parsed here, while other
 * replies reach the view as raw code and content. Replies only arrive between setSocketListener
 * and reMoveListener.
 */
package com.lanmevex.disinfect.mvp.presenter

import com.blankj.rxbus.RxBus
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.lanmevex.common.app.base.MvpPresenter
import com.lanmevex.common.bean.resultbean.ElecResultBean
import com.lanmevex.common.socket.RobotSocketClient
import com.lanmevex.common.socket.SocketClientCallBack
import com.lanmevex.common.socket.bean.CommandBean
import com.lanmevex.common.socket.bean.SendToRobotData
import com.lanmevex.disinfect.mvp.contract.IMapView

class MapPresenter(mapview: IMapView) : MvpPresenter<IMapView>(mapview), SocketClientCallBack {

    override fun onControllerConnected() {

    }

    override fun onControllerDisconnected(status: Int) {

    }

    /**
     * Commands and types that match no branch are dropped silently. Under mapMessage the checks
     * are separate ifs, but since type holds one value, at most one of them fires.
     */
    override fun onReceive(commandBean: CommandBean) {
        when (commandBean.command) {
            "batteryMessage" -> {
                when (commandBean.type) {
                    "getPowerInfo" -> {
                        // The result is non-null only when code is 1, content is non-empty and the
                        // JSON parses. For example, code 0 or a blank content both lead to null
                        // and then to showElec(-1, false).
                        val result: ElecResultBean? = if (commandBean.code == 1) {
                            val content = commandBean.content
                            if (!content.isNullOrEmpty()) {
                                try {
                                    Gson().fromJson(content, ElecResultBean::class.java)
                                } catch (e: JsonSyntaxException) {
                                    e.printStackTrace()
                                    null
                                }
                            } else {
                                null
                            }

                        } else {
                            null
                        }
                        // No usable power info: report an unknown level
                        if (result == null) {
                            mRootView.showElec(-1, false)
                        } else {
                            mRootView.showElec(result.batteryPercent, result.isIsCharging)
                            // The dock flag is only pushed when the power info is valid, so on
                            // failure the view keeps its previous new-map state.
                            mRootView.showCanNewMap(result.isIsDock)
                        }
                    }
                    "isHome" -> {
                        mRootView.showIsStayHome(commandBean.code, commandBean.content)
                    }
                }
            }
            "mapMessage" -> {
                if (commandBean.type == "changeMap") {
                    mRootView.showChangeMapResult(commandBean.code, commandBean.content)
                }
                if (commandBean.type == "home") {
                    mRootView.showGoHomeResult(commandBean.code, commandBean.content)
                }
                if (commandBean.type == "navigation") {
                    mRootView.showGoLocationResult(commandBean.code, commandBean.content)
                }
                if (commandBean.type == "removeMap") {
                    mRootView.showCanCreateMap(commandBean.code, commandBean.content)
                }
                if (commandBean.type == "continueMap") {
                    mRootView.showContinueMap(commandBean.code, commandBean.content)
                }
            }
        }
    }


    fun setSocketListener() {
        // This must be called before any command is sent, or the replies are missed. It is paired
        // with reMoveListener.
        RobotSocketClient.getInstance().setCallBack(this, this)
    }

    fun reMoveListener() {
        RobotSocketClient.getInstance().removeCallBack(this)
    }

    fun toPage(index: Int) {
        // Subscribers on the "show_fragment" tag receive the page index.
        RxBus.getDefault().post(index, "show_fragment")
    }

    fun goHome() {
        SendToRobotData.goHome()
    }

    fun goLocation(name: String) {
        SendToRobotData.goLocation(name)
    }

    fun stopMove() {
        SendToRobotData.stopMove()
        // The selection is cleared right after the stop command is sent, without waiting for a
        // reply from the robot.
        mRootView.showPositionUnSelect()
    }

    fun updateResource(){
        // The event string is posted with no tag.
        RxBus.getDefault().post("update_map_resource")
    }
}
