// Stand-in for the photo-filter library's sub-filter type: one step of a FilterChain. The pixel
// loops run in C (stubs/native/NativeImageProcessor.c, loaded by the activities).
package subfilters;

public abstract class SubFilter {
    /** New value (any float, clamped later) of channel c (0 red, 1 green, 2 blue) for value v. */
    float map(int c, int v) {
        return v;
    }

    /** Default: maps every pixel through the 3 x 256 table that map() gives. */
    public void process(int[] argb, int w, int h) {
        int[] table = new int[768];
        for (int i = 0; i < 768; i++) table[i] = Math.round(Math.max(0, Math.min(255, map(i >> 8, i & 255))));
        lut(argb, table);
    }

    static native void lut(int[] argb, int[] table);

    static native void saturation(int[] argb, float level);

    static native void vignette(int[] argb, int w, int h, int alpha);
}
