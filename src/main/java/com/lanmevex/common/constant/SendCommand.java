/*
 * Fields for outgoing messages. Each action has a COMMAND naming the message group, a TYPE naming
 * the action and, for some actions, a fixed CONTENT. For example, moving forward sends command
 * moveMessage, type move and content forward. Many values repeat across entries, so entries are
 * told apart by their constant names, not their values.
 */
package com.lanmevex.common.constant;

public @interface SendCommand {
    //机器人基础信息获取
    String SEND_ROBOTINFO_COMMAND = "getRobotInfo";
    String SEND_ROBOTINFO_TYPE = "getRobotInfo";
    String SEND_ROBOTINFO_CONTENT = "getPowerInfo";
    //保存地图
    String SEND_SAVE_MAP_COMMAND = "mapMessage";
    String SEND_SAVE_MAP_TYPE = "saveMap";
    //检查地图名称
    String SEND_CAN_CREATE_MAP_COMMAND = "mapMessage";
    String SEND_CAN_CREATE_MAP_TYPE = "removeMap";
    String SEND_CAN_CREATE_MAP_CONTENT = "mapName";
    //继续编辑
    String SEND_EDIT_MAP_NAME_COMMAND = "mapMessage";
    String SEND_EDIT_MAP_NAME_TYPE = "editMap";
    String SEND_CONTINUE_MAP_NAME_TYPE = "continueMap";
    String SEND_CONTINUE_MAP_NAME_COMMAND = "mapMessage";
    //切换地图
    String SEND_CHANGEMAP_TYPE = "changeMap";
    String SEND_CHANGEMAP_COMMAND = "mapMessage";
    //设置是否可以进行添加导航点
    String SEND_CAN_ADD_POINT_COMMAND = "mapMessage";
    String SEND_CAN_ADD_POINT_TYPE = "canAddLocation";
    /**
     * The content is a single space, not an empty string.
     */
    String SEND_CAN_ADD_POINT_CONTENT = " ";
    //导航至某一点
    String SEND_NAVIGATION_COMMAND = "mapMessage";
    String SEND_NAVIGATION_TYPE = "navigation";
    //添加导航点
    String SEND_ADD_POINT_TYPE = "getLocation";
    String SEND_ADD_POINT_COMMAND = "mapMessage";
    //编辑导航点
    String SEND_EDIT_POINT_COMMAND = "mapMessage";
    String SEND_EDIT_POINT_TYPE = "editLocation";
    //删除导航点
    String SEND_REMOVE_POINT_COMMAND = "mapMessage";
    String SEND_REMOVE_POINT_TYPE = "removeLocation";
    //回充
    String SEND_GOHOME_TYPE = "goHome";
    String SEND_GOHOME_COMMAND = "mapMessage";
    String SEND_GOHOME_CONTENT = "goHome";
    //取消创建地图
    String SEND_CANCEL_CREATE_MAP_TYPE = "cancelMap";
    String SEND_CANCEL_CREATE_MAP_COMMAND = "mapMessage";
    String SEND_CANCEL_CREATE_MAP_CONTENT = "cancelMap";
    //设置是否监听地图类
    String SEND_OPEN_MAP_UPDATE_TYPE = "setMapUpdate";
    String SEND_OPEN_MAP_UPDATE_COMMAND = "mapMessage";
    String SEND_OPEN_MAP_UPDATE_CONTENT = "true";
    String SEND_CLOSE_MAP_UPDATE_TYPE = "setMapUpdate";
    String SEND_CLOSE_MAP_UPDATE_COMMAND = "mapMessage";
    String SEND_CLOSE_MAP_UPDATE_CONTENT = "false";
    //电池信息
    String SEND_ELEC_TYPE = "battery";
    String SEND_ELEC_COMMAND = "batteryMessage";
    String SEND_ELEC_CONTENT = "getPowerInfo";
    //启动回充
    String SEND_IS_HOME_TYPE = "battery";
    String SEND_IS_HOME_COMMAND = "batteryMessage";
    String SEND_IS_HOME_CONTENT = "isHome";
    //移动
    String SEND_FORWARD_TYPE = "move";
    String SEND_FORWARD_COMMAND = "moveMessage";
    String SEND_FORWARD_CONTENT = "forward";
    //后退
    String SEND_BACKWARD_TYPE = "move";
    String SEND_BACKWARD_COMMAND = "moveMessage";
    String SEND_BACKWARD_CONTENT = "backward";
    //左转
    String SEND_LEFT_TYPE = "move";
    String SEND_LEFT_COMMAND = "moveMessage";
    String SEND_LEFT_CONTENT = "left";
    //右转
    String SEND_RIGHT_TYPE = "move";
    String SEND_RIGHT_COMMAND = "moveMessage";
    String SEND_RIGHT_CONTENT = "right";
    //停止移动
    String SEND_STOP_TYPE = "move";
    String SEND_STOP_COMMAND = "moveMessage";
    String SEND_STOP_CONTENT = "stop";

    //定时消毒
    String SEND_DISINFECT_MESSAGE_COMMAND = "disfectMessage";
    /**
     * Uses type disfectState, while immediate disinfection below uses dfWork, the same type
     * ReceiveCommand expects for disinfection messages.
     */
    String SEND_DISINFECT_MESSAGE_TYPE = "disfectState";
    //立即消毒
    String SEND_DISINFECT_STATUS_COMMAND = "disfectMessage";
    String SEND_DISINFECT_STATUS_TYPE = "dfWork";
    /**
     * Again a single space as content.
     */
    String SEND_DISINFECT_STATUS_CONTENT = " ";
}
