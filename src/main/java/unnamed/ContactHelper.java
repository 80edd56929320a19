package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Sending a note's text to a phone contact by SMS, and to a WeChat contact as one long image.
 */
public final class ContactHelper {

    /** Width of the composed body; LongImageComposer centres each image in it. */
    private static final int BODY_WIDTH = 660;
    private static final int MARGIN = 20;

    private ContactHelper() {
    }

    /**
     * Opens the SMS app on the number with the text filled in.
     */
    public static void sendSms(Context context, String num, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + num));
        intent.putExtra("sms_body", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True the first time a note goes to a WeChat contact, so the guide is shown once.
     */
    public static boolean shouldShowWeixinGuide(Context context) {
        SharedPreferences sp = context.getSharedPreferences("contact", Context.MODE_PRIVATE);
        if (sp.getBoolean("weixin_guide_shown", false)) {
            return false;
        }
        sp.edit().putBoolean("weixin_guide_shown", true).commit();
        return true;
    }

    /**
     * Draws the text and then the images, one below the other, into one bitmap; ContactMailShare
     * frames it, saves it to the gallery and opens the WeChat chat of the contact's data row mmid.
     * The images are drawn on LongImageComposer's thread.
     */
    public static void generateShareImage(Context context, String[] images, String text, long mmid, Paint paint) {
        if (images == null) {
            images = new String[0];
        }
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xff434343);
        textPaint.setTextSize(30);
        StaticLayout layout = null;
        int textHeight = 0;
        if (text != null && text.length() > 0) {
            layout = new StaticLayout(text, textPaint, BODY_WIDTH - MARGIN * 2, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
            textHeight = layout.getHeight() + MARGIN;
        }
        int maxWidth = BODY_WIDTH - MARGIN * 2;
        int[] heights = new int[images.length];
        BitmapFactory.Options[] options = new BitmapFactory.Options[images.length];
        Matrix[] matrices = new Matrix[images.length];
        int imagesHeight = 0;
        for (int i = 0; i < images.length; i++) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(images[i], bounds);
            // Large images are sampled down first, then scaled to the body width.
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= maxWidth) {
                sample *= 2;
            }
            options[i] = new BitmapFactory.Options();
            options[i].inSampleSize = sample;
            int w = Math.max(1, bounds.outWidth / sample);
            int h = Math.max(1, bounds.outHeight / sample);
            if (w > maxWidth) {
                float scale = (float) maxWidth / w;
                matrices[i] = new Matrix();
                matrices[i].postScale(scale, scale);
                h = (int) (h * scale);
            }
            heights[i] = h;
            imagesHeight += h + MARGIN;
        }
        Bitmap body = Bitmap.createBitmap(BODY_WIDTH, Math.max(1, MARGIN + textHeight + imagesHeight), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(body);
        canvas.drawColor(Color.WHITE);
        if (layout != null) {
            canvas.save();
            canvas.translate(MARGIN, MARGIN);
            layout.draw(canvas);
            canvas.restore();
        }
        new LongImageComposer(images, MARGIN + textHeight, heights, options, matrices, canvas,
                new ContactMailShare(context, mmid), body).start();
    }
}
