// Backend stand-in: PARKING_URL (/v2/parking) of the local test backend: iDEAL payment of parking orders.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonObject;

final class ParkingArea extends Area {

    ParkingArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        return "ideal_payment".equals(req.action) ? idealPayment(req) : null;
    }
}
