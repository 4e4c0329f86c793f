/*
 * Paints its own white bubble behind a single wrap-content TextView. onDraw fills a rounded
 * rectangle inset by arrowSize on the arrow side, then a triangle whose base lies on that side and
 * whose tip reaches the view edge. init reserves the same arrowSize in that side's padding so the
 * text stays inside the body. Direction and position are fixed at construction; the XML
 * constructor keeps the centred top arrow defaults. The arrow and padding are 8dp and the corner
 * radius is 4dp.
 */
package com.ixteto.modelb.view.album.widget.bubbletextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A speech bubble holding one TextView. The arrow sits on the side given by arrowDirection, at
 * arrowPosition (0..1) along that side, measured from the left or top end.
 */
public class LeBubbleTextView extends RelativeLayout {

    public static final int ARROW_LEFT = 0;
    public static final int ARROW_RIGHT = 1;
    public static final int ARROW_TOP = 2;
    public static final int ARROW_BOTTOM = 3;

    /**
     * Paint, path and rectangle are allocated once and reused on every onDraw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();
    private TextView textView;
    private float arrowPosition = 0.5f;
    private int arrowDirection = ARROW_TOP;
    private float arrowSize;
    private float cornerRadius;

    public LeBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LeBubbleTextView(Context context, float arrowPosition, int arrowDirection) {
        super(context);
        // Clamped so an out-of-range value still lands on the side; for example 1.7 becomes 1 and
        // -0.2 becomes 0.
        this.arrowPosition = Math.max(0f, Math.min(1f, arrowPosition));
        this.arrowDirection = arrowDirection;
        // init must run after the direction is stored, because the padding it sets depends on the
        // direction.
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        arrowSize = 8 * density;
        cornerRadius = 4 * density;
        int pad = (int) (8 * density);
        // Only the arrow side gets extra padding: at density 2 with ARROW_TOP, the left, right and
        // bottom get 16px and the top gets 32px.
        setPadding(pad + (arrowDirection == ARROW_LEFT ? (int) arrowSize : 0),
                pad + (arrowDirection == ARROW_TOP ? (int) arrowSize : 0),
                pad + (arrowDirection == ARROW_RIGHT ? (int) arrowSize : 0),
                pad + (arrowDirection == ARROW_BOTTOM ? (int) arrowSize : 0));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // A ViewGroup skips onDraw by default; without this the bubble would never be painted.
        setWillNotDraw(false);
        textView = new TextView(context);
        textView.setId(ViewIdGenerateUtils.generatedViewId());
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        return textView;
    }

    public float getArrowPosition() {
        return arrowPosition;
    }

    public int getArrowDirection() {
        return arrowDirection;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The body leaves an arrowSize strip on the arrow side: for ARROW_BOTTOM on a 200x100 view
        // at density 2, the body runs from (0,0) to (200,84).
        body.set(arrowDirection == ARROW_LEFT ? arrowSize : 0, arrowDirection == ARROW_TOP ? arrowSize : 0,
                w - (arrowDirection == ARROW_RIGHT ? arrowSize : 0), h - (arrowDirection == ARROW_BOTTOM ? arrowSize : 0));
        path.reset();
        path.addRoundRect(body, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // The arrow tip points away from the body, its base kept inside the rounded corners.
        path.reset();
        switch (arrowDirection) {
            case ARROW_LEFT:
            case ARROW_RIGHT: {
                // The base is kept on the straight part of the edge: for height 100 at density 2
                // (corner 8, arrow 16), y is held within 24..76, so position 0 gives y 24.
                float y = clamp(h * arrowPosition, body.top + cornerRadius + arrowSize, body.bottom - cornerRadius - arrowSize);
                float base = arrowDirection == ARROW_LEFT ? body.left : body.right;
                float tip = arrowDirection == ARROW_LEFT ? 0 : w;
                path.moveTo(base, y - arrowSize);
                path.lineTo(tip, y);
                path.lineTo(base, y + arrowSize);
                break;
            }
            default: {
                // For example width 200, position 0.5, density 2: x is 100, inside 24..176, so the
                // base runs from 84 to 116 with the tip at 0 or h.
                float x = clamp(w * arrowPosition, body.left + cornerRadius + arrowSize, body.right - cornerRadius - arrowSize);
                float base = arrowDirection == ARROW_TOP ? body.top : body.bottom;
                float tip = arrowDirection == ARROW_TOP ? 0 : h;
                path.moveTo(x - arrowSize, base);
                path.lineTo(x, tip);
                path.lineTo(x + arrowSize, base);
                break;
            }
        }
        path.close();
        canvas.drawPath(path, paint);
        // The framework draws child views after onDraw, so the text lands on top of the bubble.
        super.onDraw(canvas);
    }

    private static float clamp(float value, float min, float max) {
        // When the side is too short for the range (max below min), the midpoint of the two limits
        // is returned: min 24 and max 10 give 17.
        return max < min ? (min + max) / 2 : Math.max(min, Math.min(max, value));
    }
}
