/*
 * Feeds a recorded audio file into the view's speech recognizer as if it were live input, on
 * whichever thread runs it. It sets the recognizer parameters first, starts listening with the
 * view's listener, and writes the file in 1280-byte chunks. A 40 ms sleep follows each chunk, so a
 * 128000-byte file takes 100 writes and at least 4 seconds. Read or open failures are caught
 * before the final stopListening, so listening always ends.
 */
package unnamed;

import com.evbevan.quicknote.ui.record.RecordConversationView;

import java.io.File;
import java.io.FileInputStream;

public final class AudioUploadTask implements Runnable {

    final RecordConversationView view;

    final String filePath;

    public AudioUploadTask(RecordConversationView view, String filePath) {

        this.view = view;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        RecordConversationView.getRecognizer(view).setParameter("domain", "iat");
        RecordConversationView.getRecognizer(view).setParameter("language", "zh_cn");
        // Set before startListening so the recognizer takes audio from writeAudio calls rather
        // than from the microphone.
        RecordConversationView.getRecognizer(view).setParameter("audio_source", "-1");
        RecordConversationView.getRecognizer(view).setParameter("sample_rate", "16000");
        RecordConversationView.getRecognizer(view).setParameter("vad_eos", "30000");

        RecordConversationView.getRecognizer(view).startListening(view.recognizerListener);

        byte[] audio_buffer = new byte[1280];

        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            try {
            int len;
            while ((len = fis.read(audio_buffer, 0, audio_buffer.length)) != -1) {
                try {
                    // Only len bytes are passed, because the last read usually fills the buffer
                    // only partly.
                    RecordConversationView.getRecognizer(view).writeAudio(audio_buffer, 0, len);
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RecordConversationView.getRecognizer(view).stopListening();
    }
}
