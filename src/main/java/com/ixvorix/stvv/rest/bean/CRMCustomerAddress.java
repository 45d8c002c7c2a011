/*
 * Holds one postal address as seven text properties with plain getters and setters; CRMCustomer
 * nests it as its contact address.
 */
package com.ixvorix.stvv.rest.bean;

public class CRMCustomerAddress {
	/**
	 * All fields start as empty strings, so an unset part reads back "" rather than null.
	 */
	private String AddressID = "";
	private String Street = "";
	private String HouseNumber = "";
	private String PostalCode = "";
	private String City = "";
	private String Box = "";
	private String Country = "";

	/**
	 * Leaves every field at its empty default.
	 */
	public CRMCustomerAddress() {};
	
	public String getAddressID() {
		return AddressID;
	}
	public void setAddressID(String addressID) {
		AddressID = addressID;
	}
	public String getStreet() {
		return Street;
	}
	public void setStreet(String street) {
		Street = street;
	}
	public String getHouseNumber() {
		return HouseNumber;
	}
	public void setHouseNumber(String houseNumber) {
		HouseNumber = houseNumber;
	}
	public String getPostalCode() {
		return PostalCode;
	}
	public void setPostalCode(String postalCode) {
		PostalCode = postalCode;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getBox() {
		return Box;
	}
	public void setBox(String box) {
		Box = box;
	}
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		Country = country;
	}
	
}
