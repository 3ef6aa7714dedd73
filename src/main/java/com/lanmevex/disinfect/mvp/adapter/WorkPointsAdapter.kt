/*
 * Lists work point names, with the first row shown with the charging dock icon and the rest with
 * the point icon; tapping a row's ll_points_home area hands that row's name to the lambda from
 * setItemListener.
 */
package com.lanmevex.disinfect.mvp.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanmevex.disinfect.R

class WorkPointsAdapter(list: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.disinfect_item_map_work, list) {

    private var mItemClick: ((String) -> Unit)? = null

    override fun convert(helper: BaseViewHolder?, item: String) {
        val view: ImageView? = helper?.getView(R.id.img_pic)
        // 首行显示充电桩图标
        if (helper?.position == 0) {
            view?.setBackgroundResource(R.drawable.disinfect_work_charge_dock)
        } else {
            view?.setBackgroundResource(R.drawable.disinfect_point)
        }
        helper?.setText(R.id.tv_name, item)
        helper?.getView<LinearLayout>(R.id.ll_points_home)?.setOnClickListener {
            // Passes the item string captured at bind time, not a position.
            mItemClick?.invoke(item)
        }
    }

    fun setItemListener(listener: (String) -> Unit) {
        mItemClick = listener
    }
}
