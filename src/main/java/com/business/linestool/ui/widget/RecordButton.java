package com.business.linestool.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Record button: a tap asks the listener to start and, if it agrees, shows the recording state;
 * the next tap stops. Drawn as a red circle, or a red square while recording, in a white ring.
 */
public class RecordButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecordListener listener;
    private boolean recording;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (recording) {
                recording = false;
                listener.onRecordStop();
            } else {
                recording = listener.onRecordStart();
            }
            invalidate();
        });
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.RED);
        float inner = radius * (recording ? 0.45f : 0.8f);
        canvas.drawRoundRect(cx - inner, cy - inner, cx + inner, cy + inner,
                recording ? inner / 4 : inner, recording ? inner / 4 : inner, paint);
    }

    public interface RecordListener {

        /**
         * Returns false to refuse the start.
         */
        boolean onRecordStart();

        void onRecordStop();

        void onProgressChanged(float progress);
    }
}
