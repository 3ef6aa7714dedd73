package com.evnotro.ibenpad_disinfect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import com.evnotro.ibenpad_disinfect.activity.ScanActivity;
import com.lanmevex.common.utils.SPUtils;
import com.lanmevex.common.widget.NetErrorDialog;
import com.lanmevex.disinfect.mvp.activity.HomeActivity;
import java.net.ServerSocket;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

public class ScanTest extends AppTest {

    @Before
    public void device() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeWifi");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @Test
    public void scannedCodeConnectsStoresTheRobotAndOpensHome() throws Exception {
        try (TestController c = new TestController()) {
            ActivityController<ScanActivity> screen = Robolectric.buildActivity(ScanActivity.class).setup();
            ScanActivity scan = screen.get();
            // Leaving the screen releases the camera: a code seen then is not taken.
            scan.findViewById(R.id.btn_connect).performClick();
            screen.pause().stop();
            show(scan, c.qr("R-01"));
            Device.run(300);
            assertFalse(scan.isFinishing());
            screen.start().resume();

            scan.findViewById(R.id.btn_connect).performClick();
            assertEquals(View.GONE, scan.findViewById(R.id.page1).getVisibility());
            assertEquals(View.VISIBLE, scan.findViewById(R.id.page2).getVisibility());

            show(scan, c.qr("R-01"));
            Device.until(scan::isFinishing);
            assertEquals("HomeWifi", SPUtils.getInstance().getString("net_ssid"));
            assertEquals("R-01", SPUtils.getInstance().getString("robot_appid"));
            assertStarted(HomeActivity.class);
            c.expect("batteryMessage/battery/getPowerInfo");
        }
    }

    @Test
    public void badCodeAndRefusedPortRestartSpottingAndRecheckTheNetwork() throws Exception {
        int deadPort;
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        try (TestController c = new TestController()) {
            ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
            scan.findViewById(R.id.btn_connect).performClick();
            assertNull(ShadowDialog.getLatestDialog());

            show(scan, "hello");
            show(scan, "{\"ip\":\"127.0.0.1\",\"id\":\"R-01\"}");
            assertFalse(scan.isFinishing());
            assertNull(shadowOf(app).getNextStartedActivity());

            // The network re-check after status 2 is seen through a cache that now differs.
            SPUtils.getInstance().put("net_ssid", "OtherWifi");
            show(scan, "{\"ip\":\"127.0.0.1\",\"port\":\"" + deadPort + "\",\"id\":\"R-01\"}");
            Device.until(() -> ShadowDialog.getLatestDialog() instanceof NetErrorDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            assertFalse(scan.isFinishing());

            show(scan, c.qr("R-01"));
            Device.until(scan::isFinishing);
            assertStarted(HomeActivity.class);
        }
    }

    @Test
    public void cachedSsidOfAnotherNetworkShowsNetErrorUntilPauseButUnknownShowsNone() {
        SPUtils.getInstance().put("net_ssid", "OtherWifi");
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NetErrorDialog);
        assertTrue(dialog.isShowing());
        scan.pause();
        assertFalse(dialog.isShowing());

        SPUtils.getInstance().put("net_ssid", "<unknown ssid>");
        Robolectric.buildActivity(ScanActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void droppedLinkReturnsToScanAndASecondConnectionReachesANewHome() throws Exception {
        Intent scanIntent;
        try (TestController c = new TestController().connect()) {
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            c.expect("getRobotInfo/getRobotInfo/getPowerInfo");
            c.reply("getRobotInfo", "getRobotInfo", 1, robot("R"));
            Device.until(() -> robotName(home.get()).equals("机器人名称：R"));

            c.drop();
            Device.until(home.get()::isFinishing);
            assertEquals("连接断开，请重新连接", ShadowToast.getTextOfLatestToast());
            scanIntent = assertStarted(ScanActivity.class);
            home.pause().stop().destroy();
        }
        try (TestController c = new TestController()) {
            ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup();
            scan.get().findViewById(R.id.btn_connect).performClick();
            show(scan.get(), c.qr("R-02"));
            Device.until(scan.get()::isFinishing);
            Intent homeIntent = assertStarted(HomeActivity.class);
            scan.pause().stop().destroy();

            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
            c.expect("getRobotInfo/getRobotInfo/getPowerInfo");
            c.reply("getRobotInfo", "getRobotInfo", 1, robot("Second"));
            Device.until(() -> robotName(home).equals("机器人名称：Second"));
        }
    }

    private static void show(ScanActivity scan, String qr) {
        ((QRCodeView) scan.findViewById(R.id.zxingview)).onCodeSeen(qr);
    }

    private Intent assertStarted(Class<?> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String robot(String name) {
        return "{\"robotName\":\"" + name + "\",\"mapId\":1,\"maps\":[{\"mapId\":1,\"mapName\":\"A\","
                + "\"positionPoints\":[{\"name\":\"p1\",\"location\":\"1.0,2.0,0,0\"}]}]}";
    }

    private static String robotName(HomeActivity home) {
        return ((TextView) home.findViewById(com.lanmevex.disinfect.R.id.tv_robot_name)).getText().toString();
    }
}
