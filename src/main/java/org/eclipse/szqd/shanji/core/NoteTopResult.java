/*
 * A Result with a list of Note objects; getList returns the stored list, or null.
 */
package org.eclipse.szqd.shanji.core;

import java.util.List;

/**
 * 笔记置顶接口返回
 */
public class NoteTopResult extends Result {

    private static final long serialVersionUID = -3470529015028106550L;

    private List<Note> list;

    public List<Note> getList() {
        return list;
    }

}
