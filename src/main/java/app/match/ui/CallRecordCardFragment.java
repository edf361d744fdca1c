/*
 * One card in the call-record pager, showing a single record: call time, avatar, online state,
 * nickname, gender and age, and per-minute charge. setRecord must be called before the view is
 * created, because onCreateView binds the record and then applies the stored scale and alpha. The
 * pager calls highlight and dim, which change both values and apply them at once.
 * setUserVisibleHint only stores them. Tapping the user entry opens the profile of the other party
 * in the call.
 */
package app.match.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorsalin.pusa.base.diy.PeriGenderAgeView;
import com.lorsalin.pusa.base.model.enums.common.PeriOnlineEnum;
import com.lorsalin.pusa.base.model.vcall.PeriCallRecord;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;

import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.entry.BackgroundDrawableRes;
import app.entry.RouteNavigator;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

public class CallRecordCardFragment extends Fragment
{
    /**
     * Set even when there is no record, so applyAppearance still scales and fades an empty card.
     */
    public View rootView;
    public PeriCallRecord record;

    public View contentView;

    /**
     * The pair is either 1.0 and 1.0 for the highlighted card or 0.9 and 0.5 for a dimmed one,
     * starting dimmed.
     */
    public float scale = 0.9f;
    public float alpha = 0.5f;

    private void onUserEntryClicked(Long userId, View view) {
        RouteNavigator.INSTANCE.openUserSelf(userId, record.getOnline(), record.getAvatar(), record.getNickName(),
                record.getCountry(), record.getAvatarFrameId());
    }

    @SuppressLint("NewApi")
    public final void bindView(View rootView) {
        this.rootView = rootView;

        // Without a record nothing is bound and contentView stays null, which applyAppearance
        // allows for.
        if (record == null) {
            return;
        }

        contentView = rootView.findViewById(ViewIds.cardContent);

        TextView callTime = rootView.findViewById(ViewIds.callTime);
        ImageView imgAvatar = rootView.findViewById(ViewIds.avatar);
        View imgOnline = rootView.findViewById(ViewIds.onlineStatus);
        TextView txtNickname = rootView.findViewById(ViewIds.nickname);
        PeriGenderAgeView genderAgeView = rootView.findViewById(ViewIds.genderAge);
        TextView charge = rootView.findViewById(ViewIds.chargePerMin);

        callTime.setText(AppUtils.formatDateTime(record.getStartTime()));

        // Picks the other party: if the signed-in uid equals the caller id the callee is shown,
        // otherwise the caller. Example: uid 7, caller 7, callee 9 gives 9.
        Long userId = AppDataStore.getInstance().getUserInfo().getUid().equals(record.getCallerId())
                ? record.getCalleeId() : record.getCallerId();

        rootView.findViewById(ViewIds.userEntry).setOnClickListener((view) -> {
            onUserEntryClicked(userId, view);
        });

        // 头像
        PeriImageLoadUtil.loadImage(getActivity(), record.getAvatar(), imgAvatar);

        // 状态
        PeriOnlineEnum onlineEnum = PeriOnlineEnum.valueOf(record.getOnline().intValue());
        // Any state other than ONLINE or BUSY falls back to the offline background.
        if (onlineEnum == PeriOnlineEnum.ONLINE) {
            imgOnline.setBackground(ContextCompat.getDrawable(getContext(), BackgroundDrawableRes.onlineBackground));
        } else if (onlineEnum == PeriOnlineEnum.BUSY) {
            imgOnline.setBackground(ContextCompat.getDrawable(getContext(), BackgroundDrawableRes.busyBackground));
        } else {
            imgOnline.setBackground(ContextCompat.getDrawable(getContext(), BackgroundDrawableRes.offlineBackground));
        }

        // 昵称
        txtNickname.setText(record.getNickName());
        genderAgeView.setGenderAndAge(record.getGender(), record.getAge());

        charge.setText(String.valueOf(record.getChargePerMin()));
    }

    /**
     * Before a view exists this does nothing; the stored values are applied later in onCreateView.
     * contentView is visible only when alpha is exactly 1, so dimmed cards hide their content.
     */
    public final void applyAppearance() {
        if (rootView == null) {
            return;
        }

        rootView.setAlpha(alpha);
        rootView.setScaleX(scale);
        rootView.setScaleY(scale);

        if (contentView != null) {
            contentView.setVisibility(alpha == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void highlight() {

        // highlight and dim always set scale and alpha together, so scale alone tells the current
        // state and repeat calls do nothing.
        if (scale == 1.0f) {
            return ;
        }

        scale = 1.0f;
        alpha = 1.0f;

        applyAppearance();
    }

    public void setRecord(PeriCallRecord record) {
        this.record = record;
    }

    public void dim() {
        if (scale == 0.9f) {
            return ;
        }

        scale = 0.9f;
        alpha = 0.5f;

        applyAppearance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.callRecordCard, container, false);
        bindView(rootView);
        // Applied right after binding, so a newly created card shows whatever state was stored
        // before its view existed.
        applyAppearance();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * The new values take effect at the next applyAppearance call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.scale = isVisibleToUser ? 1.0f : 0.9f;
        this.alpha = isVisibleToUser ? 1.0f : 0.5f;
    }
}
