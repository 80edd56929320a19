/*
 * Extends Result with a MoveNoteParam list that the setter stores and the getter returns as the
 * same reference.
 */
package org.eclipse.szqd.shanji.core;

import java.util.ArrayList;

public class MoveNoteResult extends Result {

	private static final long serialVersionUID = 3516533641248115126L;
	
	private ArrayList<MoveNoteParam> params;

	public ArrayList<MoveNoteParam> getParams() {
		return params;
	}

	public void setParams(ArrayList<MoveNoteParam> params) {
		this.params = params;
	}

}
