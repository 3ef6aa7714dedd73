// Stand-in for flexbox-layout (com.google.android.flexbox), written from this project's callers.
package com.google.android.flexbox;

public final class FlexWrap {

    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
