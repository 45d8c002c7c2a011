/*
 * Mutable bean for one customer profile: every field has a plain getter and setter, and setGender
 * holds the only logic. Nothing here validates, trims or derives values, so related fields such as
 * the phone forms, the name parts and initials, or birthdate and age stay consistent only if
 * callers set them together. There is no equals or hashCode, so two beans with the same values
 * compare unequal unless they are the same object. Reference fields start null and booleans false,
 * except gender, which starts as an empty string.
 */
package com.ixvorix.stvv.db.bean;

/**
 * The signed-in customer's profile, one row of the profile table.
 */
public class ProfileBean {
    private String id;
    /**
     * phone, phoneFormatted, phoneNumber and phonePrefix are four separate values; no setter
     * builds one from the others, so changing the number means setting each one the caller relies
     * on.
     */
    private String phone;
    private String phoneFormatted;
    private String phoneNumber;
    private String phoneId;
    private String email;
    /**
     * Held as an ordinary String field and returned unchanged by getPassword; nothing here masks
     * or transforms it.
     */
    private String password;
    private String radiusUsername;
    /**
     * Stored as given; no format check is made, so case and separators are whatever the caller
     * set.
     */
    private String macAddress;
    private String name;
    private String middleName;
    private String lastName;
    /**
     * Not derived from name, middleName or lastName; it changes only through setInitials.
     */
    private String initials;
    /**
     * A String, not a date type, and no format is enforced here; age is a separate int that is
     * never computed from it, so updating one leaves the other stale.
     */
    private String birthdate;
    private String phonePrefix;
    /**
     * addressId and line1, line2, city, zip and country are independent fields; replacing an
     * address means setting each of them, since no setter clears the rest.
     */
    private String addressId;
    private String line1;
    private String line2;
    private String city;
    private String zip;
    private String country;
    /**
     * Primitive, so it can only be true or false; an unset profile reads false, with no way to
     * tell unset from a stored false.
     */
    private boolean fiveGHZ;
    /**
     * phoneName, phoneOs, phoneType and carrier are free strings set one by one; this class reads
     * none of them from the device.
     */
    private String phoneName;
    private String phoneOs;
    private String phoneType;
    private String carrier;
    /**
     * stripeCustomerId and cardLastFour are stored independently; clearing one does not clear the
     * other.
     */
    private String stripeCustomerId;
    private String cardLastFour;
    /**
     * fbId, gpId, twId and liId are separate ids, each null until its setter is called, and
     * nothing here requires any of them.
     */
    private String fbId;
    private String gpId;
    private String twId;
    private String liId;
    /**
     * Because it starts at "" and setGender maps null to "", getGender never returns null.
     */
    private String gender = "";
    /**
     * Starts at 0, which cannot be told apart from a stored age of 0.
     */
    private int age;
    /**
     * Not linked to activated: setting or clearing confCode leaves activated unchanged, and the
     * reverse.
     */
    private String confCode;
    private boolean activated;
    private boolean apiLog;
    /**
     * crmId, sroCrmId and crmCardNumber are three separate strings; none is derived from another,
     * so a profile can hold any mix of them.
     */
    private String crmId;
    private String sroCrmId;
    private String crmCardNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneFormatted() {
        return phoneFormatted;
    }

    public void setPhoneFormatted(String phoneFormatted) {
        this.phoneFormatted = phoneFormatted;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRadiusUsername() {
        return radiusUsername;
    }

    public void setRadiusUsername(String radiusUsername) {
        this.radiusUsername = radiusUsername;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getPhonePrefix() {
        return phonePrefix;
    }

    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isFiveGHZ() {
        return fiveGHZ;
    }

    public void setFiveGHZ(boolean fiveGHZ) {
        this.fiveGHZ = fiveGHZ;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getPhoneOs() {
        return phoneOs;
    }

    public void setPhoneOs(String phoneOs) {
        this.phoneOs = phoneOs;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getStripeCustomerId() {
        return stripeCustomerId;
    }

    public void setStripeCustomerId(String stripeCustomerId) {
        this.stripeCustomerId = stripeCustomerId;
    }

    public String getCardLastFour() {
        return cardLastFour;
    }

    public void setCardLastFour(String cardLastFour) {
        this.cardLastFour = cardLastFour;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public String getGpId() {
        return gpId;
    }

    public void setGpId(String gpId) {
        this.gpId = gpId;
    }

    public String getTwId() {
        return twId;
    }

    public void setTwId(String twId) {
        this.twId = twId;
    }

    public String getLiId() {
        return liId;
    }

    public void setLiId(String liId) {
        this.liId = liId;
    }

    public String getGender() {
        return gender;
    }

    /** The gender column is NOT NULL: no choice is stored as "". */
    public void setGender(String gender) {
        this.gender = gender == null ? "" : gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getConfCode() {
        return confCode;
    }

    public void setConfCode(String confCode) {
        this.confCode = confCode;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isApiLog() {
        return apiLog;
    }

    public void setApiLog(boolean apiLog) {
        this.apiLog = apiLog;
    }

    public String getCrmId() {
        return crmId;
    }

    public void setCrmId(String crmId) {
        this.crmId = crmId;
    }

    public String getSroCrmId() {
        return sroCrmId;
    }

    public void setSroCrmId(String sroCrmId) {
        this.sroCrmId = sroCrmId;
    }

    public String getCrmCardNumber() {
        return crmCardNumber;
    }

    public void setCrmCardNumber(String crmCardNumber) {
        this.crmCardNumber = crmCardNumber;
    }
}
