/*
 * Declares no methods of its own; only inherits IMvpView.
 */
package com.lanmevex.disinfect.mvp.contract

import com.lanmevex.common.app.base.IMvpView

interface IMapLookView : IMvpView {
}
