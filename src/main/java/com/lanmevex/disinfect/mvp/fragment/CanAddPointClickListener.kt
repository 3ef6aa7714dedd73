/*
 * Click listener with no state that forwards every click to SendToRobotData.canAddPoint, so one
 * shared instance can serve any view.
 */
package com.lanmevex.disinfect.mvp.fragment

import android.view.View
import com.lanmevex.common.socket.bean.SendToRobotData

object CanAddPointClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        SendToRobotData.canAddPoint()
    }
}
