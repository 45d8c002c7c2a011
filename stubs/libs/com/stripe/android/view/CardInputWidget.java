/*
 * Stand-in for the Stripe Android card input view (billing), which this build does not take from a
 * registry: a horizontal LinearLayout with card-number, expiry and CVC fields. It sends nothing and
 * makes no payment.
 */
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

public class CardInputWidget extends LinearLayout {

    private final EditText number;
    private final EditText expiry;
    private final EditText cvc;

    public CardInputWidget(Context context) {
        this(context, null);
    }

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        number = addField(context, "Card number", InputType.TYPE_CLASS_NUMBER, 3f);
        expiry = addField(context, "MM/YY", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, 1f);
        cvc = addField(context, "CVC", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 1f);
    }

    /**
     * The typed card, or null while a field is incomplete: 12 to 19 digits, expiry MM/YY with a
     * month 1-12, and a CVC of 3 or 4 digits.
     */
    public Card getCard() {
        String n = number.getText().toString().replaceAll("[\\s-]", "");
        String c = cvc.getText().toString().trim();
        String[] e = expiry.getText().toString().trim().split("/");
        // Checks only field shapes, unlike Stripe's widget, which also returns null for a number
        // failing the Luhn check, a past expiry or a CVC length wrong for the card brand.
        if (!n.matches("\\d{12,19}") || !c.matches("\\d{3,4}") || e.length != 2
                || !e[0].trim().matches("\\d{1,2}") || !e[1].trim().matches("\\d{2}")) {
            return null;
        }
        int month = Integer.parseInt(e[0].trim());
        if (month < 1 || month > 12) return null;
        return new Card(n, month, 2000 + Integer.parseInt(e[1].trim()), c);
    }

    private EditText addField(Context context, String hint, int inputType, float weight) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine(true);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }
}
