package com.evnotro.ibenpad_disinfect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.lanmevex.common.slam.IBenMoveSDK;
import com.lanmevex.common.utils.SPUtils;
import com.lanmevex.common.widget.StatusAutomaticDismissDialog;
import com.lanmevex.common.widget.StatusDialog;
import com.lanmevex.common.widget.TipsDialog;
import com.lanmevex.disinfect.R;
import com.lanmevex.disinfect.mvp.activity.HomeActivity;
import com.lanmevex.disinfect.mvp.fragment.WorkFragment;
import com.slamtec.slamware.robot.Pose;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class WorkTest extends AppTest {

    private static final String WORK = "disfectMessage";

    private ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        // Pausing runs WorkFragment.onRecycler, which stops the live map's polling.
        if (home != null) {
            close(home);
        }
    }

    /**
     * Opens Home on a connected controller (answering the robot info when given), waits for the
     * chassis (dropping it unless wanted), then opens the Work tab and returns its view.
     */
    private View openWork(TestController c, String info, boolean chassis) {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        c.expect("getRobotInfo/getRobotInfo/getPowerInfo");
        if (info != null) {
            c.reply("getRobotInfo", "getRobotInfo", 1, info);
            Device.until(() -> !SPUtils.getInstance().getString("current_map_data").isEmpty());
        }
        Device.until(() -> IBenMoveSDK.getInstance().isConnect());
        if (chassis) {
            IBenMoveSDK.getInstance().getPlatform().setPose(new Pose(1.5f, 1f, 0, 0));
        } else {
            IBenMoveSDK.getInstance().disConnectRobot();
        }
        home.get().findViewById(R.id.rb_work).performClick();
        c.expect(WORK + "/dfWork/ ");
        for (Object f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkFragment) {
                return ((WorkFragment) f).getView();
            }
        }
        throw new AssertionError("no Work tab");
    }

    /** A finger's tap: a button made unclickable by the app takes none. */
    private static void tap(View v) {
        assertTrue("button is disabled", v.isClickable());
        v.performClick();
    }

    private static TextView text(View work, int id) {
        return work.findViewById(id);
    }

    @Test
    public void workTabListsMapPointsRunsWaterWorkAndGoesToPoints() throws Exception {
        try (TestController c = new TestController().connect()) {
            View work = openWork(c, HomeScreen.INFO, true);
            RecyclerView points = work.findViewById(R.id.ry_points);
            Device.until(() -> points.getChildCount() == 2);
            assertEquals("充电桩", text(points.getChildAt(0), R.id.tv_name).getText().toString());
            assertEquals("p1", text(points.getChildAt(1), R.id.tv_name).getText().toString());

            tap(work.findViewById(R.id.tv_work_begin));
            c.expect(WORK + "/disfectState/start#1");
            c.reply(WORK, "dfWork", 1, "1#1");
            Device.until(() -> !work.findViewById(R.id.tv_work_begin).isClickable());
            assertTrue(work.findViewById(R.id.tv_work_finish).isClickable());
            assertFalse(work.findViewById(R.id.tv_work_stop).isClickable());
            tap(work.findViewById(R.id.tv_work_finish));
            c.expect(WORK + "/disfectState/stop#1");

            tap(points.getChildAt(0));
            c.expect("mapMessage/goHome/goHome");
            tap(points.getChildAt(1));
            c.expect("mapMessage/navigation/p1");
            c.reply("mapMessage", "navigation", 1, "已到达p1");
            Device.until(() -> ShadowDialog.getLatestDialog() instanceof StatusAutomaticDismissDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            Dialog arrived = ShadowDialog.getLatestDialog();
            assertEquals("已到达p1", ((TextView) arrived.findViewById(com.lanmevex.common.R.id.tv_status_tips))
                    .getText().toString());
            Device.until(() -> !arrived.isShowing());

            // The live map polls the chassis for the robot's pose.
            View map = work.findViewById(R.id.map_view);
            Device.until(() -> ReflectionHelpers.getField(map, "mPose") != null);
            assertEquals(1.5f, ((Pose) ReflectionHelpers.getField(map, "mPose")).getX(), 0f);
        }
    }

    @Test
    public void workRepliesLockModeDrivePauseResumeAndLightWaitsForTheWarning() throws Exception {
        try (TestController c = new TestController().connect()) {
            View work = openWork(c, null, true);
            TextView light = text(work, R.id.tv_work_type_light);
            TextView water = text(work, R.id.tv_work_type_water);
            TextView begin = text(work, R.id.tv_work_begin);
            TextView stop = text(work, R.id.tv_work_stop);
            TextView finish = text(work, R.id.tv_work_finish);

            // Light work started elsewhere: modes locked to light, pause open.
            c.reply(WORK, "dfWork", 1, "2#1");
            Device.until(() -> !light.isClickable());
            assertFalse(water.isClickable());
            assertFalse(begin.isClickable());
            assertEquals("1", WorkFragment.Companion.getCurrentWorkStatus());
            assertEquals("暂停工作", stop.getText().toString());
            tap(stop);
            c.expect(WORK + "/disfectState/pause");
            c.reply(WORK, "dfWork", 1, "2#2");
            Device.until(() -> "继续工作".equals(stop.getText().toString()));
            tap(stop);
            c.expect(WORK + "/disfectState/resume");
            tap(finish);
            c.expect(WORK + "/disfectState/stop#2");

            // Work ended: modes open again, only start enabled, light still chosen.
            c.reply(WORK, "dfWork", 1, "1#0");
            Device.until(() -> light.isClickable());
            assertTrue(water.isClickable());
            assertTrue(begin.isClickable());
            assertFalse(stop.isClickable());
            assertFalse(finish.isClickable());
            assertEquals("暂停工作", stop.getText().toString());

            tap(begin);
            Dialog warning = ShadowDialog.getLatestDialog();
            assertTrue(warning instanceof TipsDialog && warning.isShowing());
            assertTrue(((TextView) warning.findViewById(com.lanmevex.common.R.id.tv_tips_title))
                    .getText().toString().contains("紫灯有辐射"));
            warning.findViewById(com.lanmevex.common.R.id.btn_tips_cancel).performClick();
            tap(begin);
            assertTrue(warning.isShowing());
            warning.findViewById(com.lanmevex.common.R.id.btn_tips_confirm).performClick();
            c.expect(WORK + "/disfectState/start#2");
            Device.run(300);
            assertEquals(1, c.requests.stream().filter(r -> r.contains("/disfectState/start")).count());

            c.reply(WORK, "dfWork", 0, "急停按钮已按下");
            Device.until(() -> ShadowDialog.getLatestDialog() instanceof StatusDialog);
            Dialog failed = ShadowDialog.getLatestDialog();
            assertTrue(failed.isShowing());
            assertEquals("急停按钮已按下", ((TextView) failed.findViewById(com.lanmevex.common.R.id.tv_status_tips))
                    .getText().toString());
        }
    }

    @Test
    public void directionPadMovesWhileHeldAndWorkTabWarnsWithoutChassis() throws Exception {
        try (TestController c = new TestController().connect()) {
            View work = openWork(c, null, false);
            assertEquals("未连接到底盘", ShadowToast.getTextOfLatestToast());

            View left = work.findViewById(R.id.btn_left);
            left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            c.expect("moveMessage/move/left");
            left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            c.expect("moveMessage/move/stop");
        }
    }
}
