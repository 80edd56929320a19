package unnamed;

import java.nio.charset.Charset;

/**
 * Sort keys for names: ASCII letters and digits are kept (letters upper-cased), a Chinese
 * character gives the upper-case initial of its pinyin, anything else is dropped. The initial is
 * found from the character's GB2312 code: the first-level characters there are ordered by pinyin,
 * and each initial starts at a known code. Example: "Amy" gives "AMY", "张三" gives "ZS".
 */
final class PinyinHelper {

    private static final int[] INITIAL_START = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
    private static final char[] INITIALS = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z' };
    private static final Charset GB2312 = Charset.forName("GB2312");

    private PinyinHelper() {
    }

    static String toSortKey(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(Character.toUpperCase(c));
            } else if (c >= 0x4e00 && c <= 0x9fa5) {
                char initial = initialOf(c);
                if (initial != 0) {
                    sb.append(initial);
                }
            }
        }
        // A name with nothing to sort by goes to the '@' group.
        return sb.length() == 0 ? "@" : sb.toString();
    }

    private static char initialOf(char c) {
        byte[] b = String.valueOf(c).getBytes(GB2312);
        if (b.length != 2) {
            return 0;
        }
        int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
        for (int i = 0; i < INITIALS.length; i++) {
            if (code >= INITIAL_START[i] && code < INITIAL_START[i + 1]) {
                return INITIALS[i];
            }
        }
        return 0;
    }
}
