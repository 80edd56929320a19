/*
 * Tracks the horizontal and vertical extent of drawn points, which FingerSaveHandler reads to crop
 * a drawing. All four bounds start at 0, and negative coordinates are ignored.
 */
package unnamed;

public final class PointBounds {

    // 最大x坐标
    public float maxX = 0F;

    // 最大y坐标
    public float maxY = 0F;


    // 最小x坐标
    public float minX = 0F;

    // 最小y坐标
    public float minY = 0F;


    /**
     * 记录X坐标
     */
    public final void trackX(float _x) {

        if (_x < 0F) {
            return;
        }

        // 初始时，或只记录了一个值
        if (this.maxX == this.minX) {
            // For example, on a fresh object trackX(120) sets maxX to 120 while minX stays 0. A
            // later trackX(300) takes the else branch and raises maxX to 300.
            if (_x > this.maxX) {
                this.maxX = _x;
            } else if (_x < this.minX) {
                this.minX = _x;
            }
        } else {
            // 记录了两个值时，判断新值是否需要调整最大或最小值
            if (_x > this.maxX && _x > this.minX) {
                this.maxX = _x;
            } else if (_x < this.maxX && _x < this.minX) {
                this.minX = _x;
            }
        }
    }

    /**
     * 记录Y坐标
     */
    public final void trackY(float _y) {
        // The y bounds follow the same rules as trackX, including dropping negative values.
        if (_y < 0F) {
            return;
        }

        // 初始时，或只记录了一个值
        if (this.maxY == this.minY) {
            if (_y > this.maxY) {
                this.maxY = _y;
            } else if (_y < this.minY) {
                this.minY = _y;
            }
        } else {
            // 记录了两个值时，判断新值是否需要调整最大或最小值
            if (_y > this.maxY && _y > this.minY) {
                this.maxY = _y;
            } else if (_y < this.maxY && _y < this.minY) {
                this.minY = _y;
            }
        }
    }
}
