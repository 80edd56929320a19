/*
 * Dialog for editing an attachment's remark. Callers set attach and listener before saving. The
 * save button writes the input into attach and reports it to listener, while cancel and the back
 * key only dismiss the dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.szqd.quicknote.R;

import org.eclipse.szqd.shanji.core.Attach;

public final class RemarkDialog extends BaseDialog {

    private TextView cancelView;

    private TextView okView;

    public EditText remarkInput;

    public AttachUpdateListener listener;

    public Attach attach;

    public RemarkDialog(Context context) {
        super(context, R.layout.note_remark_dialog);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background means only the layout's own drawing shows around the
        // dialog.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        remarkInput = (EditText) findViewById(R.id.edt_remark_content);
        cancelView = (TextView) findViewById(R.id.txt_cancel);
        okView = (TextView) findViewById(R.id.txt_ok);
        okView.setOnClickListener(new RemarkSaveListener(this));
        cancelView.setOnClickListener(new RemarkCancelListener(this));
        // The back key is handled by RemarkKeyListener, which dismisses the dialog and consumes
        // the key.
        setOnKeyListener(new RemarkKeyListener(this));
    }
}
