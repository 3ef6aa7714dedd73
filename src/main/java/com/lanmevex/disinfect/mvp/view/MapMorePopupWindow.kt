/*
 * Shows the robot's maps in a drop-down popup, laid out as a wrapping flexbox grid. When a map is
 * tapped, its name and id are passed to the listener. Opening the popup dims the host activity's
 * window, and any dismissal restores it. setData replaces the list that both the adapter and the
 * click handler index. Calling showAsDropDown a second time while the popup is open closes it.
 */
package com.lanmevex.disinfect.mvp.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.lanmevex.common.bean.resultbean.RobotInfoBean
import com.lanmevex.disinfect.R
import com.lanmevex.disinfect.mvp.adapter.MapMoreAdapter

class MapMorePopupWindow(private val mContext: Context) : PopupWindow(mContext) {

    /**
     * This list is shared by reference with the adapter and the click lambda, so each position
     * indexes the same data.
     */
    private var mList = arrayListOf<RobotInfoBean.MapsDTO>()

    private var mAdapter: MapMoreAdapter? = null

    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mTvEmpty: TextView

    private var onItemClickListener: ((String, String) -> Unit)? = null

    init {
        val inflate = LayoutInflater.from(mContext).inflate(
            R.layout.disinfect_popupwindow_map_more, null);
        contentView = inflate
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 设置弹出窗体可点击
        isTouchable = true
        setBackgroundDrawable(BitmapDrawable())

        // 设置点击外部可取消弹窗
        isOutsideTouchable = true
        // 设置好参数之后再show
        isFocusable = true

        initView(inflate)

    }

    fun setData(list: ArrayList<RobotInfoBean.MapsDTO>) {
        mList = list
        // The adapter is created in init, so it is already set by the time this can be called.
        mAdapter?.setNewData(mList)
    }

    fun setOnItemClickListener(listener: (String, String) -> Unit) {
        onItemClickListener = listener
    }

    private fun initView(inflate: View) {
        mTvEmpty = inflate.findViewById<TextView>(R.id.tv_empty)
        mRecyclerView = inflate.findViewById<RecyclerView>(R.id.ry_map)
        mAdapter = MapMoreAdapter(mList)

        val manager = FlexboxLayoutManager(mRecyclerView.context)
        manager.flexDirection = FlexDirection.ROW
        manager.flexWrap = FlexWrap.WRAP
        // Items flow left to right and wrap onto new rows, and each item stretches to the height
        // of its row.
        manager.alignItems = AlignItems.STRETCH
        mRecyclerView.layoutManager = manager
        mRecyclerView.adapter = mAdapter
        // The map id is converted to a String before it is handed to the listener.
        mAdapter?.setOnItemClickListener { _, _, position ->
            onItemClickListener?.invoke(mList[position].mapName, mList[position].mapId.toString())
        }
    }

    override fun dismiss() {
        super.dismiss()
        // This runs on every dismissal, including outside touches, so the dimmed background is
        // always undone.
        setBackgroundAlpha(1f)
    }

    override fun showAsDropDown(anchor: View?) {
        // The empty check runs on each show, so a list replaced by setData is reflected the next
        // time the popup opens.
        if (mList.isEmpty()) {
            mTvEmpty.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
        } else {
            mTvEmpty.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
        }
        if (isShowing) {
            // 隐藏窗口，如果设置了点击窗口外小时即不需要此方式隐藏
            dismiss()
        } else {
            this.setBackgroundAlpha(0.6f)
            // 下拉式弹出pop窗口
            //設置PopupWindow對齊方式
            showAsDropDown(anchor, -180, 10)
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    private fun setBackgroundAlpha(alpha: Float) {
        // The cast throws ClassCastException if the popup was built with a Context that is not an
        // Activity.
        val activity = mContext as Activity
        val lp: WindowManager.LayoutParams = activity.window.attributes
        lp.alpha = alpha
        activity.window.attributes = lp
    }

}
