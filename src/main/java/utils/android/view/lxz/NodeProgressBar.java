package utils.android.view.lxz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of named nodes joined by a line. setProgressByNode(n) marks nodes 1..n as reached and
 * fills the line up to node n; 1.5 fills it half way from node 1 to node 2.
 */
public class NodeProgressBar extends View {

    private static final int DONE_COLOR = 0xFFFF8A00;
    private static final int TODO_COLOR = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String[] textArr = new String[0];
    private double progress;

    public NodeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextArr(String[] textArr) {
        this.textArr = textArr;
        invalidate();
    }

    public void setProgressByNode(double progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // circle, then a line of text under it
        int height = (int) (12 * density + paint.getFontSpacing() + paint.descent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = textArr.length;
        if (count == 0) {
            return;
        }
        float radius = 4 * density;
        float cy = getPaddingTop() + 2 * radius;
        // each node sits in the middle of an equal share of the width
        float step = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float first = getPaddingLeft() + step / 2, last = first + step * (count - 1);
        float reached = first + step * (float) (Math.min(Math.max(progress, 1), count) - 1);
        paint.setStrokeWidth(2 * density);
        paint.setColor(TODO_COLOR);
        canvas.drawLine(first, cy, last, cy, paint);
        if (progress >= 1) {
            paint.setColor(DONE_COLOR);
            canvas.drawLine(first, cy, reached, cy, paint);
        }
        for (int i = 0; i < count; i++) {
            float cx = first + step * i;
            paint.setColor(i + 1 <= progress ? DONE_COLOR : TODO_COLOR);
            canvas.drawCircle(cx, cy, radius, paint);
            canvas.drawText(textArr[i], cx, cy + radius + paint.getFontSpacing(), paint);
        }
    }
}
