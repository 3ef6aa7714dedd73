/*
 * String keys for current map data, network info, robot app id, emergency state and robot info.
 */
package com.lanmevex.common.constant;

public @interface SpConstants {

    String CURRENT_MAP_DATA = "current_map_data";
    String NET_INFO = "net_ssid";
    String ROBOT_APPID = "robot_appid";
    String ROBOT_EMERGENCY = "robot_emergency";
    String ROBOT_INFO = "robot_info";
}
