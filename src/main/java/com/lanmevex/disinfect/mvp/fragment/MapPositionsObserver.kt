/*
 * Property delegate that pushes each assigned positions list to both map views; it fires when the
 * property is reassigned, not when the list is edited in place.
 */
package com.lanmevex.disinfect.mvp.fragment

import com.lanmevex.common.slam.mapview.MapView
import com.lanmevex.disinfect.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class MapPositionsObserver(initialValue: ArrayList<*>, private val fragment: MapCreateFragment) :
    ObservableProperty<ArrayList<*>>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: ArrayList<*>, newValue: ArrayList<*>) {
        fragment.requireView().findViewById<MapView>(R.id.map_view).setPositionsView(newValue)
        fragment.requireView().findViewById<MapView>(R.id.map_view2).setPositionsView(newValue)
    }
}
