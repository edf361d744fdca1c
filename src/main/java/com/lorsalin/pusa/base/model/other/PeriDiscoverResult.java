package com.lorsalin.pusa.base.model.other;

import java.util.List;

/**
 * Data of the feed list requests: one page of feeds, newest first.
 */
public class PeriDiscoverResult {
    private List<PeriDiscoverBean> feeds;

    public List<PeriDiscoverBean> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<PeriDiscoverBean> feeds) {
        this.feeds = feeds;
    }
}
