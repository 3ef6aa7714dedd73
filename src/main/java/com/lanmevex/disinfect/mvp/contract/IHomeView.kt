/*
 * View callbacks for the home screen: liquid level, bottom area, update loading and status dialog.
 */
package com.lanmevex.disinfect.mvp.contract

import com.lanmevex.common.app.base.IMvpView

interface IHomeView: IMvpView {
    fun showLiquid(liquid:Double)

    fun showBottom(isShow:Boolean)

    fun showUpdateLoading(isShow:Boolean)

    fun showStatusDialog(isShow:Boolean,status: Int,tips:String)
}
