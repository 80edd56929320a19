/*
 * Lets the user pick one of a contact's phone numbers from a list. Tapping a row goes to
 * NumberClickListener, which sends an SMS to that number with the label, and the cancel button
 * just dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactNumberDialog extends BaseDialog {
    private ListView listView;
    private TextView cancelButton;
    String[] numbers;
    String label;

    public ContactNumberDialog(Context context, String[] numbers, String label) {
        super(context, R.layout.contact_select_num_dialog);
        this.numbers = numbers;
        this.label = label;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.listView = ((ListView)findViewById(R.id.select_listview));
        this.cancelButton = ((TextView)findViewById(R.id.select_cancel));

        // Each number becomes a one-entry map under the key "num", which SimpleAdapter binds to
        // txt_num. Rows keep array order, so a row's position equals its array index. numbers must
        // not be null, and an empty array gives an empty list.
        List numbersList = new ArrayList();
        for (String number : this.numbers) {
            Map usedData = new HashMap();
            usedData.put("num", number);
            numbersList.add(usedData);
        }

        SimpleAdapter adapter = new SimpleAdapter(getContext(), numbersList, R.layout.contact_select_num_dialog_item, new String[]{"num"}, new int[]{R.id.txt_num});
        this.listView.setAdapter(adapter);

        this.cancelButton.setOnClickListener(new DismissClickListener(this));

        this.listView.setOnItemClickListener(new NumberClickListener(this));
    }
}
