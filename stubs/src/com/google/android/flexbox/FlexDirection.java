// Stand-in for flexbox-layout (com.google.android.flexbox), written from this project's callers.
package com.google.android.flexbox;

public final class FlexDirection {

    public static final int ROW = 0;

    private FlexDirection() {
    }
}
