/*
 * Keeps recently used contacts in the contact table and reads contacts from the device's contacts
 * provider. saveContact deletes any stored row with the same type and the same number or external
 * id, then inserts the contact stamped with the current time as its sort value. findRecentContacts
 * reads the five newest by that value and deletes everything older. Writes go through one compiled
 * insert statement filled by bindContact, and readFromCursor maps cursor columns back by name.
 * loadSystemContacts and loadWeChatContacts build Contact lists from provider queries without
 * touching the local table.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.Contact;

public final class ContactDao extends BaseDao {

	@Override
	public final long insert(Object entity) {
		// The generic insert path goes through saveContact, so it also replaces a matching row and
		// stamps a new sort time.
		return saveContact((Contact) entity);
	}

	@Override
	protected final Object getKey(Object entity) {
		Contact local = (Contact) entity;
		return local.getId();
	}

	@Override
	protected final void bindValues(SQLiteStatement statement, Object entity) {
		bindContact(statement, (Contact) entity);
	}
	
	/**
	 * Clears earlier values first because the compiled insert is reused. A field left unbound
	 * after the clear is inserted as NULL, which is how a null id, name, num, photo URI or sort
	 * key is stored; a null id lets AUTOINCREMENT pick the row id.
	 */
	private static void bindContact(SQLiteStatement statement, Contact local) {
		statement.clearBindings();
		Long id = local.getId();
		if (id != null) {
			// Column indices are zero-based and SQLite bind positions start at 1. So id (index 0)
			// binds to the first placeholder and name (index 1) to the second, matching the column
			// list of the insert statement.
			statement.bindLong(ContactColumns.id.index + 1, id);
		}
		String name = local.getName();
		if (name != null) {
			statement.bindString(ContactColumns.name.index + 1, name);
		}
		String num = local.getNum();
		if (num != null) {
			statement.bindString(ContactColumns.num.index + 1, num);
		}
		statement.bindLong(ContactColumns.type.index + 1, local.getType());
		statement.bindLong(ContactColumns.sort.index + 1, local.getSort());
		String photoUri = local.getPhotoUri();
		if (photoUri != null) {
			statement.bindString(ContactColumns.uri.index + 1, photoUri);
		}
		statement.bindLong(ContactColumns.sid.index + 1, local.getSid());
		statement.bindLong(ContactColumns.mmid.index + 1, local.getMmid());
		String sortKey = local.getSortKey();
		if (sortKey != null) {
			statement.bindString(ContactColumns.sortKey.index + 1, sortKey);
		}
	}
	
	@Override
	protected final Object readFromCursor(Cursor c) {
		// Looks each column up by name and falls back to 0 or null when getColumnIndex returns -1.
		// A cursor from a query that selects only some columns therefore still yields a Contact.
		Contact contact = new Contact();
		contact.setId((c.getColumnIndex(ContactColumns.id.name) == -1 ? 0L : c
				.getLong(c.getColumnIndex(ContactColumns.id.name))));
		contact.setName((c.getColumnIndex(ContactColumns.name.name) == -1 ? null : c
				.getString(c.getColumnIndex(ContactColumns.name.name))));
		contact.setNum((c.getColumnIndex(ContactColumns.num.name) == -1 ? null : c
				.getString(c.getColumnIndex(ContactColumns.num.name))));
		contact.setType((c.getColumnIndex(ContactColumns.type.name) == -1 ? 0 :c
				.getInt(c.getColumnIndex(ContactColumns.type.name))));
		contact.setSort((c.getColumnIndex(ContactColumns.sort.name) == -1 ? 0L : c
				.getLong(c.getColumnIndex(ContactColumns.sort.name))));
		contact.setPhotoUri((c.getColumnIndex(ContactColumns.uri.name) == -1 ? null : c
				.getString(c.getColumnIndex(ContactColumns.uri.name))));
        contact.setSid((c.getColumnIndex(ContactColumns.sid.name) == -1 ? 0L :
                                  c.getLong(c.getColumnIndex(ContactColumns.sid.name))));
        contact.setMmid((c.getColumnIndex(ContactColumns.mmid.name) == -1 ? 0L :
                                  c.getLong(c.getColumnIndex(ContactColumns.mmid.name))));
        contact.setSortKey((c.getColumnIndex(ContactColumns.sortKey.name) == -1 ? null :
                                  c.getString(c.getColumnIndex(ContactColumns.sortKey.name))));
		return contact;
	}

	@Override
	protected final Object assignId(Object entity, long rowId) {
		return null;
	}

	/**
	 * Columns are declared in a different order from ContactColumns (uri comes last here). This
	 * does no harm, because the insert names its columns and readFromCursor reads by name. With
	 * ifNotExists true an existing table is left alone, as onUpgrade needs.
	 */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint +
				"'contact' ("+
				"'id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
				"'name' TEXT ," +
				"'num' TEXT ," +
				"'type' INTEGER,"+
				"'sort' INTEGER,"+
				"'sid' INTEGER,"+
				"'mmid' TEXT ,"+
				"'sort_key' TEXT ,"+
                "'uri' TEXT"+
				");");
	}

	public ContactDao(Context context){
		super(context);
	}

	@Override
	protected final SQLiteStatement createUpdateStatement() {
		return null;
	}

	/**
	 * Compiles the insert once and keeps it in the inherited updateStatement field, so every later
	 * call returns the same statement. Callers must rebind it each time, as saveContact does
	 * through bindContact.
	 */
	@Override
	protected final SQLiteStatement createInsertStatement() {
		if (updateStatement == null){
			updateStatement = database.compileStatement("insert into contact(id,name,num,type,sort,uri,sid,mmid,sort_key) values(?,?,?,?,?,?,?,?,?)");
		}
		return updateStatement;
	}

	public final long saveContact(final Contact contact){
		// Spaces are stripped before matching and storing, so "138 0000 0000" and "13800000000"
		// count as the same number.
		String oldNum = contact.getNum().replaceAll(" ", "");
		contact.setNum(oldNum);
		StringBuilder sql = new StringBuilder();
		sql.append("select id from ").append("contact")
		.append(" where ");
		// Contacts of type 0 match on number or sid, any other type on number or mmid, and the
		// type must also be equal. Single quotes in the number are doubled for the SQL literal, so
		// a'b becomes 'a''b'.
		if (contact.getType() == 0){
			sql.append(" ( num = '")
			.append(contact.getNum().replace("'", "''"))
			.append("'")
			.append(" or sid = ").append(contact.getSid())
			.append(")");
		}else{
			sql.append(" ( num = '")
			.append(contact.getNum().replace("'", "''"))
			.append("'")
			.append(" or  mmid = ").append(contact.getMmid())
			.append(")");
		}
		sql.append(" and type =").append((contact.getType()));
		
		
		Long old = queryLong(sql.toString());
		// A null or zero id from queryLong means no match. Otherwise that row is deleted, so the
		// insert below replaces it instead of adding a second copy.
		if (old !=null && old.intValue() != 0){
			String oldId = String.valueOf(old);
			StringBuilder del = new StringBuilder();
			del.append("delete from ").append("contact")
			.append("  where id = ").append(oldId);
			database.execSQL(del.toString());
		}
		// The sort value is the save time in milliseconds, so the most recently saved contact
		// comes first in findRecentContacts.
		contact.setSort(System.currentTimeMillis());
		SQLiteStatement statement = createInsertStatement();
		bindContact(statement, contact);
		Long id = statement.executeInsert();
		return id;
	}

	public final void deleteById(Long id){
		String _id = String.valueOf(id);
		StringBuilder sql = new StringBuilder();
		sql.append("delete from ")
		   .append("contact")
		   .append(" where (id=")
		   .append(_id)
		   .append(")");
		database.execSQL(sql.toString());
	}
	
	/**
	 * Returns at most five contacts, highest sort value first, and trims the table as a side
	 * effect.
	 */
	public final List<Contact> findRecentContacts(){
		StringBuilder sql = new StringBuilder();
		sql.append("select * from ")
		   .append("contact")
		   .append(" order by sort desc")
		   .append(" limit 5");
		List<Contact> list = queryList(sql.toString());
		// When five rows come back, every row with a sort value below the fifth's is deleted,
		// which keeps the newest five plus any ties. With sort values 100, 90, 80, 70, 60 and 50
		// the list holds 100 to 60 and the row with 50 is removed; with four or fewer rows nothing
		// is deleted.
		if (list!=null && list.size() ==5){
			Contact contact = list.get(4);
			long sort = contact.getSort();
			StringBuilder del = new StringBuilder();
			del.append("delete from ")
			   .append("contact")
			   .append(" where sort < ").append(sort);
			database.execSQL(del.toString());
		}
		
		return list;
	}

	@Override
	protected final int getBindCount() {
		return 0;
	}
	
	/*
	 * 返回系统联系人
	 */
	public static List<Contact> loadSystemContacts(Context context) {
        // Walks every device contact in localized sort-key order. Each one with at least one
        // mobile, home or work number becomes a Contact, and the others are left out.
        List<Contact> contacts = new ArrayList<Contact>();

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Contacts.CONTENT_URI,
                null,
                null,
                null,
                Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                long contactId = cursor.getLong(cursor.getColumnIndex(Contacts._ID));

                long rawContactId = 0;
                String sortKey = null;

                // Only the first raw contact of each contact is used. Its id becomes the Contact's
                // sid and selects the phone rows queried below.
                Cursor rawCursor = resolver.query(RawContacts.CONTENT_URI,
                        null,
                        "contact_id = ?",
                        new String[] {
                            String.valueOf(contactId)
                        },
                        null);

                if (rawCursor.moveToFirst()) {
                    rawContactId = rawCursor.getLong(rawCursor.getColumnIndex(ContactsContract.RawContacts._ID));
                    try {
                        // Prefers the phonebook_label column and reads sort_key when that column
                        // is absent. Any exception leaves sortKey null, and the phone rows below
                        // may still supply it.
                        int sortKeyIndex = rawCursor.getColumnIndex("phonebook_label");
                        if (sortKeyIndex >= 0) {
                            sortKey = rawCursor.getString(sortKeyIndex);
                        } else {
                            sortKey = rawCursor.getString(rawCursor.getColumnIndex("sort_key"));
                        }
                        
                    } catch (Exception e) {

                    }
                }
                rawCursor.close();

                int phoneCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER)));
                if (phoneCount > 0) {
                    Cursor phones = resolver.query(Phone.CONTENT_URI,
                            null,
                            Phone.RAW_CONTACT_ID + "=?",
                            new String[] {
                                String.valueOf(rawContactId)
                            },
                            null);

                    try {
                        // Loop over cursor and contacts
                        if (phones.moveToFirst()) {
                            Contact contact = null;
                            String displayName = null;

                            Uri photoUri = null;
                            StringBuilder nums = new StringBuilder();

                            do {
                                String type = phones.getString(phones.getColumnIndex(Phone.TYPE));

                                // Phone.TYPE is read as a string, so the integer type constants
                                // are converted before comparing. Rows of any other type
                                // contribute nothing.
                                if (type.equals(String.valueOf(Phone.TYPE_MOBILE))
                                        || type.equals(String.valueOf(Phone.TYPE_HOME))
                                        || type.equals(String.valueOf(Phone.TYPE_WORK))) {
                                    if (contact == null) {
                                        contact = new Contact();
                                    }
                                    
                                    if (sortKey == null) {
                                        sortKey = phones.getString(phones.getColumnIndex("sort_key"));
                                    }

                                    
                                    String num = phones.getString(phones.getColumnIndex(Phone.NUMBER)).replaceAll(" ", "");
                                    // Each kept number is followed by '&', so two numbers are
                                    // stored as "123&456&", with a trailing separator.
                                    nums.append(num).append("&");

                                    // The display name comes from the first kept row that has a
                                    // non-empty one. The photo URI is the contact's own content
                                    // URI, built once.
                                    if (TextUtils.isEmpty(displayName)) {
                                        displayName = phones.getString(phones.getColumnIndex(Phone.DISPLAY_NAME));
                                    }

                                    if (photoUri == null) {
                                        photoUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
                                    }
                                }

                            } while (phones.moveToNext());

                            if (contact != null) {
                                contact.setName(displayName);
                                contact.setNum(nums.toString());
                                contact.setPhotoUri(photoUri.toString());
                                contact.setSid(rawContactId);
                                
                                // A sort key starting with an ASCII letter is kept. Anything else,
                                // a null or empty sortKey too, is grouped under "@".
                                char c = TextUtils.isEmpty(sortKey) ? '@' : sortKey.charAt(0);
                                if (( c <= 'Z' && c >= 'A') || ( c<= 'z' && c >= 'a')) {                                	
                                	contact.setSortKey(sortKey);
                                } else {
                                	contact.setSortKey("@");
                                }
                                
                                contacts.add(contact);
                            }
                        }
                    } catch (Exception e) {
                        // An exception while reading phones drops this contact, but the outer loop
                        // goes on with the next one.
                        e.printStackTrace();
                    } finally {
                        if (phones != null) {
                            phones.close();
                        }
                    }
                }
            }
        }
        cursor.close();
        
        return contacts;
    }
	
	 /** 
     *  Whether the raw contact has a WeChat "send message" data row.
     */  
    public static boolean hasSentWeChatMessage(Context context,Long id) {
		// Searches data rows of the given raw contact whose data2 and data3 hold the fixed labels
		// in the selection, and returns true at the first row with a non-zero _id. No rows, a null
		// cursor or an exception give false.
		Uri uri_Data = Uri.parse("content://com.android.contacts/data");
	    ContentResolver resolver = context.getContentResolver();
	    Cursor cursor = resolver.query(uri_Data, null, String.format("%s=? and %s='微信' and %s='发送消息'", new Object[]{  RawContacts.Data.RAW_CONTACT_ID, ContactsContract.Contacts.Data.DATA2, ContactsContract.Contacts.Data.DATA3 }), 
	    		new String[] {String.valueOf(id)}, null); 
	    if(cursor != null) {
	    	try {
	    		if ( cursor.moveToFirst() ) {
	        		do {
	        			if ( cursor.getLong(cursor.getColumnIndex("_id")) != 0 ) {
	        				return true;
	        			}
	        		} while ( cursor.moveToNext() );
	        	}
	 		} catch(Exception ex) {
	 			ex.printStackTrace();
	 		} finally {
	 			if ( cursor != null ) {
	 			    cursor.close();	
	 			}
	 		}
	    }
        return false;
    }
    
	/*
	 * 返回微信联系人
	 */
	public static List<Contact> loadWeChatContacts(Context context) {
		// Lists raw contacts of the account type in the selection, giving one Contact of type 1
		// for each raw contact that has a matching send-message data row. Type 1 makes saveContact
		// match these contacts on mmid instead of sid.
		List<Contact> contacts = new ArrayList<Contact>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null; 
        try {
			try {
				// The first query orders by phonebook_label; if it throws, the same query is
				// repeated ordered by sort_key. Only a SQLiteException from that second attempt
				// reaches the outer catch, which returns null instead of a list.
				cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
	                    null,
	                    ContactsContract.RawContacts.ACCOUNT_TYPE + "='com.tencent.mm.account'",
	                    null,
	                    "phonebook_label COLLATE LOCALIZED asc"); 
			} catch (Exception e) {
				// fall back to sort_key where phonebook_label cannot be used
				cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
	                    null,
	                    ContactsContract.RawContacts.ACCOUNT_TYPE + "='com.tencent.mm.account'",
	                    null,
	                    "sort_key COLLATE LOCALIZED asc"); 
			}
        } catch (SQLiteException e) {
        	e.printStackTrace();
        	return null;
        }
        try {
        while( cursor.moveToNext() ) {
        	Contact contact = new Contact();
        	long sid = cursor.getLong( cursor.getColumnIndex(ContactsContract.RawContacts._ID) );
        	long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID) );
        	contact.setSid(sid);
        	contact.setType(1);
        	contact.setPhotoUri(ContentUris.withAppendedId(Contacts.CONTENT_URI, id).toString());

        	Uri uri_Data = Uri.parse("content://com.android.contacts/data");
        	Cursor cur = resolver.query(uri_Data, null, String.format("%s=? and %s='微信' and %s='发送消息'", new Object[]{  RawContacts.Data.RAW_CONTACT_ID, ContactsContract.Contacts.Data.DATA2, ContactsContract.Contacts.Data.DATA3 }), 
        			new String[] {String.valueOf(sid)}, null); 
        	try {
        	// Only the first matching data row is read: its _id becomes mmid and its data1 the
        	// number. Raw contacts with no such row are skipped.
        	if ( cur.getCount() > 0 ) {
        		cur.moveToNext();
        		contact.setMmid( cur.getLong(cur.getColumnIndex("_id")) );

        		String num = cur.getString(cur.getColumnIndex("data1"));
        		contact.setNum(num);
        		String sortKey = null;
			      // Name and sort key come from this raw contact's row. If reading them throws,
			      // the phone table is searched for the same number, and the first hit with a name
			      // supplies display name and sort_key.
			      try {
			           contact.setName(cursor.getString(cursor.getColumnIndex("display_name")));
			           
				        int sortKeyIndex = cursor.getColumnIndex("phonebook_label");
				        if (sortKeyIndex >= 0) {
				            sortKey = cursor.getString(sortKeyIndex);
				        } else {
				            sortKey = cursor.getString(cursor.getColumnIndex("sort_key"));
				        }
			      } catch (Exception e) {
			          Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
			                  null,
			                  ContactsContract.CommonDataKinds.Phone.NUMBER + "=?",
			                  new String[] {
			                      num
			              }, null);
			          if (phone.moveToNext()) {
			              String name = phone.getString(phone.getColumnIndex(Phone.DISPLAY_NAME));
			              if (name != null) {
			                  contact.setName(name);
			                  sortKey = phone.getString(phone.getColumnIndex("sort_key"));
			              }
			          }
			          phone.close();
			      }
        	    // A sort key that does not start with an ASCII letter becomes "@". Unlike
        	    // loadSystemContacts, a null or empty key is stored as it is, not as "@".
        	    if (!TextUtils.isEmpty(sortKey)) {
        	        char c = sortKey.toCharArray()[0];
        	        if (!(( c <= 'Z' && c >= 'A') || ( c<= 'z' && c >= 'a'))) {
        	        	sortKey = "@";
        	        }
        	    }
        	    contact.setSortKey(sortKey);
    			contacts.add(contact);
    		}
        	} finally {
        		cur.close();
        	}
        }
        } finally {
        	cursor.close();
        }
        return contacts;
    }
}
