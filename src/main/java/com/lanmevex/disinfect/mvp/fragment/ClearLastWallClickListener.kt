/*
 * Handles the undo-last-wall button like the clear-all listener, but removes only the final entry
 * of the fragment's wall list, which is matched to the robot's wall by its segmentId.
 */
package com.lanmevex.disinfect.mvp.fragment

import android.view.View
import com.lanmevex.common.slam.IBenMoveSDK
import com.lanmevex.common.slam.mapview.MapView
import com.lanmevex.disinfect.R

class ClearLastWallClickListener(private val fragment: MapCreateFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mVirtualPositions.clear()
        fragment.requireView().findViewById<MapView>(R.id.map_view2).setVirtualPositionView(fragment.mVirtualPositions)
        fragment.addVirtualWallBtnStatus(false)
        // This empty check guards the size - 1 index used below; with no walls, only the local
        // reset happens.
        if (fragment.mVirtualWallList.isEmpty()) {
            return
        }
        IBenMoveSDK.getInstance()
            .clearWallById(fragment.mVirtualWallList[fragment.mVirtualWallList.size - 1].segmentId,
                object : IBenMoveSDK.ResultCallBack<Boolean> {
                    override fun onResult(clearWall: Boolean?) {
                        if (clearWall!!) {
                            // Removal waits for the SDK to confirm, so the local list matches the
                            // robot when the clear fails.
                            fragment.mVirtualWallList.removeAt(fragment.mVirtualWallList.size - 1)
                            fragment.mVirtualWallAdapter?.notifyDataSetChanged()
                        }
                    }
                })
    }
}
