/*
 * PIN entry dialog that shows a title above a PassCodeView and passes each completed code to a
 * PinEnteredListener. The caller assigns the public listener field, and onDetach clears it.
 * setTitle can be called before or after the view exists. A title set early is stored and applied
 * in onCreateView, and one set later also resets the entered digits. showError reuses setTitle to
 * show a message and clear the code after a wrong PIN.
 */
package app.browse;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import nachos.stream.R;
import nachos.stream.ui.PassCodeView;

public class PassCodeDialog extends DialogFragment
        implements PassCodeView.OnPinCodeEnteredListener {
    public PassCodeView passCodeView;
    public TextView titleView;
    public PinEnteredListener listener;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Window window = this.getDialog().getWindow();
        // The dialog window is made transparent and placed at the top centre, shifted down by a
        // tenth of the screen height. For example, 1080 pixels gives an offset of 108.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
            layoutParams.y = (int) (displayMetrics.heightPixels * 0.1f);
            window.setAttributes(layoutParams);
        }

        View view = inflater.inflate(R.layout.fragment_pass_code, container, false);

        passCodeView = view.findViewById(R.id.pass_code);
        titleView = view.findViewById(R.id.pass_code_txt);
        passCodeView.setOnPinCodeEnteredListener(this);
        // This applies a title set before the view was created, which also resets the digits.
        if (title != null) setTitle(title);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public PassCodeDialog setTitle(String message) {
        title = message;
        // Before onCreateView the message is only stored, and the views are not touched.
        if (passCodeView != null && titleView != null) {
            // reset the entered code
            passCodeView.position = 0;
            // The cursor returns to the first digit, and all four digits go back to '0'.
            passCodeView.step = 1;
            passCodeView.digits = new char[]{'0', '0', '0', '0'};
            titleView.setText(message);
        }
        return this;
    }

    /**
     * Shows the message and resets the code, as setTitle does.
     */
    public void showError(String message) {
        setTitle(message);
        // This must run only after onCreateView, since passCodeView is used directly. The redraw
        // makes the reset digits visible.
        passCodeView.invalidate();
    }

    @Override
    public void onPinCodeEntered(String code) {
        // Forwarded only while attached: onDetach clears the listener.
        if (listener != null) listener.onPinEntered(this, code);
    }

    public interface PinEnteredListener {
        void onPinEntered(PassCodeDialog dialog, String passCode);
    }

}
