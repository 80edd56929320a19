/*
 * Dialog that lists the given name strings. On a tap it closes itself and hands the tap to the
 * caller's listener through ContactPickerItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.szqd.quicknote.R;

public final class ContactPickerDialog extends BaseDialog {
    AdapterView.OnItemClickListener listener;
    ListView listView;
    String[] names;

    public ContactPickerDialog(Context context, String[] names,
                               AdapterView.OnItemClickListener listener) {
        super(context, R.layout.buddy_list_contact_dialog);
        this.names = names;
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListView) this.findViewById(R.id.buddy_list_contact_list);
        // Each name fills the text view of the item layout in array order, so a row's position
        // indexes names directly.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout
            .buddy_list_contact_dialog_item,
            R.id.buddy_list_contact_dialog_item_text, names);
        this.listView.setAdapter(adapter);
        // The caller's listener is wrapped rather than set directly, so the dialog is dismissed
        // before the caller sees the tap.
        listView.
            setOnItemClickListener(new ContactPickerItemClickListener(this));
    }

    @Override
    public final void onBackPressed() {
        // dismiss runs before the default back handling.
        this.dismiss();
        super.onBackPressed();
    }
}
