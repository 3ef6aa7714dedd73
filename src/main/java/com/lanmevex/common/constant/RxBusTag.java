/*
 * Tag strings for RxBus events about robot info, map updates and showing a fragment.
 */
package com.lanmevex.common.constant;

public @interface RxBusTag {
    String ROBOT_INFO = "robot_info";
    String UPDATE_MAP_RESOURCE = "update_map_resource";
    String SHOW_FRAGMENT="show_fragment";
}
