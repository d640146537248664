/* Stand-in for the photo-filter library's native part (libNativeImageProcessor): the per-pixel
 * loops of the subfilters.SubFilter natives, on ARGB ints from Bitmap.getPixels. */
#include <jni.h>

static int clamp(float v) { return v < 0 ? 0 : v > 255 ? 255 : (int)(v + 0.5f); }

/* Each colour channel through its 256 entries of table (red, green, blue); alpha kept. */
JNIEXPORT void JNICALL Java_subfilters_SubFilter_lut(JNIEnv *env, jclass cls, jintArray argb, jintArray table) {
    jsize n = (*env)->GetArrayLength(env, argb);
    jint *p = (*env)->GetIntArrayElements(env, argb, NULL), *t = (*env)->GetIntArrayElements(env, table, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned c = (unsigned)p[i];
        p[i] = (jint)((c & 0xff000000u) | (unsigned)t[c >> 16 & 255] << 16 | (unsigned)t[256 + (c >> 8 & 255)] << 8 | (unsigned)t[512 + (c & 255)]);
    }
    (*env)->ReleaseIntArrayElements(env, table, t, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, argb, p, 0);
}

/* Each channel's distance from the pixel's luminance scaled by level. */
JNIEXPORT void JNICALL Java_subfilters_SubFilter_saturation(JNIEnv *env, jclass cls, jintArray argb, jfloat level) {
    jsize n = (*env)->GetArrayLength(env, argb);
    jint *p = (*env)->GetIntArrayElements(env, argb, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned c = (unsigned)p[i];
        float r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255, y = 0.299f * r + 0.587f * g + 0.114f * b;
        p[i] = (jint)((c & 0xff000000u) | (unsigned)clamp(y + (r - y) * level) << 16
                | (unsigned)clamp(y + (g - y) * level) << 8 | (unsigned)clamp(y + (b - y) * level));
    }
    (*env)->ReleaseIntArrayElements(env, argb, p, 0);
}

/* Darkens by alpha/255 times the squared distance from the centre (1 at the corners). */
JNIEXPORT void JNICALL Java_subfilters_SubFilter_vignette(JNIEnv *env, jclass cls, jintArray argb, jint w, jint h, jint alpha) {
    jint *p = (*env)->GetIntArrayElements(env, argb, NULL);
    float cx = w / 2.0f, cy = h / 2.0f, far = cx * cx + cy * cy;
    for (jint y = 0; y < h; y++)
        for (jint x = 0; x < w; x++) {
            unsigned c = (unsigned)p[y * w + x];
            float dx = x + 0.5f - cx, dy = y + 0.5f - cy, k = 1 - alpha / 255.0f * (dx * dx + dy * dy) / far;
            p[y * w + x] = (jint)((c & 0xff000000u) | (unsigned)clamp((c >> 16 & 255) * k) << 16
                    | (unsigned)clamp((c >> 8 & 255) * k) << 8 | (unsigned)clamp((c & 255) * k));
        }
    (*env)->ReleaseIntArrayElements(env, argb, p, 0);
}
