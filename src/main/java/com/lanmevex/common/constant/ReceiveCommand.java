/*
 * String keys for incoming messages: the *_COMMAND values name the message group and the *_TYPE
 * values name the action, for robot info, maps, battery and disinfection. Many of them equal their
 * SendCommand counterparts, but not all.
 */
package com.lanmevex.common.constant;

public @interface ReceiveCommand {

    String RECEIVE_ROBOTINFO_COMMAND = "getRobotInfo";
    String RECEIVE_ROBOTINFO_TYPE = "getRobotInfo";
    String RECEIVE_MAP_COMMAND = "mapMessage";
    String RECEIVE_ELEC_COMMAND = "batteryMessage";
    String RECEIVE_DISFECT_COMMAND = "disfectMessage";
    //地图
    String RECEIVE_SAVE_MAP_TYPE = "saveMap";
    String RECEIVE_CAN_CREATE_MAP_TYPE = "removeMap";
    String RECEIVE_EDIT_MAP_NAME_TYPE = "editMap";
    String RECEIVE_CONTINUE_MAP_TYPE = "continueMap";
    String RECEIVE_CHANGEMAP_TYPE = "changeMap";
    String RECEIVE_CAN_ADD_POINT_TYPE = "canAddLocation";
    String RECEIVE_NAVIGATION_TYPE = "navigation";
    String RECEIVE_ADD_POINT_TYPE = "getLocation";
    String RECEIVE_EDIT_POINT_TYPE = "editLocation";
    String RECEIVE_REMOVE_POINT_TYPE = "removeLocation";
    /**
     * The return-home reply uses type "home", while the outgoing request in SendCommand uses
     * "goHome".
     */
    String RECEIVE_GOHOME_TYPE = "home";
    String RECEIVE_CANCEL_CREATE_MAP_TYPE = "cancelMap";
    //机器人
    String RECEIVE_ELEC_TYPE = "getPowerInfo";
    String RECEIVE_IS_HOME_TYPE = "isHome";
    //消毒
    String RECEIVE_DISINFECT_MESSAGE_TYPE = "dfWork";
    String RECEIVE_LIQUID_TYPE = "getDfLiquidInfo";


}
