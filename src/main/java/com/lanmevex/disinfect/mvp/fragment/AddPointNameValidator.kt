/*
 * Checks a name typed into the add-point dialog before sending it to the robot; both checks run
 * inside the SDK's asynchronous at-home callback, not in invoke itself.
 */
package com.lanmevex.disinfect.mvp.fragment

import com.lanmevex.common.slam.IBenMoveSDK
import com.lanmevex.common.socket.bean.SendToRobotData

class AddPointNameValidator(private val fragment: MapCreateFragment) : (String) -> Unit {
    override operator fun invoke(it: String) {
        IBenMoveSDK.getInstance().isHome(object : IBenMoveSDK.ResultCallBack<Boolean> {
            override fun onResult(home: Boolean?) {
                if (home!!) {
                    fragment.mAddPointNameDialog.setTips("充电桩不可新建点位")
                } else {
                    // The name must exactly match an entry in the fragment's point list to count
                    // as a duplicate; a duplicate only sets a tip and nothing is sent.
                    if (fragment.mPointsList.contains(it)) {
                        fragment.mAddPointNameDialog.setTips("标记点名称已存在")
                    } else {
                        SendToRobotData.addPoint(it)
                    }
                }
            }
        })
    }
}
