/*
 * A Result extended with a list of Note details; the list is null until set, and getNotes returns
 * the stored list itself.
 */
package org.eclipse.szqd.shanji.core;

import java.util.List;

/**
 * 笔记详情列表(手工解析)
 */
public class NoteListResult extends Result {

    private static final long serialVersionUID = -3735387553438297180L;

    private List<Note> notes;

    public List<Note> getNotes() {
        return notes;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

}
