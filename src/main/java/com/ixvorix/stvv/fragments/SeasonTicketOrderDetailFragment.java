/*
 * Shows the details of one season ticket order, passed in as a Serializable SeasonTicketOrdersBean
 * under ORDER_ITEM. onCreateView binds the views, reads the bean and calls setupViewTicketing,
 * which fills card, customer, order, price and seat fields from the bean and from its first ticket
 * only. For scannable orders with barcode data it draws a CODE_128 barcode or a QR code, depending
 * on StadiaSettings.BARCODE_OR_QRCODE. Tapping that image opens a dialog with a larger code sized
 * from the screen width. Orders that are not scannable show the bean's message in the expired
 * label instead.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.qr.QRCodeEncoder;
import com.ixvorix.stvv.rest.bean.SeasonTicketOrdersBean;
import com.ixvorix.stvv.rest.bean.SeasonTicketOrdersTicketsBean;
import com.ixvorix.stvv.utils.BarcodeUtils;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

/**
 * Season Ticket Order Detail Fragment class
 */

public class SeasonTicketOrderDetailFragment  extends Fragment {

    // To find current view by id and do the bindings
    private Unbinder unbinder;
    // Global context or activity
    private Context mContext;
    private Activity mActivity;
    // The firebase analytics instance
    private FirebaseAnalytics mFirebaseAnalytics;

    // The bean with the data
    private SeasonTicketOrdersBean seasonTicketOrdersBean;

    //The key to retrieve order between 2 activities / fragments
    public static final String ORDER_ITEM = "order";

    @BindView(R.id.tvBarcode)
    TextView txtBarcode;
    @BindView(R.id.ivBarcode)
    ImageView barcode;
    @BindView(R.id.tvOrderId)
    TextView orderId;
    @BindView(R.id.tvDate)
    TextView date;
    @BindView(R.id.tvPrice)
    TextView ticketPrice;
    @BindView(R.id.tvTicketDesc)
    TextView ticketDesc;
    @BindView(R.id.tvTicketExpired)
    TextView ticketExpired;
    @BindView(R.id.llSeat)
    LinearLayout seats;
    @BindView(R.id.tvEntrance)
    TextView entrance;
    @BindView(R.id.tvSeat)
    TextView seat;
    @BindView(R.id.tvRow)
    TextView row;
    @BindView(R.id.tvSection)
    TextView section;
    @BindView(R.id.tvPaymentCard)
    TextView card;
    @BindView(R.id.tvCustomer)
    TextView customer;
    @BindView(R.id.tvSubscriptionName)
    TextView subscriptionName;
    @BindView(R.id.tvCardSerial)
    TextView cardSerial;
    /**
     * Empty means no barcode; it stays empty when the order has no tickets, which skips drawing.
     */
    private String barcode_data = "";


    /**
     * Passing the bundle as arguments lets the framework keep it when the fragment is recreated.
     */
    public static SeasonTicketOrderDetailFragment newInstance(Bundle bundle) {
        SeasonTicketOrderDetailFragment fragment = new SeasonTicketOrderDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set the current activity and main context
        this.mActivity = activity;
        // Only the activity reference is used later, for popups and screen metrics.
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_season_ticket_order_detail, container, false);
        // For the usage of ButterKnife
        unbinder = ButterKnife.bind(this, rootView);
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey(ORDER_ITEM)) {
            // The value must be a SeasonTicketOrdersBean, or the cast throws ClassCastException.
            seasonTicketOrdersBean = (SeasonTicketOrdersBean)bundle.getSerializable(ORDER_ITEM);
        }

        setupViewTicketing(seasonTicketOrdersBean);

        return rootView;
    }

    private void setupViewTicketing(SeasonTicketOrdersBean seasonTicketOrdersBean) {
       //set card icon
       if (seasonTicketOrdersBean.getCardIcon()!=R.drawable.stripe) {

           Drawable drawable = ContextCompat.getDrawable(requireContext(), seasonTicketOrdersBean.getCardIcon());

           if(drawable != null) {
               // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
               // set to its minimum size first.
               drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
           }

           card.setCompoundDrawables(null, null, drawable,null);
       } else {
           String paymentCard = card.getText().toString()+" - ";
           card.setText(paymentCard);

       }//end set card icon

        //set subscription name
        if (subscriptionName!=null) {
            // A null value, an empty string and the literal text "null" all count as no
            // subscription name.
            if (seasonTicketOrdersBean.getSubscription_name()!=null && !"".equals(seasonTicketOrdersBean.getSubscription_name()) && !"null".equals(seasonTicketOrdersBean.getSubscription_name())) {
                subscriptionName.setText(seasonTicketOrdersBean.getSubscription_name());
            } else {
                subscriptionName.setText("");
            }
        }

        //set customer name
        if (customer!=null) {
            customer.setText(seasonTicketOrdersBean.getCustomer_name());
        }

        //set card serial
        if (seasonTicketOrdersBean.getTickets().size() > 0 && seasonTicketOrdersBean.getTickets().get(0).getCard_serial() != null && !seasonTicketOrdersBean.getTickets().get(0).getCard_serial().equals("")) {
            if (cardSerial!=null)
                cardSerial.setVisibility(View.VISIBLE);
            if (seasonTicketOrdersBean.getTickets().get(0).getCard_serial() != null && !"".equals(seasonTicketOrdersBean.getTickets().get(0).getCard_serial()) && !"null".equals(seasonTicketOrdersBean.getTickets().get(0).getCard_serial())) {
                cardSerial.setText(seasonTicketOrdersBean.getTickets().get(0).getCard_serial());
            } else {
                cardSerial.setText("");
            }
        } else {
            if (cardSerial!=null)
                cardSerial.setVisibility(View.GONE);
        }

        //set order id
        if (orderId!=null) {
            // Gives, for example, the Order string followed by a space and the id, such as "Order
            // 12345".
            orderId.setText(getString(R.string.Order) + " " + seasonTicketOrdersBean.getOrder_id());
        }

        //set price
        if (seasonTicketOrdersBean.getTickets().size()>0) {
            if (ticketPrice!=null) {
                // Uses the first ticket's price; an order without tickets shows a formatted zero.
                ticketPrice.setText(FormatUtils.formatPriceWithCurrency(seasonTicketOrdersBean.getTickets().get(0).getTicket_price(), getActivity() ));
            }
        } else {
            if (ticketPrice!=null) {
                ticketPrice.setText(FormatUtils.formatPriceWithCurrency(0d, getActivity() ));
            }
        }

        //set ticket desc
        if (seasonTicketOrdersBean.getTickets().size()>0 && seasonTicketOrdersBean.getTickets().get(0).getTicket_seat()!=null && !seasonTicketOrdersBean.getTickets().get(0).getTicket_seat().equals("")) {

            if (seats!=null)
                seats.setVisibility(View.VISIBLE);
            if (ticketDesc!=null)
                ticketDesc.setVisibility(View.GONE);
            if (entrance!=null)
                entrance.setText(seasonTicketOrdersBean.getTickets().get(0).getTicket_entrance());
            if (seat!=null)
                seat.setText(""+seasonTicketOrdersBean.getTickets().get(0).getTicket_seat());
            if (row!=null)
                row.setText(""+seasonTicketOrdersBean.getTickets().get(0).getTicket_row());
            if (section!=null)
                section.setText(""+seasonTicketOrdersBean.getTickets().get(0).getTicket_section());

        } else {
            if (seats!=null)
                seats.setVisibility(View.GONE);
            if (ticketDesc!=null)
                ticketDesc.setVisibility(View.VISIBLE);
            if (seasonTicketOrdersBean.getTickets().size()>0) {
                ticketDesc.setText(seasonTicketOrdersBean.getTickets().get(0).getTicket_desc());
            } else {
                ticketDesc.setText("");
            }
        }

        //set ticket price
        if (ticketPrice!=null) {
            // Replaces the price text set above with a labelled "label: price" form, using the
            // same first-ticket-or-zero rule.
            double price = seasonTicketOrdersBean.getTickets().size() > 0 ? seasonTicketOrdersBean.getTickets().get(0).getTicket_price() : 0d;
            ticketPrice.setText(String.format("%s: %s", getString(R.string.ticket_price), FormatUtils.formatPriceWithCurrency(price, getActivity())));
        }

        //set the Barcode
        if (seasonTicketOrdersBean.isScannable() == true) {

            if (seasonTicketOrdersBean.getTickets().size()>0) {
                barcode_data = seasonTicketOrdersBean.getTickets().get(0).getBarcode();
            }

            if (!"".equals(barcode_data)) {

            if (txtBarcode!=null) {
                txtBarcode.setText(barcode_data);
            }

            try {
                Bitmap bitmap = null;

                // A setting of 1 draws a 600 by 150 CODE_128 barcode; any other value draws a 150
                // pixel QR code with margin 2 and opaque black (ARGB 0xff000000) modules.
                if (StadiaSettings.BARCODE_OR_QRCODE == 1) {

                    bitmap = BarcodeUtils.encodeAsBitmap(barcode_data, BarcodeFormat.CODE_128, 600, 150);
                } else {

                    QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(barcode_data, null , "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 150);
                    qrCodeEncoder.setMargin(2);
                    qrCodeEncoder.setForegroundColor(0xff000000);
                    bitmap = qrCodeEncoder.encodeAsBitmap();

                }
                if (barcode!=null) {
                    barcode.setImageBitmap(bitmap);
                }
                // The tag carries the barcode text into the click listener.
                barcode.setTag(barcode_data);
                barcode.setOnClickListener(v -> {
                    String numberTag = v.getTag().toString();
                    Bitmap bitmapFinal = null;

                    //Screen resolution
                    DisplayMetrics metrics = new DisplayMetrics();
                    // The popup code is sized from the current display width in pixels.
                    requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int width = metrics.widthPixels;

                    try {

                        if (StadiaSettings.BARCODE_OR_QRCODE == 1) {
                            // The barcode takes 80% of the width: a 1080 px screen gives 1080 -
                            // 216 = 864 px wide and 300 px high.
                            int sideSizeBarcode = width - ((width * 20) / 100);
                            bitmapFinal = BarcodeUtils.encodeAsBitmap(numberTag, BarcodeFormat.CODE_128, sideSizeBarcode, 300);
                        } else {
                            // The QR side is 70% of the width, clamped to 300..500: 1080 px gives
                            // 756 and then 500, while 400 px gives 280 and then 300.
                            int sideSizeQRCode = width - ((width * 30) / 100);
                            if (sideSizeQRCode < 300) {
                                sideSizeQRCode = 300;
                            }
                            if (sideSizeQRCode > 500) {
                                sideSizeQRCode = 500;
                            }

                            QRCodeEncoder qrCodeEncoder1 = new QRCodeEncoder(barcode_data, null , "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), sideSizeQRCode);
                            qrCodeEncoder1.setMargin(2);
                            qrCodeEncoder1.setForegroundColor(0xff000000);
                            bitmapFinal = qrCodeEncoder1.encodeAsBitmap();
                        }

                        // The dialog is shown first and its content is replaced afterwards with
                        // the inflated popup layout.
                        AlertDialog alertBarcode = new AlertDialog.Builder(requireActivity()).create();
                        alertBarcode.setCancelable(true);
                        alertBarcode.show();

                        // Inflated without a parent because the dialog window becomes its
                        // container.
                        View popup = requireActivity().getLayoutInflater().inflate(R.layout.barcode_popup, null);

                        TextView txtBarcodePopup = popup.findViewById(R.id.tvBarcodeNumberPopup);
                        if (txtBarcodePopup != null)
                            txtBarcodePopup.setText(numberTag);
                        ImageView barcodePopup = popup.findViewById(R.id.ivBarcodePopup);
                        if (barcodePopup!=null)
                            barcodePopup.setImageBitmap(bitmapFinal);

                        alertBarcode.setContentView(popup);

                    } catch (WriterException writerException) {
                        // Encoding failures are only logged, and since the dialog is created after
                        // encoding, no popup opens.
                        Log.e("SC_DB", "OrderDetailFragment: " + writerException.getMessage());
                    }
                });

            } catch (Exception barcodeException) {
                // Any failure while drawing the small code is logged, and the barcode setup steps
                // after the failing call are skipped.
                Log.e("SC_DB", "SeasonTicketOrderDetailFragment: " + barcodeException.getMessage());
            }
          }
        } else {
            //Set Expired Ticketing
            if (ticketExpired!=null) {
                ticketExpired.setVisibility(View.VISIBLE);
                ticketExpired.setText(seasonTicketOrdersBean.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so they are not used after the view is destroyed.
        unbinder.unbind();
    }
}
