/*
 * Loads the messages offered for import and shows them. call() returns the list from loadMms,
 * which starts from the activity's SMS list and adds one Mms per row of the activity's MMS content
 * URI. It then sorts the whole list with MmsDateComparator. onPostExecute installs a new
 * MmsImportAdapter on the activity's list view, with the activity as swipe listener. The
 * constructor calls start() itself, so a caller only constructs the task.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.evbevan.quicknote.ui.mms.ImportMmsActivity;

import java.util.Collections;
import java.util.List;

import org.eclipse.szqd.shanji.core.Mms;

public final class MmsLoadTask extends BaseAsyncTask {

    public MmsLoadTask(ImportMmsActivity importMmsActivity, Context context) {
        super(context);
        activity = importMmsActivity;
        start();
    }

    @Override
    public final Object call() {
        return loadMms();
    }

    @Override
    protected final void onPostExecute(Object result) {
        List<Mms> list = (List<Mms>) result;
        super.onPostExecute(list);
        // When nothing is loaded, this shows a short toast and leaves the current
        // adapter unchanged.
        if (list == null || list.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), "\u83b7\u53d6\u77ed\u4fe1\u7684\u6743\u9650\u88ab\u7981\u6b62", Toast.LENGTH_SHORT).show();
            return;
        }
        if (list != null) {
            ImportMmsActivity.setAdapter(activity, new MmsImportAdapter(activity.getApplicationContext(), list));
            // The listener is set before the adapter reaches the list view, so the views the list
            // creates afterwards copy the activity as their listener.
            ImportMmsActivity.getAdapter(activity).listener = activity;
            ImportMmsActivity.getListView(activity).setAdapter(ImportMmsActivity.getAdapter(activity));
            return;
        }
    }

    private List<Mms> loadMms() {
        List<Mms> list = activity.loadSmsList();
        ImportMmsActivity importmmsactivity = activity;
        // A null cursor makes moveToFirst throw, which the outer catch logs; finally then skips
        // close, and only the SMS rows are returned.
        Cursor cursor = importmmsactivity.getContentResolver().query(importmmsactivity.mmsUri, null, null, null, "date DESC");
        try {
            if (cursor.moveToFirst()) {
                do {
                    Mms mms = new Mms();
                    mms.setType(cursor.getInt(cursor.getColumnIndex("msg_box")));
                    mms.setMMs(true);
                    int msgId = cursor.getInt(cursor.getColumnIndex("_id"));
                    // getMmsParts may return null, which leaves this message's body and paths
                    // unset.
                    MmsAttachment mmsattachment = activity.getMmsParts(msgId);
                    if (mmsattachment != null) {
                        mms.setBody(mmsattachment.body);
                        mms.setPaths(mmsattachment.paths);
                    }
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    String selection = new String("msg_id=" + msgId);
                    Uri uri = Uri.parse((new StringBuilder("content://mms/")).append(msgId).append("/addr").toString());
                    // The sender or recipient comes from the first row of this message's addr
                    // table; a failure here is logged and only skips the number and name.
                    Cursor addrCursor = activity.getContentResolver().query(uri, null, selection, null, null);
                    try {
                        if (addrCursor.moveToFirst()) {
                            mms.setNo(addrCursor.getString(addrCursor.getColumnIndex("address")));
                            mms.setName(activity.lookupContactName(mms.getNo()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (addrCursor != null) {
                            addrCursor.close();
                        }
                    }
                    // MMS dates are stored in seconds
                    mms.setDate(date * 1000L);
                    activity.getApplicationContext();
                    mms.setTime(AppUtils.formatTime(date * 1000L));
                    String subject;
                    // Any exception while reading or re-decoding the subject, such as a missing
                    // value, leaves it null without dropping the message.
                    try {
                        // subject is stored as ISO-8859-1 bytes of UTF-8 text
                        subject = new String(cursor.getString(cursor.getColumnIndex("sub")).getBytes("ISO8859_1"), "utf-8");
                    } catch (Exception e) {
                        subject = null;
                        e.printStackTrace();
                    }
                    mms.setSub(subject);
                    list.add(mms);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // An exception partway through keeps the rows already added and drops the rest.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Sorting merges the SMS and MMS rows into one order given by MmsDateComparator.
        Collections.sort(list, new MmsDateComparator());
        return list;
    }

    final ImportMmsActivity activity;
}
