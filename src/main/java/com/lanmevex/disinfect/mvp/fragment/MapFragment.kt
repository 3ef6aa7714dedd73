/*
 * Shows the robot's battery, its current map and other saved maps, and the position points of the
 * current map in a wrapping grid, and sends move and map commands. A "robot_info" RxBus event
 * makes the fragment re-read cached robot JSON from SPUtils and rebuild its map fields and point
 * list. Commands go out through MapPresenter (goHome, goLocation, toPage, stopMove) or
 * SendToRobotData (changeMap, continueMap, isStayHome, canCreateMap). Replies come back through
 * the IMapView methods, which show dialogs or move on to the next step. Map switching spans the
 * confirm dialog, showChangeMapResult and the next robot_info event, linked by isChangeMap and
 * changeMapContent.
 */
package com.lanmevex.disinfect.mvp.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.blankj.rxbus.RxBus
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.guoyang.easymvp.di.component.AppComponent
import com.lanmevex.common.app.base.MvpFragment
import com.lanmevex.common.bean.resultbean.ElecResultBean
import com.lanmevex.common.bean.resultbean.RobotInfoBean
import com.lanmevex.common.socket.bean.SendToRobotData
import com.lanmevex.common.utils.FkUtils
import com.lanmevex.common.utils.SPUtils
import com.lanmevex.common.utils.Utils
import com.lanmevex.common.widget.LoadingDialog
import com.lanmevex.common.widget.StatusAutomaticDismissDialog
import com.lanmevex.common.widget.StatusDialog
import com.lanmevex.common.widget.TipsDialog
import com.lanmevex.disinfect.R
import com.lanmevex.disinfect.mvp.activity.HomeActivity
import com.lanmevex.disinfect.mvp.adapter.PositionsAdapter
import com.lanmevex.disinfect.mvp.contract.IMapView
import com.lanmevex.disinfect.mvp.presenter.MapPresenter
import com.lanmevex.disinfect.mvp.view.MapMorePopupWindow
import kotlinx.android.synthetic.main.disinfect_fragment_map.*

/**
 * 机器人状态fragment
 */
class MapFragment : MvpFragment<MapPresenter>(), IMapView {
    // Set to true when a map switch is confirmed. While true, the next robot_info event shows the
    // switch result instead of calling showData. It is cleared on a failed result, after that
    // result is shown, and in onBusiness and onRecycler.
    private var isChangeMap = false
    // Written only by getCurrentMapName. When false, the other map builders skip their work, so
    // they keep their previous values while the robot reports no maps.
    private var mHasMap = false
    private var robotInfoBean: RobotInfoBean? = null
    // Key matched against each map's mapName when finding the current map and excluding it from
    // the other-maps list.
    private var mCurrentMapName = ""
    private var mCurrentMapData: RobotInfoBean.MapsDTO? = null
    // Holds every map except the current one and is replaced on each robot_info event. The popup
    // reads it only at click time, so it shows the list from the latest event.
    private var mMoreMapList: ArrayList<RobotInfoBean.MapsDTO> = arrayListOf()
    // Once built by getCurrentMapPoints, index 0 holds the charging-pile placeholder and the
    // current map's saved points follow it. The item click handler relies on this layout.
    private var mPointsList: ArrayList<RobotInfoBean.MapsDTO.PositionPointsDTO> = arrayListOf()
    private var mPointsAdapter: PositionsAdapter? = null
    // Holds the content of a non-zero change-map result until the robot_info event that shows it.
    private var changeMapContent = ""
    // The popup and the dialogs below are built on first use from activity!!, so the first use
    // must happen while the fragment is attached. initData touches the popup when it sets the
    // dismiss listener.
    private val mapMorePopupWindow: MapMorePopupWindow by lazy {
        MapMorePopupWindow(activity!!)
    }
    private val mGoHomeLoadingDialog: LoadingDialog by lazy {
        LoadingDialog(activity!!).apply {
            setContent("一心正在回充电桩，请稍后...")
        }
    }
    private val mChangeMapDialog: TipsDialog by lazy {
        TipsDialog(activity!!)
    }
    private val mStatusDialog: StatusDialog by lazy {
        StatusDialog(activity!!)
    }
    private val mStatusAutomaticDismissDialog: StatusAutomaticDismissDialog by lazy {
        StatusAutomaticDismissDialog(activity!!)
    }

    override fun setupFragmentComponent(appComponent: AppComponent) {
        mPresenter = MapPresenter(this)
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.disinfect_fragment_map, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
//点击了更多地图
        img_map_more.setOnClickListener {
            mapMorePopupWindow.setData(mMoreMapList)
            mapMorePopupWindow.showAsDropDown(img_map_more)
            img_map_more.setImageResource(R.drawable.disinfect_map_more_img_up)
        }
        //更多地图关闭
        mapMorePopupWindow.setOnDismissListener {
            img_map_more.setImageResource(R.drawable.disinfect_map_more_img_down)
        }
        //更多地图被选中
        mapMorePopupWindow.setOnItemClickListener { name, id ->
            mapMorePopupWindow.dismiss()
            showChangeMapDialog(name, id, true)
        }

        mPointsAdapter = PositionsAdapter(mPointsList)
        val layoutManager = FlexboxLayoutManager(ry_points.context).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            alignItems = AlignItems.STRETCH
        }
        ry_points.layoutManager = layoutManager
        ry_points.adapter = mPointsAdapter
        //点击按钮回充充电桩，否则按钮回到指定点
        mPointsAdapter?.setOnItemClickListener { adapter, view, i ->
            val robotEmergencyStr = SPUtils.getInstance().getString("robot_emergency")
            // The cached emergency JSON is optional: a missing, empty or unparsable value leaves
            // this null, and the move goes ahead.
            var robotEmergency: ElecResultBean? = null
            if (!robotEmergencyStr.isNullOrEmpty()) {
                try {
                    robotEmergency = Gson().fromJson(
                        robotEmergencyStr, ElecResultBean::class.java
                    )
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }
            val emergencyStop = robotEmergency?.emergencyStop
            // Any non-empty emergencyStop text blocks the move. It is shown in a status-0 dialog,
            // and the selection is left unchanged.
            if (emergencyStop != null && emergencyStop != "") {
                showStatusDialog(true, 0, emergencyStop)
                return@setOnItemClickListener
            }
            // Position 0 is the charging-pile placeholder, so it sends the robot home. Any other
            // index goes to the point with that name; for example, i = 2 is the second saved
            // point.
            if (i == 0) {
                mPresenter.goHome()
            } else {
                mPresenter.goLocation(mPointsList[i].name)
            }
            // The highlight stays until a go-home or go-location result, or showPositionUnSelect,
            // passes -1.
            setPointsSelect(i)
        }
        //查看地图
        tv_look_map.setOnClickListener {
            // Any movement is stopped as the page changes.
            mPresenter.toPage(2)
            mPresenter.stopMove()
        }
        //续建地图
        tv_continue_map.setOnClickListener {
            // Sends the current map's id, name and position points, as JSON, so the robot can
            // continue building that map.
            val id = mCurrentMapData?.mapId.toString()
            val name = mCurrentMapData?.mapName
            val points = mCurrentMapData?.positionPoints?.let { FkUtils.toJson(it) }
            SendToRobotData.continueMap(id, name, points)
        }
        //新建地图
        tv_new_map.setOnClickListener {
            // Creating a map starts with a stay-home check. Its reply arrives in showIsStayHome.
            SendToRobotData.isStayHome()
        }
    }

    private fun setPointsSelect(position: Int) {
        mPointsAdapter?.setPosition(position)
        mPointsAdapter?.notifyDataSetChanged()
    }

    override fun onBusiness() {
        isChangeMap = false
        mPresenter.setSocketListener()
        setRxBusListener()
    }

    override fun onRecycler() {
        mPresenter.stopMove()
        mPresenter.reMoveListener()
        isChangeMap = false
    }

    // A quality of -1 shows "未知". Otherwise the percentage is colored by band: 0–10, 11–20, and
    // 21–100. For example, 15 shows "15%" in #ffc21f. Values outside 0–100 use the same color as
    // 21–100.
    override fun showElec(quality: Int, isCharge: Boolean) {
        img_isCharge.visibility = if (isCharge) View.VISIBLE else View.INVISIBLE
        tv_elec_quantity.text = if (quality != -1) "$quality%" else "未知"
        when {
            0 <= quality && 10 >= quality -> {
                tv_elec_quantity.setTextColor(Color.parseColor("#ff3b3b"))
            }
            11 <= quality && 20 >= quality -> {
                tv_elec_quantity.setTextColor(Color.parseColor("#ffc21f"))
            }
            21 <= quality && 100 >= quality -> {
                tv_elec_quantity.setTextColor(Color.parseColor("#ffffff"))
            }
            else -> {//未知
                tv_elec_quantity.setTextColor(Color.parseColor("#ffffff"))
            }
        }
    }

    override fun showCanNewMap(can: Boolean) {
        canClick(tv_new_map, can)
    }

    // The confirm listener is replaced on each call, so it sends the latest mapId. Passing isShow
    // = false only dismisses the dialog; the listener is still reassigned.
    override fun showChangeMapDialog(name: String, mapId: String, isShow: Boolean) {
        mChangeMapDialog.setParam("是否切换到地图【$name】?")
        mChangeMapDialog.setConfirmListener {
            showGoHomeLoadingDialog(true)
            SendToRobotData.changeMap(mapId)
            isChangeMap = true
        }
        if (isShow) {
            if (!mChangeMapDialog.isShowing) {
                mChangeMapDialog.show()
            }
        } else {
            if (!isShow && mChangeMapDialog.isShowing) {
                mChangeMapDialog.dismiss()
            }
        }
    }

    // Like the other dialog helpers, this shows the dialog only when it is hidden and dismisses it
    // only when it is showing, so repeated calls do not stack dialogs.
    override fun showGoHomeLoadingDialog(isShow: Boolean) {
        if (isShow) {
            if (!mGoHomeLoadingDialog.isShowing) {
                mGoHomeLoadingDialog.show()
            }
        } else {
            if (!isShow && mGoHomeLoadingDialog.isShowing) {
                mGoHomeLoadingDialog.dismiss()
            }
        }
    }

    override fun showStatusDialog(isShow: Boolean, status: Int, tips: String) {
        // The parameters are set before the visibility check, so they are updated even on a
        // dismiss call.
        mStatusDialog.setParam(status, tips)
        if (isShow) {
            if (!mStatusDialog.isShowing) {
                mStatusDialog.show()
            }
        } else {
            if (!isShow && mStatusDialog.isShowing) {
                mStatusDialog.dismiss()
            }
        }
    }

    override fun showAutomaticDismissStatusDialog(status: Int, tips: String) {
        mStatusAutomaticDismissDialog.setParam(status, tips)
        if (!mStatusAutomaticDismissDialog.isShowing) {
            mStatusAutomaticDismissDialog.show()
        }
    }

    override fun showChangeMapResult(status: Int, content: String) {
        // The loading dialog from the confirm step closes on either outcome.
        showGoHomeLoadingDialog(false)
        if (status == 0) {
            // Status 0 shows the text between the first and second "#", so "a#b" shows "b". It
            // also ends the switch at once.
            showStatusDialog(true, status, content.split("#")[1])
            isChangeMap = false
        } else {
            // Any other status triggers a resource refresh. The following robot_info event
            // finishes the switch through isChangeMap, using the content stored here.
            mPresenter.updateResource()
            changeMapContent = content
        }
    }

    override fun showGoHomeResult(status: Int, content: String) {
        showAutomaticDismissStatusDialog(status, content)
        setPointsSelect(-1)
    }

    override fun showGoLocationResult(status: Int, content: String) {
        showAutomaticDismissStatusDialog(status, content)
        setPointsSelect(-1)
    }

    override fun showIsStayHome(status: Int, content: String) {
        // This is the second step of creating a map. Status 1 moves on to canCreateMap; any other
        // status shows the reason.
        if (status == 1) {
            SendToRobotData.canCreateMap()
        } else {
            showStatusDialog(true, 0, content)
        }
    }

    override fun showCanCreateMap(status: Int, content: String) {
        // This is the last check before the map-creation page, which is page 4. Movement stops
        // first.
        if (status == 1) {
            mPresenter.stopMove()
            mPresenter.toPage(4)
        } else {
            showStatusDialog(true, 0, content)
        }
    }

    override fun showContinueMap(status: Int, content: String) {
        if (status == 0) {
            showStatusDialog(true, 0, content)
        } else {
            // Round-tripping through JSON gives MapCreateFragment its own MapsDTO object rather
            // than sharing this fragment's. The value is null when there is no current map or the
            // JSON fails to parse.
            val currentMapJson = mCurrentMapData?.let { FkUtils.toJson(it) }
            MapCreateFragment.mCurrentMapData = if (!currentMapJson.isNullOrEmpty()) {
                var currentMapData: RobotInfoBean.MapsDTO? = null
                try {
                    currentMapData = Gson().fromJson(
                        currentMapJson, RobotInfoBean.MapsDTO::class.java
                    )
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
                currentMapData
            } else {
                null
            }
            mPresenter.toPage(3)
            mPresenter.stopMove()
        }
    }

    override fun showPositionUnSelect() {
        setPointsSelect(-1)
    }

    // Subscribed in onBusiness, in place of any earlier subscription; each "robot_info" event
    // reloads the cached robot info from SPUtils and rebuilds the map name, other maps, points and
    // current map data in that order.
    private fun setRxBusListener() {
        // Unregistering first means repeated onBusiness calls leave only one callback for this
        // fragment.
        RxBus.getDefault().unregister(this)
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<String>() {
            override fun onEvent(t: String) {
                when (t) {
                    "robot_info" -> {
                        val robotInfo = SPUtils.getInstance().getString("robot_info")
                        try {
                            var robotInfoBean: RobotInfoBean? = null
                            if (!robotInfo.isNullOrEmpty()) {
                                try {
                                    robotInfoBean = Gson().fromJson(
                                        robotInfo, RobotInfoBean::class.java
                                    )
                                } catch (e: JsonSyntaxException) {
                                    e.printStackTrace()
                                }
                            }
                            // The field is assigned even when parsing fails, so stale info is
                            // replaced by null.
                            this@MapFragment.robotInfoBean = robotInfoBean
                        } catch (e: Exception) {
                            Toast.makeText(
                                Utils.getApp().applicationContext, "初始化数据异常", Toast.LENGTH_SHORT
                            ).show()
                            (activity as HomeActivity).onChangeMode(0)
                            return
                        }
                        //获取当前地图名字
                        getCurrentMapName(robotInfoBean)
                        //获取其他地图列表
                        getMoreMapList(robotInfoBean)
                        //获取现加载的地图所有位置点信息
                        getCurrentMapPoints(robotInfoBean)
                        //获取当前地图数据
                        getCurrentMapData(robotInfoBean)
                        //展示更换地图结果
                        if (isChangeMap) {
                            // The text shown is the part between the first and second "#" of the
                            // success content stored in showChangeMapResult.
                            showStatusDialog(true, 1, changeMapContent.split("#")[1])
                            isChangeMap = false
                        } else {
                            //展示界面数据
                            showData(robotInfoBean)
                        }
                    }
                }
            }
        })
    }

    private fun getCurrentMapData(robotInfoBean: RobotInfoBean?) {
        // The current map is re-found by name and cached as JSON under "current_map_data". This
        // happens only when maps exist and mHasMap is true.
        if (robotInfoBean?.maps != null && mHasMap) {
            mCurrentMapData =
                robotInfoBean.maps?.find { it.mapName == mCurrentMapName }
            SPUtils.getInstance()
                .put("current_map_data", mCurrentMapData?.let { FkUtils.toJson(it) }!!)
        }
    }

    private fun getCurrentMapPoints(robotInfoBean: RobotInfoBean?) {
        if (robotInfoBean?.maps != null && mHasMap) {
            // The list is refilled in place, so the adapter and the click handler keep the same
            // list object. The placeholder is re-added at index 0.
            mPointsList.clear()
            mPointsList.add(RobotInfoBean.MapsDTO.PositionPointsDTO().apply {
                name = "充电桩"
            })
            val currentMapData = robotInfoBean.maps?.find { it.mapName == mCurrentMapName }
            // A current map without saved points adds none.
            mPointsList.addAll(currentMapData?.positionPoints ?: emptyList())
            mPointsAdapter?.setNewData(mPointsList)
        }
    }

    private fun getMoreMapList(robotInfoBean: RobotInfoBean?) {
        // Every map whose name differs from the current map's name is copied into a new list,
        // which replaces the old one.
        if (robotInfoBean?.maps != null && mHasMap) {
            mMoreMapList =
                ArrayList(robotInfoBean.maps?.filter { it.mapName != mCurrentMapName }!!)
        }
    }

    // This must run before the other map builders, because it sets mHasMap and mCurrentMapName,
    // which they read. Null or empty maps hide the map views and disable the continue and look
    // buttons, and leave mCurrentMapName unchanged.
    private fun getCurrentMapName(robotInfoBean: RobotInfoBean?) {
        if (robotInfoBean?.maps.isNullOrEmpty()) {
            tv_current_map.visibility = View.INVISIBLE
            img_map_more.visibility = View.INVISIBLE
            mHasMap = false
            canClick(tv_continue_map, false)
            canClick(tv_look_map, false)
        } else {
            tv_current_map.visibility = View.VISIBLE
            img_map_more.visibility = View.VISIBLE
            // The current name comes from the map entry whose mapId equals the robot's reported
            // mapId.
            mCurrentMapName = robotInfoBean!!.maps.first { it.mapId == robotInfoBean.mapId }.mapName
            tv_current_map.text = mCurrentMapName
            mHasMap = true
            canClick(tv_continue_map, true)
            canClick(tv_look_map, true)
        }
    }

    private fun showData(robotInfoBean: RobotInfoBean?) {
        // The robot name comes from the bean, while the ID and the network come from the SPUtils
        // keys "robot_appid" and "net_ssid".
        tv_robot_name.text = "机器人名称：${robotInfoBean?.robotName}"
        tv_robot_id.text = "机器人ID：${SPUtils.getInstance().getString("robot_appid")}"
        tv_robot_net.text = "当前网络：${SPUtils.getInstance().getString("net_ssid")}"
    }

    private fun canClick(view: TextView, can: Boolean) {
        // Disabled buttons lose their click handling and are drawn in #7dacef; enabled ones are
        // drawn in #ffffff.
        view.isClickable = can
        if (can) {
            view.setTextColor(Color.parseColor("#ffffff"))
        } else {
            view.setTextColor(Color.parseColor("#7dacef"))
        }
    }
}
