// Stand-in for the photo-filter library's filter chain (libNativeImageProcessor): runs its
// sub-filters in the order added on an ARGB copy of the bitmap.
package processing;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import subfilters.SubFilter;

public class FilterChain {
    public List<SubFilter> filters;

    /** capacity: how many sub-filters the list is sized for. */
    public FilterChain(int capacity) {
        filters = new ArrayList<>(capacity);
    }

    /** Returns a mutable ARGB_8888 copy of src with every sub-filter applied; src is unchanged. */
    public Bitmap apply(Bitmap src) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] argb = new int[w * h];
        out.getPixels(argb, 0, w, 0, 0, w, h);
        for (SubFilter f : filters) f.process(argb, w, h);
        out.setPixels(argb, 0, w, 0, 0, w, h);
        return out;
    }
}
