package app.editor;

/**
 * Naming helper for the eraser screen (its button tint is UiUtils.tintButton).
 */
public final class EraserColorUtil {
    public static String messageName(int value) {
        // Maps 1, 2 and 3 to message names; any other value gives the text "null", not a null
        // reference.
        return value == 1 ? "INITIALIZE" : value == 2 ? "SWITCH_TO_SOURCE_SERVICE" : value == 3 ? "DECODE_DATA" : "null";
    }
}
