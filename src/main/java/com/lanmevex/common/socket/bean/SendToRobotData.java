/*
 * Builds each robot request as a SendData of a command group, an action type and a content
 * argument, converts it with FkUtils.toJson, and hands the resulting string to the shared
 * RobotSocketClient instance. Every method is static and returns nothing, so any reply must arrive
 * through the socket client rather than from these calls. Requests that need several values pack
 * them into the single content string with a separator: '#' for map saves and renames, ',' for
 * point edits, and '#IBEN#' for map merging. No argument is checked for null or for containing its
 * own separator before it is joined.
 */
package com.lanmevex.common.socket.bean;

import com.lanmevex.common.socket.RobotSocketClient;
import com.lanmevex.common.utils.FkUtils;

public class SendToRobotData {
    /**
     * 获取电量
     */
    public static void getElec() {
        // The battery query is sent in the batteryMessage group with type battery, the same group
        // and type that isStayHome uses with a different content keyword.
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("batteryMessage", "battery", "getPowerInfo")));
    }

    /**
     * 获取机器人信息
     */
    public static void getRobotInfo() {
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("getRobotInfo", "getRobotInfo", "getPowerInfo")));
    }

    /**
     * 切换地图
     */
    public static void changeMap(String mapName) {
        // The map name goes into content unchanged; a null name becomes a null content field
        // rather than failing here.
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("mapMessage", "changeMap", mapName)));
    }

    public static void goHome() {
        // Content repeats the type, as in cancelCreateMap, because this request carries no
        // argument of its own.
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("mapMessage", "goHome", "goHome")));
    }

    /**
     * 前往导航点
     */
    public static void goLocation(String location) {
        // The navigation target is passed as content exactly as given, with no separator packing.
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("mapMessage", "navigation", location)));
    }

    /**
     * 停止移动
     */
    public static void stopMove() {
        // All five move requests share the moveMessage group and the move type and differ only in
        // the direction keyword in content.
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("moveMessage", "move", "stop")));
    }

    /**
     * 前进移动
     */
    public static void forwardMove() {
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("moveMessage", "move", "forward")));
    }

    /**
     * 后退移动
     */
    public static void backwardMove() {
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("moveMessage", "move", "backward")));
    }

    /**
     * 左移移动
     */
    public static void leftMove() {
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("moveMessage", "move", "left")));
    }

    /**
     * 右移移动
     */
    public static void rightMove() {
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("moveMessage", "move", "right")));
    }

    /**
     * 是否返回充电
     */
    public static void isStayHome() {
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("batteryMessage", "battery", "isHome")));
    }

    /**
     * 询问建图
     */
    public static void canCreateMap() {
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("mapMessage", "removeMap", "mapName")));
    }

    /**
     * 请求开启地图实时更新
     */
    public static void openMapUpdate() {
        // Content is the text "true" or "false", not a boolean value.
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("mapMessage", "setMapUpdate", "true")));
    }

    /**
     * 请求关闭地图实时更新
     */
    public static void closeMapUpdate() {
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("mapMessage", "setMapUpdate", "false")));
    }

    /**
     * 取消建图
     */
    public static void cancelCreateMap() {
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("mapMessage", "cancelMap", "cancelMap")));
    }

    /**
     * 保存地图
     */
    public static void saveMap(String curMapName, String mapName) {
        // Content is the two names joined by '#', so "A" and "B" give "A#B"; a name containing '#'
        // is ambiguous, because "A#B" with "C" and "A" with "B#C" both give "A#B#C".
        RobotSocketClient.getInstance().sendMessage(
                FkUtils.toJson(new SendData("mapMessage", "saveMap", curMapName + "#" + mapName)));
    }

    /**
     * 询问是否可以建立新点
     */
    public static void canAddPoint() {
        // Content is a single space rather than an empty string; the same form is used by
        // disinfectQueryStatus.
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("mapMessage", "canAddLocation", " ")));
    }

    /**
     * 创建新点
     */
    public static void addPoint(String name) {
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("mapMessage", "getLocation", name)));
    }

    /**
     * 增修改点
     */
    public static void modifyPoint(String oldName, String newName) {
        // Unlike saveMap and modifyMapName, the names are joined with a comma, so "p1" and "p2"
        // give "p1,p2".
        RobotSocketClient.getInstance().sendMessage(
                FkUtils.toJson(new SendData("mapMessage", "editLocation", oldName + "," + newName)));
    }

    /**
     * 删除点
     */
    public static void removePoint(String name) {
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("mapMessage", "removeLocation", name)));
    }

    /**
     * 修改地图名
     */
    public static void modifyMapName(String oldMapName, String newMapName) {
        // Uses the same '#' joining as saveMap, with the old name first, so "old" and "new" give
        // "old#new".
        RobotSocketClient.getInstance().sendMessage(
                FkUtils.toJson(new SendData("mapMessage", "editMap", oldMapName + "#" + newMapName)));
    }

    /**
     * 拼接地图
     */
    public static void continueMap(String otherMapName, String curMapName, String newMapName) {
        // The three names are joined in the order other map, current map, new map, so "a", "b",
        // "c" give "a#IBEN#b#IBEN#c".
        RobotSocketClient.getInstance().sendMessage(
                FkUtils.toJson(new SendData("mapMessage", "continueMap", otherMapName + "#IBEN#" + curMapName + "#IBEN#" + newMapName)));
    }

    /**
     * 消毒相关通信
     */
    public static void disinfectMessage(Boolean isOpen, String content) {
        // isOpen is unboxed by the ternary, so a null Boolean throws NullPointerException before
        // anything is sent; true with "x" gives content "start#x", false gives "stop#x".
        RobotSocketClient.getInstance().sendMessage(
                FkUtils.toJson(new SendData("disfectMessage", "disfectState", isOpen ? "start" + "#" + content : "stop" + "#" + content)));
    }

    /**
     * 暂停消毒
     */
    public static void disinfectPause() {
        // Pause and resume reuse the disfectState type with a bare keyword and no '#' suffix,
        // unlike start and stop.
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("disfectMessage", "disfectState", "pause")));
    }

    /**
     * 继续消毒
     */
    public static void disinfectResume() {
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("disfectMessage", "disfectState", "resume")));
    }

    /**
     * 询问消毒状态
     */
    public static void disinfectQueryStatus() {
        // The status query uses the dfWork type in the same disfectMessage group.
        RobotSocketClient.getInstance().sendMessage(FkUtils.toJson(new SendData("disfectMessage", "dfWork", " ")));
    }
}
