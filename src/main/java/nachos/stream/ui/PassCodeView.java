package nachos.stream.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import nachos.stream.R;

/**
 * Four digit boxes for a PIN. Number keys set the current digit and move on; up/down change it by
 * step; right/center accept it and move on, left goes back. The 4th digit reports the code.
 */
public class PassCodeView extends View {

    /** Index of the digit being entered. */
    public int position = 0;
    /** Amount up/down change the current digit by. */
    public int step = 1;
    public char[] digits = {'0', '0', '0', '0'};
    public OnPinCodeEnteredListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int boxSize;

    public PassCodeView(Context context) {
        this(context, null);
    }

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        boxSize = getResources().getDimensionPixelSize(R.dimen.pass_code_box);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(boxSize / 2f);
    }

    public void setOnPinCodeEnteredListener(OnPinCodeEnteredListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Four boxes with half a box between them.
        setMeasuredDimension(resolveSize(boxSize * 11 / 2, widthMeasureSpec), resolveSize(boxSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < digits.length; i++) {
            float left = i * boxSize * 1.5f;
            paint.setColor(getResources().getColor(i == position ? R.color.pass_code_box_selected : R.color.pass_code_box));
            canvas.drawRect(left, 0, left + boxSize, boxSize, paint);
            paint.setColor(getResources().getColor(R.color.pass_code_digit));
            // Digits already entered are masked.
            canvas.drawText(i < position ? "*" : String.valueOf(digits[i]), left + boxSize / 2f, boxSize * 0.68f, paint);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            digits[position] = (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
            next();
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                change(step);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                change(-step);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (position > 0) position--;
                invalidate();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                next();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Changes the current digit by the amount, wrapping 9 to 0 and 0 to 9. */
    public void change(int amount) {
        digits[position] = (char) ('0' + (digits[position] - '0' + amount + 10) % 10);
        invalidate();
    }

    /** Moves to the next digit; after the 4th, starts over at the first and reports the code. */
    public void next() {
        position++;
        invalidate();
        if (position == digits.length) {
            position = 0;
            if (listener != null) listener.onPinCodeEntered(new String(digits));
        }
    }

    public interface OnPinCodeEnteredListener {
        void onPinCodeEntered(String code);
    }
}
