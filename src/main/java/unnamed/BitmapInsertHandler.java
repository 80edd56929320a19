/*
 * Handler that takes a bitmap from a message, scales it to a fixed height picked by the
 * screen-width band, and inserts it as an image span at the cursor of the writing pad's edit
 * field.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.evbevan.quicknote.ui.note.WritingPadActivity;

import java.math.BigDecimal;

public final class BitmapInsertHandler extends Handler {
    final WritingPadActivity activity;

    public BitmapInsertHandler(WritingPadActivity activity) {
        this.activity = activity;
    }

    /**
     * Only what == 1 is acted on; a message without a bitmap under "bitmap" is dropped.
     */
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Bitmap img;
                Bundle data = new Bundle();
                img = (Bitmap) msg.getData().getParcelable("bitmap");
                if (img != null) {
                    int img_wid = img.getWidth();
                    int img_hig = img.getHeight();
                    int temp;
                    WritingPadActivity.getScreenHeight(activity);
                    WritingPadActivity.getScreenWidth(activity);

                    // Target heights by screen width: up to 480 gives 80, 481 to 540 gives 100,
                    // 541 to 720 gives 160, 721 to 1080 gives 400; above 1080 the bitmap is
                    // inserted at its own size.
                    if (WritingPadActivity.getScreenWidth(activity) <= 480) {
                        // Width keeps the aspect ratio, e.g. 500x250 at height 80 gives width 160.
                        temp = img_hig / 80;
                        double temp2 = (double) img_wid * 80 / img_hig;
                        String temp3 = String.valueOf(temp2);
                        int point = temp3.indexOf(".");
                        BigDecimal temp5 = (new BigDecimal(temp2)).setScale(0,
                                BigDecimal.ROUND_HALF_UP);
                        // setScale(0) leaves no decimal point in the BigDecimal text, so parseInt
                        // accepts it.
                        int temp6 = Integer.parseInt("" + temp5);
                        img = Bitmap.createScaledBitmap(img, temp6, 80, false);
                    } else if (WritingPadActivity.getScreenWidth(activity) > 480
                            && WritingPadActivity.getScreenWidth(activity) <= 540) {
                        temp = img_hig / 100;
                        // Worked case: a 333x200 bitmap scaled to height 100 gives 166.5, which
                        // half-up rounding turns into a width of 167.
                        double temp2 = (double) img_wid * 100 / img_hig;
                        String temp3 = String.valueOf(temp2);
                        int point = temp3.indexOf(".");
                        BigDecimal temp5 = (new BigDecimal(temp2)).setScale(0,
                                BigDecimal.ROUND_HALF_UP);
                        int temp6 = Integer.parseInt("" + temp5);
                        img = Bitmap.createScaledBitmap(img, temp6, 100, false);
                    } else if (WritingPadActivity.getScreenWidth(activity) > 540
                            && WritingPadActivity.getScreenWidth(activity) <= 720) {
                        temp = img_hig / 160;
                        double temp2 = (double) img_wid * 160 / img_hig;
                        String temp3 = String.valueOf(temp2);
                        int point = temp3.indexOf(".");
                        BigDecimal temp5 = (new BigDecimal(temp2)).setScale(0,
                                BigDecimal.ROUND_HALF_UP);
                        int temp6 = Integer.parseInt("" + temp5);
                        img = Bitmap.createScaledBitmap(img, temp6, 160, false);
                    } else if (WritingPadActivity.getScreenWidth(activity) > 720
                            && WritingPadActivity.getScreenWidth(activity) <= 1080) {
                        temp = img_hig / 400;
                        double temp2 = (double) img_wid * 400 / img_hig;
                        String temp3 = String.valueOf(temp2);
                        int point = temp3.indexOf(".");
                        BigDecimal temp5 = (new BigDecimal(temp2)).setScale(0,
                                BigDecimal.ROUND_HALF_UP);
                        int temp6 = Integer.parseInt("" + temp5);
                        img = Bitmap.createScaledBitmap(img, temp6, 400, false);
                    }
                    // Insert the bitmap as an image span at the cursor
                    SpannableString ss = new SpannableString("1");
                    // The span covers the one placeholder character, so the text grows by exactly
                    // one character per image.
                    ss.setSpan(new ImageSpan(img, ImageSpan.ALIGN_BOTTOM), 0, 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Editable text = activity.fingerEdit.getText();
                    int selectionEnd = activity.fingerEdit.getSelectionEnd();
                    // The image goes in at the selection end, not at the selection start.
                    text.insert(selectionEnd, ss);
                    activity.fingerEdit.setText(text);
                    // Moving one past the insertion point puts the cursor just after the new
                    // image.
                    activity.fingerEdit.setSelection(selectionEnd + 1);
                    activity.fingerEdit.setPadding(0, 1, 0, 0);

                }
                break;
        }

    }
}
