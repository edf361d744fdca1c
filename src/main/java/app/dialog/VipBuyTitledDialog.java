/*
 * Shows a non-cancelable purchase dialog for the first VIP product from AppDataStore, with a
 * caller-given title, the price, a buy button and tappable terms and privacy links. It follows the
 * same order as VipBuyDialog. onCreate sets up the window and layout; bindViews then finds the
 * views, builds the agreement text and writes the title, and bindPrice reads the product and wires
 * Buy. Buy dismisses the dialog and passes the product to the ProductChoiceListener, while close
 * only dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalin.pusa.base.model.paymsg.PeriProductInfo;

import app.common2.AppConfig;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.entry.ColorRes;
import app.entry.IdRes;
import app.entry.LayoutRes;
import app.entry.StringRes;
import app.entry.StyleRes;
import app.entry.RouteNavigator;

public class VipBuyTitledDialog extends Dialog {

    public PeriProductInfo product = null;

    public TextView         priceText;
    public TextView         buyButton;
    public TextView         agreementText;
    public ImageView        closeIcon;
    public ProductChoiceListener callback;
    public final Context    context;
    /**
     * Fixed in the constructor and written into the content view during bindViews.
     */
    public final String     title;

    public VipBuyTitledDialog(Context context, String title) {
        super(context, StyleRes.vip_dialog);

        this.context = context;
        this.title = title;
    }

    private void onBuyClick(View view) {
        dismiss();

        // Passes the product read in bindPrice. The callback must be set, which the static show()
        // does right after showing.
        callback.onProductSelected(product);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public static void show(Activity activity, String title, ProductChoiceListener listener) {
        VipBuyTitledDialog vipBuyTitledDialog = new VipBuyTitledDialog(activity, title);

        vipBuyTitledDialog.show();
        // The listener is attached after show() has already run onCreate; it is read only when Buy
        // is clicked.
        vipBuyTitledDialog.setCallback(listener);
    }

    public final void bindPrice() {
        // Requires at least one VIP product. The first one is both displayed and passed to the
        // listener.
        product = AppDataStore.getInstance().getProductInfo().getVipMembers().get(0);

        String price = product.getLocalPrice();

        // Falls back when the local price is null or empty, using the currency symbol plus the
        // formatted current price.
        if(TextUtils.isEmpty(price)) {
            price = AppUtils.getCurrencySymbol(product.getCurrency());
            price += AppUtils.formatBalance(product.getCurrentPrice());
        }

        priceText.setText(String.valueOf(price));
        buyButton.setOnClickListener(this::onBuyClick);
    }

    public final void bindAgreement() {
        final String termsOfService = context.getString(StringRes.terms_of_service);
        final String privacyPolicy = context.getString(StringRes.privacy_policy);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        spannableStringBuilder.append(termsOfService);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteNavigator.INSTANCE.openWeb(termsOfService, AppConfig.TERMS_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                int linkColor = getContext().getResources().getColor(ColorRes.link);

                ds.setColor(linkColor);
            }
        }, 0, termsOfService.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(context.getString(StringRes.agreement_and));
        spannableStringBuilder.append(privacyPolicy);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteNavigator.INSTANCE.openWeb(privacyPolicy, AppConfig.PRIVACY_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                int linkColor = getContext().getResources().getColor(ColorRes.link);

                ds.setColor(linkColor);
            }
        }, spannableStringBuilder.length() - privacyPolicy.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps never reach the clickable spans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableStringBuilder);
    }

    public final void bindViews() {
        priceText = findViewById(IdRes.price);
        buyButton = findViewById(IdRes.buy);
        agreementText = findViewById(IdRes.agreement);
        closeIcon = findViewById(IdRes.close);
        // The agreement must be built after agreementText is found. The next line writes the title
        // into the layout's content view.
        bindAgreement();
        ((TextView)findViewById(IdRes.content)).setText(title);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setCallback(ProductChoiceListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.dialog_vip_titled);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // bindViews runs first because bindPrice uses the priceText and buyButton it finds.
        bindViews();
        bindPrice();

        closeIcon.setOnClickListener(this::onCloseClick);

        // Applied after the content is set so the window wraps the layout.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface ProductChoiceListener {
        void onProductSelected(PeriProductInfo product);
    }
}
