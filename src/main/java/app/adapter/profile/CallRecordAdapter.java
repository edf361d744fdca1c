/*
 * Lists the user's call history. Each row shows an avatar with frame and online status, the
 * nickname, the start time and the duration. For every record, the logged-in user's id from
 * AppDataStore is compared with the caller id to find the other party. Tapping the row opens that
 * person's profile and tapping the call icon starts a video call to them, both with the remote id
 * worked out at bind time.
 */
package app.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.chat.pusa.peri.activity.PeriUserIntroAct;
import com.lorsalin.pusa.base.diy.PeriHeadImageView;
import com.lorsalin.pusa.base.model.vcall.PeriCallRecord;

import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.entry.RouteNavigator;
import app.update.config.UpdateManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class CallRecordAdapter extends ItemViewBinder<PeriCallRecord, CallRecordAdapter.CallRecordHolder> {

    public int state = 0;

    @Override
    public void onBindViewHolder(CallRecordHolder holder,
                             PeriCallRecord data) {
        Context context = holder.itemView.getContext();

        AppDataStore dataStore = AppDataStore.getInstance();
        // Needs user info to be loaded with a non-null uid, because equals is called on it.
        Long uid = dataStore.getUserInfo().getUid();

        // if I am the caller, the other party is the callee
        final Long remoteId;
        // Long.equals compares values, not object identity. If this user placed the call, the
        // callee is the remote party; otherwise the caller is. For example, uid 7, caller 7 and
        // callee 9 give a remote id of 9.
        if (uid.equals(data.getCallerId())) {
            remoteId = data.getCalleeId();
        } else {
            remoteId = data.getCallerId();
        }

        // set avatar image
        holder.avatarView.setAvatarFrameStatus(data.getAvatar(),
                data.getAvatarFrameId(), data.getOnline());

        //set nickname
        holder.nicknameView.setText(data.getNickName());

        //set start call time
        holder.startTimeView.setText(formatTime(data.getStartTime()));

        //set call duration time
        String time = AppUtils.formatDuration(data.getDuration());
        // The formatted duration is the format argument of the peri_str_call_duration string.
        holder.durationView.setText(context.getResources().getString(R.string.peri_str_call_duration, time));

        // click user introduce
        holder.mainLayout.setOnClickListener(v -> {
            // Opens the profile with the remote id, a fixed second argument of 1, and the avatar,
            // name, country and frame from the record.
            PeriUserIntroAct.launch(remoteId, 1,
                    data.getAvatar(), data.getNickName(),
                    data.getCountry(), data.getAvatarFrameId());
        });

        // start a video call
        holder.callIcon.setOnClickListener(v -> {
            // Passes the record's online flag, the remote id and the display data to the
            // video-call route.
            RouteNavigator.INSTANCE.openVideoCaller(context, data.getOnline(), remoteId,
                    data.getAvatar(), data.getNickName(),
                    data.getAvatarFrameId());
        });
        if (state == 20) {
            load_data();
            throw null;
        }
    }

    @Override
    public CallRecordHolder onCreateViewHolder(LayoutInflater inflater,
                                         ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.peri_lyt_call_record_view,
                parent, false);
        return new CallRecordHolder(inflate);
    }

    /**
     * Returns an empty string for a null date. Otherwise it returns a 24-hour timestamp with
     * seconds in the device's default time zone. Locale.US keeps the digits in ASCII whatever the
     * device language.
     */
    public final String formatTime(Date date) {
        if (date == null) {
            return "";
        }
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        return format.format(date);
    }

    public final void load_data() {
        setState(10);
        UpdateManager.newInstance().getValidCheckEntity().getVersion();
        throw null;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class CallRecordHolder extends RecyclerView.ViewHolder {

        public ImageView callIcon;
        public PeriHeadImageView avatarView;
        public TextView nicknameView;
        public TextView startTimeView;
        public TextView durationView;
        public ConstraintLayout mainLayout;

        public CallRecordHolder(View itemView) {
            super(itemView);
            callIcon = itemView.findViewById(R.id.iv_call);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            mainLayout = itemView.findViewById(R.id.layout_main);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            startTimeView = itemView.findViewById(R.id.tv_start_time);
            durationView = itemView.findViewById(R.id.tv_duration_time);
        }
    }
}
