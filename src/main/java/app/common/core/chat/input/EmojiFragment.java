/*
 * Builds the emoji grid of the chat input from a fixed array. Each tap, as position and emoji,
 * goes to the hosting activity when it implements OnEmojiListener and is not paused.
 */
package app.common.core.chat.input;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.chat.pusa.peri.R;

/**
 * The emoji panel of the chat input: a grid of emoji; a tap hands the emoji and its index to the
 * hosting activity, which implements OnEmojiListener.
 */
public class EmojiFragment extends Fragment {

    /**
     * A grid position is the same as an array index, so the key handed to onEmojiSelected is the
     * index into this array.
     */
    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE0A", "\uD83D\uDE09",
            "\uD83D\uDE0E", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE34",
            "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDC4B", "\u2764\uFE0F", "\uD83C\uDF39",
            "\uD83C\uDF89", "\uD83D\uDD25", "\uD83D\uDCAF", "\uD83D\uDE18", "\uD83E\uDD70", "\uD83E\uDD14"};

    public interface OnEmojiListener {
        void onEmojiSelected(int key, String emoji);

        /** Taps are ignored while this answers true. */
        boolean isPaused();
    }

    /**
     * Puts the type in the arguments bundle under the "type" key, so it is kept when the fragment
     * is recreated.
     */
    public static EmojiFragment newInstance(int type) {
        EmojiFragment fragment = new EmojiFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.msg_fragment_emoji, container, false);
        // Each cell is the platform's simple list item layout showing one string of the array.
        grid.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, EMOJI));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The activity is looked up on every tap. A host that is not an OnEmojiListener, or a
            // detached fragment with no activity, makes the tap do nothing.
            if (getActivity() instanceof OnEmojiListener) {
                OnEmojiListener listener = (OnEmojiListener) getActivity();
                if (!listener.isPaused()) {
                    listener.onEmojiSelected(position, EMOJI[position]);
                }
            }
        });
        return grid;
    }
}
