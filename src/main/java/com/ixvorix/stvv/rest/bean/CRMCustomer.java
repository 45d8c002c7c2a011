/*
 * Holds one CRM contact record as plain mutable properties: login data, names, phone numbers,
 * preferences, a card number, a parent account reference and a nested CRMCustomerAddress. Every
 * text property starts as an empty string, so a new instance reads back "" rather than null for
 * any field that was never set. The address is the exception and starts null. No value is
 * validated or converted: dates, flags and numbers are all kept as text exactly as the setters
 * receive them.
 */
package com.ixvorix.stvv.rest.bean;

public class CRMCustomer {
	private String ContactID = "";
	private String EmailAddress = "";
	private String Password = "";
	private String FirstName = "";
	private String LastName = "";
	private String Gender = "";
	private String BirthDate = "";
	private String PhoneNumber = "";
	private String MobileNumber = "";
	private String ReceiveNewsLetter = "";
	private String IdentityCardNumber = "";
	private String WebUserLanguage = "";
	private String WebUserValidationCode = "";
	private String CardNumber = "";
	/**
	 * Unlike the text fields this starts null, so callers must check getContactAddress before
	 * reading any address part.
	 */
	private CRMCustomerAddress ContactAddress = null;
	private String ParentAccount = "";
	
	/**
	 * Leaves every field at its default; values are filled only through the setters.
	 */
	public CRMCustomer(){}
	
	public String getContactID() {
		return ContactID;
	}
	/**
	 * Each setter stores its argument as is, including null, which replaces the empty-string
	 * default.
	 */
	public void setContactID(String contactID) {
		ContactID = contactID;
	}
	public String getEmailAddress() {
		return EmailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		EmailAddress = emailAddress;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public String getFirstName() {
		return FirstName;
	}
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	public String getLastName() {
		return LastName;
	}
	public void setLastName(String lastName) {
		LastName = lastName;
	}
	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	public String getBirthDate() {
		return BirthDate;
	}
	public void setBirthDate(String birthDate) {
		BirthDate = birthDate;
	}
	public String getPhoneNumber() {
		return PhoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}
	public String getMobileNumber() {
		return MobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}
	public String getReceiveNewsLetter() {
		return ReceiveNewsLetter;
	}
	/**
	 * Kept as a String, not a boolean, so whatever form the caller passes in is returned
	 * unchanged.
	 */
	public void setReceiveNewsLetter(String receiveNewsLetter) {
		ReceiveNewsLetter = receiveNewsLetter;
	}
	public String getIdentityCardNumber() {
		return IdentityCardNumber;
	}
	public void setIdentityCardNumber(String identityCardNumber) {
		IdentityCardNumber = identityCardNumber;
	}
	public String getWebUserLanguage() {
		return WebUserLanguage;
	}
	public void setWebUserLanguage(String webUserLanguage) {
		WebUserLanguage = webUserLanguage;
	}
	public String getWebUserValidationCode() {
		return WebUserValidationCode;
	}
	public void setWebUserValidationCode(String webUserValidationCode) {
		WebUserValidationCode = webUserValidationCode;
	}
	public String getCardNumber() {
		return CardNumber;
	}
	public void setCardNumber(String cardNumber) {
		CardNumber = cardNumber;
	}
	public CRMCustomerAddress getContactAddress() {
		return ContactAddress;
	}
	public void setContactAddress(CRMCustomerAddress contactAddress) {
		ContactAddress = contactAddress;
	}

	public String getParentAccount() {
		return ParentAccount;
	}

	public void setParentAccount(String parentAccount) {
		ParentAccount = parentAccount;
	}
	
}
