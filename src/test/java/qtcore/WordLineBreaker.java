/*
 * Replaces LineBreaker's native calls for Robolectric: the compute call stores one paragraph's
 * break offsets under a new id, and the count and offset calls read them back by that id.
 */
package qtcore;

import android.graphics.text.LineBreaker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Breaks every paragraph after each space, with no fonts: Robolectric's legacy graphics keep a paragraph on one
 * line, and its native graphics (real line breaking) are missing on Linux Arm.
 */
@Implements(value = LineBreaker.class, isInAndroidSdk = false)
public class WordLineBreaker {
    private static final Map<Long, List<Integer>> RESULTS = new HashMap<>();

    @Implementation
    protected static synchronized long nComputeLineBreaks(long nativePtr, char[] text, long measuredTextPtr,
            int length, float firstWidth, int firstWidthLineCount, float restWidth, float[] tabStops,
            float defaultTabStop, int indentsOffset) {
        List<Integer> ends = new ArrayList<>();
        // Ends fall one past each space and at the text's end: "ab cd" gives 3 and 5, so two
        // lines; widths and tab stops are ignored.
        for (int i = 0; i < length; i++) if (text[i] == ' ' || i == length - 1) ends.add(i + 1);
        // Ids count up from 1 and entries are never removed.
        long id = RESULTS.size() + 1;
        RESULTS.put(id, ends);
        return id;
    }

    @Implementation
    protected static synchronized int nGetLineCount(long ptr) {
        return RESULTS.get(ptr).size();
    }

    @Implementation
    protected static synchronized int nGetLineBreakOffset(long ptr, int i) {
        return RESULTS.get(ptr).get(i);
    }
}
