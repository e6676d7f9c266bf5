/*
 * Process-wide text-to-speech wrapper built lazily on the application context. The engine is
 * created by the first speak. Until onInit reports, the state is PENDING and only the latest text
 * is kept; onInit then speaks that text or marks the engine FAILED. release shuts the engine down
 * and resets the state, so the next speak builds a new engine. Every method is synchronized on the
 * instance.
 */
package cn.hyweather.module.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.Locale;

/** Speaks text with the system's TextToSpeech; text asked for before the engine is ready is spoken once it is. */
public final class TtsManager implements TextToSpeech.OnInitListener {
    private static final int PENDING = 0;
    private static final int READY = 1;
    private static final int FAILED = -1;

    private static TtsManager instance;

    private final Context context;
    private TextToSpeech tts;
    private int state = PENDING;
    private String pendingText;
    private String pendingTag;

    private TtsManager(Context context) {
        this.context = context;
    }

    public static synchronized TtsManager get(Context context) {
        // Only the application context is kept, so the singleton never holds an Activity.
        if (instance == null) instance = new TtsManager(context.getApplicationContext());
        return instance;
    }

    @Override
    public synchronized void onInit(int status) {
        state = status == TextToSpeech.SUCCESS ? READY : FAILED;
        if (state == READY && tts != null) {
            tts.setLanguage(Locale.CHINA);
            if (pendingText != null) tts.speak(pendingText, TextToSpeech.QUEUE_FLUSH, null, pendingTag);
        }
        pendingText = null;
        pendingTag = null;
    }

    /** Returns whether the text was spoken or queued for the engine. */
    public synchronized boolean speak(String text, String tag) {
        if (TextUtils.isEmpty(text)) return false;
        if (tts == null) {
            state = PENDING;
            tts = new TextToSpeech(context, this);
        }
        // Once the state is FAILED, speak returns false until release resets it.
        if (state == FAILED) return false;
        if (state == PENDING) {
            // A second call before init overwrites the first, so only the latest text is spoken.
            pendingText = text;
            pendingTag = tag;
            return true;
        }
        return tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, tag) == TextToSpeech.SUCCESS;
    }

    public synchronized void release() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        state = PENDING;
        pendingText = null;
    }
}
