/*
 * Tests Home's map tab: robot info and battery display, sending the robot to a point, the new-map
 * chain and changing the current map. Controller replies are scripted in loops whose rows hold
 * reply codes, texts and expected results. shownDialog looks for a status dialog by its text among
 * all shown dialogs, so a dialog opened later does not hide it.
 */
package com.evnotro.ibenpad_disinfect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lanmevex.common.utils.SPUtils;
import com.lanmevex.common.widget.StatusAutomaticDismissDialog;
import com.lanmevex.disinfect.mvp.fragment.MapCreateFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MapTabTest extends HomeScreen {

    private RecyclerView points() {
        return home.findViewById(R.id.ry_points);
    }

    private boolean createPageShown() {
        return home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MapCreateFragment && f.isVisible());
    }

    /** Waits for an open status dialog with these tips. */
    private static Dialog shownDialog(String tips) {
        // The one-element array lets the lambda hand the found dialog out.
        Dialog[] found = new Dialog[1];
        Device.until(() -> (found[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && d.findViewById(com.lanmevex.common.R.id.tv_status_tips) != null && tips(d).equals(tips))
                .findFirst().orElse(null)) != null);
        return found[0];
    }

    @Test
    public void mapTabShowsRobotAndSendsTheRobotToAPoint() throws Exception {
        // These stored values are shown in the robot ID and network labels.
        SPUtils.getInstance().put("robot_appid", "R-01");
        SPUtils.getInstance().put("net_ssid", "wifi-1");
        openHome();
        c.reply("getRobotInfo", "getRobotInfo", 1, INFO);
        c.reply("batteryMessage", "getPowerInfo", 1,
                "{\"batteryPercent\":80,\"isDock\":true,\"isCharging\":true,\"emergencyStop\":\"\"}");
        // Battery 80 while docked and charging shows 80% and the charging icon.
        Device.until(() -> text(R.id.tv_elec_quantity).equals("80%") && text(R.id.tv_current_map).equals("A"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_isCharge).getVisibility());
        assertEquals("机器人名称：R", text(R.id.tv_robot_name));
        assertEquals("机器人ID：R-01", text(R.id.tv_robot_id));
        assertEquals("当前网络：wifi-1", text(R.id.tv_robot_net));
        // Two rows: the charging pile and p1.
        assertEquals(2, points().getAdapter().getItemCount());
        Device.until(() -> points().findViewHolderForAdapterPosition(1) != null);
        assertEquals("充电桩", text(points().findViewHolderForAdapterPosition(0).itemView, R.id.tv_position));
        assertEquals("p1", text(points().findViewHolderForAdapterPosition(1).itemView, R.id.tv_position));

        // Back from another screen, the tab takes the controller's replies again.
        ctl.pause().resume();
        tapRow(points(), 1);
        c.expect("mapMessage/navigation/p1");
        // The reply text is shown in a dialog that closes itself after more than 1500 ms.
        c.reply("mapMessage", "navigation", 1, "已到达p1");
        Dialog result = shownDialog("已到达p1");
        assertTrue(result instanceof StatusAutomaticDismissDialog);
        long shown = System.currentTimeMillis();
        Device.until(() -> !result.isShowing());
        assertTrue(System.currentTimeMillis() - shown > 1500);

        // A current map without saved points lists the charging pile alone.
        c.reply("getRobotInfo", "getRobotInfo", 1, "{\"robotName\":\"R\",\"mapId\":3,\"maps\":[{\"mapId\":3,\"mapName\":\"C\"}]}");
        // Map C has no positionPoints, so only the charging pile row is left.
        Device.until(() -> text(R.id.tv_current_map).equals("C"));
        assertEquals(1, points().getAdapter().getItemCount());
    }

    @Test
    public void pointsStopOnEmergencyPileGoesHomeAndNewMapChainOpensCreatePage() throws Exception {
        openHome();
        c.reply("getRobotInfo", "getRobotInfo", 1, INFO);
        Device.until(() -> points().getAdapter().getItemCount() == 2);

        // With a stored emergency stop, tapping a point shows the stop text and sends no
        // navigation.
        SPUtils.getInstance().put("robot_emergency", "{\"batteryPercent\":50,\"emergencyStop\":\"急停\"}");
        tapRow(points(), 1);
        shownDialog("急停").dismiss();
        SPUtils.getInstance().put("robot_emergency", "{\"batteryPercent\":50,\"emergencyStop\":\"\"}");
        // Row 0, the charging pile, sends goHome and not navigation.
        tapRow(points(), 0);
        c.expect("mapMessage/goHome/goHome");
        assertFalse(c.requests.stream().anyMatch(r -> r.startsWith("mapMessage/navigation")));

        // isHome refused, then removeMap refused, then both granted
        String[][] replies = {{"0", "不在充电桩"}, {"1", "0", "地图已满"}, {"1", "1", ""}};
        // A row of length 2 holds the isHome code and text; a row of length 3 adds the removeMap
        // code and text. An empty last element means success. For example, {"1","0","地图已满"} passes
        // isHome and sends removeMap, which is refused. The dialog then shows 地图已满 and the create
        // page stays closed.
        for (String[] r : replies) {
            // Clearing keeps each contains check to this round's requests.
            c.requests.clear();
            home.findViewById(R.id.tv_new_map).performClick();
            c.expect("batteryMessage/battery/isHome");
            c.reply("batteryMessage", "isHome", Integer.parseInt(r[0]), r.length == 2 ? r[1] : "");
            if (r.length == 3) {
                c.expect("mapMessage/removeMap/mapName");
                c.reply("mapMessage", "removeMap", Integer.parseInt(r[1]), r[2]);
            }
            if (r[r.length - 1].isEmpty()) {
                Device.until(this::createPageShown);
            } else {
                shownDialog(r[r.length - 1]).dismiss();
                assertEquals(r.length == 3, c.requests.contains("mapMessage/removeMap/mapName"));
                assertFalse(createPageShown());
            }
        }
        // After the chain opens the create page, its type is 1.
        assertEquals(1, MapCreateFragment.Companion.getMType());
    }

    @Test
    public void changeMapAsksThenReportsAndWithoutMapsLookAndContinueAreOff() throws Exception {
        openHome();
        c.reply("getRobotInfo", "getRobotInfo", 1, INFO);
        Device.until(() -> text(R.id.tv_current_map).equals("A"));

        // Each row holds the target map, the id sent, the reply code, the reply and the map
        // expected afterwards. Row 1 changes to B with id 2 and succeeds, so robot info is fetched
        // again with mapId 2 and B is shown. Row 2 offers A and fails, so B stays.
        String[][] changes = {{"B", "2", "1", "2#切换成功", "B"}, {"A", "1", "0", "1#切换失败", "B"}};
        for (String[] ch : changes) {
            c.requests.clear();
            home.findViewById(R.id.img_map_more).performClick();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            View content = popup.getContentView();
            // Measuring and laying out the popup content gives the list view holders to read.
            content.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            RecyclerView maps = content.findViewById(R.id.ry_map);
            // The popup lists only the maps other than the current one.
            assertEquals(1, maps.getAdapter().getItemCount());
            assertEquals(ch[0], text(maps.findViewHolderForAdapterPosition(0).itemView, R.id.tv_map));
            tapRow(maps, 0);
            // Tapping a map closes the popup and opens a confirm dialog.
            assertFalse(popup.isShowing());
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals("是否切换到地图【" + ch[0] + "】?",
                    text(ask.getWindow().getDecorView(), com.lanmevex.common.R.id.tv_tips_title));
            ask.findViewById(com.lanmevex.common.R.id.btn_tips_confirm).performClick();
            c.expect("mapMessage/changeMap/" + ch[1]);
            c.reply("mapMessage", "changeMap", Integer.parseInt(ch[2]), ch[3]);
            if (ch[2].equals("1")) {
                c.expect(ROBOT_INFO);
                c.reply("getRobotInfo", "getRobotInfo", 1, INFO.replace("\"mapId\":1,\"maps\"", "\"mapId\":2,\"maps\""));
            }
            // The status dialog shows the reply text after #.
            shownDialog(ch[3].split("#")[1]).dismiss();
            assertEquals(ch[4], text(R.id.tv_current_map));
        }

        // Battery 10 shows red #ff3b3b and 20 shows #ffc21f. A failed reply shows 未知 in white.
        String[][] battery = {{"1", "10", "#ff3b3b"}, {"1", "20", "#ffc21f"}, {"0", "", "#ffffff"}};
        for (String[] b : battery) {
            c.reply("batteryMessage", "getPowerInfo", Integer.parseInt(b[0]), "{\"batteryPercent\":" + b[1] + "}");
            String shown = b[1].isEmpty() ? "未知" : b[1] + "%";
            Device.until(() -> text(R.id.tv_elec_quantity).equals(shown));
            TextView elec = home.findViewById(R.id.tv_elec_quantity);
            assertEquals(Color.parseColor(b[2]), elec.getCurrentTextColor());
        }

        // With no maps and mapId 0, the current-map label is hidden and look and continue stop
        // being clickable.
        c.reply("getRobotInfo", "getRobotInfo", 1, "{\"robotName\":\"R\",\"mapId\":0,\"maps\":[]}");
        Device.until(() -> home.findViewById(R.id.tv_current_map).getVisibility() == View.INVISIBLE);
        assertFalse(home.findViewById(R.id.tv_look_map).isClickable());
        assertFalse(home.findViewById(R.id.tv_continue_map).isClickable());
    }
}
