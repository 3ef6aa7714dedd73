/*
 * Handles the clear-all-walls button: local drawing state is reset at once, while the stored wall
 * list is emptied only after the SDK confirms the clear.
 */
package com.lanmevex.disinfect.mvp.fragment

import android.view.View
import com.lanmevex.common.slam.IBenMoveSDK
import com.lanmevex.common.slam.mapview.MapView
import com.lanmevex.disinfect.R

class ClearAllWallsClickListener(private val fragment: MapCreateFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Pending virtual-wall points are dropped and the second map is redrawn before any SDK
        // call, so they vanish even when no walls exist.
        fragment.mVirtualPositions.clear()
        fragment.requireView().findViewById<MapView>(R.id.map_view2)
            .setVirtualPositionView(fragment.mVirtualPositions)
        fragment.addVirtualWallBtnStatus(false)
        if (fragment.mVirtualWallList.isEmpty()) {
            return
        }
        IBenMoveSDK.getInstance().clearAllWalls(object : IBenMoveSDK.ResultCallBack<Boolean> {
            override fun onResult(cleared: Boolean?) {
                if (cleared!!) {
                    fragment.mVirtualWallList.clear()
                    fragment.mVirtualWallAdapter?.notifyDataSetChanged()
                }
            }
        })
    }
}
