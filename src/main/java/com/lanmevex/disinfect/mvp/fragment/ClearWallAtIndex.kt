/*
 * Deletes the wall at a given adapter position: the index picks the segmentId to clear on the
 * robot, and the local list and map are updated only once the SDK reports success.
 */
package com.lanmevex.disinfect.mvp.fragment

import com.lanmevex.common.slam.IBenMoveSDK
import com.lanmevex.common.slam.mapview.MapView
import com.lanmevex.disinfect.R

class ClearWallAtIndex(private val fragment: MapCreateFragment) : (Int?) -> Unit {
    override operator fun invoke(it: Int?) {
        IBenMoveSDK.getInstance().clearWallById(fragment.mVirtualWallList[it!!].segmentId,
            object : IBenMoveSDK.ResultCallBack<Boolean> {
                override fun onResult(clearWall: Boolean?) {
                    if (clearWall!!) {
                        // Pending points are cleared only on success here, while the button
                        // listeners clear them before calling the SDK.
                        fragment.mVirtualPositions.clear()
                        fragment.requireView().findViewById<MapView>(R.id.map_view2).setVirtualPositionView(fragment.mVirtualPositions)
                        fragment.mVirtualWallList.removeAt(it!!)
                        fragment.mVirtualWallAdapter?.notifyDataSetChanged()
                    }
                }
            })
    }
}
