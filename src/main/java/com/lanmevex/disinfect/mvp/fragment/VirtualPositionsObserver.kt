package com.lanmevex.disinfect.mvp.fragment

import com.lanmevex.common.slam.mapview.MapView
import com.lanmevex.disinfect.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that draws the virtual wall points on the second map view only.
 */
class VirtualPositionsObserver(initialValue: ArrayList<*>, private val fragment: MapCreateFragment) :
    ObservableProperty<ArrayList<*>>(initialValue) {
    /**
     * requireView() throws when the fragment has no view, so assign the property only while its
     * view exists.
     */
    override fun afterChange(property: KProperty<*>, oldValue: ArrayList<*>, newValue: ArrayList<*>) {
        // The first map view never receives these positions.
        fragment.requireView().findViewById<MapView>(R.id.map_view2).setVirtualPositionView(newValue)
    }
}
