/*
 * Value holder for a merchant's location: street fields, two phone numbers, coordinates, a radius
 * and the time of its last update. Only street, number and phone1 have getters; every other field
 * is written through a setter and never read back by this class.
 */
package br.com.quaveren.tokecompre.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A merchant's address, with the delivery radius it covers.
 */
public class DeliveryAddress implements Serializable {

	private static final long serialVersionUID = -7526143302187795034L;

	private String street;
	/**
	 * An int, so an address without a number stays 0.
	 */
	private int number;
	private String complement;
	private String neighborhood;
	private String reference;
	private String city;
	private String siglaEstado;
	private String zipCode;
	private String phone1;
	private String phone2;
	/**
	 * Latitude and longitude default to 0.0, which is itself a valid coordinate, so an unset
	 * position can't be told apart from a real one.
	 */
	private double latitude;
	private double longitude;
	private int radius;
	/**
	 * The setter stores the given Date reference, so later changes to the caller's Date object
	 * show up here.
	 */
	private Date updateAt;

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setComplement(String complement) {
		this.complement = complement;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setSiglaEstado(String siglaEstado) {
		this.siglaEstado = siglaEstado;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getPhone1() {
		return phone1;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setUpdateAt(Date updateAt) {
		this.updateAt = updateAt;
	}
}
