/*
 * Both methods write under the one fixed tag, so a log filter on it shows every component, and the
 * sub-tag prefix, as in "Net: timeout", tells them apart.
 */
package logging;

import android.util.Log;

/**
 * Writes one component's messages through android.util.Log under a shared tag, each prefixed with
 * the component's sub-tag.
 */
public class TaggedLogger {

    private final String tag;

    private final String subTag;

    public TaggedLogger(String tag, String subTag) {
        this.tag = tag;
        this.subTag = subTag;
    }

    public void debug(String message) {
        Log.d(tag, subTag + ": " + message);
    }

    public void error(Throwable t, String message) {
        Log.e(tag, subTag + ": " + message, t);
    }
}
