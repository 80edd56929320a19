/*
 * Swipe directions that decide which horizontal drags WasteNoteList accepts.
 */
package com.evbevan.quicknote.ui.home;

public enum WasteNoteList$SwipeDirection {
        BOTH, START, END;
    }
