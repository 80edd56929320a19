package unnamed;

/**
 * One row of table dt (DtStore): id, f1 to f6 text, f7 to f9 integers.
 */
public final class DtRecord {
	public long id;
	public String field1;
	public String field2;
	public String field3;
	public String field4;
	public String field5;
	public String field6;
	public int field7;
	public int field8;
	public int field9;
}
