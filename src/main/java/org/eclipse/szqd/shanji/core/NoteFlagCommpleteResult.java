/*
 * Adds to Result a primitive long sts, which stays 0 when not set.
 */
package org.eclipse.szqd.shanji.core;

public class NoteFlagCommpleteResult extends Result {
	private static final long serialVersionUID = -9087630781395752606L;
	private long sts;

	public long getSts() {
		return sts;
	}

	public void setSts(long sts) {
		this.sts = sts;
	}

}
