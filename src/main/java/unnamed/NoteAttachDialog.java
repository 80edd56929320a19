/*
 * Bottom dialog that offers the note attachment options: picking a picture, taking a photo,
 * recording, recording text, shouxie and tuya. onCreate looks up the seven option and cancel views
 * and gives them, and the root layout, one shared AttachOptionClickListener. That listener reports
 * the chosen option through the public listener field and dismisses the dialog. The dialog can be
 * cancelled with back or by touching outside it, and it always asks the base class for a width
 * ratio of 1.0.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.theme.ThemeTextView;

public final class NoteAttachDialog extends BaseDialog {
    private Context context;
    /**
     * Set by the caller before the dialog is shown; while it is null, clicks on the options do
     * nothing.
     */
    public AttachOptionListener listener;
    private View.OnClickListener clickListener;
    private ThemeTextView takePhotoView;
    private ThemeTextView selectPicView;
    private ThemeTextView recordView;
    private ThemeTextView recordTextView;
    private ThemeTextView handwriteView;
    private ThemeTextView drawView;
    private ThemeTextView cancelView;

    public NoteAttachDialog(Context context) {
        super(context, R.layout.note_detail_slide_up);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One listener instance serves every clickable view and tells them apart by view id.
        this.clickListener = new AttachOptionClickListener(this);
        this.takePhotoView = (ThemeTextView) findViewById(R.id.home_slide_take_photo);
        this.selectPicView = (ThemeTextView) findViewById(R.id.home_slide_up_select_pic);
        this.recordView = (ThemeTextView) findViewById(R.id.home_slide_record);
        this.recordTextView = (ThemeTextView) findViewById(R.id.home_slide_record_txt);
        this.handwriteView = (ThemeTextView) findViewById(R.id.home_slide_shouxie);
        this.drawView = (ThemeTextView) findViewById(R.id.home_slide_tuya);
        this.cancelView = (ThemeTextView) findViewById(R.id.home_slide_up_cancel);
        findViewById(R.id.layout_root).setOnClickListener(this.clickListener);
        this.takePhotoView.setOnClickListener(this.clickListener);
        this.selectPicView.setOnClickListener(this.clickListener);
        this.recordView.setOnClickListener(this.clickListener);
        this.recordTextView.setOnClickListener(this.clickListener);
        this.handwriteView.setOnClickListener(this.clickListener);
        this.drawView.setOnClickListener(this.clickListener);
        this.cancelView.setOnClickListener(this.clickListener);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        findViewById(R.id.layout_root).setOnClickListener(this.clickListener);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public final void applyWidthRatio(float ratio) {
        // The requested ratio is ignored and 1.0 is always passed on.
        super.applyWidthRatio(1.0f);
    }
}
