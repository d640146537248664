// Stand-in for the photo-filter library's geometry.Point: one knot (x in, y out) of a tone curve.
package geometry;

public class Point {
    public final float x, y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
