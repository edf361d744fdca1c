/*
 * Wrapper for the album. getMedia returns the stored PeriUserMedia list, or null if it was never
 * set.
 */
package com.lorsalin.pusa.base.model.user;

import java.util.List;

/**
 * Data of GET /pusa/peri/user-show/detail/album.
 */
public class PeriUserAlbumBean {
    private List<PeriUserMedia> media;

    public List<PeriUserMedia> getMedia() {
        return media;
    }
}
