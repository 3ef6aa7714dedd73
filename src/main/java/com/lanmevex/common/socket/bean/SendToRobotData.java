package com.lanmevex.common.socket.bean;

import com.lanmevex.common.socket.RobotSocketClient;
import com.lanmevex.common.utils.FkUtils;

/**
 * Each method builds one SendData and sends it through the shared RobotSocketClient, with no
 * return value.
 */
public class SendToRobotData {
    /**
     * 获取电量
     */
    public static void getElec() {
        String s;
        s = FkUtils.toJson(new SendData("batteryMessage", "battery", "getPowerInfo"));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 获取机器人信息
     */
    public static void getRobotInfo() {
        String s;
        // The content "getPowerInfo" is a fixed literal, the same one getElec sends.
        s = FkUtils.toJson(new SendData("getRobotInfo", "getRobotInfo", "getPowerInfo"));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 切换地图
     */
    public static void changeMap(String mapName) {
        String s;
        s = FkUtils.toJson(new SendData("mapMessage", "changeMap", mapName));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    public static void goHome() {
        String s;
        s = FkUtils.toJson(new SendData("mapMessage", "goHome", "goHome"));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 前往导航点
     */
    public static void goLocation(String location) {
        String s;
        s = FkUtils.toJson(new SendData("mapMessage", "navigation", location));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 停止移动
     */
    public static void stopMove() {
        String s;
        s = FkUtils.toJson(new SendData("moveMessage", "move", "stop"));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 前进移动
     */
    public static void forwardMove() {
        String s;
        s = FkUtils.toJson(new SendData("moveMessage", "move", "forward"));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 后退移动
     */
    public static void backwardMove() {
        String s;
        s = FkUtils.toJson(new SendData("moveMessage", "move", "backward"));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 左移移动
     */
    public static void leftMove() {
        String s;
        s = FkUtils.toJson(new SendData("moveMessage", "move", "left"));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 右移移动
     */
    public static void rightMove() {
        String s;
        s = FkUtils.toJson(new SendData("moveMessage", "move", "right"));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 是否返回充电
     */
    public static void isStayHome() {
        String s;
        s = FkUtils.toJson(new SendData("batteryMessage", "battery", "isHome"));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 询问建图
     */
    public static void canCreateMap() {
        String s;
        // Sends type "removeMap" with the literal text "mapName" as content, not a real map name.
        s = FkUtils.toJson(new SendData("mapMessage", "removeMap", "mapName"));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 请求开启地图实时更新
     */
    public static void openMapUpdate() {
        String s;
        s = FkUtils.toJson(new SendData("mapMessage", "setMapUpdate", "true"));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 请求关闭地图实时更新
     */
    public static void closeMapUpdate() {
        String s;
        s = FkUtils.toJson(new SendData("mapMessage", "setMapUpdate", "false"));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 取消建图
     */
    public static void cancelCreateMap() {
        String s;
        s = FkUtils.toJson(new SendData("mapMessage", "cancelMap", "cancelMap"));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 保存地图
     */
    public static void saveMap(String curMapName, String mapName) {
        String s;
        // The old and new names are joined with "#", so ("old", "new") becomes "old#new". A name
        // that already contains "#" makes the split ambiguous.
        s = FkUtils.toJson(new SendData("mapMessage", "saveMap", curMapName + "#" + mapName));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 询问是否可以建立新点
     */
    public static void canAddPoint() {
        String s;
        // A single space is the content when the request carries no argument.
        s = FkUtils.toJson(new SendData("mapMessage", "canAddLocation", " "));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 创建新点
     */
    public static void addPoint(String name) {
        String s;
        s = FkUtils.toJson(new SendData("mapMessage", "getLocation", name));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 增修改点
     */
    public static void modifyPoint(String oldName, String newName) {
        String s;
        // Point names are joined with a comma, not "#", so ("p1", "p2") becomes "p1,p2". A name
        // containing a comma splits ambiguously.
        s = FkUtils.toJson(new SendData("mapMessage", "editLocation", oldName + "," + newName));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 删除点
     */
    public static void removePoint(String name) {
        String s;
        s = FkUtils.toJson(new SendData("mapMessage", "removeLocation", name));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 修改地图名
     */
    public static void modifyMapName(String oldMapName, String newMapName) {
        String s;
        // Uses the same "#" joining as saveMap, with the old name first.
        s = FkUtils.toJson(new SendData("mapMessage", "editMap", oldMapName + "#" + newMapName));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 拼接地图
     */
    public static void continueMap(String otherMapName, String curMapName, String newMapName) {
        String s;
        // The three names are joined with "#IBEN#", so ("x", "y", "z") is sent as
        // "x#IBEN#y#IBEN#z". A name that contains "#IBEN#" cannot be split back into three parts.
        s = FkUtils.toJson(new SendData("mapMessage", "continueMap", otherMapName + "#IBEN#" + curMapName + "#IBEN#" + newMapName));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 消毒相关通信
     */
    public static void disinfectMessage(Boolean isOpen, String content) {
        String s;
        // isOpen is a Boolean that is unboxed here, so null throws a NullPointerException. true
        // with "a" sends "start#a", and false with "a" sends "stop#a".
        s = FkUtils.toJson(new SendData("disfectMessage", "disfectState", isOpen ? "start" + "#" + content : "stop" + "#" + content));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 暂停消毒
     */
    public static void disinfectPause() {
        String s;
        s = FkUtils.toJson(new SendData("disfectMessage", "disfectState", "pause"));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 继续消毒
     */
    public static void disinfectResume() {
        String s;
        s = FkUtils.toJson(new SendData("disfectMessage", "disfectState", "resume"));
        RobotSocketClient.getInstance().sendMessage(s);
    }

    /**
     * 询问消毒状态
     */
    public static void disinfectQueryStatus() {
        String s;
        // As in canAddPoint, a single space stands in for an empty content.
        s = FkUtils.toJson(new SendData("disfectMessage", "dfWork", " "));
        RobotSocketClient.getInstance().sendMessage(s);
    }
}
