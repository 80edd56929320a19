/*
 * Turns a rendered contact bitmap into a 720-pixel-wide image framed by header and footer artwork,
 * and saves it as a JPEG under DCIM/Camera on external storage. It then fires an ACTION_VIEW
 * intent at the contact's data row. It runs as the BitmapCallback, so it starts only once the
 * contact bitmap has been produced. The view intent is sent even if saving failed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.szqd.quicknote.R;

import java.io.File;
import java.io.FileOutputStream;

final class ContactMailShare implements BitmapCallback {
    final Context context;
    final long contactId;

    ContactMailShare(Context context, long contactId) {
        this.context = context;
        this.contactId = contactId;
    }

    @Override
    public final void onBitmapReady(Bitmap contactBitmap) {
        Context context = this.context;
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        // The first two decodes only read sizes, so no pixels are allocated for them.
        localOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.contact_mail_header, localOptions);
        int headerHeight = localOptions.outHeight;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.contact_mail_end, localOptions);
        int footerHeight = localOptions.outHeight;
        localOptions.inJustDecodeBounds = false;
        // The body is the contact bitmap's height less 20, but at least 1.5 times header plus
        // footer: with a header of 200, a footer of 100 and a contact 400 tall, 380 is raised to
        // 450, making the canvas 750 tall.
        int bodyHeight = contactBitmap.getHeight() - 10 - 10;
        int minBodyHeight = (headerHeight + footerHeight) * 3 / 2;
        bodyHeight = bodyHeight < minBodyHeight ? minBodyHeight : bodyHeight;
        // RGB_565 has no alpha, so the white fill below is the background wherever nothing else is
        // drawn.
        Bitmap img = Bitmap.createBitmap(720, headerHeight + footerHeight + bodyHeight, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(img);
        localCanvas.drawColor(Color.WHITE);
        // Setting the target density to the source density stops the decoder from scaling the
        // artwork, so it is decoded at its stored pixel size.
        localOptions.inTargetDensity = localOptions.inDensity;
        Bitmap headerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.contact_mail_header, localOptions);
        // Giving the bitmap the canvas's density keeps drawBitmap from rescaling it.
        headerBitmap.setDensity(localCanvas.getDensity());
        localCanvas.drawBitmap(headerBitmap, 0.0F, 0.0F, null);
        headerBitmap.recycle();
        Bitmap footerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.contact_mail_end, localOptions);
        footerBitmap.setDensity(localCanvas.getDensity());
        float footerTop = (float)(headerHeight + bodyHeight);
        localCanvas.drawBitmap(footerBitmap, 0.0F, footerTop, null);
        footerBitmap.recycle();
        // The contact is centered on the 720-pixel width plus one pixel, so a 600-wide contact
        // lands at x 61, and it starts 10 pixels above the header's bottom edge.
        float contactLeft = (float)((720 - contactBitmap.getWidth()) / 2) + 1;
        float contactTop = (float)(headerHeight - 10);
        localCanvas.drawBitmap(contactBitmap, contactLeft, contactTop, null);
        long millis = System.currentTimeMillis();
        // The file name is the current millisecond count wrapped in braces, for example
        // {12345}.jpg.
        String path = String.format("{%s}.jpg", new Object[]{Long.valueOf(millis)});
        File shareDir = Environment.getExternalStorageDirectory();
        File picDir = new File(shareDir.getPath() + "/DCIM/Camera/");

        // The result of mkdirs is not checked; if the folder is missing, opening the stream below
        // throws and the exception is caught.
        if (!picDir.exists()) picDir.mkdirs();

        File jpgFile = new File(picDir, path);

        // The media scanner is only notified once the image was written successfully
        try {
            try (FileOutputStream fos = new FileOutputStream(jpgFile.getPath())) {
                // JPEG at quality 90; try-with-resources closes the stream before the scan
                // broadcast is sent.
                img.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + jpgFile.getPath())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The intent targets the contacts provider's data row for contactId with a fixed item MIME
        // type, and startActivity throws ActivityNotFoundException, uncaught here, if no activity
        // handles it.
        Uri contactUri = Uri.parse("content://com.android.contacts/data/" + this.contactId);
        intent.setDataAndType(contactUri, "vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile");
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        context.startActivity(intent);
    }
}
