// Stand-in for the photo-filter library's saturation sub-filter: scales each pixel's distance
// from its grey (1 = unchanged, 0 = grey).
package subfilters;

public class SaturationSubFilter extends SubFilter {
    private final float level;

    public SaturationSubFilter(float level) {
        this.level = level;
    }

    @Override
    public void process(int[] argb, int w, int h) {
        saturation(argb, level);
    }
}
