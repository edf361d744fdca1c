package app.dialog;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The bottom sheet that PaymentSheet fills with the payment channels.
 */
public class PaymentSheetDialog extends BottomSheetDialog {
    public PaymentSheetDialog(Context context) {
        super(context);
    }
}
