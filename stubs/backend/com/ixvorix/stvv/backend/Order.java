// Backend stand-in: an order (match tickets, season ticket, parking or shop items) held in memory
// by the local test backend. Orders start pending and only a confirmed payment marks them paid.
package com.ixvorix.stvv.backend;

import java.util.ArrayList;
import java.util.List;

final class Order {

    static final String TICKETING = "ticketing";
    static final String SEASON = "season";
    static final String PARKING = "parking";
    static final String MERCHANDISING = "merchandising";

    static final class Line {
        final int id;
        final String desc;
        final String entrance;
        final String section;
        final String row;
        final String seat;
        final double price;
        final int qty;
        final String barcode;

        Line(int id, String desc, String entrance, String section, String row, String seat, double price, int qty, String barcode) {
            this.id = id;
            this.desc = desc;
            this.entrance = entrance;
            this.section = section;
            this.row = row;
            this.seat = seat;
            this.price = price;
            this.qty = qty;
            this.barcode = barcode;
        }
    }

    final int id;
    final String guid;
    final String customerId;
    final String type;
    final String matchId;
    long created;
    final List<Line> lines = new ArrayList<>();
    String status = "pending";
    String paidBy = "";
    String name = "";

    Order(int id, String guid, String customerId, String type, String matchId, long created) {
        this.id = id;
        this.guid = guid;
        this.customerId = customerId;
        this.type = type;
        this.matchId = matchId;
        this.created = created;
    }

    boolean paid() {
        return "paid".equals(status);
    }

    double amount() {
        double sum = 0;
        for (Line l : lines) sum += l.price * l.qty;
        return sum;
    }

    int count() {
        int n = 0;
        for (Line l : lines) n += l.qty;
        return n;
    }

    boolean hasTickets() {
        return !MERCHANDISING.equals(type);
    }
}
