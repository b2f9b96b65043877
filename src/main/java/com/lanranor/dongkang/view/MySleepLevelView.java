package com.lanranor.dongkang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanranor.dongkang.info.SleepInfo;

import java.util.List;

/**
 * Sleep bar: each passage the listener hands over is drawn as a block of its colour from its
 * startTime to its endTime (pixels from the left), over the full height. The passages are asked
 * for on every draw.
 */
public class MySleepLevelView extends View {

    private Interf interf;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MySleepLevelView(Context context) {
        super(context);
    }

    public MySleepLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnListener(Interf interf) {
        this.interf = interf;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (interf == null) {
            return;
        }
        List<SleepInfo> passages = interf.getPassages();
        if (passages == null) {
            return;
        }
        for (SleepInfo info : passages) {
            paint.setColor(info.color);
            canvas.drawRect(info.startTime, 0, info.endTime, getHeight(), paint);
        }
    }

    public interface Interf {
        List<SleepInfo> getPassages();
    }
}
