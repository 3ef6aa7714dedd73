// Stand-in for the Slamtec Slamware SDK, written from this project's callers.
package com.slamtec.slamware.geometry;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
