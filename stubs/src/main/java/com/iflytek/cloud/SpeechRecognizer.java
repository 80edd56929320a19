// Stand-in for the iFlytek speech SDK; contacts nothing. It takes the audio the app writes (16-bit PCM) and hears in it
// the text of system property stub.speech.text; with that unset, or no audio written, it reports 10118 (no speech).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;

public class SpeechRecognizer {
    private static final int ERROR_NO_SPEECH = 10118;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> parameters = new HashMap<String, String>();
    private RecognizerListener listener;
    // A callback is delivered only while its session is still the current one: cancel and a new start end the old one.
    private int session;
    private boolean listening;
    private long audioBytes;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.mainHandler.post(() -> initListener.onInit(0));
        }
        return recognizer;
    }

    public synchronized void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public synchronized void startListening(RecognizerListener listener) {
        this.session++;
        this.listener = listener;
        this.listening = true;
        this.audioBytes = 0;
    }

    public synchronized boolean isListening() {
        return listening;
    }

    public synchronized void writeAudio(byte[] data, int offset, int length) {
        if (!listening || length <= 0) {
            return;
        }
        if (audioBytes == 0) {
            deliver(l -> l.onBeginOfSpeech());
        }
        audioBytes += length;
        int volume = volumeOf(data, offset, length);
        byte[] chunk = Arrays.copyOfRange(data, offset, offset + length);
        deliver(l -> l.onVolumeChanged(volume, chunk));
    }

    /** The audio has ended: end of speech, then the one and last result, or the no-speech error. */
    public synchronized void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        String text = System.getProperty("stub.speech.text", "");
        if (audioBytes == 0 || text.length() == 0) {
            if (audioBytes > 0) {
                deliver(l -> l.onEndOfSpeech());
            }
            deliver(l -> l.onError(new SpeechError(ERROR_NO_SPEECH)));
            return;
        }
        RecognizerResult result = new RecognizerResult(resultJson(text));
        deliver(l -> l.onEndOfSpeech());
        deliver(l -> l.onResult(result, true));
    }

    public synchronized void cancel() {
        session++;
        listening = false;
        listener = null;
    }

    private interface Callback {
        void call(RecognizerListener listener);
    }

    private void deliver(Callback callback) {
        int current = session;
        RecognizerListener target = listener;
        mainHandler.post(() -> {
            synchronized (SpeechRecognizer.this) {
                if (current != session) {
                    return;
                }
            }
            callback.call(target);
        });
    }

    /** Level of 16-bit little-endian samples on the SDK's scale 0..30 (about 3 dB a step). */
    private static int volumeOf(byte[] data, int offset, int length) {
        double sum = 0;
        int samples = length / 2;
        for (int i = 0; i < samples; i++) {
            int sample = (short) ((data[offset + 2 * i] & 0xff) | (data[offset + 2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        if (samples == 0 || sum == 0) {
            return 0;
        }
        double decibels = 20 * Math.log10(Math.sqrt(sum / samples));
        return (int) Math.max(0, Math.min(30, decibels / 3));
    }

    /** The dictation result form: {"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":text}]}]}. */
    private static String resultJson(String text) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
