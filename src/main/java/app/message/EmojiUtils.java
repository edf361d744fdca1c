package app.message;

import java.util.ArrayList;
import java.util.List;

public class EmojiUtils {
    /**
     * 获取 Emoticons 区块的 Unicode 码点
     */
    public static List<Integer> getEmojiCodePoints() {
        List<Integer> codePoints = new ArrayList<>();
        // 常用 Emoji 范围：表情（1F600–1F64F）
        for (int cp = 0x1F600; cp <= 0x1F64F; cp++) {
            codePoints.add(cp);
        }
        return codePoints;
    }

    /**
     * 将 Unicode 码点转换为 Emoji 字符串
     */
    public static String codePointToString(int codePoint) {
        // These code points lie above U+FFFF, so each result is a surrogate pair of length 2.
        return new String(Character.toChars(codePoint));
    }
}
