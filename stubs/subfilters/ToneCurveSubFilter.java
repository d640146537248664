// Stand-in for the photo-filter library's tone curve sub-filter: maps the channels through a
// smooth monotone curve through the knots, first the rgb curve, then each channel's own.
package subfilters;

import geometry.Point;

public class ToneCurveSubFilter extends SubFilter {
    private final float[] rgb;
    private final float[][] channel;

    /** Any array may be null: that curve is then the identity. Knots are sorted by x. */
    public ToneCurveSubFilter(Point[] rgb, Point[] red, Point[] green, Point[] blue) {
        this.rgb = curve(rgb);
        channel = new float[][] {curve(red), curve(green), curve(blue)};
    }

    @Override
    float map(int c, int v) {
        return channel[c][Math.round(rgb[v])];
    }

    /** 256 values of the monotone cubic (Fritsch-Butland) through the knots, clamped to 0..255. */
    static float[] curve(Point[] p) {
        float[] y = new float[256];
        int n = p == null ? 0 : p.length;
        float[] d = new float[Math.max(n - 1, 0)], m = new float[n];
        for (int i = 0; i < n - 1; i++) d[i] = (p[i + 1].y - p[i].y) / (p[i + 1].x - p[i].x);
        for (int i = 0; i < n; i++)
            m[i] = i == 0 ? (n > 1 ? d[0] : 0) : i == n - 1 ? d[i - 1]
                    : d[i - 1] * d[i] <= 0 ? 0 : 2 * d[i - 1] * d[i] / (d[i - 1] + d[i]);
        for (int x = 0, i = 0; x < 256; x++) {
            float v = x;
            if (n > 0) {
                while (i < n - 2 && x > p[i + 1].x) i++;
                if (n == 1 || x <= p[0].x) v = p[0].y;
                else if (x >= p[n - 1].x) v = p[n - 1].y;
                else {
                    float h = p[i + 1].x - p[i].x, t = (x - p[i].x) / h, t2 = t * t, t3 = t2 * t;
                    v = (2 * t3 - 3 * t2 + 1) * p[i].y + (t3 - 2 * t2 + t) * h * m[i]
                            + (3 * t2 - 2 * t3) * p[i + 1].y + (t3 - t2) * h * m[i + 1];
                }
            }
            y[x] = Math.max(0, Math.min(255, v));
        }
        return y;
    }
}
