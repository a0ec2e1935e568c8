/*
 * Keeps up to six digits and paints them itself as a row of rounded square boxes with one
 * character centred in each. Every edit is forwarded to the listener, and the caret is pinned to
 * the end so typing and deleting both happen there.
 */
package com.selnerel.platform.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input for a verification code, drawn as one box per character (six boxes). The listener hears
 * every change with the current length, and the whole code once all boxes are filled.
 */
public class SplitEditText extends AppCompatEditText {
    private static final int TEXT_LENGTH = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private OnTextInputListener onTextInputListener;

    public SplitEditText(Context context) {
        this(context, null);
    }

    public SplitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SplitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The length filter cuts input beyond six characters, so completion is reported on
        // reaching six and a seventh digit never arrives.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(TEXT_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        // Without a background the default EditText underline is not drawn beneath the boxes.
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Copies the size set by style or attributes at construction; a later setTextSize does not
        // reach this paint.
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(Color.rgb(0x22, 0x2B, 0x45));
    }

    public OnTextInputListener getOnTextInputListener() {
        return onTextInputListener;
    }

    public void setOnTextInputListener(OnTextInputListener onTextInputListener) {
        this.onTextInputListener = onTextInputListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (onTextInputListener == null) {
            return;
        }
        String code = text == null ? "" : text.toString();
        onTextInputListener.onTextInputChanged(code, code.length());
        // Completion is reported on every change that leaves six characters, so deleting a digit
        // and typing it again reports it a second time.
        if (code.length() == TEXT_LENGTH) {
            onTextInputListener.onTextInputCompleted(code);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The caret always stays after the last character.
        CharSequence text = getText();
        // Any other selection is replaced by one at the end; setSelection calls back here with
        // that end position, which then reaches the superclass.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass onDraw is not called, so only the boxes and characters drawn here appear.
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        // Slot width: at 360px wide, no padding and density 2, the gap is 16 and each slot (360 -
        // 5*16)/6, about 46.7px.
        float width = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (TEXT_LENGTH - 1)) / TEXT_LENGTH;
        // Boxes are square, sized by the smaller of slot width and inner height, and centred
        // vertically in the view.
        float size = Math.min(width, getHeight() - getPaddingTop() - getPaddingBottom());
        float top = (getHeight() - size) / 2f;
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < TEXT_LENGTH; i++) {
            float left = getPaddingLeft() + i * (width + gap) + (width - size) / 2f;
            box.set(left, top, left + size, top + size);
            // The box at index length, the next one to fill, is blue while focused; with six
            // digits no box is.
            boxPaint.setColor(i == length && isFocused() ? Color.rgb(0x3D, 0x84, 0xFE) : Color.LTGRAY);
            canvas.drawRoundRect(box, 6 * density, 6 * density, boxPaint);
            if (i < length) {
                // Moving the baseline by half of ascent plus descent centres the glyph vertically
                // in the box.
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(),
                        box.centerY() - (fm.ascent + fm.descent) / 2f, textPaint);
            }
        }
    }

    public interface OnTextInputListener {
        void onTextInputChanged(String text, int length);

        void onTextInputCompleted(String text);
    }
}
