/*
 * start walks up to four screens: each turn builds the activity named by the current intent,
 * records it through show after Device.run, and on a screen with btn_connect clicks it and hands
 * the QR text to the zxingview before recording again; the next intent is the next activity the
 * app started. show prints visible texts and still-showing dialogs and saves a drawing of the
 * decor view.
 */
package com.evnotro.ibenpad_disinfect;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the device for a start of the app: opens the manifest's launcher activity, presses
 * "connect", shows the QR text given as -Dqr to the camera, follows every activity the app starts,
 * and for each screen prints the texts it shows and writes target/screens/<n>-<activity>.png.
 * Run by name (see README); the controller stand-in must be listening on the QR's port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        String qr = System.getProperty("qr");
        // Fails before anything starts if no QR text was given.
        if (qr == null) {
            throw new IllegalArgumentException("give the QR text as -Dqr=...");
        }
        // seconds defaults to 6; Device.run then gets seconds * 500 after opening a screen and
        // seconds * 1000 after the scan, so 3000 and 6000.
        long seconds = Long.parseLong(System.getProperty("seconds", "6"));
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so the app's permission checks find them held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Ends after four screens, or as soon as the app started no further activity.
        for (int screen = 1; intent != null && screen <= 4; screen++) {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            String name = screen + "-" + type.getSimpleName();
            Device.run(seconds * 500);
            show(activity, name);
            View connect = activity.findViewById(R.id.btn_connect);
            if (connect != null) {
                connect.performClick();
                Device.run(1000);
                show(activity, name + "-connect");
                System.out.println("camera sees: " + qr);
                ((QRCodeView) activity.findViewById(R.id.zxingview)).onCodeSeen(qr);
                Device.run(seconds * 1000);
                show(activity, name + "-after-scan");
            }
            // Under Robolectric a started activity is only recorded, not launched, so each one is
            // taken from the queue and built on the next turn.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void show(Activity activity, String name) throws IOException {
        System.out.println("== screen " + name + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        for (String text : texts(root, new ArrayList<>())) {
            System.out.println("   " + text);
        }
        // Lists every dialog shown so far, so only those still showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("   [dialog] " + texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
            }
        }
        // The decor view must have a size; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }

    private static List<String> texts(View view, List<String> into) {
        if (!view.isShown()) {
            return into;
        }
        // A TextView with text ends the descent; buttons are TextViews, so they are listed by
        // their labels, and an empty TextView adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
