/*
 * Holds a column's zero-based position and name, both fixed once constructed.
 */
package unnamed;

public final class ColumnInfo{

	public final int index;
	public final String name;

	public ColumnInfo(int index, String name) {
		super();
		this.index = index;
		this.name = name;
	}
	
}
