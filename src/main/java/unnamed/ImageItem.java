/*
 * One image or album row: bucket name, path, count, selection flag.
 */
package unnamed;

public final class ImageItem {
    String bucket;
    String path;
    int count;
    boolean selected;
}
