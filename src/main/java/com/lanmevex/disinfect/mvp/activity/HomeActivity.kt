/*
 * Hosts the home screen: a bottom bar with map and work tabs over one fragment container that also
 * holds two fragments reached only by bus events. initData fills the fragment and tab lists, shows
 * tab 0, requests robot info behind a loading dialog and connects the chassis SDK. Tab clicks pass
 * a debounce and a work-status check before showFragmentByIndex, which sets the radio states and
 * calls switchFragment, which hides the current fragment and shows or adds the target.
 * mFragmentIndex and mLastRadioButton carry the shown page between these calls, and onDestroy
 * closes dialogs, the presenter listener and the SDK connection.
 */
package com.lanmevex.disinfect.mvp.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.rxbus.RxBus
import com.guoyang.easymvp.di.component.AppComponent
import com.lanmevex.common.app.base.MvpActivity
import com.lanmevex.common.slam.IBenMoveSDK
import com.lanmevex.common.socket.bean.SendToRobotData
import com.lanmevex.common.utils.LogUtils
import com.lanmevex.common.utils.Utils
import com.lanmevex.common.widget.LoadingDialog
import com.lanmevex.common.widget.StatusDialog
import com.lanmevex.disinfect.R
import com.lanmevex.disinfect.mvp.contract.IHomeView
import com.lanmevex.disinfect.mvp.fragment.MapCreateFragment
import com.lanmevex.disinfect.mvp.fragment.MapFragment
import com.lanmevex.disinfect.mvp.fragment.MapLookFragment
import com.lanmevex.disinfect.mvp.fragment.WorkFragment
import com.lanmevex.disinfect.mvp.presenter.HomePresenter
import kotlinx.android.synthetic.main.activity_home.*

import java.util.ArrayList

@Route(path = "/home/HomeActivity")
class HomeActivity : MvpActivity<HomePresenter>(), IHomeView {

    override fun setupActivityComponent(appComponent: AppComponent) {
        mPresenter = HomePresenter(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.activity_home

    override fun initData(savedInstanceState: Bundle?) {
        assignViews()
        // initFragment must run before showFragmentByIndex(0), which indexes the lists it fills.
        initFragment()
        showFragmentByIndex(0)
        // The socket listener is registered before refreshResource sends its robot-info request.
        mPresenter.setSocketListener()
        refreshResource()
        setRxBusListener()
        connectRobot()
    }

    private fun connectRobot() {
        IBenMoveSDK.getInstance().connectRobot("192.168.11.1", 1445, object : IBenMoveSDK.ConnectCallBack {
            override fun onConnectSuccess() {
                LogUtils.d("机器人连接成功")
            }

            override fun onConnectFailed() {
                LogUtils.d("机器人连接失败")
                // The callback's thread isn't assumed to be the main thread, so the toast is
                // posted to the UI thread.
                runOnUiThread {
                    Toast.makeText(Utils.getApp(), "底盘连接异常", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Time of the last accepted tab click, read and updated only by rbListener's 500 ms check.
     */
    private var lastOnClickTime = 0L

    private fun refreshResource() {
        SendToRobotData.getRobotInfo()
        showUpdateLoading(true)
    }

    /**
     * A single slot: each call replaces the previous listener, and null leaves the back button
     * doing nothing.
     */
    private var mBackListener: (() -> Unit)? = null
    fun setBackListener(listener: (() -> Unit)?) {
        mBackListener = listener
    }

    fun setBackButtonVisible(isShow: Boolean) {
        if (isShow) {
            img_back.visibility = View.VISIBLE
        } else {
            img_back.visibility = View.GONE
        }
    }

    private fun setTitleName(index: Int) {
        when (index) {
            1 -> {
                tv_title.text = "工作"
            }
            else -> {
                tv_title.text = "地图"
            }
        }
    }

    private fun assignViews() {
        rb_map.setOnClickListener(rbListener)
        rb_work.setOnClickListener(rbListener)
        img_back.setOnClickListener {
            mBackListener?.invoke()
        }
    }

    /**
     * -1 means no fragment has been added yet, which makes switchFragment use add instead of
     * hide/show.
     */
    private var mFragmentIndex = -1
    private val mFragmentList = ArrayList<Fragment>()
    private val mRadioButtonList = ArrayList<RadioButton>()
    private var mLastRadioButton: RadioButton? = null
    /**
     * mLastRadioButton is the tab last shown through showFragmentByIndex, so a click on it does
     * nothing.
     */
    private val rbListener = View.OnClickListener { v ->
        if (v !is RadioButton) {
            return@OnClickListener
        }
        if (v === mLastRadioButton) {
            return@OnClickListener
        }
        // The checked state is applied by showFragmentByIndex, not by the click itself
        if (v !== mLastRadioButton) {
            // A click toggles the RadioButton on at once, so it is cleared here; a click rejected
            // below then leaves the previous tab looking checked.
            v.isChecked = false
        }

        // Ignore clicks that follow the previous one within 500 ms
        val currentTimeMillis = System.currentTimeMillis()
        // A click at t=1000 is accepted; one at t=1300 is dropped without moving lastOnClickTime,
        // so one at t=1600 is accepted.
        if ((currentTimeMillis - lastOnClickTime) < 500) {
            return@OnClickListener
        } else {
            lastOnClickTime = currentTimeMillis
        }

        // Leaving the work tab for the map tab is blocked with a dialog when
        // WorkFragment.currentWorkStatus is "1", "3" or "4".
        if (mRadioButtonList.indexOf(v) == 0
                && mLastRadioButton == rb_work) {
            if (WorkFragment.currentWorkStatus == "1"
                    || WorkFragment.currentWorkStatus == "3") {
                showWorkStatusDialog(true, 0, "机器人处于工作状态，暂不允许此操作")
                return@OnClickListener
            } else if (WorkFragment.currentWorkStatus == "4") {
                showWorkStatusDialog(true, 0, "该工作已被默认取消，请重新工作")
                return@OnClickListener
            }
        }

        showFragmentByIndex((mRadioButtonList.indexOf(v)))
    }

    /**
     * Index order matters: 0 and 1 pair with rb_map and rb_work, while 2 and 3 have no tab and are
     * reached only through switchFragment.
     */
    private fun initFragment() {
        mFragmentList.add(MapFragment())
        mRadioButtonList.add(rb_map)

        mFragmentList.add(WorkFragment())
        mRadioButtonList.add(rb_work)

        mFragmentList.add(MapLookFragment())
        mFragmentList.add(MapCreateFragment())
    }

    private fun switchFragment(targetFragment: Int) {
        // Indices 0 and 1 are tab pages and keep the bottom bar; 2 and 3 hide it.
        if (targetFragment < 2) {
            showBottom(true)
        } else {
            showBottom(false)
        }

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val targetShowFragment = mFragmentList[targetFragment]
        if (mFragmentIndex == -1) {
            fragmentTransaction.add(R.id.reception_home_fragment, targetShowFragment).commitAllowingStateLoss()
            // Running the transaction at once keeps isAdded accurate for the next switch.
            supportFragmentManager.executePendingTransactions()
        } else {
            val targetHideFragment = mFragmentList[mFragmentIndex]
            // Each fragment is added once and afterwards only hidden or shown, so its state
            // survives tab changes.
            if (targetShowFragment.isAdded) {
                fragmentTransaction.hide(targetHideFragment).show(targetShowFragment).commitAllowingStateLoss()
                supportFragmentManager.executePendingTransactions()
            } else {
                fragmentTransaction.hide(targetHideFragment).add(R.id.reception_home_fragment, targetShowFragment).commitAllowingStateLoss()
                supportFragmentManager.executePendingTransactions()
            }
        }
        mFragmentIndex = targetFragment
    }

    @SuppressLint("ResourceType")
    private fun setResetGroupState(targetRadioButton: RadioButton) {
        // Clears every other tab so exactly one stays checked.
        for (i in mRadioButtonList.indices) {
            if (mRadioButtonList[i] === targetRadioButton) {
                targetRadioButton.isChecked = true
            } else {
                mRadioButtonList[i].isChecked = false
            }
        }
    }

    private fun showFragmentByIndex(index: Int) {
        runOnUiThread {
            // mRadioButtonList holds two buttons, so only indices 0 and 1 are valid here.
            val targetRadioButton = mRadioButtonList[index]
            setResetGroupState(targetRadioButton)
            mLastRadioButton = targetRadioButton
            switchFragment(index)
            setTitleName(index)
        }
    }

    /**
     * Below 11 counts as medium, 15.0 counts as high, and 15.2 counts as full.
     */
    override fun showLiquid(liquid: Double) {
        // Branches are checked in order: 4.9 gives low, 10.9 medium, 11.0 and 15.0 high, and 15.1
        // full; NaN fails every comparison and lands in else.
        when {
            liquid < 5 -> {
                tv_liquid.text = "低"
                img_liquid.setBackgroundResource(R.drawable.liquid_low)
            }
            liquid < 11 -> {
                tv_liquid.text = "中"
                img_liquid.setBackgroundResource(R.drawable.liquid_normal)
            }
            liquid in 11.0..15.0 -> {
                tv_liquid.text = "高"
                img_liquid.setBackgroundResource(R.drawable.liquid_high)
            }
            liquid > 15 -> {
                tv_liquid.text = "满"
                img_liquid.setBackgroundResource(R.drawable.liquid_full)
            }
            else -> {
                tv_liquid.text = "未知"
                img_liquid.setBackgroundResource(R.drawable.liquid_normal)
            }
        }
    }

    /**
     * Created on first access and reused by every showUpdateLoading call.
     */
    private val mResourceLoadingDialog: LoadingDialog by lazy {
        LoadingDialog(this).apply { setContent("正在加载数据中...") }
    }

    override fun showUpdateLoading(isShow: Boolean) {
        if (isShow) {
            // The isShowing checks make repeated show or hide calls no-ops.
            if (!mResourceLoadingDialog.isShowing)
                mResourceLoadingDialog.show()
        } else if (!isShow && mResourceLoadingDialog.isShowing) {
            mResourceLoadingDialog.dismiss()
        }
    }

    override fun showBottom(isShow: Boolean) {
        ll_bootom.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private val mStatusDialog: StatusDialog by lazy { StatusDialog(this) }
    override fun showStatusDialog(isShow: Boolean, status: Int, tips: String) {
        // The parameters are applied even when the call hides the dialog.
        mStatusDialog.setParam(status, tips)
        if (isShow) {
            if (!mStatusDialog.isShowing)
                mStatusDialog.show()
        } else if (!isShow && mStatusDialog.isShowing) {
            mStatusDialog.dismiss()
        }
    }

    /**
     * A separate dialog from mStatusDialog, so a tab-switch warning doesn't overwrite status text;
     * it is only shown here and closed in dismissDialog.
     */
    private val mWorkStatusDialog: StatusDialog by lazy { StatusDialog(this) }
    private fun showWorkStatusDialog(isShow: Boolean, status: Int, tips: String) {
        mWorkStatusDialog.setParam(status, tips)
        if (isShow) {
            if (!mWorkStatusDialog.isShowing) {
                mWorkStatusDialog.show()
            }
        }
    }

    private fun dismissDialog() {
        // Touching each lazy property constructs any dialog not created yet before dismissing it.
        mWorkStatusDialog.dismiss()
        mStatusDialog.dismiss()
        mResourceLoadingDialog.dismiss()
    }

    override fun onDestroy() {
        // Dialogs are dismissed before super.onDestroy while the window still exists.
        dismissDialog()
        mPresenter?.reMoveListener()
        IBenMoveSDK.getInstance().disConnectRobot()
        super.onDestroy()
    }

    private fun setRxBusListener() {
        RxBus.getDefault().subscribe(this, "show_fragment", object : RxBus.Callback<Any>() {
            override fun onEvent(o: Any) {
                // The payload is cast to Number, so a non-numeric event on this tag throws a
                // ClassCastException.
                onEvent((o as Number).toInt())
            }

            fun onEvent(type: Int) {
                // Only 0 goes through showFragmentByIndex; 2, 3 and 4 call switchFragment
                // directly, leaving radio states and mLastRadioButton unchanged, and other values
                // are ignored.
                when (type) {
                    0 -> showFragmentByIndex(0)
                    2 -> switchFragment(2)
                    3 -> {
                        // The static mType is set before switching, giving 0 for event 3 and 1 for
                        // event 4, both showing the fragment at index 3.
                        MapCreateFragment.mType = 0
                        switchFragment(3)
                    }
                    4 -> {
                        MapCreateFragment.mType = 1
                        switchFragment(3)
                    }
                }
            }
        })
        // An untagged String subscription; only "update_map_resource" has an effect, reloading
        // robot info behind the loading dialog.
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<String>() {
            override fun onEvent(t: String?) {
                when (t) {
                    "update_map_resource" -> {
                        refreshResource()
                    }
                }
            }

        })
    }

}
