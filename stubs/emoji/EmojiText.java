// Stands in for the emoji text helper the app calls under the obfuscated name g.q.a.a.a (library not
// identified, so this name is descriptive): lengths and substrings counted in user-perceived
// characters, so an emoji counts as one.
package emoji;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

public final class EmojiText {
    public static final EmojiText INSTANCE = new EmojiText();

    private EmojiText() {
    }

    /** The number of characters of the text, an emoji counting as one. */
    public int length(String text) {
        return boundaries(text).size() - 1;
    }

    /** The characters start (inclusive) to end (exclusive) of the text, counted as by length. */
    public CharSequence subSequence(String text, int start, int end) {
        List<Integer> bounds = boundaries(text);
        return text.substring(bounds.get(start), bounds.get(end));
    }

    private static List<Integer> boundaries(String text) {
        List<Integer> result = new ArrayList<>();
        BreakIterator iterator = BreakIterator.getCharacterInstance();
        iterator.setText(text);
        for (int b = iterator.first(); b != BreakIterator.DONE; b = iterator.next()) {
            result.add(b);
        }
        return result;
    }
}
