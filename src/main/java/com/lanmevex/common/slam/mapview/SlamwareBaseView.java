package com.lanmevex.common.slam.mapview;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A drawing layer of MapView; it maps coordinates through its parent.
 */
public class SlamwareBaseView extends View {
    protected WeakReference<MapView> mParent;

    public SlamwareBaseView(Context context, WeakReference<MapView> parent) {
        super(context);
        mParent = parent;
    }

    public float getScale() {
        // Valid only while the parent MapView is reachable; after that, get() returns null.
        return mParent.get().getScale();
    }
}
