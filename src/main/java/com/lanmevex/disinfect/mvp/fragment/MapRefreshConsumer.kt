/*
 * Runs on each tick of an RxJava Long stream and refreshes both map views from the robot: four
 * separate SDK requests fetch the map, virtual walls, pose and laser scan, and each callback
 * returns early on null. The tick value itself is ignored. The walls callback also replaces the
 * fragment's wall list with a fresh copy and hands it to the adapter, so local wall edits are
 * overwritten by the robot's state on the next tick.
 */
package com.lanmevex.disinfect.mvp.fragment

import com.lanmevex.common.slam.IBenMoveSDK
import com.lanmevex.common.slam.mapview.MapView
import com.lanmevex.disinfect.R
import com.slamtec.slamware.geometry.Line
import com.slamtec.slamware.robot.LaserScan
import com.slamtec.slamware.robot.Map
import com.slamtec.slamware.robot.Pose
import io.reactivex.functions.Consumer
import java.util.Vector

class MapRefreshConsumer(private val fragment: MapCreateFragment) : Consumer<Long> {
    /**
     * No order between the four callbacks is relied on; each one updates only its own layer of the
     * views.
     */
    override fun accept(t: Long?) {
        IBenMoveSDK.getInstance().getMap(object : IBenMoveSDK.ResultCallBack<Map> {
            override fun onResult(map: Map?) {
                map ?: return
                fragment.requireView().findViewById<MapView>(R.id.map_view).setMap(map)
                fragment.requireView().findViewById<MapView>(R.id.map_view2).setMap(map)
            }
        })
        IBenMoveSDK.getInstance()
            .getWalls(object : IBenMoveSDK.ResultCallBack<Vector<Line>> {
                override fun onResult(walls: Vector<Line>?) {
                    walls ?: return
                    fragment.requireView().findViewById<MapView>(R.id.map_view).setVwalls(walls)
                    fragment.requireView().findViewById<MapView>(R.id.map_view2).setVwalls(walls)
                    // A new ArrayList copy is assigned, so the wall listeners index into and
                    // remove from this list rather than the SDK's Vector.
                    fragment.mVirtualWallList = ArrayList(walls)
                    fragment.mVirtualWallAdapter?.setNewData(fragment.mVirtualWallList)
                }
            })
        IBenMoveSDK.getInstance().getPose(object : IBenMoveSDK.ResultCallBack<Pose> {
            override fun onResult(pose: Pose?) {
                pose ?: return
                fragment.requireView().findViewById<MapView>(R.id.map_view).setRobotPose(pose)
                fragment.requireView().findViewById<MapView>(R.id.map_view2).setRobotPose(pose)
            }
        })
        IBenMoveSDK.getInstance().getLaserScan(object : IBenMoveSDK.ResultCallBack<LaserScan> {
            override fun onResult(scan: LaserScan?) {
                scan ?: return
                fragment.requireView().findViewById<MapView>(R.id.map_view).setLaserScan(scan)
                // The second map view is kept free of laser scan data
                fragment.requireView().findViewById<MapView>(R.id.map_view2).setLaserScan(null)
            }
        })
    }
}
