/*
 * View callbacks for the map screen: loading and status dialogs, whether a map can be created or
 * continued, map switching, going home or to a location, position deselection and battery level
 * with charging state.
 */
package com.lanmevex.disinfect.mvp.contract

import com.lanmevex.common.app.base.IMvpView

interface IMapView : IMvpView {
    fun showGoHomeLoadingDialog(isShow:Boolean)

    fun showStatusDialog(isShow:Boolean,status: Int,tips: String)

    fun showAutomaticDismissStatusDialog(status: Int,tips: String)

    fun showCanCreateMap(status: Int, content: String)

    fun showCanNewMap(can: Boolean)

    fun showContinueMap(status: Int, content: String)

    fun showChangeMapResult(status: Int, content: String)

    fun showChangeMapDialog(name: String, mapId: String, isShow: Boolean)

    fun showGoHomeResult(status: Int, content: String)

    fun showIsStayHome(status: Int, content: String)

    fun showGoLocationResult(status: Int, content: String)

    fun showPositionUnSelect()

    fun showElec(quality: Int,isCharge:Boolean)

}
