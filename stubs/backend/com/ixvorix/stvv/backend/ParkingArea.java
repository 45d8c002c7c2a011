// Backend stand-in: PARKING_URL (/v2/parking) of the local test backend: card and iDEAL payment of
// parking orders, and whether one was paid.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonObject;

final class ParkingArea extends Area {

    ParkingArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "ideal_payment": return idealPayment(req);
            case "card_payment": return cardPayment(req);
            case "ticket_paid_details": return ticketPaidDetails(req);
            default: return null;
        }
    }
}
