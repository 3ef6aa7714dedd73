/*
 * Drives a robot through building or editing a map, then lets the user name and save it. The
 * direction pad moves the robot, named points are taken from the robot's pose, and taps on a
 * second map view place virtual walls. Each action goes out through SendToRobotData, and its
 * outcome comes back through one of the IMapCreateView show...Result methods, which update the
 * point list and redraw both MapViews. The companion fields must be set before onBusiness, which
 * resets the session and starts a 500 ms map refresh that onRecycler stops. Saving is refused
 * until a go-home started from the back-home button has succeeded.
 */
package com.lanmevex.disinfect.mvp.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.guoyang.easymvp.di.component.AppComponent
import com.lanmevex.common.app.base.MvpFragment
import com.lanmevex.common.bean.resultbean.RobotInfoBean
import com.lanmevex.common.slam.IBenMoveSDK
import com.lanmevex.common.slam.mapview.MapView
import com.lanmevex.common.socket.bean.SendToRobotData
import com.lanmevex.common.utils.Utils
import com.lanmevex.common.widget.InputDialog
import com.lanmevex.common.widget.LoadingDialog
import com.lanmevex.common.widget.StatusDialog
import com.lanmevex.common.widget.TipsDialog
import com.lanmevex.disinfect.R
import com.lanmevex.disinfect.mvp.activity.HomeActivity
import com.lanmevex.disinfect.mvp.adapter.PointsAdapter
import com.lanmevex.disinfect.mvp.adapter.VirtualWallAdapter
import com.lanmevex.disinfect.mvp.contract.IMapCreateView
import com.lanmevex.disinfect.mvp.presenter.MapCreatePresenter
import com.slamtec.slamware.geometry.Line
import com.slamtec.slamware.geometry.PointF
import com.slamtec.slamware.robot.Pose
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

class MapCreateFragment : MvpFragment<MapCreatePresenter>(), IMapCreateView {

    /**
     * Gates single taps on map_view2; only addVirtualWallBtnStatus changes it.
     */
    private var canAddVirtualWall = false
    /**
     * Becomes true only when a go-home started by the back-home button succeeds, and the save
     * button checks it first.
     */
    private var hasGoHome = false
    /**
     * Marks the pending go-home as started by the back-home button rather than by the unsaved-exit
     * dialog; showGoHomeResult uses it to choose between marking the robot docked and cancelling
     * map creation.
     */
    private var isAccordGoHome = false
    /**
     * Index into mPointsList chosen by the delete listener; both the confirm dialog and
     * showRemovePointResult read it, so the list must not shift in between.
     */
    private var mDeletePointPosition = 0
    /**
     * Subscription of the 500 ms refresh; it is null while the refresh is stopped.
     */
    private var mDynamicDispose: Disposable? = null
    private var mEditPointPosition = 0
    private var mPointsAdapter: PointsAdapter? = null
    var mVirtualWallAdapter: VirtualWallAdapter? = null
    private var mMapName = "" //地图名
    private var mMapId = "" //地图id
    /**
     * True means there are unsaved changes, so exit asks for confirmation. Any touch on the
     * direction pad and any point change set it, and only a successful save clears it.
     */
    private var mIsMapChange = true
    /**
     * The observer fires only on reassignment and redraws only when the new list is not equal to
     * the old one. In-place add, remove and clear never call it, which is why those sites call
     * setPositionsView themselves.
     */
    private var mDynamicPositions:ArrayList<RobotInfoBean.MapsDTO.PositionPointsDTO> by Delegates.observable(arrayListOf()){
        _, old, new ->
        if(old != new){
            requireView().findViewById<MapView>(R.id.map_view).setPositionsView(new)
            requireView().findViewById<MapView>(R.id.map_view2).setPositionsView(new)
        }
    }

    /**
     * All dialogs below are built on first use and need an attached activity, because activity!!
     * throws otherwise.
     */
    private val mModifyMapNameDialog by lazy {
        InputDialog(
            activity!!
        )
    }//修改地图名称弹窗

    /**
     * Asks for a name the first time a new map is saved.
     */
    private val mNewMapNameDialog by lazy {
        InputDialog(
            activity!!
        )
    }

    internal val mAddPointNameDialog by lazy {
        InputDialog(
            activity!!
        )
    }//增加标记点名称弹窗

    private val mEditPointNameDialog by lazy {
        InputDialog(
            activity!!
        )
    }//修改标记点名称弹窗

    private val mGoHomeLoadingDialog by lazy {
        LoadingDialog(
            activity!!
        ).apply {
            setContent("机器人正在回充电桩，请稍后...")
        }
    }//回充电桩弹窗

    private val mSaveMapLoadingDialog by lazy {
        LoadingDialog(
            activity!!
        ).apply {
            setContent("正在保存地图，请稍后...")
        }
    }//保存地图弹窗

    private val mStatusDialog by lazy {
        StatusDialog(
            activity!!
        )
    }//状态弹窗

    private val mMapUnSaveTipsDialog by lazy {
        TipsDialog(
            activity!!
        ).apply {
            setParam(
                "当前地图未保存，是否确定退出？",
                "(不保存地图，机器人会自动回到充电桩)"
            )
        }
    }//未保存退出提示弹窗

    private val mDeletePointTipsDialog by lazy {
        TipsDialog(
            activity!!
        )
    }//删除点位确认弹窗


    /**
     * onBusiness always puts "充电桩" first. The adapter holds this same instance, so in-place edits
     * followed by notifyDataSetChanged are enough. Names act as keys into mDynamicPositions, so
     * they must stay unique.
     */
    var mPointsList = arrayListOf<String>() //标记点列表
    /**
     * Shared by instance with mVirtualWallAdapter.
     */
    var mVirtualWallList = arrayListOf<Line>() //虚拟墙列表
    /**
     * Only reassignment triggers a redraw of map_view2; the in-place clear and add calls below
     * rely on the explicit setVirtualPositionView calls instead.
     */
    internal var mVirtualPositions:ArrayList<RobotInfoBean.MapsDTO.PositionPointsDTO> by Delegates.observable(arrayListOf()){
            _, old, new ->
            if(old != new){
                requireView().findViewById<MapView>(R.id.map_view2).setVirtualPositionView(new)
            }
    }

    override fun setupFragmentComponent(appComponent: AppComponent) {
        // The presenter is built directly here; the injected appComponent is not used.
        mPresenter = MapCreatePresenter(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false, so the returned view is handed back unattached.
        return inflater.inflate(R.layout.disinfect_fragment_map_creare, container, false)
    }

    /**
     * Wires all click and touch listeners and both adapters. Per-session values are reset in
     * onBusiness, not here.
     */
    override fun initData(savedInstanceState: Bundle?) {
        //回充电桩按钮
        requireView().findViewById<Button>(R.id.tv_back_home).setOnClickListener {
            SendToRobotData.goHome()
            // This is set so that a successful result marks hasGoHome instead of cancelling map
            // creation.
            isAccordGoHome = true
            showGoHomeLoadingDialog(true)
        }
        mModifyMapNameDialog.setConfirmListener {
            // The dialog stays open until showModifyNameResult, which reads the new name back from
            // the dialog.
            SendToRobotData.modifyMapName(mMapId, it)
        }
        mNewMapNameDialog.setConfirmListener {
            // The dialog closes before the save is sent, so a failure is reported through the
            // status dialog rather than as dialog tips.
            mNewMapNameDialog.dismiss()
            showSaveMapLoadingDialog(true)

            // "-1" is passed as the id because this branch is reached only while mMapName is
            // empty, that is, before any successful save.
            SendToRobotData.saveMap("-1", it)
            // The name is kept before the result arrives; showSaveMapResult clears it again if the
            // first save of a new map fails, so the next save prompts for a name again.
            mMapName = it
        }
        mMapUnSaveTipsDialog.setConfirmListener {
            // isAccordGoHome stays false here, so a successful go-home leads showGoHomeResult to
            // call cancelCreateMap.
            SendToRobotData.goHome()
            showGoHomeLoadingDialog(true)
        }
        mAddPointNameDialog.setConfirmListener(AddPointNameValidator(this))
        mEditPointNameDialog.setConfirmListener {
            // The check includes "充电桩" and the point's own current name, so confirming an
            // unchanged name shows the "already exists" tip.
            if (mPointsList.contains(it)) {
                mEditPointNameDialog.setTips("标记点名称已存在")
            } else {
                SendToRobotData.modifyPoint(mPointsList.get(mEditPointPosition), it)
            }
        }
        mDeletePointTipsDialog.setConfirmListener {
            // The robot is asked to remove the point by its name, looked up at the index stored by
            // the delete listener.
            SendToRobotData.removePoint(mPointsList.get(mDeletePointPosition))
        }


        //美化地图页面
        requireView().findViewById<Button>(R.id.tv_beauty_map).setOnClickListener {
            showPage(2)
        }
        //修改地图名称
        requireView().findViewById<TextView>(R.id.tv_map_name).setOnClickListener {
            showModifyMapNameDialog()
        }
        //保存地图 弹窗
        requireView().findViewById<Button>(R.id.tv_save_map).setOnClickListener {
            if (!hasGoHome) {
                showStatusDialog(0, "保存地图前，请确保机器人执行过回桩操作")
                return@setOnClickListener
            }
            // An empty name means the map has never been saved, so the user is asked for one.
            // Otherwise the save reuses the known id and name.
            if (mMapName.isEmpty()) showNewMapNameDialog()
            else {
                showSaveMapLoadingDialog(true)
                SendToRobotData.saveMap(mMapId, mMapName)
            }

        }
        //退出地图
        requireView().findViewById<Button>(R.id.tv_exit_map).setOnClickListener {
            // With no unsaved changes the creation is cancelled at once; otherwise the user
            // confirms and the robot goes home first.
            if (mIsMapChange) showUnSaveMapTipsDialog()
            else SendToRobotData.cancelCreateMap()
        }
        //增加标记点
        requireView().findViewById<Button>(R.id.tv_add_point).setOnClickListener {
            // Only asks whether a point can be added; the name dialog opens from
            // showCanAddPointResult when the answer is yes.
            SendToRobotData.canAddPoint()
        }
        mPointsAdapter =
            PointsAdapter(
                mPointsList
            )
        requireView().findViewById<RecyclerView>(R.id.ry_points).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = mPointsAdapter
        }
        mPointsAdapter?.setEditListener { position ->
            val pointInfo =
                mPointsList.get(position!!)
            showEditPointNameDialog(pointInfo)
            // The index is stored after show() returns, which works because confirmation comes
            // later through the dialog listener.
            mEditPointPosition = position
        }
        mPointsAdapter?.setDeleteListener { position ->
            val pointInfo =
                mPointsList.get(position!!)
            showDeletePointTipsDialog(pointInfo)
            mDeletePointPosition = position
        }
        //方向控制按钮
        requireView().findViewById<View>(R.id.btn_left).setOnTouchListener { _, event ->
            controlTouch(event, 0)
            true
        }
        requireView().findViewById<View>(R.id.btn_top).setOnTouchListener { _, event ->
            controlTouch(event, 1)
            true
        }
        requireView().findViewById<View>(R.id.btn_right).setOnTouchListener { _, event ->
            controlTouch(event, 2)
            true
        }
        requireView().findViewById<View>(R.id.btn_bottom).setOnTouchListener { _, event ->
            controlTouch(event, 3)
            true
        }
        requireView().findViewById<View>(R.id.btn_middle).setOnTouchListener { _, event ->
            controlTouch(event, 4)
            true
        }
        // 底部管理按钮
        mVirtualWallAdapter =
            VirtualWallAdapter(
                mVirtualWallList
            )
        requireView().findViewById<RecyclerView>(R.id.ry_lines).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = mVirtualWallAdapter
        }
        mVirtualWallAdapter?.setDeleteListener(ClearWallAtIndex(this))
        //关闭底部面板
        requireView().findViewById<Button>(R.id.btn_beauty_bottom_close).setOnClickListener {
            // Hides the wall list panel; nothing in this class shows it again.
            requireView().findViewById<RelativeLayout>(R.id.rl_bottom).visibility =
                View.GONE
        }

        //创建虚拟墙
        requireView().findViewById<Button>(R.id.btn_beauty_create).setOnClickListener {
            addVirtualWallBtnStatus(true)
        }
        //反向删除
        requireView().findViewById<Button>(R.id.btn_beauty_reverse_delete)
            .setOnClickListener(ClearLastWallClickListener(this))
        //全部删除
        requireView().findViewById<Button>(R.id.btn_beauty_all_delete)
            .setOnClickListener(ClearAllWallsClickListener(this))
        //美化页面增加触摸事件  ---  增加虚拟墙 。只有在 虚拟墙编辑模式时，才可操作
        requireView().findViewById<MapView>(R.id.map_view2).setSingleTapListener {
            if (canAddVirtualWall) {
                if(mVirtualPositions.size  <= 2){
                    // A null result means the tap could not be mapped to map coordinates, and the
                    // tap is ignored.
                    val tapPosition = requireView().findViewById<MapView>(R.id.map_view2).widgetCoordinateToMapCoordinate(it.x, it.y)
                    if(tapPosition != null){
                        val pointInfo = RobotInfoBean.MapsDTO.PositionPointsDTO().apply {
                            // Uses the same "x,y,z,yaw" layout as pose-based points, with z and
                            // yaw set to 0, so getPointF can read both.
                            location =  "${tapPosition.x},${tapPosition.y},"+ "0,0"
                        }
                        when(mVirtualPositions.size){
                            0 -> {
                                mVirtualPositions.add(pointInfo)
                                requireView().findViewById<MapView>(R.id.map_view2).setVirtualPositionView(mVirtualPositions)
                            }
                            1 ->{
                                mVirtualPositions.add(pointInfo)
                                requireView().findViewById<MapView>(R.id.map_view2).setVirtualPositionView(mVirtualPositions)
                                val startpointf = getPointF(mVirtualPositions[0])
                                val endpointf = getPointF(mVirtualPositions[1])
                                IBenMoveSDK.getInstance().addWall(Line(startpointf,endpointf),NoOpBooleanCallback)
                            }
                            2 ->{
                                mVirtualPositions.clear()
                                mVirtualPositions.add(pointInfo)
                                requireView().findViewById<MapView>(R.id.map_view2).setVirtualPositionView(mVirtualPositions)
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Reads the first two comma fields as floats, so "1.5,-2.0,0,0" gives PointF(1.5, -2.0). It
     * throws if there are fewer than two fields or a field is not numeric.
     */
    private fun getPointF(bean: RobotInfoBean.MapsDTO.PositionPointsDTO):PointF{
        val locations = bean.location.split(",")
        return PointF(locations[0].toFloat(), locations[1].toFloat())
    }

    /**
     * Every event marks the map changed, including a press on the centre button. ACTION_DOWN sends
     * the move for the key and swaps the pad image. ACTION_UP or ACTION_CANCEL sends stopMove for
     * every key, key 4 included, and all other actions are ignored.
     */
    private fun controlTouch(event: MotionEvent, key: Int) {
        mIsMapChange = true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> when (key) {
                0 -> {
                    SendToRobotData.leftMove()
                    requireView().findViewById<ImageView>(R.id.img_control)
                        .setBackgroundResource(R.drawable.disinfect_control_left);
                }
                1 -> {
                    SendToRobotData.forwardMove()
                    requireView().findViewById<ImageView>(R.id.img_control)
                        .setBackgroundResource(R.drawable.disinfect_control_top);
                }
                2 -> {
                    SendToRobotData.rightMove()
                    requireView().findViewById<ImageView>(R.id.img_control)
                        .setBackgroundResource(R.drawable.disinfect_control_right);
                }
                3 -> {
                    SendToRobotData.backwardMove()
                    requireView().findViewById<ImageView>(R.id.img_control)
                        .setBackgroundResource(R.drawable.disinfect_control_bottom);
                }
                4 -> {
                    // Key 4 sends no move command; it only recentres map_view.
                    requireView().findViewById<ImageView>(R.id.img_control)
                        .setBackgroundResource(R.drawable.disinfect_control_middle);
                    requireView().findViewById<MapView>(R.id.map_view).setCentred()
                }
            }
            MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL -> {
                SendToRobotData.stopMove()
                requireView().findViewById<ImageView>(R.id.img_control)
                    .setBackgroundResource(R.drawable.disinfect_control_bg);
            }
        }
    }

    /**
     * Resets the session, then loads from the companion fields: mType 0 edits mCurrentMapData and
     * mType 1 starts an empty new map. Any other value leaves the name blank.
     */
    override fun onBusiness() {
        //显示第一页，标记点页面
        showPage(1)
        //清空标记点列表，并添加
        mPointsList.clear()
        mPointsList.add("充电桩")
        // Registers the presenter's socket listener before any command below is sent.
        mPresenter.setSocketListener()
        mMapName = ""
        mMapId = ""
        mEditPointPosition = 0
        mDeletePointPosition = 0
        mIsMapChange = true
        hasGoHome = false
        isAccordGoHome = false
        // This clear is in place, so the observer does not fire and the views keep their old
        // markers until the next redraw.
        mDynamicPositions.clear()
        // The name stays unclickable here. showSaveMapResult enables it only when it finds the
        // name view empty, which happens on a successful first save of a new map.
        requireView().findViewById<TextView>(R.id.tv_map_name).isClickable = false
        //修改地图
        if (mType == 0) {
            mMapId = mCurrentMapData?.mapId.toString()
            // The !! throws if mType is 0 while mCurrentMapData is null.
            mMapName = mCurrentMapData?.mapName!!
            requireView().findViewById<TextView>(R.id.tv_map_name).text = mMapName
            mCurrentMapData?.positionPoints?.forEach {
                mPointsList.add(it.name)
            }
            mPointsAdapter?.setNewData(mPointsList)
            // A null list becomes empty. Reassignment redraws both views only when the loaded list
            // differs from the just-cleared one.
            mDynamicPositions = mCurrentMapData?.positionPoints as ArrayList<RobotInfoBean.MapsDTO.PositionPointsDTO>? ?: arrayListOf()
        }
        //新建地图
        else if (mType == 1)
            requireView().findViewById<TextView>(R.id.tv_map_name).text = mMapName

        SendToRobotData.openMapUpdate()
        // Starts the local view refresh right after openMapUpdate.
        openDynamicMap()
    }

    /**
     * Shows both views either way, but polls only when the SDK reports a connection: a tick every
     * 500 ms, scheduled on io and delivered on the main thread to MapRefreshConsumer. Otherwise it
     * shows a toast and starts no refresh.
     */
    private fun openDynamicMap(){
        requireView().findViewById<MapView>(R.id.map_view).visibility = View.VISIBLE
        requireView().findViewById<MapView>(R.id.map_view2).visibility = View.VISIBLE
        if(IBenMoveSDK.getInstance().isConnect == true){
            requireView().findViewById<MapView>(R.id.map_view).setCentred()
            requireView().findViewById<MapView>(R.id.map_view2).setCentred()
            mDynamicDispose = Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MapRefreshConsumer(this))
        }else{
            Toast.makeText(Utils.getApp().applicationContext, "未连接到底盘", Toast.LENGTH_SHORT).show()
        }
    }

    private fun closeDynamicMap(){
        requireView().findViewById<MapView>(R.id.map_view).visibility = View.GONE
        requireView().findViewById<MapView>(R.id.map_view2).visibility = View.GONE
        // Disposes the subscription and nulls the field only if it was not already disposed.
        mDynamicDispose?.let {
            if(!it.isDisposed){
                it.dispose()
                mDynamicDispose = null
            }
        }
    }

    /**
     * Mirrors the resets in onBusiness and stops both the robot-side map updates and the local
     * refresh. mPointsList is left as is, and onBusiness clears it.
     */
    override fun onRecycler() {
        mPresenter.reMoveListener()
        mMapName = ""
        mMapId = ""
        mEditPointPosition = 0
        mDeletePointPosition = 0
        mIsMapChange = true
        hasGoHome = false
        isAccordGoHome = false
        mDynamicPositions.clear()
        SendToRobotData.closeMapUpdate()
        closeDynamicMap()
    }

    private fun showModifyMapNameDialog() {
        mModifyMapNameDialog.setParam("修改地图名称", mMapName)
        mModifyMapNameDialog.show()
    }

    private fun showNewMapNameDialog() {
        mNewMapNameDialog.setParam("新地图命名", "")
        mNewMapNameDialog.show()
    }

    private fun showAddPointNameDialog() {
        mAddPointNameDialog.setParam("请为标记点命名", "")
        mAddPointNameDialog.show()
    }

    private fun showEditPointNameDialog(name: String) {
        mEditPointNameDialog.setParam("修改标记点名称", name)
        mEditPointNameDialog.show()
    }

    /**
     * Status 1 takes the name from the dialog and closes it, and status 0 shows the error inside
     * the still-open dialog. Any other status changes nothing.
     */
    override fun showModifyNameResult(status: Int, content: String) {
        if (status == 1) {
            requireView().findViewById<TextView>(R.id.tv_map_name).text =
                mModifyMapNameDialog.getName()
            mMapName = mModifyMapNameDialog.getName()
            mModifyMapNameDialog.dismiss()
        } else if (status == 0) {
            mModifyMapNameDialog.setTips(content)
        }
    }

    /**
     * The isShowing guards make repeated show or dismiss calls harmless.
     */
    private fun showGoHomeLoadingDialog(isShow: Boolean) {
        if (isShow) {
            if (!mGoHomeLoadingDialog.isShowing) mGoHomeLoadingDialog.show()
        } else {
            if (mGoHomeLoadingDialog.isShowing) mGoHomeLoadingDialog.dismiss()
        }

    }

    private fun showSaveMapLoadingDialog(isShow: Boolean) {
        if (isShow) {
            if (!mSaveMapLoadingDialog.isShowing) mSaveMapLoadingDialog.show()
        } else {
            if (mSaveMapLoadingDialog.isShowing) mSaveMapLoadingDialog.dismiss()
        }
    }

    override fun showStatusDialog(status: Int, tips: String) {
        // Parameters are set even when the dialog is already showing, so a newer message replaces
        // the one on screen.
        mStatusDialog.setParam(status, tips)
        if (!mStatusDialog.isShowing) mStatusDialog.show()
    }

    /**
     * content must look like "id#message": "abc#ok" gives id "abc" and message "ok". Without a
     * "#", ret[1] throws. The loading dialog closes and the status dialog opens whatever the
     * status.
     */
    override fun showSaveMapResult(status: Int, content: String) {
        val ret = content.split("#")
        val mResultMapId = ret[0]
        val mResultMapMsg = ret[1]
        showSaveMapLoadingDialog(false)
        if (status == 1) {
            mMapId = mResultMapId
            if (requireView().findViewById<TextView>(R.id.tv_map_name).text.toString()
                    .isEmpty()
            ) {
                requireView().findViewById<TextView>(R.id.tv_map_name).text = mMapName
                requireView().findViewById<TextView>(R.id.tv_map_name).isClickable = true
            }
            // After a successful save the robot info is requested again.
            SendToRobotData.getRobotInfo()

            mIsMapChange = false
        } else if (mMapId.isEmpty()) {
            mMapName = ""
        }
        showStatusDialog(status, mResultMapMsg)
    }

    private fun showUnSaveMapTipsDialog() {
        if (!mMapUnSaveTipsDialog.isShowing) mMapUnSaveTipsDialog.show()
    }

    private fun showDeletePointTipsDialog(name: String) {
        mDeletePointTipsDialog.setParam("是否删除点位【$name】", "")
        if (!mDeletePointTipsDialog.isShowing) mDeletePointTipsDialog.show()
    }

    /**
     * On success the presenter leaves this page through toPage(0).
     */
    override fun showCancelMapResult(status: Int, content: String) {
        if (status == 0) {
            showStatusDialog(0, content)
        } else mPresenter.toPage(0)
    }

    /**
     * Failure clears both flags. Success after the back-home button marks the robot docked.
     * Success after the unsaved-exit dialog calls cancelCreateMap, whose result arrives in
     * showCancelMapResult.
     */
    override fun showGoHomeResult(status: Int, content: String) {
        showGoHomeLoadingDialog(false)
        if (status == 0) {
            showStatusDialog(0, content)
            hasGoHome = false
            isAccordGoHome = false
        } else {
            if (isAccordGoHome) {
                hasGoHome = true
                isAccordGoHome = false
            } else {
                SendToRobotData.cancelCreateMap()
            }
        }
    }

    override fun showCanAddPointResult(status: Int, content: String) {
        if (status == 0) {
            showStatusDialog(0, content)
        } else {
            showAddPointNameDialog()
        }
    }

    /**
     * On success the name is taken from the dialog before it is dismissed. The marker's location
     * is filled later from the robot's pose as "x,y,z,yaw", and only when the SDK is connected.
     * The name is added to mPointsList either way.
     */
    override fun showAddPointResult(status: Int, content: String) {
        if (status == 0) {
            mAddPointNameDialog.setTips(content)
        } else {
            //增加标记点，位置取机器人当前位姿
            val pointInfo = RobotInfoBean.MapsDTO.PositionPointsDTO().apply {
                name = mAddPointNameDialog.getName()
            }
            if(IBenMoveSDK.getInstance().isConnect){
                // The marker is added and drawn inside the callback, so it appears only once the
                // pose has arrived.
                IBenMoveSDK.getInstance().getPose(object : IBenMoveSDK.ResultCallBack<Pose>{
                    override fun onResult(pose: Pose) {
                        pointInfo.location = "${pose.x},${pose.y},${pose.z},${pose.yaw}"
                        mDynamicPositions.add(pointInfo)
                        requireView().findViewById<MapView>(R.id.map_view).setPositionsView(mDynamicPositions)
                        requireView().findViewById<MapView>(R.id.map_view2).setPositionsView(mDynamicPositions)
                    }
                })
            }
            mPointsList.add(mAddPointNameDialog.getName())
            mPointsAdapter?.notifyDataSetChanged()
            mAddPointNameDialog.dismiss()
            mIsMapChange = true
        }
    }

    override fun showModifyPointResult(status: Int, content: String) {
        if (status == 0) {
            mEditPointNameDialog.setTips(content)
        } else {
            // The marker is found by the old name before mPointsList is overwritten; doing it the
            // other way round would miss it.
            val pointInfo =
                mDynamicPositions.find { it.name == mPointsList.get(mEditPointPosition) }
            pointInfo?.let {
                val position = mDynamicPositions.indexOf(pointInfo)
                // The name is changed in place, which does not fire the observer, so both views
                // are redrawn explicitly.
                mDynamicPositions.get(position).name = mEditPointNameDialog.getName()
                requireView().findViewById<MapView>(R.id.map_view).setPositionsView(mDynamicPositions)
                requireView().findViewById<MapView>(R.id.map_view2).setPositionsView(mDynamicPositions)
            }
            mPointsList.set(mEditPointPosition, mEditPointNameDialog.getName())
            mPointsAdapter?.notifyDataSetChanged()
            mEditPointNameDialog.dismiss()
            mIsMapChange = true
        }
    }

    override fun showRemovePointResult(status: Int, content: String) {
        if (status == 0) {
            showStatusDialog(0, content)
        } else {
            //界面刷新
            val pointInfo = mDynamicPositions.find { it.name == mPointsList.get(mDeletePointPosition) }
            pointInfo?.let {
                mDynamicPositions.remove(pointInfo)
            }
            requireView().findViewById<MapView>(R.id.map_view).setPositionsView(mDynamicPositions)
            requireView().findViewById<MapView>(R.id.map_view2).setPositionsView(mDynamicPositions)
            mPointsList.removeAt(mDeletePointPosition)
            mPointsAdapter?.notifyDataSetChanged()
            mIsMapChange = true
        }
    }

    /**
     * Index 1 is the points page, and switching to it resets wall editing and removes the back
     * handler. Index 2 is the map-beautifying page, whose back button returns to page 1. Other
     * values do nothing.
     */
    private fun showPage(index: Int) {
        when (index) {
            1 -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_page1).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_page2).visibility =
                    View.INVISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_page1).isClickable =
                    true
                requireView().findViewById<RelativeLayout>(R.id.rl_page2).isClickable =
                    false
                restorePage2()
            }
            2 -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_page1).visibility =
                    View.INVISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_page2).visibility =
                    View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_page1).isClickable =
                    false
                requireView().findViewById<RelativeLayout>(R.id.rl_page2).isClickable =
                    true
                showBeautyData()
            }
        }
    }

    private fun restorePage2() {
        hideBack()
        addVirtualWallBtnStatus(false)
        // This in-place clear does not fire the observer; addVirtualWallBtnStatus(false) has
        // already redrawn the emptied list.
        mVirtualPositions.clear()
    }

    private fun showBeautyData() {
        showBack()
        requireView().findViewById<TextView>(R.id.tv_map_name2).text = mMapName
        addVirtualWallBtnStatus(false)
    }

    /**
     * Turning editing on highlights the create button. Turning it off drops any half-placed
     * endpoints and redraws map_view2, since clear() alone does not fire the observer.
     */
    internal fun addVirtualWallBtnStatus(can:Boolean){
        canAddVirtualWall = can
        if(can)   requireView().findViewById<Button>(R.id.btn_beauty_create).setBackgroundResource(R.drawable.shape_work_select_btn_bg)
        else  requireView().findViewById<Button>(R.id.btn_beauty_create).setBackgroundResource(R.drawable.shape_work_btn_bg)
        if(!can) {
            mVirtualPositions.clear()
            requireView().findViewById<MapView>(R.id.map_view2).setVirtualPositionView(mVirtualPositions)
        }
    }


    /**
     * The cast throws ClassCastException if the host is not HomeActivity.
     */
    private fun hideBack(){
        (activity as HomeActivity).setBackListener(null)
        (activity as HomeActivity).setBackButtonVisible(false)
    }

    private fun showBack(){
        (activity as HomeActivity).setBackButtonVisible(true)
        (activity as HomeActivity).setBackListener {
            showPage(1)
        }
    }
    /**
     * These are static, so they are shared by every instance and must be set before onBusiness
     * runs. mType 0 means edit an existing map and 1 means create a new one.
     */
    companion object {
        var mType = 0
        var mCurrentMapData: RobotInfoBean.MapsDTO? = null
    }

}
