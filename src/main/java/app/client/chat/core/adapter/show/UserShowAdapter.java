package app.client.chat.core.adapter.show;

import com.lorsalin.pusa.base.PeriApp;

import app.list.item.UserGridAdapter;

/**
 * Row of the follow list: the same user card as the home grid (avatar opens the profile, the call
 * icon starts a call), sized for a list with the grid's default padding.
 */
public class UserShowAdapter extends UserGridAdapter {
    public UserShowAdapter() {
        super(PeriApp.appContext, 20);
    }
}
