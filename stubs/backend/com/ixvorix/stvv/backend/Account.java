// Backend stand-in: a customer account held in memory by the local test backend.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonObject;

/**
 * Lives only in memory for one backend run; the contact shape below sends a fixed empty Password,
 * ReceiveNewsLetter N and WebUserLanguage nl rather than anything stored on the account.
 */
final class Account {

    final String id;
    String email = "";
    String password = "";
    String firstName = "";
    String middleName = "";
    String lastName = "";
    String initials = "";
    String gender = "";
    String birthdate = "";
    String phone = "";
    String phonePrefix = "+31";
    String phoneId = "";
    String addressId = "";
    String line1 = "";
    String line2 = "";
    String city = "";
    String zip = "";
    String country = "";
    String source = "";
    boolean verified;
    /** False for a club (SRO) contact that has no app customer yet: the legacy login then gives no customer_id. */
    boolean appCustomer = true;
    boolean disabled;
    String verificationCode;
    int failedLogins;
    String cardNumber = "";
    String sroCrmId = "";
    String stripeCustomerId = "";
    String cardLastFour = "";
    String radiusUser = "";
    String radiusPassword = "";
    String mac = "";
    String phoneOs = "";
    String phoneType = "";
    String carrier = "";
    String age = "";
    String pushToken = "";
    String memberSince = "";
    int loyalty;
    double walletBalance;
    boolean apiLog;

    Account(String id) {
        this.id = id;
    }

    String fullName() {
        StringBuilder sb = new StringBuilder(firstName);
        if (!middleName.isEmpty()) sb.append(' ').append(middleName);
        if (!lastName.isEmpty()) sb.append(' ').append(lastName);
        return sb.toString().trim();
    }

    String phoneNumber() {
        return phone.isEmpty() ? "" : phonePrefix + phone.replaceAll("\\s+", "");
    }

    /** The customer as CUSTOMER a=crm_get returns it. */
    JsonObject toCrmJson() {
        return Json.obj("user_id", id, "sro_crm_id", sroCrmId, "first_name", firstName, "middle_name", middleName,
                "last_name", lastName, "initials", initials, "birthdate", birthdate, "phone_prefix", phonePrefix,
                "phone_id", phoneId, "phone_raw", phone, "phone_formatted", phone, "phone_number", phoneNumber(),
                "address_id", addressId, "line1", line1, "line2", line2, "city", city, "zip", zip,
                "country", country, "gender", gender, "email", email);
    }

    /** The customer in the SRO contact shape that the legacy login parses into CRMCustomer. */
    JsonObject toContactJson() {
        return Json.obj("ContactID", sroCrmId, "EmailAddress", email, "Password", "", "FirstName", firstName,
                "LastName", lastName, "Gender", gender, "BirthDate", birthdate, "PhoneNumber", phoneNumber(),
                "MobileNumber", phoneNumber(), "ReceiveNewsLetter", "N", "IdentityCardNumber", "",
                "WebUserLanguage", "nl", "WebUserValidationCode", "", "CardNumber", cardNumber,
                "ContactAddress", Json.obj("AddressID", addressId, "Street", line1, "HouseNumber", line2,
                        "PostalCode", zip, "City", city, "Box", "", "Country", country),
                "ParentAccount", "");
    }
}
