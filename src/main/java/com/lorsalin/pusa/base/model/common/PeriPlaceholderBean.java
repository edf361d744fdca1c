package com.lorsalin.pusa.base.model.common;

/**
 * A blank spacer row at the top of a list. The height is in dp and is fixed when the row is built.
 */
public class PeriPlaceholderBean {
    private int height;

    public PeriPlaceholderBean(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
