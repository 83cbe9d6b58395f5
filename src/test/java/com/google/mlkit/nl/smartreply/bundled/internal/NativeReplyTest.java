/*
 * Runs PredictorJni against a small reply model that is written to a temporary file and
 * memory-mapped before every test, so each test starts from its own handle. One test walks predict
 * through a match, a sensitive conversation, no match and use after destroy; the other checks that
 * avoid lists remove replies.
 */
package com.google.mlkit.nl.smartreply.bundled.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeReplyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final PredictorJni predictor = new PredictorJni(RuntimeEnvironment.getApplication());
    private long ptr;

    @Before
    public void initializeWithAMappedModel() throws Exception {
        File model = folder.newFile("replies.txt");
        // "How are you?" matches four lines when case is ignored, in file order Fine, Good, OK,
        // Not bad; thanks matches one.
        Files.write(model.toPath(), List.of("How are you?\tFine", "how are you?\tGood",
                "thanks\tYou're welcome", "How are you?\tOK", "How are you?\tNot bad"), StandardCharsets.UTF_8);
        // A mapping stays valid after its channel closes, so the handle may outlive this block.
        try (FileChannel channel = new FileInputStream(model).getChannel()) {
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            ptr = predictor.initialize(buffer);
        }
        assertNotEquals(0L, ptr);
    }

    private static ArrayList<ReplyContextElementNative> conversation(String... texts) {
        ArrayList<ReplyContextElementNative> contexts = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            // i % 2 gives the second argument 0, 1, 0, ... by position.
            contexts.add(new ReplyContextElementNative(texts[i], i % 2));
        }
        return contexts;
    }

    @Test
    public void predictsRepliesForTheLastMessageThenDestroys() {
        // Only the last message counts, so the reply to thanks is absent; of the four matches, the
        // test expects the first three.
        SmartReplyResultNative result = predictor.predict(ptr, conversation("thanks", "HOW ARE YOU?"));
        assertEquals(0, result.getStatus());
        assertEquals("[{Fine}, {Good}, {OK}]", Arrays.toString(result.getReplies()));

        SmartReplyResultNative sensitive = predictor.predict(ptr, conversation("My dog died", "How are you?"));
        assertEquals(1, sensitive.getStatus());
        assertNull(sensitive.getReplies());

        // "see you" matches nothing: the test expects status 3 and an empty array, not null, and
        // it expects the same status after destroy.
        SmartReplyResultNative none = predictor.predict(ptr, conversation("How are you?", "see you"));
        assertEquals(3, none.getStatus());
        assertEquals(0, none.getReplies().length);

        predictor.destroy(ptr);
        assertEquals(3, predictor.predict(ptr, conversation("How are you?")).getStatus());
    }

    @Test
    public void avoidListLeavesAReplyOut() {
        // The lists add Good, OK and thanks to the avoided replies; thanks is not a reply, so only
        // Good and OK drop out.
        assertEquals(0, predictor.setAvoidlists(ptr, "Good", "", "OK\nthanks"));
        SmartReplyResultNative result = predictor.predict(ptr, conversation("How are you?"));
        assertEquals("[{Fine}, {Not bad}]", Arrays.toString(result.getReplies()));
        predictor.destroy(ptr);
    }
}
