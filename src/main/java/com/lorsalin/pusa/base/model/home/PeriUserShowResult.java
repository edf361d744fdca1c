package com.lorsalin.pusa.base.model.home;

import java.util.List;

/**
 * Data of the user-anchor and user-follow lists: one page of cards, in display order.
 */
public class PeriUserShowResult {
    private List<PeriUserShow> userShows;

    public List<PeriUserShow> getUserShows() {
        return userShows;
    }

    public void setUserShows(List<PeriUserShow> userShows) {
        this.userShows = userShows;
    }
}
