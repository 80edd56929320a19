/*
 * Undo modes; SINGLE_UNDO sizes the deleted-item list for one entry.
 */
package com.evbevan.quicknote.ui.home;

public enum WasteNoteList$UndoMode {
        SINGLE_UNDO, MULTI_UNDO, COLLAPSED_UNDO;
    }
