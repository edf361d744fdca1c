package com.lorsalin.pusa.base.model.user;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo or video of a user's album. globalResUrls holds the URLs of the album on screen, for the
 * photo viewer.
 */
public class PeriUserMedia {
    /**
     * Cells per row of the album grid.
     */
    public static int GRID_NUM = 3;
    public static List<String> globalResUrls = new ArrayList<>();

    private String resUrl;
    private Integer type;

    public String getResUrl() {
        return resUrl;
    }

    public Integer getType() {
        return type;
    }
}
