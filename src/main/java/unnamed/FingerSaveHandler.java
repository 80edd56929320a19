/*
 * Saves a FingerView drawing when it receives message 1. It captures the view as a bitmap, crops
 * it around the stroke bounds in view.bounds, writes it as a PNG under external storage and posts
 * the bitmap to the view's own handler. The FingerTickTask classes send this same message through
 * view.saveHandler. bounds is set to null after each capture, and an OutOfMemoryError ends the
 * save with a toast.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evbevan.quicknote.ui.note.FingerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FingerSaveHandler extends Handler {
    final FingerView view;

    public FingerSaveHandler(FingerView fingerView) {
        this.view = fingerView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only what == 1 does work; other codes go straight to the super call.
        switch (msg.what) {
            case 1:
                Bitmap saveBitmap;
                try {

                    // 获取屏幕快照
                    saveBitmap = FingerView.captureBitmap(this.view);

                    // The crop always starts at row 1, and its height comes from
                    // FingerView.getBitmapHeight().
                    int _top = 1;
                    // 若有图像轨迹，裁剪出轨迹所在区域的图像
                    if (this.view.bounds != null) {
                        // 获取轨迹的最大坐标
                        float _maxX = this.view.bounds.maxX;  // x
                        float _minX = this.view.bounds.minX;
                        float _maxY = this.view.bounds.maxY;  //y

                        // A 15-pixel margin is added around the strokes. For example, minX 40 and
                        // maxX 200 give a crop from x 25 to 215, a width of 190.
                        int _left = (int) (_minX - 15.0F);
                        int _right = (int) (_maxX + 15.0F);
                        int _bottom = (int) (_maxY + 15.0F);

                        // 判断是否超出边界
                        if (_left < 0) {
                            // A left edge below 0 is clamped to 1.
                            _left = 1;
                        }

                        if (_right > saveBitmap.getWidth()) {
                            // A right edge past the bitmap is pulled in to width - 1, so
                            // createBitmap is not asked for columns beyond the source.
                            _right = saveBitmap.getWidth() - 1;
                        }

                        if (_bottom > saveBitmap.getHeight()) {
                            _bottom = saveBitmap.getHeight();
                        }

                        // 取矩形
                        saveBitmap = Bitmap.createBitmap(saveBitmap, _left, _top, _right - _left, FingerView.getBitmapHeight());
                    }

                    // 清空轨迹信息
                    this.view.bounds = null;

                    // 获取文件保存的全路径
                    String filePath = Environment.getExternalStorageDirectory().toString() + "/android/data/test111.png";

                    // try-with-resources closes the stream even when writing fails. I/O errors are
                    // only printed, and the bitmap is still sent on below.
                    try (FileOutputStream outStream = new FileOutputStream(new File(filePath))) {
                        saveBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        outStream.flush();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // 将图像发送给主线程
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    // The cropped bitmap goes in the bundle under the key "bitmap"; Bitmap is
                    // Parcelable, so it can be stored in a Bundle.
                    bundle.putParcelable("bitmap", saveBitmap);
                    message.setData(bundle);

                    // Goes to view.handler, a different handler from this one, so the result is
                    // processed there.
                    this.view.handler.sendMessage(message);
                    FingerView.onSaved(this.view);
                } catch (OutOfMemoryError e) {
                    // 内存溢出
                    Toast.makeText(this.view.getContext(), "手机内存不足", Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // Every message, whether or not it was handled above, is also passed to the base Handler.
        super.handleMessage(msg);
    }
}
