/*
 * Gives Home-screen tests a shared setup. openHome connects a TestController, builds and starts
 * HomeActivity, then expects the robot-info request string Home sends on start. The fields stay
 * null until openHome runs, so closeHome checks each one before it closes the screen and then the
 * controller. The text, tips and tapRow helpers read views on Home, on a dialog or in a list.
 */
package com.evnotro.ibenpad_disinfect;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.lanmevex.disinfect.mvp.activity.HomeActivity;
import java.io.IOException;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens Home on a TestController; closes both after each test. */
public abstract class HomeScreen extends AppTest {

    static final String ROBOT_INFO = "getRobotInfo/getRobotInfo/getPowerInfo";
    /**
     * The current map is id 1, "A", with one point p1 at 1.0,2.0; map 2, "B", has no points.
     */
    static final String INFO = "{\"robotName\":\"R\",\"mapId\":1,\"maps\":[{\"mapId\":1,\"mapName\":\"A\","
            + "\"positionPoints\":[{\"name\":\"p1\",\"location\":\"1.0,2.0,0,0\"}]},"
            + "{\"mapId\":2,\"mapName\":\"B\",\"positionPoints\":[]}]}";

    protected TestController c;
    protected HomeActivity home;
    protected ActivityController<HomeActivity> ctl;

    protected void openHome() throws IOException {
        c = new TestController().connect();
        ctl = Robolectric.buildActivity(HomeActivity.class).setup();
        home = ctl.get();
        c.expect(ROBOT_INFO);
    }

    @After
    public void closeHome() throws IOException {
        if (ctl != null) {
            close(ctl);
        }
        if (c != null) {
            c.close();
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String text(int id) {
        return text(home.getWindow().getDecorView(), id);
    }

    static String tips(Dialog dialog) {
        return text(dialog.getWindow().getDecorView(), com.lanmevex.common.R.id.tv_status_tips);
    }

    /** Taps a list row once the list has laid it out. */
    static void tapRow(RecyclerView list, int position) {
        // A row gets a view holder only after a layout pass on the main looper, so the holder is
        // null until then.
        Device.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
