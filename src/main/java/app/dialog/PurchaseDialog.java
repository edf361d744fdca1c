/*
 * Offers three diamond packages, picked from the stored catalogue by region, with the middle one
 * preselected, and opens the payment sheet for the chosen package. The three select methods keep
 * one flag set and one card highlighted, and onPayClick reads those flags. The close button runs
 * the confirm callback before closing, and dismiss drops the activity and the callback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.entry.BackgroundDrawableRes;
import app.entry.IdRes;
import app.entry.LayoutRes;
import app.entry.StringRes;
import app.entry.StyleRes;

import com.lorsalin.pusa.base.model.paymsg.PeriProductInfo;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfoVo;

import java.util.List;

/**
 * purchase dialog
 */
public class PurchaseDialog extends Dialog {
    /**
     * String resource id of the title, applied in onCreate.
     */
    public final int titleRes;
    public CommonDialog.ConfirmListener callback;
    public Activity activity;
    /**
     * After onCreate exactly one of the three flags is true, because each select method assigns
     * all three.
     */
    public boolean firstSelected = false;
    public boolean secondSelected = false;
    public boolean thirdSelected = false;
    public PeriProductInfo firstProduct;
    public PeriProductInfo secondProduct;
    public PeriProductInfo thirdProduct;

    public PurchaseDialog(Activity activity, int titleId, CommonDialog.ConfirmListener callback) {
        super(activity, StyleRes.dialog_style);
        this.titleRes = titleId;
        this.activity = activity;
        this.callback = callback;
    }

    private void onCloseClick(View view) {
        if (callback != null) {
            callback.onConfirm();
        }
        dismiss();
    }

    /**
     * Sets the first card's flag and selected background and resets the other two; the highlighted
     * card comes first in the layout parameters.
     */
    private void selectFirst(
            ConstraintLayout first, ConstraintLayout second, ConstraintLayout third,
            View view) {
        firstSelected = true;
        secondSelected = false;
        thirdSelected = false;
        first.setBackgroundResource(BackgroundDrawableRes.bg_charge_selected);
        second.setBackgroundResource(BackgroundDrawableRes.bg_charge_normal);
        third.setBackgroundResource(BackgroundDrawableRes.bg_charge_normal);
    }

    /**
     * Works like selectFirst for the second card; the parameter order second, first, third matches
     * the lambda in onCreate.
     */
    private void selectSecond(
            ConstraintLayout second, ConstraintLayout first, ConstraintLayout third,
            View view) {
        firstSelected = false;
        secondSelected = true;
        thirdSelected = false;
        second.setBackgroundResource(BackgroundDrawableRes.bg_charge_selected);
        first.setBackgroundResource(BackgroundDrawableRes.bg_charge_normal);
        third.setBackgroundResource(BackgroundDrawableRes.bg_charge_normal);
    }

    /**
     * Works like selectFirst for the third card, with the third layout passed first.
     */
    private void selectThird(
            ConstraintLayout third, ConstraintLayout first, ConstraintLayout second,
            View view) {
        firstSelected = false;
        secondSelected = false;
        thirdSelected = true;
        third.setBackgroundResource(BackgroundDrawableRes.bg_charge_selected);
        first.setBackgroundResource(BackgroundDrawableRes.bg_charge_normal);
        second.setBackgroundResource(BackgroundDrawableRes.bg_charge_normal);
    }

    private void onPayClick(View view) {
        // Opens a non-VIP payment sheet for the selected product; with nothing selected it shows a
        // toast and the dialog stays open.
        if (firstSelected) {
            PaymentSheet.create().showForProduct(activity, firstProduct, false);
        } else if (secondSelected) {
            PaymentSheet.create().showForProduct(activity, secondProduct, false);
        } else if (thirdSelected) {
            PaymentSheet.create().showForProduct(activity, thirdProduct, false);
        } else {
            AppUtils.showShortToastRes(StringRes.select_product_tip);
            return;
        }
        // dismiss comes after showForProduct because dismiss nulls activity, which the sheet call
        // needs.
        dismiss();
    }

    public static void showSafely(
            Activity activity, int titleId, CommonDialog.ConfirmListener callback) {
        // Only showSafely checks the activity; createAndShow shows the dialog without this check.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        createAndShow(activity, titleId, callback);
    }

    public static void createAndShow(
            Activity activity, int titleId, CommonDialog.ConfirmListener callback) {
        new PurchaseDialog(activity, titleId, callback).show();
    }

    @Override
    public void dismiss() {
        // Dropping the activity and the callback means any use of them must happen before dismiss,
        // as in onPayClick and onCloseClick.
        super.dismiss();
        this.activity = null;
        this.callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.dialog_purchase);
        TextView titleView = findViewById(IdRes.tv_title);
        titleView.setText(titleRes);
        TextView payButton = findViewById(IdRes.tv_pay);
        View closeView = findViewById(IdRes.btn_close);
        closeView.setOnClickListener(this::onCloseClick);

        PeriProductInfoVo productInfoVo = AppDataStore.getInstance().getProductInfo();
        // The indexes below read up to position 4, or up to 6 for region "ar", so the list must
        // hold at least five or seven entries.
        List<PeriProductInfo> products = productInfoVo.getDiamonds();

        String region = AppDataStore.getInstance().getCountryInfo().getRegion();
        int thirdIndex;
        // Region "ar" uses positions 1, 5 and 6; every other region uses 0, 1 and 4.
        if (TextUtils.equals(region, "ar")) {
            firstProduct = products.get(1);
            secondProduct = products.get(5);
            thirdIndex = 6;
        } else {
            firstProduct = products.get(0);
            secondProduct = products.get(1);
            thirdIndex = 4;
        }
        thirdProduct = products.get(thirdIndex);
        // One currency symbol, taken from the first product, is used in the fallback text of all
        // three prices.
        String currencySymbol = AppUtils.getCurrencySymbol(firstProduct.getCurrency());
        String usdFirst = AppUtils.formatBalance(firstProduct.getCurrentPrice());
        String usdSecond = AppUtils.formatBalance(secondProduct.getCurrentPrice());
        String usdThird = AppUtils.formatBalance(thirdProduct.getCurrentPrice());
        String localFirst = firstProduct.getLocalPrice();
        String localSecond = secondProduct.getLocalPrice();
        String localThird = thirdProduct.getLocalPrice();

        TextView diamond1View = findViewById(IdRes.tv_diamond1);
        diamond1View.setText(String.valueOf(firstProduct.getDiamond()));
        TextView price1View = findViewById(IdRes.tv_price1);
        // Shows the local price when there is one; otherwise the symbol and the formatted current
        // price, so a symbol "$" and a formatted price "4.99" give "$ 4.99".
        price1View.setText(TextUtils.isEmpty(localFirst) ? String.format("%s %s", currencySymbol, usdFirst) : localFirst);
        TextView diamond2View = findViewById(IdRes.tv_diamond2);
        diamond2View.setText(String.valueOf(secondProduct.getDiamond()));
        TextView price2View = findViewById(IdRes.tv_price2);
        price2View.setText(TextUtils.isEmpty(localSecond) ? String.format("%s %s", currencySymbol, usdSecond) : localSecond);
        TextView diamond3View = findViewById(IdRes.tv_diamond3);
        diamond3View.setText(String.valueOf(thirdProduct.getDiamond()));
        TextView price3View = findViewById(IdRes.tv_price3);
        price3View.setText(TextUtils.isEmpty(localThird) ? String.format("%s %s", currencySymbol, usdThird) : localThird);

        ConstraintLayout chargeLayout1 = findViewById(IdRes.cl_charge1);
        ConstraintLayout chargeLayout2 = findViewById(IdRes.cl_charge2);
        ConstraintLayout chargeLayout3 = findViewById(IdRes.cl_charge3);
        chargeLayout2.setBackgroundResource(BackgroundDrawableRes.bg_charge_selected);//Set the second to be selected by default.
        // The flag must match the highlighted card, since onPayClick reads only the flags.
        secondSelected = true;
        chargeLayout1.setOnClickListener(view -> selectFirst(chargeLayout1, chargeLayout2, chargeLayout3, view));
        chargeLayout2.setOnClickListener(view -> selectSecond(chargeLayout2, chargeLayout1, chargeLayout3, view));
        chargeLayout3.setOnClickListener(view -> selectThird(chargeLayout3, chargeLayout1, chargeLayout2, view));
        payButton.setOnClickListener(this::onPayClick);

        TextView minutesView = findViewById(IdRes.tv_minutes);
        // Fixed text, not taken from any product.
        minutesView.setText("60");

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // Touching outside closes the dialog through dismiss without running the confirm callback.
        setCanceledOnTouchOutside(true);
    }

}
