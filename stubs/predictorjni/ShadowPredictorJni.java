// A stand-in for the native library predictor_jni and its sensitive classifier, not a predictor: a
// Robolectric shadow of PredictorJni's native methods. The sensitive filter model is plain text, one
// word a line; the reply model is plain text, one "message<TAB>reply" pair a line.
package predictorjni;

import com.google.mlkit.nl.smartreply.bundled.internal.PredictorJni;
import com.google.mlkit.nl.smartreply.bundled.internal.ReplyContextElementNative;
import com.google.mlkit.nl.smartreply.bundled.internal.SmartReplyNative;
import com.google.mlkit.nl.smartreply.bundled.internal.SmartReplyResultNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@Implements(PredictorJni.class)
public class ShadowPredictorJni {

    /** A loaded reply model: its pairs in file order, and the replies that predictions leave out. */
    private static final class ReplyModel {
        final List<String[]> pairs = new ArrayList<>();
        final Set<String> avoided = new HashSet<>();
    }

    private static long nextHandle = 1;
    private static final Map<Long, ReplyModel> models = new HashMap<>();

    private final Set<String> sensitiveWords = new HashSet<>();

    private static List<String> lines(ByteBuffer buffer) {
        return lines(StandardCharsets.UTF_8.decode(buffer.duplicate()).toString());
    }

    private static List<String> lines(String text) {
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\r?\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    @Implementation
    protected long loadSensitiveFilterModel(MappedByteBuffer modelBuffer) {
        for (String word : lines(modelBuffer)) {
            sensitiveWords.add(word.toLowerCase(Locale.ROOT));
        }
        return nextHandle++;
    }

    /**
     * Flags a text when it contains any listed word as a plain substring, ignoring case; ML Kit's
     * native filter instead judges texts with the classifier model it loads.
     */
    @Implementation
    protected boolean isSensitive(ArrayList<String> texts) {
        for (String text : texts) {
            String lower = text.toLowerCase(Locale.ROOT);
            for (String word : sensitiveWords) {
                if (lower.contains(word)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Implementation
    protected void internalCloseSensitiveFilter() {
        sensitiveWords.clear();
    }

    @Implementation
    protected long initFromAssetJNI(MappedByteBuffer modelBuffer) {
        ReplyModel model = new ReplyModel();
        for (String line : lines(modelBuffer)) {
            String[] pair = line.split("\t", 2);
            if (pair.length == 2) {
                model.pairs.add(new String[] {pair[0].trim(), pair[1].trim()});
            }
        }
        long handle = nextHandle++;
        models.put(handle, model);
        return handle;
    }

    /**
     * Returns only replies whose message equals the last text, ignoring case, each scored 1; ML
     * Kit's native predictor instead ranks replies with its trained model.
     */
    @Implementation
    protected SmartReplyResultNative predictHobbesJNI(long ptr, List<ReplyContextElementNative> contexts,
            int numReplies) {
        ReplyModel model = models.get(ptr);
        if (model == null || contexts.isEmpty()) {
            return new SmartReplyResultNative();
        }
        String last = contexts.get(contexts.size() - 1).getText().trim();
        List<SmartReplyNative> replies = new ArrayList<>();
        for (String[] pair : model.pairs) {
            if (replies.size() < numReplies && pair[0].equalsIgnoreCase(last)
                    && !model.avoided.contains(pair[1])) {
                replies.add(new SmartReplyNative(pair[1], 1f));
            }
        }
        return replies.isEmpty() ? new SmartReplyResultNative()
                : new SmartReplyResultNative(0, replies.toArray(new SmartReplyNative[0]));
    }

    @Implementation
    protected void deinitJNI(long ptr) {
        models.remove(ptr);
    }

    @Implementation
    protected int setAvoidlists(long ptr, String avoidListNlu, String avoidListSim, String avoidListBnst) {
        ReplyModel model = models.get(ptr);
        if (model != null) {
            for (String list : Arrays.asList(avoidListNlu, avoidListSim, avoidListBnst)) {
                model.avoided.addAll(lines(list));
            }
        }
        return 0;
    }
}
