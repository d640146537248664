// Stand-in for the photo-filter library's brightness sub-filter: adds the value to each channel.
package subfilters;

public class BrightnessSubFilter extends SubFilter {
    private final int value;

    public BrightnessSubFilter(int value) {
        this.value = value;
    }

    @Override
    float map(int c, int v) {
        return v + value;
    }
}
