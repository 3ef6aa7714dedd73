/*
 * A work screen for a robot: the operator picks a work mode ("1" water, "2" light), starts,
 * pauses, resumes and finishes work through WorkPresenter, drives the robot with press-and-hold
 * direction buttons, and watches a live map. onBusiness starts a 500 ms pose and laser-scan poll
 * and loads the saved map's positions into the point list. onRecycler stops the poll and removes
 * the presenter's listeners. Presenter results come back through the IWorkView callbacks.
 * showDisinfectStatusResult parses a "mode#state" string and enables or disables the buttons using
 * chooseMode, beginButtonClick and the shared companion field currentWorkStatus.
 */
package com.lanmevex.disinfect.mvp.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.guoyang.easymvp.di.component.AppComponent
import com.lanmevex.common.app.base.MvpFragment
import com.lanmevex.common.bean.resultbean.RobotInfoBean
import com.lanmevex.common.slam.IBenMoveSDK
import com.lanmevex.common.slam.mapview.MapView
import com.lanmevex.common.socket.bean.SendToRobotData
import com.lanmevex.common.utils.SPUtils
import com.lanmevex.common.utils.Utils
import com.lanmevex.common.widget.StatusAutomaticDismissDialog
import com.lanmevex.common.widget.StatusDialog
import com.lanmevex.common.widget.TipsDialog
import com.lanmevex.disinfect.R
import com.lanmevex.disinfect.mvp.adapter.WorkPointsAdapter
import com.lanmevex.disinfect.mvp.contract.IWorkView
import com.lanmevex.disinfect.mvp.presenter.WorkPresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.properties.Delegates

class WorkFragment : MvpFragment<WorkPresenter>(), IWorkView {

    companion object {
        /**
         * Shared by every instance through the companion object; onBusiness resets it to "0", and
         * each non-zero status result overwrites it with the state part of "mode#state".
         */
        var currentWorkStatus = "0"
    }

    /**
     * Set by a tap on the begin button; the next status result in states 1 to 4 reads it and
     * clears it.
     */
    private var beginButtonClick: Boolean = false
    private var isPadOpen: Boolean = false
    private var mCurrentMapData: RobotInfoBean.MapsDTO? = null
    private var mDynamicDispose: Disposable? = null
    private var mPointsAdapter: WorkPointsAdapter? = null
    /**
     * "1" is water and "2" is light; begin and finish pick which presenter calls to make from this
     * value.
     */
    private var chooseMode = "1"
    /**
     * The adapter is built on this same list instance, and getPositionsData refills it in place
     * before passing it back to setNewData.
     */
    private var mPointsList = arrayListOf<String>()

    /**
     * Only reassignment triggers the observer and pushes the list to the MapView; clear() mutates
     * in place and leaves the map markers unchanged. The observer dereferences view!!, so it must
     * not be assigned before the view exists.
     */
    private var mDynamicPositions by Delegates.observable(arrayListOf<RobotInfoBean.MapsDTO.PositionPointsDTO>()) { _, _, new ->
        view!!.findViewById<MapView>(R.id.map_view).setPositionsView(new)
    }

    /**
     * 状态通用展示弹窗
     */
    private val mStatusAutomaticDismissDialog: StatusAutomaticDismissDialog by lazy {
        // Lazy, so activity!! is only evaluated on first use; the fragment must be attached by
        // then.
        StatusAutomaticDismissDialog(activity!!)
    }
    private val mStatusDialog: StatusDialog by lazy {
        StatusDialog(activity!!)
    }
    private val mOpenLightTipsDialog: TipsDialog by lazy {
        TipsDialog(activity!!).apply {
            setParam("紫灯有辐射，请避免光源照射到人，以免引起损伤。","")
        }
    }

    override fun setupFragmentComponent(appComponent: AppComponent) {
        // The presenter is built directly around this view; nothing is taken from appComponent.
        mPresenter = WorkPresenter(this)
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.disinfect_fragment_work, container, false)

    override fun initData(savedInstanceState: Bundle?) {

        mPointsAdapter = WorkPointsAdapter(mPointsList)

        view!!.findViewById<RecyclerView>(R.id.ry_points).apply {
            layoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
            adapter = mPointsAdapter
        }

        mPointsAdapter?.setItemListener {
            // Selection is by name: the fixed first entry sends the robot home, and any other name
            // is passed to goLocation, so a saved position with that same name would also go home.
            if (it == "充电桩") mPresenter.goHome() else mPresenter.goLocation(it)
        }

        view!!.findViewById<TextView>(R.id.tv_work_type_light).setOnClickListener { //紫灯
            chooseMode = "2" //点击紫灯标志
            // Passing true keeps both mode buttons clickable while the mode is being chosen.
            workModeChoose("2",true)
        }

        view!!.findViewById<TextView>(R.id.tv_work_type_water).setOnClickListener { //消毒
            chooseMode = "1" //点击消毒模式标志
            workModeChoose("1",true)
        }

        view!!.findViewById<TextView>(R.id.tv_work_begin).setOnClickListener { //开始工作
            //点击标志
            beginButtonClick = true
            // The water mode starts immediately, while the light mode only shows the warning
            // dialog; openLight runs only from that dialog's confirm listener. beginButtonClick is
            // set in both cases, even if the dialog is cancelled.
            if(chooseMode == "1"){
                //消毒
                mPresenter.openWater()
            }else if(chooseMode == "2"){
                //紫灯
                showOpenLightTipsDialog()
            }
        }

        // Touching the lazy property here creates the dialog during initData and registers its
        // single confirm listener.
        mOpenLightTipsDialog.setConfirmListener {
            //紫灯
            mPresenter.openLight()
        }

        view!!.findViewById<TextView>(R.id.tv_work_stop).setOnClickListener { //暂停/继续工作
            val stop = view!!.findViewById<TextView>(R.id.tv_work_stop)
            // The branch follows the label last set by showDisinfectStatusResult, so the button's
            // text acts as the pause/continue state.
            if (stop.text.toString() == "暂停工作") {
                mPresenter.workPause()
            } else {
                mPresenter.workContinue()
            }
        }

        view!!.findViewById<TextView>(R.id.tv_work_finish).setOnClickListener { //结束工作
            // Finish closes whatever chooseMode currently holds, which a status result can
            // overwrite with the mode the robot reports.
            if (chooseMode == "1") {
                //消毒
                mPresenter.closeWater()
            }else if(chooseMode == "2"){
                //紫灯
                mPresenter.closeLight()
            }
        }

        view!!.findViewById<View>(R.id.btn_left).apply {  //左方向
            // Returning true consumes the gesture, so the UP or CANCEL events still reach
            // controlTouch and stop the robot.
            setOnTouchListener { _, event ->
                controlTouch(event,0)
                true
            }
        }

        view!!.findViewById<View>(R.id.btn_top).apply {  //上方向
            setOnTouchListener { _, event ->
                controlTouch(event,1)
                true
            }
        }

        view!!.findViewById<View>(R.id.btn_right).apply {  //右方向
            setOnTouchListener { _, event ->
                controlTouch(event,2)
                true
            }
        }

        view!!.findViewById<View>(R.id.btn_bottom).apply {  //下方向
            setOnTouchListener { _, event ->
                controlTouch(event,3)
                true
            }
        }

        view!!.findViewById<View>(R.id.btn_middle).apply {  //中间点
            setOnTouchListener { _, event ->
                controlTouch(event,4)
                true
            }
        }
    }

    /**
     * Keys 0 to 3 send one move command on press and key 4 only recentres the map; ACTION_MOVE is
     * ignored, so nothing is resent while the button is held. Releasing or cancelling any key, the
     * middle one included, sends stopMove and restores the idle image.
     */
    private fun controlTouch(event: MotionEvent,key: Int) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                when (key) {
                    0 -> { //左
                        SendToRobotData.leftMove()
                        view!!.findViewById<ImageView>(R.id.img_control).setBackgroundResource(R.drawable.disinfect_control_left)
                    }
                    1 -> { //上
                        SendToRobotData.forwardMove()
                        view!!.findViewById<ImageView>(R.id.img_control).setBackgroundResource(R.drawable.disinfect_control_top)
                    }
                    2 -> { //右
                        SendToRobotData.rightMove()
                        view!!.findViewById<ImageView>(R.id.img_control).setBackgroundResource(R.drawable.disinfect_control_right)
                    }
                    3 -> { //下
                        SendToRobotData.backwardMove()
                        view!!.findViewById<ImageView>(R.id.img_control).setBackgroundResource(R.drawable.disinfect_control_bottom)
                    }
                    4 -> { //中间
                        view!!.findViewById<ImageView>(R.id.img_control).setBackgroundResource(R.drawable.disinfect_control_middle)
                        view!!.findViewById<MapView>(R.id.map_view).setCentred()
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                SendToRobotData.stopMove()
                view!!.findViewById<ImageView>(R.id.img_control).setBackgroundResource(R.drawable.disinfect_control_bg)
            }
        }
    }

    /**
     * Order matters: the map poll and socket listener are set up before queryStatus, and the mode
     * defaults to water with its buttons enabled until a status result says otherwise.
     * currentWorkStatus is reset after the query is issued, so a later reply overwrites it.
     */
    override fun onBusiness() {
        openDynamicMap()
        mPresenter.setSocketListener()
        getPositionsData()
        workModeChoose("1",true)
        mPresenter.queryStatus()
        currentWorkStatus = "0"
    }

    private fun openDynamicMap() {
        val sdk = IBenMoveSDK.getInstance()
        // When the SDK is not connected only a toast is shown, so no poll is started and
        // mDynamicDispose stays null.
        if (sdk.isConnect()) {
            view!!.findViewById<MapView>(R.id.map_view).setCentred()
            IBenMoveSDK.getInstance().getMap {
                // A null map from the callback is ignored and the previous map stays on screen.
                if (it == null) return@getMap
                view!!.findViewById<MapView>(R.id.map_view).setMap(it)
            }

            if (null != sdk.getPlatform()) {
                view!!.findViewById<MapView>(R.id.map_view).setVwalls(sdk.getPlatform().walls)
            }

            // Every 500 ms tick asks the SDK for the pose and the laser scan separately and skips
            // null results. Ticks are delivered on the main thread, and the subscription runs
            // until closeDynamicMap disposes it.
            mDynamicDispose = Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    IBenMoveSDK.getInstance().getPose{
                        if (it == null) return@getPose
                        view!!.findViewById<MapView>(R.id.map_view).setRobotPose(it)
                    }
                    IBenMoveSDK.getInstance().getLaserScan{
                        if (it == null) return@getLaserScan
                        view!!.findViewById<MapView>(R.id.map_view).setLaserScan(it)
                    }
                }
        } else {
            Toast.makeText(Utils.getApp().applicationContext,"未连接到底盘",Toast.LENGTH_SHORT).show()
        }
    }

    private fun closeDynamicMap() {
        // The reference is cleared only when it was still live; a second call then finds null and
        // does nothing.
        mDynamicDispose?.let {
            if (!it.isDisposed) {
                it.dispose()
                mDynamicDispose = null
            }
        }
    }

    /**
     * Rebuilds the point list from the map JSON stored under "current_map_data". For a map with
     * positions A and B, the list becomes the fixed entry, then A, then B. An empty stored string
     * leaves any previously parsed mCurrentMapData in use, and malformed JSON sets it to null, so
     * only the fixed entry remains.
     */
    private fun getPositionsData() {
        mDynamicPositions.clear()

        mPointsList.clear()
        mPointsList.add("充电桩")

        val currentMapJson = SPUtils.getInstance().getString("current_map_data")
        if (currentMapJson.isNotEmpty()) {
            mCurrentMapData = try {
                Gson().fromJson(currentMapJson, RobotInfoBean.MapsDTO::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            }
        }
        (mCurrentMapData?.positionPoints as ArrayList<RobotInfoBean.MapsDTO.PositionPointsDTO>?)?.let {
            mDynamicPositions = ArrayList(it)
        }
        // map is used only for its side effect of appending each position name; its result is
        // discarded.
        mDynamicPositions.map {
            mPointsList.add(it.name)
        }
        mPointsAdapter?.setNewData(mPointsList)
    }

    override fun onRecycler() {
        // Clearing in place does not notify the MapView; this only drops the held positions before
        // the listeners and the poll are torn down.
        mDynamicPositions.clear()

        mPresenter.reMoveListener()
        closeDynamicMap()
    }

    /**
     * 显示自动销毁状态弹窗
     */
    private fun showAutomaticDismissStatusDialog(status: Int, tips: String) {
        mStatusAutomaticDismissDialog.setParam(status, tips)
        if (!mStatusAutomaticDismissDialog.isShowing) mStatusAutomaticDismissDialog.show()
    }


    /**
     * The go-home and go-location results both use the self-dismissing dialog.
     */
    override fun showGoHomeResult(status: Int, content: String) {
        showAutomaticDismissStatusDialog(status, content)
    }

    override fun showGoLocationResult(status: Int, content: String) {
        showAutomaticDismissStatusDialog(status, content)
    }

    /**
     * A status of 0 shows content in the persistent dialog. Otherwise content must contain "#" and
     * splits into mode and state. For "2#1" the mode becomes "2" and the mode buttons are locked.
     * For "1#0" the reported mode is ignored and the mode buttons unlock, keeping the current
     * chooseMode.
     */
    override fun showDisinfectStatusResult(status: Int, content: String) {
        if (status == 0) {
            showStatusDialog(0,content)
        } else {
            val data = content.split("#")
            if(data[1] != "0"){
                chooseMode = data[0]
                workModeChoose(chooseMode,false)
            }else{
                workModeChoose(chooseMode,true)
            }
            currentWorkStatus = data[1]
            // State 0 enables begin and disables finish and pause; states 1 to 4 do the reverse
            // for begin and finish. Any other state value changes no buttons, although
            // currentWorkStatus is still updated.
            when (data[1]) {
                "0" -> { // 工作结束
                    canClick(view!!.findViewById(R.id.tv_work_begin), true)
                    canClick(view!!.findViewById(R.id.tv_work_finish), false)
                    canClick(view!!.findViewById(R.id.tv_work_stop), false)
                    view!!.findViewById<TextView>(R.id.tv_work_stop).text = "暂停工作"
                }
                "1" -> { //工作中
                    canClick(view!!.findViewById(R.id.tv_work_begin), false)
                    canClick(view!!.findViewById(R.id.tv_work_finish), true)

                    // The first working or paused result after a begin tap disables the pause
                    // button, and the flag is consumed. For example, after a tap on begin, "1#1"
                    // disables the button and a second "1#1" enables it.
                    if(beginButtonClick){
                        isPadOpen = true
                        beginButtonClick = false
                    }else{
                        isPadOpen = false
                    }

                    if(isPadOpen){
                        view!!.findViewById<TextView>(R.id.tv_work_stop).text = "暂停工作"
                        canClick(view!!.findViewById(R.id.tv_work_stop), false)
                    }else{
                        view!!.findViewById<TextView>(R.id.tv_work_stop).text = "暂停工作"
                        canClick(view!!.findViewById(R.id.tv_work_stop), true)
                    }
                }
                "2" -> { //工作暂停
                    canClick(view!!.findViewById(R.id.tv_work_begin), false)
                    canClick(view!!.findViewById(R.id.tv_work_finish), true)

                    if(beginButtonClick){
                        isPadOpen = true
                        beginButtonClick = false
                    }else{
                        isPadOpen = false
                    }

                    if(isPadOpen){
                        view!!.findViewById<TextView>(R.id.tv_work_stop).text = "暂停工作"
                        canClick(view!!.findViewById(R.id.tv_work_stop), false)
                    }else{
                        // Only states 2 and 4 label the button "继续工作", which sends the next tap to
                        // workContinue.
                        view!!.findViewById<TextView>(R.id.tv_work_stop).text = "继续工作"
                        canClick(view!!.findViewById(R.id.tv_work_stop), true)
                    }
                }
                "3" -> {
                    canClick(view!!.findViewById(R.id.tv_work_begin), false)
                    canClick(view!!.findViewById(R.id.tv_work_finish), true)

                    if(beginButtonClick){
                        isPadOpen = true
                        beginButtonClick = false
                    }else{
                        isPadOpen = false
                    }

                    if(isPadOpen){
                        view!!.findViewById<TextView>(R.id.tv_work_stop).text = "暂停工作"
                        canClick(view!!.findViewById(R.id.tv_work_stop), false)
                    }else{
                        view!!.findViewById<TextView>(R.id.tv_work_stop).text = "暂停工作"
                        canClick(view!!.findViewById(R.id.tv_work_stop), true)
                    }
                }
                "4" -> {
                    canClick(view!!.findViewById(R.id.tv_work_begin), false)
                    canClick(view!!.findViewById(R.id.tv_work_finish), true)

                    if(beginButtonClick){
                        isPadOpen = true
                        beginButtonClick = false
                    }else{
                        isPadOpen = false
                    }

                    if(isPadOpen){
                        view!!.findViewById<TextView>(R.id.tv_work_stop).text = "暂停工作"
                        canClick(view!!.findViewById(R.id.tv_work_stop), false)
                    }else{
                        view!!.findViewById<TextView>(R.id.tv_work_stop).text = "继续工作"
                        canClick(view!!.findViewById(R.id.tv_work_stop), true)
                    }
                }
            }
        }
    }

    /**
     * Clickability and text colour change together: white when enabled and the other colour when
     * disabled.
     */
    private fun canClick(view: TextView, can: Boolean){
        view.isClickable = can
        if(can){
            view.setTextColor(Color.parseColor("#ffffff"))
        }else{
            view.setTextColor(Color.parseColor("#7dacef"))
        }
    }

    /**
     * can controls whether the mode buttons are clickable; a mode other than "1" or "2" changes
     * clickability only and leaves both backgrounds as they were.
     */
    private fun workModeChoose(mode: String,can: Boolean){
        view!!.findViewById<TextView>(R.id.tv_work_type_light).isClickable = can
        view!!.findViewById<TextView>(R.id.tv_work_type_water).isClickable = can
        if(mode == "2"){
            view!!.findViewById<TextView>(R.id.tv_work_type_light).setBackgroundResource(R.drawable.drawable_map_btn_select_shape)
            view!!.findViewById<TextView>(R.id.tv_work_type_water).setBackgroundResource(R.drawable.drawable_map_btn_unselect_shape)
        }else if(mode == "1"){
            view!!.findViewById<TextView>(R.id.tv_work_type_water).setBackgroundResource(R.drawable.drawable_map_btn_select_shape)
            view!!.findViewById<TextView>(R.id.tv_work_type_light).setBackgroundResource(R.drawable.drawable_map_btn_unselect_shape)
        }
    }

    /**
     * 显示状态弹窗
     */
    private fun showStatusDialog(status: Int, tips: String) {
        // setParam runs even when the dialog is already open, so new content replaces the old
        // without the dialog being shown a second time.
        mStatusDialog.setParam(status, tips)
        if (!mStatusDialog.isShowing) mStatusDialog.show()
    }

    private fun showOpenLightTipsDialog() {
        // Guards against stacking the warning when begin is tapped again while it is open.
        if (!mOpenLightTipsDialog.isShowing) mOpenLightTipsDialog.show()
    }

}
