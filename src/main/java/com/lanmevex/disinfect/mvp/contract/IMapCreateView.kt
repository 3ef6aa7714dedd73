/*
 * View callbacks for map creation; each result method takes a status code and message text for
 * going home, renaming, saving, cancelling the map and adding, removing or modifying points.
 */
package com.lanmevex.disinfect.mvp.contract

import com.lanmevex.common.app.base.IMvpView

interface IMapCreateView : IMvpView {

    fun showGoHomeResult(status: Int, content: String)

    fun showModifyNameResult(status: Int, content: String)

    fun showSaveMapResult(status: Int, content: String)

    fun showCanAddPointResult(status: Int, content: String)

    fun showAddPointResult(status: Int, content: String)

    fun showRemovePointResult(status: Int, content: String)

    fun showModifyPointResult(status: Int, content: String)

    fun showCancelMapResult(status: Int, content: String)

    fun showStatusDialog(status: Int, tips: String)
}
