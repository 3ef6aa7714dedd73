// Stand-in for flexbox-layout (com.google.android.flexbox), written from this project's callers.
package com.google.android.flexbox;

public final class AlignItems {

    public static final int STRETCH = 4;

    private AlignItems() {
    }
}
