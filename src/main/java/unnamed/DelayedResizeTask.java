package unnamed;

import com.evbevan.quicknote.ui.record.RecordingDialogFragment;

/**
 * Runs 500 ms after the recording layout was sized: marks the root view ready and starts the
 * recording that the layout was made for, the spinning image and then speech recognition (text
 * mode) or the recorder. Nothing starts once the fragment has been closed.
 */
final class DelayedResizeTask implements Runnable {
    final LayoutResizeTask task;

    DelayedResizeTask(LayoutResizeTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        RecordingDialogFragment fragment = task.fragment;
        if (RecordingDialogFragment.getInstance() != fragment) {
            // Released before the start (NoteActionListener marks it stopping): close it.
            if (RecordingDialogFragment.isStopping(fragment) && fragment.isResumed()) {
                fragment.getFragmentManager().popBackStack();
            }
            return;
        }
        fragment.paused = true;
        RecordingDialogFragment.startRotateAnimation(fragment);
        if (RecordingDialogFragment.isTextMode(fragment)) {
            RecordingDialogFragment.startSpeechRecognition(fragment);
        } else {
            RecordingDialogFragment.startRecorder(fragment);
        }
    }
}
