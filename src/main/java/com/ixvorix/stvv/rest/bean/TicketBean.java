/*
 * Nests the order under data: an order price and ticket count, plus one Ticket per seat with its
 * entrance, section, row, seat, price and shipping price.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * ticket_order_details reply: the order total, the ticket count and the tickets of the order.
 */
public class TicketBean {

    /**
     * Starts as an empty Data, so getData() is non-null on a fresh bean and its ticket list is
     * empty.
     */
    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static class Data {
        private double order_price;
        /**
         * Stored separately, not derived from ticket_data. For example, a count of 3 next to a
         * list of 2 tickets is not reconciled here.
         */
        private int ticket_count;
        private List<Ticket> ticket_data = new ArrayList<>();

        public double getOrder_price() {
            return order_price;
        }

        public int getTicket_count() {
            return ticket_count;
        }

        public List<Ticket> getTicket_data() {
            return ticket_data;
        }
    }

    public static class Ticket {
        private String ticket_entrance;
        private String ticket_section;
        private String ticket_row;
        private String ticket_seat;
        private double ticket_price;
        /**
         * Shipping is stored per ticket, apart from ticket_price. This class never sums either of
         * them into order_price.
         */
        private double ticket_shipping_price;

        public String getTicket_entrance() {
            return ticket_entrance;
        }

        public String getTicket_section() {
            return ticket_section;
        }

        public String getTicket_row() {
            return ticket_row;
        }

        public String getTicket_seat() {
            return ticket_seat;
        }

        public double getTicket_price() {
            return ticket_price;
        }

        public double getTicket_shipping_price() {
            return ticket_shipping_price;
        }
    }
}
