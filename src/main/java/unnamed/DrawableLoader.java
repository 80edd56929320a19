/*
 * Loads drawables from image files in the theme directory when GlobalState's index is nonzero and
 * a name is given, and otherwise from the app's own resources. Named results that hold a bitmap
 * are cached in GlobalState's drawable cache. loadDrawable looks in that cache first and falls
 * back to decodeDrawable, which does the actual file or resource read.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public final class DrawableLoader
{
    /**
     * 加载 drawable
     * 
     * @param drawableId
     *            图片资源id
     * @param name
     *            图片名称
     * @param context
     *            上下文
     */
    public static final Drawable loadDrawable(Context context, int drawableId, String name)
    {
        BitmapDrawable drawable = null;
        /** 是本地换肤图片 */
        if (GlobalState.getInstance().index != 0 && !TextUtils.isEmpty(name))
        {
            drawable = GlobalState.getInstance().getDrawableCache().get(name);
            if (drawable != null)
            {
                GlobalState.getInstance().getDrawableCache().put(name, drawable);
                return drawable;
            }
        }
        /** 是app自带图片换肤 或没有换肤 */
        drawable = (BitmapDrawable) decodeDrawable(context, drawableId, name);
        // decodeDrawable wraps a failed file decode in a BitmapDrawable with a null bitmap, so the
        // bitmap check keeps such empty results out of the cache.
        if (drawable != null && drawable.getBitmap() != null && !TextUtils.isEmpty(name))
        {
            GlobalState.getInstance().getDrawableCache().put(name, drawable);
        }
        return drawable;
    }

    /**
     * 按指定的路径加载drawable
     */
    public static final Drawable decodeDrawable(Context context, int drawableId, String path)
    {
        Drawable drawable = null;
        if (GlobalState.getInstance().index != 0 && !TextUtils.isEmpty(path))
        {
            String filePath = FileUtils.getThemeDir(context).toString() + "/" + "drawable/" + path;
            try
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Theme files are treated as 320 dpi and scaled to the screen: on a 480 dpi
                // screen, a 100-pixel-wide file decodes 150 pixels wide.
                options.inDensity = 320;
                options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
                drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(filePath, options));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            catch (OutOfMemoryError e1)
            {
                e1.printStackTrace();
            }
            if (drawable != null && !TextUtils.isEmpty(path))
            {
                return drawable;
            }
            return null;
        }
        else if (drawableId == 0)
        {
            return null;
        }
        else
        {
            try
            {
                drawable = context.getResources().getDrawable(drawableId);
            }
            catch (OutOfMemoryError e)
            {
                e.printStackTrace();
            }
            return drawable;
        }
    }
}
