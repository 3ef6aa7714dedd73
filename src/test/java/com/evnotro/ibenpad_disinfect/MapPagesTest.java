/*
 * Drives Home's map pages against both the TestController and the connected chassis platform. Each
 * test starts on map A with the chassis walls cleared and the robot at pose 1.5, 1. Page changes
 * are checked through the fragment manager. What a MapView draws is read by drawing it onto a
 * recording Canvas and comparing rounded widget coordinates from at. Requests the pages send are
 * checked with expect or by searching c.requests, and walls are checked directly on the chassis.
 */
package com.evnotro.ibenpad_disinfect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.lanmevex.common.slam.IBenMoveSDK;
import com.lanmevex.common.slam.mapview.MapView;
import com.lanmevex.disinfect.R;
import com.lanmevex.disinfect.mvp.fragment.MapCreateFragment;
import com.lanmevex.disinfect.mvp.fragment.MapFragment;
import com.lanmevex.disinfect.mvp.fragment.MapLookFragment;
import com.slamtec.slamware.AbstractSlamwarePlatform;
import com.slamtec.slamware.geometry.Line;
import com.slamtec.slamware.geometry.PointF;
import com.slamtec.slamware.robot.Pose;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map pages: looking at the map, creating or editing a map and its points, virtual walls. */
public class MapPagesTest extends HomeScreen {

    private AbstractSlamwarePlatform chassis;

    @Before
    public void openHomeOnMapA() throws IOException {
        openHome();
        c.reply("getRobotInfo", "getRobotInfo", 1, INFO);
        // Both must hold before the chassis platform is fetched and its state is set on the next
        // lines.
        Device.until(() -> IBenMoveSDK.getInstance().isConnect()
                && "A".equals(text(page(MapFragment.class), R.id.tv_current_map)));
        chassis = IBenMoveSDK.getInstance().getPlatform();
        // Starting without walls keeps the wall counts and segment ids in the tests equal to what
        // each test adds.
        chassis.clearWalls();
        // The robot circle and newly added points are expected at this pose, 1.5, 1.
        chassis.setPose(new Pose(1.5f, 1f, 0, 0));
    }

    @Test
    public void lookMapShowsTheChassisMapWallsPoseAndPointsAndBackReturnsToTheMapTab() {
        chassis.addWall(new Line(new PointF(-1f, -1f), new PointF(1f, -1f)));
        click(page(MapFragment.class), R.id.tv_look_map);
        MapLookFragment look = shown(MapLookFragment.class);
        assertEquals("A", text(look, R.id.tv_map_name));
        MapView map = look.requireView().findViewById(R.id.map_view);
        // Drawing is retried until the map has been drawn with a circle at pose 1.5, 1 and the
        // wall from -1,-1 to 1,-1, both converted to widget pixels.
        Device.until(() -> {
            Drawn d = Drawn.of(map);
            return d.circles.contains(at(map, 1.5f, 1f)) && d.lines.contains(at(map, -1f, -1f) + "-" + at(map, 1f, -1f));
        });
        // Child 1 of the map view draws the point p1 at 1.0, 2.0 from INFO.
        assertTrue(Drawn.of(map.getChildAt(1)).circles.contains(at(map, 1f, 2f)));

        home.findViewById(R.id.img_back).performClick();
        Device.until(() -> page(MapFragment.class).isVisible());
        assertTrue(look.isHidden());
        assertEquals(View.GONE, home.findViewById(R.id.img_back).getVisibility());
    }

    @Test
    public void lookMapWithoutTheChassisOnlyToasts() {
        // With the chassis disconnected, look map still shows its page and toasts 未连接到底盘.
        IBenMoveSDK.getInstance().disConnectRobot();
        click(page(MapFragment.class), R.id.tv_look_map);
        shown(MapLookFragment.class);
        assertEquals("未连接到底盘", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newMapIsSavedUnderItsNameAfterGoingHomeAndExitReturnsToTheMapTab() {
        MapCreateFragment edit = openNewMap();
        assertEquals("", text(edit, R.id.tv_map_name));
        // Goes home first, because saving before going home is refused (see
        // saveIsRefusedBeforeGoingHome...).
        click(edit, R.id.tv_back_home);
        c.expect("mapMessage/goHome/goHome");
        c.reply("mapMessage", "home", 1, "");
        Device.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        click(edit, R.id.tv_save_map);
        confirmName("新地图命名", "M");
        // A new map is saved with id -1 and the given name. The reply "7#保存成功" gives it id 7, and
        // the text after # is shown.
        c.expect("mapMessage/saveMap/-1#M");
        c.reply("mapMessage", "saveMap", 1, "7#保存成功");
        Device.until(() -> "保存成功".equals(dialogText(R.id.tv_status_tips)));
        assertEquals("M", text(edit, R.id.tv_map_name));
        // After a failed save the saved map keeps its id and name, so saving again updates it.
        Dialog status = ShadowDialog.getLatestDialog();
        click(edit, R.id.tv_save_map);
        // The second save sends id 7, so it targets the map already saved.
        c.expect("mapMessage/saveMap/7#M");
        c.reply("mapMessage", "saveMap", 0, "7#保存失败");
        Device.until(() -> "保存失败".equals(tips(status)));
        click(edit, R.id.tv_save_map);
        // The third click sends the same request again, which makes two requests with id 7.
        Device.until(() -> Collections.frequency(c.requests, "mapMessage/saveMap/7#M") == 2);

        click(edit, R.id.tv_exit_map);
        c.expect("mapMessage/cancelMap/cancelMap");
        c.reply("mapMessage", "cancelMap", 1, "");
        // The map tab returns, and the edit page is hidden, only after the cancelMap reply.
        Device.until(() -> page(MapFragment.class).isVisible() && edit.isHidden());
    }

    @Test
    public void continueMapEditsItsPointsAddingAtTheRobotsPoseAndDeletingAfterConfirm() {
        MapCreateFragment edit = openContinueMap();
        assertEquals("A", text(edit, R.id.tv_map_name));
        // The charging pile row comes before the map's own point p1.
        Device.until(() -> rows(edit, R.id.ry_points).equals(Arrays.asList("充电桩", "p1")));

        askPointName(edit, "p2");
        // The new name goes out with getLocation. On success the point is listed and drawn by
        // child 1 at the robot pose 1.5, 1.
        c.expect("mapMessage/getLocation/p2");
        c.reply("mapMessage", "getLocation", 1, "");
        MapView map = edit.requireView().findViewById(R.id.map_view);
        Device.until(() -> rows(edit, R.id.ry_points).equals(Arrays.asList("充电桩", "p1", "p2"))
                && Drawn.of(map.getChildAt(1)).circles.contains(at(map, 1.5f, 1f)));

        // Delete asks first; removeLocation is sent only after the confirm button is tapped.
        row(edit, R.id.ry_points, 1).findViewById(R.id.img_delete).performClick();
        assertEquals("是否删除点位【p1】", dialogText(R.id.tv_tips_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tips_confirm).performClick();
        c.expect("mapMessage/removeLocation/p1");
        c.reply("mapMessage", "removeLocation", 1, "");
        Device.until(() -> rows(edit, R.id.ry_points).equals(Arrays.asList("充电桩", "p2")));
    }

    @Test
    public void saveIsRefusedBeforeGoingHomeAndExitWithChangesGoesHomeThenCancels() {
        MapCreateFragment edit = openNewMap();
        click(edit, R.id.tv_save_map);
        // Saving before going home shows the go-home tip and sends no saveMap.
        assertEquals("保存地图前，请确保机器人执行过回桩操作", dialogText(R.id.tv_status_tips));

        click(edit, R.id.tv_exit_map);
        assertEquals("当前地图未保存，是否确定退出？", dialogText(R.id.tv_tips_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tips_confirm).performClick();
        c.expect("mapMessage/goHome/goHome");
        // With unsaved changes, exit goes home first; cancelMap waits for the home reply.
        assertFalse(c.requests.contains("mapMessage/cancelMap/cancelMap"));
        c.reply("mapMessage", "home", 1, "");
        c.expect("mapMessage/cancelMap/cancelMap");
        c.reply("mapMessage", "cancelMap", 1, "");
        Device.until(() -> page(MapFragment.class).isVisible());
        // No save request is sent anywhere in this flow.
        assertTrue(c.requests.stream().noneMatch(r -> r.startsWith("mapMessage/saveMap")));
    }

    @Test
    public void aPointNameTakenOrGivenAtTheDockIsRefused() {
        MapCreateFragment edit = openContinueMap();
        askPointName(edit, "p1");
        // p1 already exists on map A, so the name dialog shows the name-taken tip.
        Device.until(() -> "标记点名称已存在".equals(dialogText(R.id.tv_input_tips)));
        // At pose 0,0 even the new name p3 is refused with the charging-pile tip. Neither attempt
        // sends getLocation.
        chassis.setPose(new Pose(0, 0, 0, 0));
        confirmName("请为标记点命名", "p3");
        Device.until(() -> "充电桩不可新建点位".equals(dialogText(R.id.tv_input_tips)));
        assertTrue(c.requests.stream().noneMatch(r -> r.startsWith("mapMessage/getLocation")));
    }

    @Test
    public void twoTapsOnTheBeautifyPageAddAWallAndBackReturnsToThePointsPage() {
        MapCreateFragment edit = openContinueMap();
        click(edit, R.id.tv_beauty_map);
        // Beautify swaps the pages: page 2 becomes visible and page 1 invisible.
        assertEquals(View.VISIBLE, edit.requireView().findViewById(R.id.rl_page2).getVisibility());
        assertEquals(View.INVISIBLE, edit.requireView().findViewById(R.id.rl_page1).getVisibility());
        assertEquals("A", text(edit, R.id.tv_map_name2));

        MapView map = edit.requireView().findViewById(R.id.map_view2);
        // Waits until the map view has a size and the coordinate conversion gives a point, so the
        // conversions below are not null.
        Device.until(() -> map.widgetCoordinateToMapCoordinate(0, 0) != null && map.getWidth() > 0);
        click(edit, R.id.btn_beauty_create);
        // The expected wall ends are the map coordinates of the two tap points, taken before
        // tapping.
        PointF a = map.widgetCoordinateToMapCoordinate(100, 100);
        PointF b = map.widgetCoordinateToMapCoordinate(400, 200);
        tap(map, 100, 100);
        tap(map, 400, 200);
        Device.until(() -> rows(edit, R.id.ry_lines).size() == 1);
        Line wall = chassis.getWalls().get(0);
        assertEquals(xy(a) + xy(b), xy(wall.getStartPoint()) + xy(wall.getEndPoint()));

        // Back on the beautify page returns to page 1 instead of leaving the edit page.
        home.findViewById(R.id.img_back).performClick();
        assertEquals(View.VISIBLE, edit.requireView().findViewById(R.id.rl_page1).getVisibility());
        assertEquals(View.INVISIBLE, edit.requireView().findViewById(R.id.rl_page2).getVisibility());
    }

    @Test
    public void wallsAreDeletedByRowByLastAndAll() {
        for (int i = 0; i < 3; i++) {
            chassis.addWall(new Line(new PointF(i, 0), new PointF(i, 1)));
        }
        // The segment ids the chassis gave the three walls, in order, show which wall each delete
        // removes.
        List<Integer> ids = segmentIds();
        MapCreateFragment edit = openContinueMap();
        click(edit, R.id.tv_beauty_map);
        Device.until(() -> rows(edit, R.id.ry_lines).size() == 3);

        // Deleting row 1 removes the middle wall. Ids 0 and 2 of the list remain on the chassis
        // and as list rows, which show segment ids.
        row(edit, R.id.ry_lines, 1).findViewById(R.id.img_delete).performClick();
        Device.until(() -> segmentIds().equals(Arrays.asList(ids.get(0), ids.get(2)))
                && rows(edit, R.id.ry_lines).equals(Arrays.asList("" + ids.get(0), "" + ids.get(2))));
        // Reverse delete removes the last remaining wall, leaving the first.
        click(edit, R.id.btn_beauty_reverse_delete);
        Device.until(() -> segmentIds().equals(Arrays.asList(ids.get(0)))
                && rows(edit, R.id.ry_lines).size() == 1);
        // A wall added directly on the chassis shows up as a new list row.
        chassis.addWall(new Line(new PointF(3, 0), new PointF(3, 1)));
        Device.until(() -> rows(edit, R.id.ry_lines).size() == 2);
        click(edit, R.id.btn_beauty_all_delete);
        Device.until(() -> chassis.getWalls().isEmpty() && rows(edit, R.id.ry_lines).isEmpty());
    }

    private MapCreateFragment openNewMap() {
        click(page(MapFragment.class), R.id.tv_new_map);
        // New map checks isHome, then removes the map. Both replies succeed here, so the create
        // page opens.
        c.expect("batteryMessage/battery/isHome");
        c.reply("batteryMessage", "isHome", 1, "");
        c.expect("mapMessage/removeMap/mapName");
        c.reply("mapMessage", "removeMap", 1, "");
        return shown(MapCreateFragment.class);
    }

    private MapCreateFragment openContinueMap() {
        click(page(MapFragment.class), R.id.tv_continue_map);
        // The request carries map A's id, its name and its points JSON, joined by #IBEN#.
        c.expect("mapMessage/continueMap/1#IBEN#A#IBEN#[{\"name\":\"p1\",\"location\":\"1.0,2.0,0,0\"}]");
        c.reply("mapMessage", "continueMap", 1, "");
        return shown(MapCreateFragment.class);
    }

    private void askPointName(MapCreateFragment edit, String name) {
        click(edit, R.id.tv_add_point);
        // The canAddLocation request carries a single space. Its success reply opens the name
        // dialog.
        c.expect("mapMessage/canAddLocation/ ");
        c.reply("mapMessage", "canAddLocation", 1, "");
        Device.until(() -> "请为标记点命名".equals(dialogText(R.id.tv_input_title)));
        confirmName("请为标记点命名", name);
    }

    private static void confirmName(String title, String name) {
        assertEquals(title, dialogText(R.id.tv_input_title));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_name)).setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_input_confirm).performClick();
    }

    private List<Integer> segmentIds() {
        return chassis.getWalls().stream().map(Line::getSegmentId).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // page is called again inside the lambda because the fragment may appear only after the
        // looper has run.
        Device.until(() -> page(type) != null && page(type).isVisible());
        return page(type);
    }

    private static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        TextView view = ShadowDialog.getLatestDialog().findViewById(id);
        // Gives null when the latest dialog lacks this view, so the expected-string equals checks
        // stay false instead of throwing.
        return view == null ? null : view.getText().toString();
    }

    private static View row(Fragment f, int list, int position) {
        // Assumes the row has been laid out; otherwise the holder is null and this throws.
        return ((RecyclerView) f.getView().findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The names shown in a list's laid-out rows, once every row is laid out. */
    private static List<String> rows(Fragment f, int list) {
        RecyclerView view = f.getView().findViewById(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(i);
            // A row not laid out yet adds null, so a list comparison fails and is retried until
            // every row is laid out.
            names.add(holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, form a tap. Running the looper 400 ms lets
        // the map react before the next tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Device.run(400);
    }

    private static String xy(PointF p) {
        return p.getX() + "," + p.getY() + ";";
    }

    private static String at(MapView map, float x, float y) {
        android.graphics.PointF p = map.mapCoordinateToWidgetCoordinateF(x, y);
        // Rounds the same way Drawn does, so positions compare as equal strings; for example a
        // widget point 100.4, 99.6 gives "100,100".
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    /** Records where a view draws its circles and lines. */
    private static final class Drawn extends Canvas {
        final List<String> circles = new ArrayList<>();
        final List<String> lines = new ArrayList<>();

        Drawn() {
            // The bitmap matches the 1280 by 800 mdpi screen set in AppTest's config.
            super(Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888));
        }

        static Drawn of(View view) {
            Drawn d = new Drawn();
            view.draw(d);
            return d;
        }

        @Override
        public void drawCircle(float x, float y, float r, Paint paint) {
            // super is not called, so the circle is recorded and nothing is painted.
            circles.add(Math.round(x) + "," + Math.round(y));
        }

        @Override
        public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
            lines.add(Math.round(x0) + "," + Math.round(y0) + "-" + Math.round(x1) + "," + Math.round(y1));
        }
    }
}
