// Stand-in for net.alhazmy13.imagefilter.ImageFilter (the ImageFilter library): the eleven
// effects EffectsActivity uses, in plain Java on ARGB pixels.
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.Random;

public class ImageFilter {
    /**
     * The library's enum has more effects, such as INVERT and NEON; only these eleven exist here.
     */
    public enum Filter { GRAY, AVERAGE_BLUR, OIL, TV, OLD, SHARPEN, LIGHT, LOMO, HDR, SOFT_GLOW, GOTHAM }

    /**
     * Returns a new mutable ARGB_8888 bitmap of src's size showing the effect. AVERAGE_BLUR takes its
     * mask size as the one option; LIGHT brightens a circle at the centre, half the shorter side in
     * radius.
     */
    public static Bitmap applyFilter(Bitmap src, Filter filter, Object... options) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] p = new int[w * h];
        out.getPixels(p, 0, w, 0, 0, w, h);
        int[] q = filter == Filter.OIL ? oil(p, w, h, 2)
                : filter == Filter.AVERAGE_BLUR ? blur(p, w, h, (Integer) options[0])
                : filter == Filter.SHARPEN ? blur(p, w, h, 3)
                : filter == Filter.HDR || filter == Filter.SOFT_GLOW ? blur(p, w, h, 9) : p;
        float cx = w / 2f, cy = h / 2f, rad = Math.min(w, h) / 2f, far = (float) Math.hypot(cx, cy);
        Random noise = new Random(1);
        for (int i = 0; i < p.length; i++) {
            int c = p[i], x = i % w, y = i / w;
            float r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255, gray = 0.299f * r + 0.587f * g + 0.114f * b;
            float qr = q[i] >> 16 & 255, qg = q[i] >> 8 & 255, qb = q[i] & 255, k;
            float d = (float) Math.hypot(x + 0.5f - cx, y + 0.5f - cy);
            switch (filter) {
                case GRAY: r = g = b = gray; break;
                case AVERAGE_BLUR: case OIL: r = qr; g = qg; b = qb; break;
                case TV: // scan lines and snow
                    k = (y % 3 == 2 ? 0.5f : 1f); float s = noise.nextInt(61) - 30;
                    r = r * k + s; g = g * k + s; b = b * k + s; break;
                case OLD: r = gray + 40; g = gray + 15; b = gray - 25; break; // sepia
                case SHARPEN: r += 1.5f * (r - qr); g += 1.5f * (g - qg); b += 1.5f * (b - qb); break;
                case LIGHT: k = d < rad ? 150 * (1 - d / rad) : 0; r += k; g += k; b += k; break;
                case LOMO: // contrast and dark corners
                    k = 1 - 0.8f * (d / far) * (d / far);
                    r = ((r - 128) * 1.4f + 128) * k; g = ((g - 128) * 1.4f + 128) * k; b = ((b - 128) * 1.3f + 128) * k; break;
                case HDR: r += 2 * (r - qr); g += 2 * (g - qg); b += 2 * (b - qb); break;
                case SOFT_GLOW: // screen blend with a blurred copy
                    r = 255 - (255 - r) * (255 - qr) / 255; g = 255 - (255 - g) * (255 - qg) / 255; b = 255 - (255 - b) * (255 - qb) / 255; break;
                case GOTHAM: // cold, dark, hard
                    r = ((0.6f * r + 0.4f * gray - 128) * 1.4f + 118); g = ((0.6f * g + 0.4f * gray - 128) * 1.4f + 123);
                    b = ((0.6f * b + 0.4f * gray - 128) * 1.4f + 150); break;
            }
            p[i] = c & 0xff000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
        }
        out.setPixels(p, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }

    /** Box blur over a mask x mask square, done as a row pass then a column pass. */
    private static int[] blur(int[] p, int w, int h, int mask) {
        return pass(pass(p, w, h, 1, w, mask), h, w, w, 1, mask);
    }

    /** Averages each of lines lines (start l * step) over mask neighbours at distance stride. */
    private static int[] pass(int[] p, int len, int lines, int stride, int step, int mask) {
        int[] o = new int[p.length];
        for (int l = 0; l < lines; l++)
            for (int i = 0; i < len; i++) {
                int sr = 0, sg = 0, sb = 0;
                for (int j = i - mask / 2; j < i - mask / 2 + mask; j++) {
                    int c = p[l * step + Math.max(0, Math.min(len - 1, j)) * stride];
                    sr += c >> 16 & 255; sg += c >> 8 & 255; sb += c & 255;
                }
                o[l * step + i * stride] = sr / mask << 16 | sg / mask << 8 | sb / mask;
            }
        return o;
    }

    /** Oil paint: each pixel becomes the mean colour of the most common of 20 brightness levels near it. */
    private static int[] oil(int[] p, int w, int h, int range) {
        int[] o = new int[p.length], a = new int[80]; // per level: count, red, green, blue sums
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                Arrays.fill(a, 0);
                int best = 0;
                for (int v = Math.max(0, y - range); v <= Math.min(h - 1, y + range); v++)
                    for (int u = Math.max(0, x - range); u <= Math.min(w - 1, x + range); u++) {
                        int c = p[v * w + u], r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255, l = (r + g + b) * 20 / 766;
                        a[l]++; a[20 + l] += r; a[40 + l] += g; a[60 + l] += b;
                        if (a[l] > a[best]) best = l;
                    }
                o[y * w + x] = a[20 + best] / a[best] << 16 | a[40 + best] / a[best] << 8 | a[60 + best] / a[best];
            }
        return o;
    }
}
