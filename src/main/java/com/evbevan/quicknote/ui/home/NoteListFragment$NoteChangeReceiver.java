/*
 * Turns note broadcasts into numeric change codes on the fragment's noteEventListener. Each known
 * action maps to one code, and the note id is taken from the "nid" extra, which defaults to 0. The
 * fragment registers an instance in onAttach and unregisters it in onDetach. The buddy-result
 * action also shows a long toast with the "count" extra.
 */
package com.evbevan.quicknote.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NoteListFragment$NoteChangeReceiver extends BroadcastReceiver {

    /**
     * The receiver reads noteEventListener at receive time, so the fragment must create that
     * listener before it registers the receiver.
     */
    final NoteListFragment fragment;

    public NoteListFragment$NoteChangeReceiver(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Boxed so it can be passed as the Long id argument; the reload branch passes null
        // instead.
        Long nid = intent.getLongExtra("nid", 0);
        if (action.equals("com.evbevan.quicknote.NOTE_NOTIY_ALL")) {
            fragment.noteEventListener.onEvent(0, null);
        } else if (action.equals("com.evbevan.quicknote.NOTE_CREATE")) {
            fragment.noteEventListener.onEvent(1,
                    nid);
        } else if (action.equals("com.evbevan.quicknote.NOTE_UPDATE")) {
            fragment.noteEventListener.onEvent(2,
                    nid);
        } else if (action.equals("com.evbevan.quicknote.NOTE_DELETE")) {
            fragment.noteEventListener.onEvent(3,
                    nid);
        } else if (action.equals("com.evbevan.quicknote.NOTE_TOP")) {
            fragment.noteEventListener.onEvent(4,
                    nid);
        } else if (action.equals("com.evbevan.quicknote.NOTE_TOP_CANCEL")) {
            fragment.noteEventListener.onEvent(5, nid);
        } else if (action.equals("com.evbevan.quicknote.NOTE_UNCOMP")) {
            // Uncomplete maps to 7 and complete maps to 6, which are the codes handleAction
            // dispatches to onNoteUncompleted and onNoteCompleted.
            fragment.noteEventListener.onEvent(7, nid);
        } else if (action.equals("com.evbevan.quicknote.NOTE_COMPLETE")) {
            fragment.noteEventListener.onEvent(6, nid);
        } else if (action.equals("com.evbevan.quicknote.NOTE_BUDDY_RES")) {
            // A nonzero id inserts that single note with code 1, while an id of 0 falls back to a
            // full reload with code 0.
            if (nid != 0) {
                fragment.noteEventListener.onEvent(1, nid);
            } else {
                fragment.noteEventListener.onEvent(0, null);
            }
            int count = intent.getIntExtra("count", 0);
            Toast.makeText(fragment.getActivity(), String.format("收到%d条好友秘传", count), Toast.LENGTH_LONG).show();
        }
    }
}
