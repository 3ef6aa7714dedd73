/*
 * Lists point names for editing, with row 0 drawn as the charging dock and locked, and every other
 * row showing edit and delete icons. Clicks on those icons are forwarded, with the row's position,
 * to the lambdas set by setEditListener and setDeleteListener.
 */
package com.lanmevex.disinfect.mvp.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanmevex.disinfect.R

class PointsAdapter(list: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.disinfect_item_map_points_edit, list) {
    private var mEditListener: ((Int?) -> Unit)? = null
    private var mDeleteListener: ((Int?) -> Unit)? = null

    override fun convert(helper: BaseViewHolder?, item: String) {
        val editView: ImageView? = helper?.getView(R.id.img_edit)
        val deleteView: ImageView? = helper?.getView(R.id.img_delete)
        val picView: ImageView? = helper?.getView(R.id.img_pic)
        // 设置首行不可编辑
        if (helper?.position == 0) {
                editView?.visibility = View.INVISIBLE
                editView?.isClickable = false
                deleteView?.visibility = View.INVISIBLE
                deleteView?.isClickable = false
                // 设置充电桩图标
                picView?.setBackgroundResource(R.drawable.disinfect_work_charge_dock)
        } else {
            editView?.visibility = View.VISIBLE
            editView?.isClickable = false
            deleteView?.visibility = View.VISIBLE
            deleteView?.isClickable = false
            // 设置点位图标
            picView?.setBackgroundResource(R.drawable.disinfect_point)
        }
        helper?.setText(R.id.tv_name, item)
        // The position is read when the click happens, not at bind time; with no listener set the
        // click does nothing.
        editView?.setOnClickListener {
            mEditListener?.invoke(helper?.position)
        }
        deleteView?.setOnClickListener {
            mDeleteListener?.invoke(helper?.position)
        }
    }

    fun setEditListener(listener: (Int?) -> Unit) {
        mEditListener = listener
    }

    fun setDeleteListener(listener: (Int?) -> Unit) {
        mDeleteListener = listener
    }
}
