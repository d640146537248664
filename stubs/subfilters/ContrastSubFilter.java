// Stand-in for the photo-filter library's contrast sub-filter: scales each channel about mid-grey.
package subfilters;

public class ContrastSubFilter extends SubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    float map(int c, int v) {
        return (v - 128) * contrast + 128;
    }
}
