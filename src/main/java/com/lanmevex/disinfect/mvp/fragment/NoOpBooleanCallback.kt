/*
 * Shared callback that discards the Boolean result, for SDK calls whose outcome needs no handling.
 */
package com.lanmevex.disinfect.mvp.fragment

import com.lanmevex.common.slam.IBenMoveSDK

object NoOpBooleanCallback : IBenMoveSDK.ResultCallBack<Boolean> {
    override fun onResult(result: Boolean?) {
    }
}
