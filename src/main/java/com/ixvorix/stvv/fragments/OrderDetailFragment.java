/*
 * Shows the details of one order, passed in as a serialized bean in the fragment arguments, and
 * picks one of three layouts by order type: ticketing, parking, or anything else, which is treated
 * as a fanshop order. onCreateView reads the arguments, inflates the matching layout, binds that
 * layout's views into fields and calls the matching setup method. The ticketing and parking setups
 * fill in match data and logos through Glide. For scannable orders they also draw a CODE_128
 * barcode or a QR code whose tap opens an enlarged copy in a dialog. Last, the fragment compares
 * its page position with pager indexes held in StadiaCacheMain and may dismiss a dialog stored
 * there.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.qr.QRCodeEncoder;
import com.ixvorix.stvv.rest.adapter.RVFanshopOrderItemsAdapter;
import com.ixvorix.stvv.rest.bean.OpenAndPastOrdersOrderBean;
import com.ixvorix.stvv.utils.BarcodeUtils;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

public class OrderDetailFragment extends Fragment {
    /**
     * Argument key under which newInstance callers store the serialized
     * OpenAndPastOrdersOrderBean; onCreateView casts the value back to that type.
     */
    public static final String ORDER_ITEM = "order";
    /**
     * Argument key for this page's index in the order pager; onCreateView compares it with the
     * shared pager indexes in StadiaCacheMain.
     */
    public static final String POSITION_KEY = "POSITION";

    private Activity mActivity;
    private Context mContext;

    /**
     * View fields are filled only for the layout chosen in onCreateView, so a field not in that
     * layout stays unassigned and only the setup method for the same branch reads it.
     */
    private ImageView homeLogo, awayLogo, barcode;
    private TextView homeName, awayName, dateTime, customer, venue, ticketNumber, card, orderId, date, totalPrice, row, section, seat, entrance, ticketPrice, officialNote, ticketExpired, otherDesc, ticketDesc, txtBarcode, txtCard;
    private RecyclerView items;
    private LinearLayout llSeatsInfo, llEntrance, llSection, llRow, llSeat;

    /**
     * Stays 0 when the arguments carry no POSITION_KEY entry.
     */
    private int position = 0;

    /**
     * Set from the arguments in onCreateView and then handed to whichever setup method matches its
     * order type.
     */
    private OpenAndPastOrdersOrderBean openAndPastOrdersOrderBean;
    private FirebaseAnalytics mFirebaseAnalytics;

    public OrderDetailFragment() {
    }

    /**
     * The bundle is stored unchanged as the arguments, so callers must put the bean under
     * ORDER_ITEM and may add the page index under POSITION_KEY.
     */
    public static OrderDetailFragment newInstance(Bundle bundle) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The activity and its application context are kept from attach time; the application
        // context is not tied to this activity's lifecycle.
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each branch of the order type check below assigns this, so the method never returns the
        // initial null.
        View view = null;
        // Arguments are read on every view creation, so a recreated view picks up the same
        // position and bean again.
        if (getArguments() != null) {
            if (getArguments().containsKey(POSITION_KEY)) {
                position = getArguments().getInt(POSITION_KEY);
            }
            if (getArguments().containsKey(ORDER_ITEM)) {
                openAndPastOrdersOrderBean = (OpenAndPastOrdersOrderBean) getArguments().getSerializable(ORDER_ITEM);
            }
        }
        // The type match ignores case, so "Ticketing" and "TICKETING" both take this branch.
        if (openAndPastOrdersOrderBean.getOrder_type().equalsIgnoreCase("ticketing")) {
            view = inflater.inflate(R.layout.fragment_order_detail, container, false);

            homeLogo = view.findViewById(R.id.ivMatchHomeLogo);
            awayLogo = view.findViewById(R.id.ivMatchAwayLogo);
            homeName = view.findViewById(R.id.tvMatchHomeName);
            awayName = view.findViewById(R.id.tvMatchAwayName);
            dateTime = view.findViewById(R.id.tvDateTime);
            venue = view.findViewById(R.id.tvVenue);
            orderId = view.findViewById(R.id.tvOrderId);
            customer = view.findViewById(R.id.tvCustomer);
            ticketDesc = view.findViewById(R.id.tvTicketDesc);
            llSeatsInfo = view.findViewById(R.id.llSeatInfo);
            llEntrance = view.findViewById(R.id.llEntrance);
            llSection = view.findViewById(R.id.llSection);
            llRow = view.findViewById(R.id.llRow);
            llSeat = view.findViewById(R.id.llSeat);
            entrance = view.findViewById(R.id.tvEntrance);
            section = view.findViewById(R.id.tvSection);
            row = view.findViewById(R.id.tvRow);
            seat = view.findViewById(R.id.tvSeat);
            ticketPrice = view.findViewById(R.id.tvPrice);
            card = view.findViewById(R.id.tvPaymentCard);
            officialNote = view.findViewById(R.id.tvOfficialNote);

            barcode = view.findViewById(R.id.ivBarcode);
            txtBarcode = view.findViewById(R.id.tvBarcode);
            ticketExpired = view.findViewById(R.id.tvTicketExpired);

            setupViewTicketing(openAndPastOrdersOrderBean);
        } else if (openAndPastOrdersOrderBean.getOrder_type().equalsIgnoreCase("parking")) {
            view = inflater.inflate(R.layout.fragment_order_detail_parking, container, false);
            //parking
            homeLogo = view.findViewById(R.id.ivMatchHomeLogo);
            awayLogo = view.findViewById(R.id.ivMatchAwayLogo);
            homeName = view.findViewById(R.id.tvMatchHomeName);
            awayName = view.findViewById(R.id.tvMatchAwayName);
            dateTime = view.findViewById(R.id.tvDateTime);
            venue = view.findViewById(R.id.tvVenue);
            orderId = view.findViewById(R.id.tvOrderId);
            customer = view.findViewById(R.id.tvCustomer);
            ticketDesc = view.findViewById(R.id.tvTicketDesc);
            ticketPrice = view.findViewById(R.id.tvPrice);
            card = view.findViewById(R.id.tvPaymentCard);
            officialNote = view.findViewById(R.id.tvOfficialNote);

            barcode = view.findViewById(R.id.ivBarcode);
            txtBarcode = view.findViewById(R.id.tvBarcode);
            ticketExpired = view.findViewById(R.id.tvTicketExpired);

            setupViewParking(openAndPastOrdersOrderBean);

        } else {
            // Any type other than ticketing or parking ends up here and gets the fanshop layout
            // with its item list.
            view = inflater.inflate(R.layout.fragment_order_detail_fanshop, container, false);

            //fanshop
            // parent fanshop
            ticketNumber = view.findViewById(R.id.tvTicketNumber);
            date = view.findViewById(R.id.tvDate);
            otherDesc = view.findViewById(R.id.tvOther);
            // child fanshop
            items = view.findViewById(R.id.rvOrderItems);
            totalPrice = view.findViewById(R.id.tvTotalPrice);
            txtCard = view.findViewById(R.id.tvCard);

            setupViewFanshop(openAndPastOrdersOrderBean);
        }

        // Example: with orderDetailPagerCurrentItem 2 and orderDetailPagerLastItem 5, only the
        // pages at position 3 or 5 reach the dismiss check; with the default position 0, a current
        // item of -1 would also match.
        if (position == StadiaCacheMain.orderDetailPagerCurrentItem + 1
                || position == StadiaCacheMain.orderDetailPagerLastItem) {
            // The dialog is shared through StadiaCacheMain, so it may be absent or already hidden;
            // dismiss runs only when it exists and is on screen.
            if (StadiaCacheMain.dialogOpenOrderClick != null
                    && StadiaCacheMain.dialogOpenOrderClick.isShowing()) {
                StadiaCacheMain.dialogOpenOrderClick.dismiss();
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads only the first ticket of the order, so the bean must hold at least one ticket or
     * get(0) throws. It fills the seat block and hides the free-text description.
     */
    private void setupViewTicketing(OpenAndPastOrdersOrderBean openAndPastOrdersOrderBean) {
        // A logo is requested only when its view exists and the URL is non-empty; otherwise the
        // ImageView keeps what the layout gave it.
        if (homeLogo != null) {
            if (!TextUtils.isEmpty(openAndPastOrdersOrderBean.getHome_team_logo())) {
                // Both override values come from the same dimension, so Glide decodes into a
                // square box, and centerInside scales the logo to fit it without cropping.
                Glide.with(getContext())
                        .load(openAndPastOrdersOrderBean.getHome_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(getContext().getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getContext().getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside().into(homeLogo);
            }
        }
        if (awayLogo != null) {
            if (!TextUtils.isEmpty(openAndPastOrdersOrderBean.getAway_team_logo())) {
                Glide.with(getContext())
                        .load(openAndPastOrdersOrderBean.getAway_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(getContext().getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getContext().getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside().into(awayLogo);
            }
        }
        if (homeName != null) {
            if (!TextUtils.isEmpty(openAndPastOrdersOrderBean.getHome_team_short())) {
                homeName.setText(openAndPastOrdersOrderBean.getHome_team_short());
            }
        }
        if (awayName != null) {
            if (!TextUtils.isEmpty(openAndPastOrdersOrderBean.getAway_team_short())) {
                awayName.setText(openAndPastOrdersOrderBean.getAway_team_short());
            }
        }
        // setCompoundDrawables draws the drawable using its current bounds, so the bounds are set
        // to its minimum size first; without them it would be drawn with no size.
        Drawable drawable = ContextCompat.getDrawable(getContext(), openAndPastOrdersOrderBean.getCardIcon());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (card != null)
            card.setCompoundDrawables(null, null, drawable, null);

        // The price label joins the localized heading and the first ticket's price, formatted with
        // currency by FormatUtils.
        ticketPrice.setText(String.format("%s: %s", getString(R.string.ticket_price), FormatUtils.formatPriceWithCurrency(openAndPastOrdersOrderBean.getTickets().get(0).getTicket_price(), getActivity())));
        // Ticketing shows the seat block and hides the description, which is the reverse of what
        // the parking setup does.
        llSeatsInfo.setVisibility(View.VISIBLE);
        ticketDesc.setVisibility(View.GONE);
        seat.setText(openAndPastOrdersOrderBean.getTickets().get(0).getTicket_seat());
        row.setText(openAndPastOrdersOrderBean.getTickets().get(0).getTicket_row());
        section.setText(openAndPastOrdersOrderBean.getTickets().get(0).getTicket_section());

        dateTime.setText(openAndPastOrdersOrderBean.getMatch_date_time());
        venue.setText(openAndPastOrdersOrderBean.getMatch_venue());
        customer.setText(openAndPastOrdersOrderBean.getCustomer_name());
        orderId.setText(getString(R.string.Order) + " " + openAndPastOrdersOrderBean.getOrder_id());
        // A scannable order gets a rendered code. Otherwise the official note and the bean's
        // message are shown in the expired-ticket text.
        if (openAndPastOrdersOrderBean.isScannable()) {
            String barcodeStr = openAndPastOrdersOrderBean.getTickets().get(0).getBarcode();
            txtBarcode.setText(barcodeStr);
            try {
                Bitmap bitmap;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Inline size example for a 1080 px wide screen: the barcode branch gives 1080 -
                // 108 = 972 by 150 px. The QR branch gives 1080 / 3 = 360, clamped to 350; a 720
                // px screen gives 240.
                int width = displayMetrics.widthPixels;
                // A BARCODE_OR_QRCODE value of 1 selects a linear CODE_128 barcode, and any other
                // value selects a QR code.
                if (StadiaSettings.BARCODE_OR_QRCODE == 1) {
                    width -= width * 10 / 100;
                    int height = 150;
                    bitmap = BarcodeUtils.encodeAsBitmap(barcodeStr, BarcodeFormat.CODE_128, width, height);
                } else {
                    width = width / 3;
                    if (width < 150) width = 150;
                    if (width > 350) width = 350;
                    QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(barcodeStr, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), width);
                    qrCodeEncoder.setMargin(2);
                    qrCodeEncoder.setForegroundColor(Color.BLACK);
                    bitmap = qrCodeEncoder.encodeAsBitmap();
                }
                this.barcode.setImageBitmap(bitmap);
                // The code string is kept in the view's tag so the click listener can read it back
                // from the clicked view.
                this.barcode.setTag(barcodeStr);
                // Tapping the code opens an enlarged version in a dialog
                this.barcode.setOnClickListener(view -> {
                    String barcode = view.getTag().toString();
                    try {
                        Bitmap barcodePopupBitmap;

                        DisplayMetrics displayMetricsPopup = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetricsPopup);
                        int widthPopup = displayMetricsPopup.widthPixels;
                        if (StadiaSettings.BARCODE_OR_QRCODE == 1) {
                            // The popup is larger than the inline image. For a 1080 px screen the
                            // barcode is 1080 - 216 = 864 by 300 px, and the QR is 1080 - 324 =
                            // 756 clamped to 500. On a 400 px screen the QR gives 280, raised to
                            // the 300 minimum.
                            widthPopup -= widthPopup * 20 / 100;
                            int height = 300;
                            barcodePopupBitmap = BarcodeUtils.encodeAsBitmap(barcode, BarcodeFormat.CODE_128, widthPopup, height);;
                        } else {
                            widthPopup -= widthPopup * 30 / 100;
                            if (widthPopup < 300) widthPopup = 300;
                            if (widthPopup > 500) widthPopup = 500;
                            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(barcodeStr, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), widthPopup);
                            qrCodeEncoder.setMargin(2);
                            qrCodeEncoder.setForegroundColor(Color.BLACK);
                            barcodePopupBitmap = qrCodeEncoder.encodeAsBitmap();
                        }
                        // show() runs the dialog's creation, which installs the standard alert
                        // layout; setContentView is called afterwards so the popup layout replaces
                        // it, and swapping the order would let the alert layout win.
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setCancelable(true);
                        alertDialog.show();
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        // Inflated with no parent because the dialog window becomes its container
                        // once setContentView is called.
                        View layoutView = inflater.inflate(R.layout.barcode_popup, null);
                        TextView tvBarcode = layoutView.findViewById(R.id.tvBarcodeNumberPopup);
                        // Both popup views are null-checked, so a popup layout without one of them
                        // still opens with whatever it does contain.
                        if (tvBarcode != null) {
                            tvBarcode.setText(barcode);
                        }
                        ImageView ivBarcode = layoutView.findViewById(R.id.ivBarcodePopup);
                        if (ivBarcode != null) {
                            ivBarcode.setImageBitmap(barcodePopupBitmap);
                        }
                        alertDialog.setContentView(layoutView);
                    } catch (WriterException e1) {
                        Log.e("SC_DB", "OrderDetailFragment: " + e1.getMessage());
                    }
                });
            } catch (WriterException e) {
                Log.e("SC_DB", "OrderDetailFragment: " + e.getMessage());
            }
        } else {
            // Non-scannable orders show the note and make the expired-ticket view visible with the
            // bean's message.
            officialNote.setText(openAndPastOrdersOrderBean.getOfficial_note());
            ticketExpired.setVisibility(View.VISIBLE);
            ticketExpired.setText(openAndPastOrdersOrderBean.getMessage());
        }
    }

    /**
     * Works like the ticketing setup, but shows the first ticket's free-text description instead
     * of seat details and treats the stripe card icon on its own.
     */
    private void setupViewParking(OpenAndPastOrdersOrderBean openAndPastOrdersOrderBean) {
        if (homeLogo != null) {
            if (!TextUtils.isEmpty(openAndPastOrdersOrderBean.getHome_team_logo())) {
                Glide.with(getContext())
                        .load(openAndPastOrdersOrderBean.getHome_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(getContext().getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getContext().getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside().into(homeLogo);
            }
        }
        if (awayLogo != null) {
            if (!TextUtils.isEmpty(openAndPastOrdersOrderBean.getAway_team_logo())) {
                Glide.with(getContext())
                        .load(openAndPastOrdersOrderBean.getAway_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(getContext().getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getContext().getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside().into(awayLogo);
            }
        }
        // The stripe icon is not drawn. Instead " - " is appended to the card view's existing
        // text, so a label "Card" becomes "Card - "; any other icon resource goes to the right
        // slot as in ticketing.
        if (openAndPastOrdersOrderBean.getCardIcon() != R.drawable.stripe) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), openAndPastOrdersOrderBean.getCardIcon());
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (card != null)
                card.setCompoundDrawables(null, null, drawable, null);
        } else {
            String text = card.getText().toString() + " - ";
            card.setText(text);
        }
        // The price comes from the first ticket here too, so the tickets list must not be empty.
        ticketPrice.setText(String.format("%s: %s", getString(R.string.ticket_price), FormatUtils.formatPriceWithCurrency(openAndPastOrdersOrderBean.getTickets().get(0).getTicket_price(), getActivity())));

        // The description view is shown explicitly, since parking orders use it in place of the
        // seat block.
        ticketDesc.setVisibility(View.VISIBLE);
        ticketDesc.setText(openAndPastOrdersOrderBean.getTickets().get(0).getTicket_desc());

        dateTime.setText(openAndPastOrdersOrderBean.getMatch_date_time());
        venue.setText(openAndPastOrdersOrderBean.getMatch_venue());
        customer.setText(openAndPastOrdersOrderBean.getCustomer_name());
        orderId.setText(getString(R.string.Order) + " " + openAndPastOrdersOrderBean.getOrder_id());
        if (openAndPastOrdersOrderBean.isScannable()) {
            String barcodeStr = openAndPastOrdersOrderBean.getTickets().get(0).getBarcode();
            txtBarcode.setText(barcodeStr);
            try {
                Bitmap bitmap;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                if (StadiaSettings.BARCODE_OR_QRCODE == 1) {
                    width -= width * 10 / 100;
                    int height = 150;
                    bitmap = BarcodeUtils.encodeAsBitmap(barcodeStr, BarcodeFormat.CODE_128, width, height);
                } else {
                    width = width / 3;
                    if (width < 150) width = 150;
                    if (width > 350) width = 350;
                    QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(barcodeStr, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), width);
                    qrCodeEncoder.setMargin(2);
                    qrCodeEncoder.setForegroundColor(Color.BLACK);
                    bitmap = qrCodeEncoder.encodeAsBitmap();
                }
                this.barcode.setImageBitmap(bitmap);
                this.barcode.setTag(barcodeStr);
                // Tapping the code opens an enlarged version in a dialog
                this.barcode.setOnClickListener(view -> {
                    String barcode = view.getTag().toString();
                    try {
                        Bitmap barcodePopupBitmap;

                        DisplayMetrics displayMetricsPopup = new DisplayMetrics();
                        // requireActivity throws IllegalStateException when the fragment is no
                        // longer attached, where getActivity would return null.
                        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetricsPopup);
                        int widthPopup = displayMetricsPopup.widthPixels;
                        if (StadiaSettings.BARCODE_OR_QRCODE == 1) {
                            widthPopup -= widthPopup * 20 / 100;
                            int height = 300;
                            barcodePopupBitmap = BarcodeUtils.encodeAsBitmap(barcode, BarcodeFormat.CODE_128, widthPopup, height);;
                        } else {
                            // Popup QR sizing: 70% of the screen width, kept between 300 and 500
                            // px; for example, 600 px gives 420.
                            widthPopup -= widthPopup * 30 / 100;
                            if (widthPopup < 300) widthPopup = 300;
                            if (widthPopup > 500) widthPopup = 500;
                            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(barcodeStr, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), widthPopup);
                            qrCodeEncoder.setMargin(2);
                            qrCodeEncoder.setForegroundColor(Color.BLACK);
                            barcodePopupBitmap = qrCodeEncoder.encodeAsBitmap();
                        }
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setCancelable(true);
                        alertDialog.show();
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View layoutView = inflater.inflate(R.layout.barcode_popup, null);
                        TextView tvBarcode = layoutView.findViewById(R.id.tvBarcodeNumberPopup);
                        if (tvBarcode != null) {
                            tvBarcode.setText(barcode);
                        }
                        ImageView ivBarcode = layoutView.findViewById(R.id.ivBarcodePopup);
                        if (ivBarcode != null) {
                            ivBarcode.setImageBitmap(barcodePopupBitmap);
                        }
                        alertDialog.setContentView(layoutView);
                    } catch (WriterException e1) {
                        Log.e("SC_DB", "OrderDetailFragment: " + e1.getMessage());
                    }
                });
            } catch (WriterException e) {
                Log.e("SC_DB", "OrderDetailFragment: " + e.getMessage());
            }
        } else {
            // Non-scannable parking orders fall back to the note and the expired message, as in
            // ticketing.
            officialNote.setText(openAndPastOrdersOrderBean.getOfficial_note());
            ticketExpired.setVisibility(View.VISIBLE);
            ticketExpired.setText(openAndPastOrdersOrderBean.getMessage());
        }
    }

    /**
     * Fills the fanshop layout: order id, date, delivery text, total, card icon and the item list.
     * Unlike the other two setups, it needs no ticket entries.
     */
    private void setupViewFanshop(OpenAndPastOrdersOrderBean openAndPastOrdersOrderBean) {
        ticketNumber.setText(openAndPastOrdersOrderBean.getOrder_id());
        date.setText(openAndPastOrdersOrderBean.getOrder_date());
        // Only a pickup value of "N", in any case, shows the DELIVERED text; every other value,
        // including "Y" or an empty string, shows PAYMENT, and a null value throws.
        if (openAndPastOrdersOrderBean.getOrder_pickup().equalsIgnoreCase("N")) {
            otherDesc.setText(getActivity().getString(R.string.DELIVERED));
        } else {
            otherDesc.setText(getActivity().getString(R.string.PAYMENT));
        }
        // The amount arrives as a string and is parsed before formatting, so "12.50" becomes 12.5;
        // a non-numeric or null amount throws from parseDouble.
        totalPrice.setText(FormatUtils.formatPriceWithCurrency(Double.parseDouble(openAndPastOrdersOrderBean.getOrder_amount()), getActivity()));
        // The icon resource is resolved against requireContext, and bounds are set only when a
        // drawable came back.
        Drawable drawable = ContextCompat.getDrawable(requireContext(), openAndPastOrdersOrderBean.getCardIcon());
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // If no drawable was found, null is passed and the right-hand slot of the card text stays
        // empty.
        txtCard.setCompoundDrawables(null, null, drawable, null);

        // A null item list leaves the RecyclerView with no layout manager or adapter, so it shows
        // no rows.
        if (openAndPastOrdersOrderBean.getItems() != null) {
            // A fixed size tells RecyclerView that adapter changes do not resize the list view
            // itself, so it can skip a layout pass on such changes.
            items.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            items.setLayoutManager(linearLayoutManager);

            // The adapter gets the bean's item list and fills the rows from it in a vertical,
            // non-reversed list.
            RVFanshopOrderItemsAdapter adapter = new RVFanshopOrderItemsAdapter(openAndPastOrdersOrderBean.getItems());
            items.setAdapter(adapter);
        }
    }
}
