/*
 * Passes map-editing replies from the robot socket to the map creation view. Only "mapMessage"
 * commands are handled, and each known type goes to its own view method with the raw code and
 * content. setSocketListener and reMoveListener attach and detach this presenter. toPage asks for
 * a page switch over RxBus. Connection and disconnection events are ignored.
 */
package com.lanmevex.disinfect.mvp.presenter

import com.blankj.rxbus.RxBus
import com.lanmevex.common.app.base.MvpPresenter
import com.lanmevex.common.socket.RobotSocketClient
import com.lanmevex.common.socket.SocketClientCallBack
import com.lanmevex.common.socket.bean.CommandBean
import com.lanmevex.disinfect.mvp.contract.IMapCreateView

class MapCreatePresenter(view: IMapCreateView): MvpPresenter<IMapCreateView>(view), SocketClientCallBack {
    //设置socket监听
    fun setSocketListener() {
        RobotSocketClient.getInstance().setCallBack(this, this)
    }

    //清除socket监听
    fun reMoveListener() {
        RobotSocketClient.getInstance().removeCallBack(this)
    }
    //切换页面
    fun toPage(index: Int) {
        // The index is posted with the "show_fragment" tag, the same one MapLookPresenter uses.
        RxBus.getDefault().post(index,"show_fragment")
    }

    override fun onControllerConnected() {

    }

    override fun onControllerDisconnected(status: Int) {

    }

    override fun onReceive(commandBean: CommandBean) {
        // Any other command is dropped.
        if (commandBean.command == "mapMessage") {
            // The checks are separate ifs, but the type strings differ, so at most one matches. An
            // unknown type reaches no view method.
            if (commandBean.type == "editMap") {
                mRootView.showModifyNameResult(commandBean.code, commandBean.content)
            }
            if (commandBean.type == "saveMap") {
                mRootView.showSaveMapResult(commandBean.code, commandBean.content)
            }
            if (commandBean.type == "home") {
                mRootView.showGoHomeResult(commandBean.code, commandBean.content)
            }

            if (commandBean.type == "cancelMap") {//取消建图
                mRootView.showCancelMapResult(commandBean.code, commandBean.content)
            }
            if (commandBean.type == "canAddLocation") {
                mRootView.showCanAddPointResult(commandBean.code, commandBean.content)
            }
            if (commandBean.type == "getLocation") {
                mRootView.showAddPointResult(commandBean.code, commandBean.content)
            }
            if (commandBean.type == "editLocation") {
                mRootView.showModifyPointResult(commandBean.code, commandBean.content)
            }
            if (commandBean.type == "removeLocation") {
                mRootView.showRemovePointResult(commandBean.code, commandBean.content)
            }
        }

    }
}
