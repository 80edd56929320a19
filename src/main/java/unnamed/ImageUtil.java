/*
 * Joins images read from files into one tall bitmap. Each file is decoded downsampled, scaled to
 * the given width with its aspect ratio kept, and framed in white. compressBitmap then re-encodes
 * it as JPEG. The pieces are stacked top to bottom in the order given, each overlapping the one
 * above by 10 pixels. Files that fail to decode are skipped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 
 * 该类用于全局图片处理
 *
 */
public final class ImageUtil {
	
		/**
		 * 获得拼接之后的图片文件
		 * @param paths	拼接的图片路径,要拼接的图片应该按顺序
		 * @param myWidth 图片宽度
		 * @param maxHeight 	图片的最大高度
		 * @return 拼接之后的图片文件
		 */
		public static Bitmap stitchImages(ArrayList<String> paths,int myWidth,int maxHeight){
			//对每张图片压缩，防止拼接的图片太大
			
			ArrayList<Bitmap> list=new ArrayList<Bitmap>();
			// hs holds each kept piece's height, and i counts kept pieces, so a skipped file
			// leaves no gap in hs or list.
			int[] hs =new int[paths.size()];
			int n = 0;//总的高度
			int i = 0;
			for(String p:paths){
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(p, opts);
				final int boder = 20;//边框宽度
				int imageWidth = opts.outWidth;
				int imageHeigh = opts.outHeight;
				opts.inJustDecodeBounds = false;
				//计算压缩比				
				int inSampleSize;
				// The larger ratio sets the sample size; e.g. 3000x2000 against width 600 and
				// maxHeight 800 compares 5 with 2.5 and uses 3000/600 = 5. Integer division gives
				// 0 for images smaller than both limits, hence the floor of 1.
				if((float)imageWidth / (float)myWidth > (float)imageHeigh / (float)maxHeight)
					inSampleSize = imageWidth / myWidth;
				else
					inSampleSize = imageHeigh / maxHeight;
				if (inSampleSize <= 0) {
					inSampleSize = 1;
				}
				opts.inSampleSize = inSampleSize;
				opts.inPurgeable = true;
				opts.inInputShareable = true;

				Bitmap copy = BitmapFactory.decodeFile(p, opts);//此bitmap为我们使用的图片
				if (copy == null) {
					continue;
				}
				//将现在的bitmap压缩到 myWidth,并设置边框
				//将原来的图片拷贝到bitmap2里面
				int bWidth = copy.getWidth();
				int bHeight = copy.getHeight();
				Rect from = new Rect(0, 0, bWidth, bHeight);
				// The height keeps the aspect ratio at myWidth; e.g. a 750x500 decode gives
				// 600x400, making bitmap2 640x440.
				Rect to = new Rect(0, 0, myWidth, (int) (myWidth / ((float) bWidth / (float) bHeight)));
				Bitmap bitmap2 = Bitmap.createBitmap(to.width() + boder * 2, to.height() + boder * 2, Bitmap.Config.ARGB_8888);//把原来的图片往里面加边框
				// In that example the image is drawn into (10,10)-(630,430). The 20-pixel stroke
				// along the canvas edge lies half outside it, so it paints the 10-pixel white
				// frame around the image.
				to.set(boder / 2, boder / 2, bitmap2.getWidth() - boder / 2, bitmap2.getHeight() - boder / 2);//原来的图片的新位置
				Canvas canvas2 = new Canvas(bitmap2);
				canvas2.drawBitmap(copy, from, to, null);
				//draw border,将原来的边框给背景色
				Rect rec = canvas2.getClipBounds();
				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.STROKE);
				paint.setAntiAlias(true);		//抗锯齿
				paint.setStrokeWidth(boder);//画笔宽度,更改边框的大小
				canvas2.drawRect(rec, paint);

				bitmap2 = compressBitmap(bitmap2);
				int mh =bitmap2.getHeight();
				hs[i++]= mh;
				list.add(bitmap2);
				n = n+mh;
			}
			// 10 pixels are taken off per join because each later piece overlaps the one above;
			// e.g. pieces 440 and 340 high give 770, with the second drawn at y = 430. With no
			// kept pieces i is 0, and the result is 10 pixels high.
			Bitmap min = Bitmap.createBitmap(myWidth+40, n-(i-1)*10, Bitmap.Config.ARGB_8888);
			Canvas cc = new Canvas(min);
			int howh=0;
			for(int f=0;f<i;f++){
				Bitmap b = list.get(f);
				cc.drawBitmap(b, 0, howh, null);
				howh=howh+hs[f]-10;
			}
			return min;
		}
		
		/**
		 * 压缩Bitmap
		 * @param bitmap2	传入的bitmap
		 * @return	压缩后的bitmap
		 */
		private static  Bitmap compressBitmap(Bitmap bitmap2) {
			ByteArrayOutputStream baos = null;
			Bitmap bm = null;
			try {
				// 将Bitmap压缩至指定大小
				int options = 100;
				baos = new ByteArrayOutputStream();
				bitmap2.compress(Bitmap.CompressFormat.JPEG, options, baos);
				// Quality drops by 10 on each pass, starting at 90, until the JPEG is at most 160
				// KB or quality reaches 0.
				do {
					baos.reset();
					options -= 10;
					bitmap2.compress(Bitmap.CompressFormat.JPEG, options,
							baos);
				} while (baos.toByteArray().length > 160 * 1024 && options > 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(
						baos.toByteArray());

				// JPEG has no alpha channel, so the decoded copy loses any transparency bitmap2
				// had.
				bm = BitmapFactory.decodeStream(bais, null, null);
			} finally {
				if (null != baos) {
					try {
						baos.flush();
						baos.close();
					} catch (IOException e) {
						Log.d("compressImage", e.getMessage());
					}
				}
			}
			return bm;
		}
}
