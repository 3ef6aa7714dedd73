package com.evnotro.ibenpad_disinfect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.evnotro.ibenpad_disinfect.activity.ScanActivity;
import com.guoyang.easymvp.base.BaseApplication;
import com.lanmevex.common.constant.Constant;
import com.lanmevex.common.utils.LogUtils;
import com.lanmevex.common.utils.Utils;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void startRunsGlobalConfigurationAndOpensTheScanScreen() {
        assertTrue(app instanceof BaseApplication);
        assertSame(app, Utils.getApp());
        LogUtils.d("start test");
        File[] logs = new File(Constant.LOG_PATH).listFiles();
        assertEquals(1, logs.length);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ScanActivity.class.getName(), launcher.getComponent().getClassName());
        Activity scan = Robolectric.buildActivity(ScanActivity.class, launcher).setup().get();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.page1).getVisibility());
        assertEquals(View.GONE, scan.findViewById(R.id.page2).getVisibility());
    }
}
