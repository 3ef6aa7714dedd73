// Stand-in for flexbox-layout (com.google.android.flexbox), written from this project's callers.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays the items out one per row; the flex settings are only kept.
 */
public class FlexboxLayoutManager extends LinearLayoutManager {

    private int mFlexDirection;
    private int mFlexWrap;
    private int mAlignItems;

    public FlexboxLayoutManager(Context context) {
        super(context);
    }

    public int getFlexDirection() {
        return mFlexDirection;
    }

    public void setFlexDirection(int flexDirection) {
        mFlexDirection = flexDirection;
    }

    public int getFlexWrap() {
        return mFlexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        mFlexWrap = flexWrap;
    }

    public int getAlignItems() {
        return mAlignItems;
    }

    public void setAlignItems(int alignItems) {
        mAlignItems = alignItems;
    }
}
