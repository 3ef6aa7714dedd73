package com.evnotro.ibenpad_disinfect;

import android.app.Application;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmevex.common.slam.IBenMoveSDK;
import com.lanmevex.common.socket.RobotSocketClient;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Each test starts the app anew; the app's singletons are reset after it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class AppTest {

    /**
     * The application Robolectric built for this test; it is shared by every screen the test
     * opens.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetApp() {
        RobotSocketClient.getInstance().onDestroy();
        // Lets the closed socket's reader thread finish before the next test connects.
        Device.run(200);
        IBenMoveSDK.getInstance().disConnectRobot();
        // ARouter only destroys itself in debug mode, so debug is switched on first.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    /**
     * Closes a screen as a device does: chassis results already on their way reach the paused
     * pages before their views are destroyed.
     */
    static void close(ActivityController<?> screen) {
        screen.pause();
        AtomicBoolean delivered = new AtomicBoolean();
        // A reply sent after the pause; results sent before it are expected to reach the pages
        // first.
        IBenMoveSDK.getInstance().isHome(result -> delivered.set(true));
        Device.until(delivered::get);
        screen.stop().destroy();
    }
}
