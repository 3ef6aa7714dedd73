/*
 * Checks Home against scripted controller replies: loading and the chassis connection, the
 * tab-switching rules, retries of the robot-info request, the emergency-stop dialog and the
 * liquid-level label. Each test opens Home and sends replies through the TestController. It then
 * runs the main looper with Device until the screen shows the expected result.
 */
package com.evnotro.ibenpad_disinfect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import com.lanmevex.common.slam.IBenMoveSDK;
import com.lanmevex.disinfect.mvp.fragment.WorkFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends HomeScreen {

    @Test
    public void homeLoadsRobotInfoShowsLiquidAndConnectsChassis() throws Exception {
        openHome();
        assertEquals("地图", text(R.id.tv_title));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("正在加载数据中...", text(loading.getWindow().getDecorView(),
                com.lanmevex.common.R.id.tv_loading_content));
        assertTrue(loading.isShowing());

        c.reply("getRobotInfo", "getRobotInfo", 1, INFO);
        // The loading dialog stays open until the robot-info reply has been handled.
        Device.until(() -> !loading.isShowing());
        c.reply("disfectMessage", "getDfLiquidInfo", 1, "{\"concentration\":\"x\",\"liquid\":12}");
        // A liquid value of 12 shows the level 高.
        Device.until(() -> text(R.id.tv_liquid).equals("高"));
        Device.until(IBenMoveSDK.getInstance()::isConnect);
    }

    @Test
    public void tabsSwitchOnceIn500msAndWorkIsKeptWhileWorking() throws Exception {
        openHome();
        c.reply("getRobotInfo", "getRobotInfo", 1, INFO);
        home.findViewById(R.id.rb_work).performClick();
        assertEquals("工作", text(R.id.tv_title));
        // the guard reads the wall clock
        Device.run(550);
        home.findViewById(R.id.rb_map).performClick();
        assertEquals("地图", text(R.id.tv_title));
        // This tap comes within 500 ms of the previous switch, so it is ignored and the title
        // stays on the map tab.
        home.findViewById(R.id.rb_work).performClick();
        assertEquals("地图", text(R.id.tv_title));
        Device.run(550);
        home.findViewById(R.id.rb_work).performClick();
        assertEquals("工作", text(R.id.tv_title));

        String busy = "机器人处于工作状态，暂不允许此操作";
        // Work statuses 1 and 3 refuse to leave the work tab with the busy message, and status 4
        // refuses with its own message. Each one is tried 550 ms after the last switch, so the
        // time guard cannot be what blocks the tap.
        String[][] refused = {{"1", busy}, {"3", busy}, {"4", "该工作已被默认取消，请重新工作"}};
        for (String[] r : refused) {
            WorkFragment.Companion.setCurrentWorkStatus(r[0]);
            Device.run(550);
            home.findViewById(R.id.rb_map).performClick();
            Dialog status = ShadowDialog.getLatestDialog();
            assertTrue(status.isShowing());
            assertEquals(r[1], tips(status));
            assertEquals("工作", text(R.id.tv_title));
            status.dismiss();
        }
        // Status 2 lets the tab switch.
        WorkFragment.Companion.setCurrentWorkStatus("2");
        Device.run(550);
        home.findViewById(R.id.rb_map).performClick();
        assertEquals("地图", text(R.id.tv_title));
    }

    @Test
    public void repliesRetryRobotInfoShowEmergencyStopAndLiquidLevels() throws Exception {
        openHome();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Each failed reply makes Home send the robot-info request again. After failure 1 there
        // are 2 requests, and after failure 3 there are 4. Only then is the loading dialog
        // dismissed and the failure toast shown.
        for (int failures = 1; failures <= 3; failures++) {
            assertFalse(shadowOf(loading).hasBeenDismissed());
            assertNotEquals("获取机器人初始化数据失败", ShadowToast.getTextOfLatestToast());
            c.reply("getRobotInfo", "getRobotInfo", 0, "");
            long requests = failures + 1;
            Device.until(() -> c.requests.stream().filter(ROBOT_INFO::equals).count() == requests);
        }
        assertTrue(shadowOf(loading).hasBeenDismissed());
        assertEquals("获取机器人初始化数据失败", ShadowToast.getTextOfLatestToast());

        c.reply("batteryMessage", "getPowerInfo", 1, "{\"batteryPercent\":50,\"emergencyStop\":\"急停按钮被按下\"}");
        // Waits for a dialog other than the loading one, which stays the latest dialog until the
        // status dialog opens.
        Device.until(() -> ShadowDialog.getLatestDialog() != loading && ShadowDialog.getLatestDialog().isShowing());
        Dialog status = ShadowDialog.getLatestDialog();
        assertEquals("急停按钮被按下", tips(status));
        // An empty emergencyStop closes the status dialog.
        c.reply("batteryMessage", "getPowerInfo", 1, "{\"batteryPercent\":50,\"emergencyStop\":\"\"}");
        Device.until(() -> !status.isShowing());

        // Each pair is a liquid value and its label: 5 gives 中, 15 gives 高, 10 gives 中, 15.2 gives
        // 满. A failed reply after them gives 低.
        String[][] levels = {{"5", "中"}, {"15", "高"}, {"10", "中"}, {"15.2", "满"}};
        for (String[] l : levels) {
            c.reply("disfectMessage", "getDfLiquidInfo", 1, "{\"concentration\":\"x\",\"liquid\":" + l[0] + "}");
            Device.until(() -> text(R.id.tv_liquid).equals(l[1]));
        }
        c.reply("disfectMessage", "getDfLiquidInfo", 0, "");
        Device.until(() -> text(R.id.tv_liquid).equals("低"));
    }
}
