/*
 * Shows at most one media preview in a note list row, inflating one of two ViewStubs on demand.
 * Attachment types 4, 5 and 8 get a bundled drawable in the recorder layout. Types 2 and 3 get the
 * attachment's path loaded through Universal Image Loader. bindAttach returns whether a preview is
 * shown and, in that case, records the row position and the active flag.
 */
package com.evbevan.quicknote.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.szqd.quicknote.R;

import org.eclipse.szqd.shanji.core.Attach;

public class NoteItemMediaViewStub extends LinearLayout {
    /**
     * Set by bindAttach only for media attachments; otherwise they keep their earlier values.
     */
    int attachIndex;
    boolean showBorder;
    /**
     * The layout holding the current preview, or null when the last bind showed none.
     */
    FrameLayout mediaLayout;

    public NoteItemMediaViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean bindAttach(
            Attach inAttach,
            DisplayImageOptions opts1,
            DisplayImageOptions opts2,
            int position,
            boolean isActive) {
        // Hides the previous preview first, so binding a non-media attachment leaves nothing
        // shown.
        if (mediaLayout != null) {
            mediaLayout.setVisibility(GONE);
        }
        mediaLayout = null;

        Attach attach = inAttach;
        boolean isMultimedia;
        // A null attachment or any other type is not media; the method then returns false and
        // shows nothing.
        if (attach != null && (attach.getAttachType() == 2
                || attach.getAttachType() == 3
                || attach.getAttachType() == 4
                || attach.getAttachType() == 8
                || attach.getAttachType() == 5)) {
            isMultimedia = true;
        } else {
            isMultimedia = false;
        }

        if (isMultimedia) {
            if (attach.getAttachType() == 4
                    || attach.getAttachType() == 8
                    || attach.getAttachType() == 5) {
                // Looks for the already-inflated layout first and inflates the stub only when that
                // is absent, since a ViewStub can be inflated only once.
                mediaLayout = (FrameLayout) findViewById(R.id.viewstub_layout_record_img);
                if (mediaLayout == null) {
                    final ViewStub bs = (ViewStub) findViewById(R.id.viewstub_recorder);
                    mediaLayout = (FrameLayout) bs.inflate();
                }
                final ImageView imgView = (ImageView) mediaLayout.findViewById(R.id.img_record);
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Type 5 gets a different bundled drawable than types 4 and 8; both use opts2.
                if (attach.getAttachType() == 5) {
                    ImageLoader.getInstance().displayImage("drawable://2130838431", imgView, opts2);
                } else {
                    ImageLoader.getInstance().displayImage("drawable://2130838421", imgView, opts2);
                }
            } else {
                mediaLayout = (FrameLayout) findViewById(R.id.viewstub_layout_img);
                if (mediaLayout == null) {
                    final ViewStub bs = (ViewStub) findViewById(R.id.viewstub_image);
                    mediaLayout = (FrameLayout) bs.inflate();
                }
                // This lookup searches the whole row, not just mediaLayout.
                final ImageView imgView = (ImageView) findViewById(R.id.img);
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Attachment images load from their path with opts1.
                ImageLoader.getInstance().displayImage(attach.getAttachPath(), imgView, opts1);
            }

            attachIndex = position;
            showBorder = isActive;
            mediaLayout.setVisibility(VISIBLE);
        }
        return isMultimedia;
    }
}
