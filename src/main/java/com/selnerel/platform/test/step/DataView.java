/*
 * Plots samples as vertical traces centred on a red line down the middle of the view. setLength
 * sizes a ring buffer and sets how many rows fit the height. setData feeds that ring one value at
 * a time, setDatas keeps a queue of three-value samples capped at Length entries, and setDatax
 * supplies markers for a single frame. onDraw draws nothing until setLength has been called with a
 * positive length, and puts the newest value on the top row with older ones further down.
 */
package com.selnerel.platform.test.step;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

public class DataView extends View {

    /**
     * Number of rows; zero makes setData, setDatas and onDraw do nothing.
     */
    private int Length = 0;
    private float[] data, data2;
    /**
     * FIFO of copied samples, oldest at the head.
     */
    private Queue<float[]> datas = new LinkedList<float[]>();

    /**
     * Slot the next setData value will fill; the newest value sits one slot before it.
     */
    private int dataIndex;

    private String text;


    public DataView(Context context) {
        super(context);
    }

    public DataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces the ring with a zeroed array and restarts writing at slot zero.
     */
    public void setLength(int length) {
        this.Length = length;
        data = new float[length];
        dataIndex = 0;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDatas(float[] data) {
        if (Length > 0) {
            if (datas.size() == Length) {
                datas.remove();
            }

            // The copy lets the caller reuse its array; onDraw reads indices 0 to 2 of each entry,
            // so each must hold at least three values.
            float[] mdata = data.clone();
            datas.offer(mdata);
        }
    }

    public void setData(float data) {
        if (Length > 0) {
            this.data[dataIndex] = data;
            // Wraps at Length, e.g. with Length 4 successive writes go to slots 0, 1, 2, 3, 0.
            dataIndex++;
            if (dataIndex == Length)
                dataIndex = 0;
        }
    }


    public void setDatax(float[] data) {
        this.data2 = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (Length > 0) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();


            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStrokeWidth(5);
            paint.setTextSize(100);
            paint.setStyle(Paint.Style.STROKE);

            canvas.drawLine(width / 2, 0, width / 2, height, paint);
            int padding = 10;
            // Integer division: height 1000 with Length 40 gives rows 25 pixels apart.
            float rowH = height / Length;


            // One unit of a value moves a point this many pixels from the centre; width 1080 gives
            // (1080 - 100) / 40 = 24 after integer division.
            float widthOfBar = (width - padding * 10) / 40;


            if (datas.size() > 0) {
                int[] color = new int[]{Color.RED, Color.GREEN,
                        Color.BLUE};
                for (int n = 0; n < 3; n++) {
                    // Walking from the queue head, the oldest sample lands on row size-1 and the
                    // newest on row 0, after the path starts at the centre one row below the
                    // oldest.
                    int ii = datas.size();
                    Path path = new Path();
                    path.moveTo(width / 2, ii * rowH);
                    for (float[] data : datas) {
                        path.lineTo(width / 2 + data[n]
                                * widthOfBar, (ii - 1) * rowH);
                        ii--;
                    }
                    paint.setColor(color[n]);
                    canvas.drawPath(path, paint);
                }
            }


            if (data != null) {
                Path path = new Path();
                path.moveTo(width / 2, 0);

                // Starts at the newest value and steps backwards, wrapping from slot 0 to the last
                // slot, so row ii shows the value written ii calls earlier.
                int in = dataIndex - 1;

                for (int ii = 0; ii < this.data.length; ii++) {
                    if (in < 0) in = this.data.length - 1;
                    path.lineTo(width / 2 + this.data[in]
                            * widthOfBar, ii * rowH);
                    in--;
                }
                paint.setColor(Color.RED);
                canvas.drawPath(path, paint);
            }


            if (data2 != null) {

                int in = dataIndex - 1;
                for (int ii = 0; ii < this.data.length; ii++) {
                    if (in < 0) in = this.data.length - 1;

                    // data2 is read by row, so it needs at least Length entries; zero means no
                    // marker, positive draws green and negative blue on the matching trace point.
                    if (this.data2[ii] != 0.0f) {
                        if (this.data2[ii] > 0.0f)
                            paint.setColor(Color.GREEN);
                        else
                            paint.setColor(Color.BLUE);

                        canvas.drawPoint(width / 2 + this.data[in]
                                * widthOfBar, ii * rowH, paint);
                    }
                    in--;
                }

            }

            if (text != null) {
                paint.setStrokeWidth(5);
                paint.setAlpha(10);
                paint.setColor(Color.RED);
                canvas.drawText(text, 0, height / 2, paint);
            }

            // Markers last only one frame; setDatax must be called again before the next draw to
            // show them again.
            data2 = null;


        }


    }

}
