/*
 * Displays the map saved as the current one. getMapData reads its JSON from SPUtils, parses it
 * into a MapsDTO, shows its name, and then calls loadMap. If the chassis SDK is connected, loadMap
 * makes three separate asynchronous requests, for the map, the virtual walls and the robot pose,
 * and hands each result to the same MapView. The parsed DTO's position points are drawn only once
 * the map itself has arrived. onBusiness shows a back button that switches to page 0, and
 * onRecycler hides it again.
 */
package com.lanmevex.disinfect.mvp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.guoyang.easymvp.di.component.AppComponent
import com.lanmevex.common.app.base.MvpFragment
import com.lanmevex.common.bean.resultbean.RobotInfoBean
import com.lanmevex.common.slam.IBenMoveSDK
import com.lanmevex.common.slam.mapview.MapView
import com.lanmevex.common.utils.SPUtils
import com.lanmevex.common.utils.Utils
import com.lanmevex.disinfect.R
import com.lanmevex.disinfect.mvp.activity.HomeActivity
import com.lanmevex.disinfect.mvp.contract.IMapLookView
import com.lanmevex.disinfect.mvp.presenter.MapLookPresenter
import com.slamtec.slamware.geometry.Line
import com.slamtec.slamware.robot.Map
import com.slamtec.slamware.robot.Pose

import java.util.Vector

/**
 * 查看地图
 */
class MapLookFragment :MvpFragment<MapLookPresenter>(),IMapLookView{
    override fun setupFragmentComponent(appComponent: AppComponent) {
        // The presenter is built directly from this fragment; the AppComponent argument is not
        // used.
        mPresenter = MapLookPresenter(this)
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.disinfect_fragment_map_look,container,false)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onBusiness() {
        // The back button is set up before the data load, so it works even when no map is saved.
        showBack()
        getMapData()
    }

    //加载地图
    private fun loadMap() {
        // When the chassis is not connected, only a toast appears and the MapView gets nothing,
        // although getMapData has already set the name label.
        if (IBenMoveSDK.getInstance().isConnect()) {
            requireView().findViewById<MapView>(R.id.map_view).setCentred()
            // The three callbacks are independent and can arrive in any order, and a null result
            // just skips that layer.
            IBenMoveSDK.getInstance().getMap(object : IBenMoveSDK.ResultCallBack<Map>{
                override fun onResult(result: Map?) {
                    if (result == null) {
                        return
                    }
                    requireView().findViewById<MapView>(R.id.map_view).setMap(result)
                    // Position points come from the stored DTO, not the SDK, so they are null when
                    // the saved JSON was missing or could not be parsed.
                    requireView().findViewById<MapView>(R.id.map_view).setPositionsView(mCurrentMapData?.positionPoints)
                }
            })

            IBenMoveSDK.getInstance().getWalls(object : IBenMoveSDK.ResultCallBack<Vector<Line>> {
                override fun onResult(result: Vector<Line>?) {
                    if (result == null) {
                        return
                    }
                    requireView().findViewById<MapView>(R.id.map_view).setVwalls(result)
                }
            })

            IBenMoveSDK.getInstance().getPose(object : IBenMoveSDK.ResultCallBack<Pose>{
                override fun onResult(result: Pose?) {
                    if (result == null) {
                        return
                    }
                    requireView().findViewById<MapView>(R.id.map_view).setRobotPose(result)
                }
            })
        }else{
            Toast.makeText(Utils.getApp().applicationContext,"未连接到底盘",Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Written by getMapData before loadMap runs, and read later inside the getMap callback.
     */
    private var mCurrentMapData: RobotInfoBean.MapsDTO? = null

    private fun getMapData() {
        val mapJson = SPUtils.getInstance().getString("current_map_data")
        // With an empty stored string nothing happens: the label keeps its layout text and no map
        // is requested.
        if (mapJson.isNotEmpty()) {
            try {
                mCurrentMapData = Gson().fromJson(mapJson,RobotInfoBean.MapsDTO::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                // Malformed JSON still loads the map, but with no name and no position points.
                mCurrentMapData = null
            }
            requireView().findViewById<TextView>(R.id.tv_map_name).text =  mCurrentMapData?.mapName
            loadMap()
        }
    }


    /**
     * Clears the back listener that showBack installed, so a later back press no longer posts a
     * page switch from this fragment.
     */
    override fun onRecycler() {
        hideBack()
    }

    /**
     * Both helpers cast the host to HomeActivity, so this fragment may only be hosted there.
     */
    private fun hideBack() {
        (activity as HomeActivity).setBackListener(null)
        (activity as HomeActivity).setBackButtonVisible(false)
    }

    private fun showBack() {
        (activity as HomeActivity).setBackButtonVisible(true)
        (activity as HomeActivity).setBackListener {
            // Page 0 is posted through the presenter with the "show_fragment" tag.
            mPresenter.toPage(0)
        }
    }
}
