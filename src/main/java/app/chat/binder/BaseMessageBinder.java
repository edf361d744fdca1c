/*
 * Builds and binds a chat row in two layers. onCreateViewHolder inflates the own or peer frame,
 * asks the subclass for its content holder and nests that holder's view in the frame's container.
 * onBindViewHolder then resets the frame's marks before the subclass fills the content. The frame
 * and content holders point at each other, so either can reach the other later.
 */
package app.chat.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;
import com.lorsalin.pusa.message.binder.PeriContentHolderBean;

import io.rong.imlib.model.Message;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A chat row: the sender's avatar beside the content that the subclass builds and fills, with the
 * sending and failed marks. Own rows (isSelf) stand on the right, received rows on the left.
 */
public abstract class BaseMessageBinder<H extends PeriContentHolderBean> extends ItemViewBinder<Message, BaseMessageBinder.FrameHolder> {

    public final String uid;
    /**
     * Every row this binder shows gets this same avatar, whatever message it carries.
     */
    public final String avatarUrl;
    public final boolean isSelf;
    public final String avatarFrameId;

    public BaseMessageBinder(String uid, String avatarUrl, boolean isSelf, String avatarFrameId) {
        this.uid = uid;
        this.avatarUrl = avatarUrl;
        this.isSelf = isSelf;
        this.avatarFrameId = avatarFrameId;
    }

    /**
     * Must return an instance of H. onBindViewHolder casts the stored content to H unchecked, so
     * any other class fails there with a ClassCastException.
     */
    public abstract PeriContentHolderBean createHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void bind(H holder, Message item);

    @Override
    protected FrameHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View frame = inflater.inflate(isSelf ? R.layout.msg_item_frame_own : R.layout.msg_item_frame_peer, parent, false);
        FrameHolder frameHolder = new FrameHolder(frame);
        // The container is passed as parent so the content gets the frame layout's params. The
        // content view is added only after both links are set.
        PeriContentHolderBean content = createHolder(inflater, frameHolder.container);
        content.frameHolder = frameHolder;
        frameHolder.content = content;
        frameHolder.container.addView(content.itemView);
        return frameHolder;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindViewHolder(FrameHolder holder, Message item) {
        PeriImageLoadUtil.loadImage(holder.itemView.getContext(), avatarUrl, holder.avatar);
        // Holders are reused, so the progress and error marks left by an earlier message are
        // cleared on every bind. The subclass's bind runs after this reset.
        holder.progressBar.clearAnimation();
        holder.progressBar.setVisibility(View.GONE);
        holder.messageSendError.setVisibility(View.GONE);
        bind((H) holder.content, item);
    }

    public static class FrameHolder extends RecyclerView.ViewHolder {
        public final ImageView avatar;
        public final FrameLayout container;
        public final View progressBar;
        public final View messageSendError;
        /**
         * Set by onCreateViewHolder right after construction, not by this constructor.
         */
        public PeriContentHolderBean content;

        public FrameHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.msg_frame_avatar);
            container = itemView.findViewById(R.id.msg_frame_content);
            progressBar = itemView.findViewById(R.id.msg_frame_progress);
            messageSendError = itemView.findViewById(R.id.msg_frame_error);
        }
    }
}
