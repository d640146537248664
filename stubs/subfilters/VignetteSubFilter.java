// Stand-in for the photo-filter library's vignette sub-filter: darkens towards the edges, the
// corners by alpha/255.
package subfilters;

import android.content.Context;

public class VignetteSubFilter extends SubFilter {
    private final int alpha;

    /** The context is the library's (it drew a vignette image); this one computes the shade. */
    public VignetteSubFilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void process(int[] argb, int w, int h) {
        vignette(argb, w, h, alpha);
    }
}
