// Stand-in for the photo-filter library's colour overlay sub-filter: adds depth x factor to each
// channel.
package subfilters;

public class ColorOverlaySubFilter extends SubFilter {
    private final float[] add;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        add = new float[] {depth * red, depth * green, depth * blue};
    }

    @Override
    float map(int c, int v) {
        return v + add[c];
    }
}
