/*
 * Clips the children of a RelativeLayout to a heart outline scaled to the view's current size.
 * dispatchDraw rebuilds the path from the width and height on every draw, limits the canvas to it,
 * lets the children draw, then restores the canvas.
 */
package com.lanvirel.naturephotoeditor_bbs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

public class HeartShape extends RelativeLayout {

    public Path path;


    public HeartShape(Context context, AttributeSet attrs) {
        super(context, attrs);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Path clipping was not supported under hardware acceleration on older Android versions. A
        // software layer keeps the clip working there.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.save();

        path = new Path();
        Path clippedPath = new Path();
        int width = this.getWidth() / 2;
        int height = this.getHeight() / 2;

        float w = getWidth();
        float h = getHeight();

        // Starting point
        clippedPath.moveTo(w / 2, h / 5);
        // The first two curves trace the left lobe, from the top notch at (w/2, h/5) down to the
        // tip at (w/2, h). The last two mirror them on the right, for example x at w/28 on the
        // left against 27w/28 on the right.
        clippedPath.cubicTo(5 * w / 14, 0, 0, 1 * h / 15, 1 * w / 28, 2 * h / 5);
        clippedPath.cubicTo(1 * w / 14, 2 * h / 3, 3 * w / 7, 5 * h / 6, w / 2, h);
        clippedPath.cubicTo(4 * w / 7, 5 * h / 6, 13 * w / 14, 2 * h / 3, 27 * w / 28, 2 * h / 5);
        clippedPath.cubicTo(w, 1 * h / 15, 9 * w / 14, 0, w / 2, h / 5);
        path.addPath(clippedPath);

        canvas.clipPath(path, Region.Op.INTERSECT);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();

        RectF rectF = new RectF();
        path.computeBounds(rectF,true);
        Region region = new Region();
        region.setPath(path,new Region((int)rectF.left,(int)rectF.top,(int)rectF.right,(int)rectF.bottom));
    }


}
