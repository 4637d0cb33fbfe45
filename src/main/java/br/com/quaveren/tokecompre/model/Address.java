/*
 * Value object for an address that also travels between screens as a Parcelable and formats itself
 * for display. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so adding or moving a field means changing both together. The formatting methods build a street
 * line and a neighborhood/city/state line, with GPS variants for addresses that have no number.
 */
package br.com.quaveren.tokecompre.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A customer address (saved on the server or found by geocoding). "state" is the sigla_estado.
 * The Parcel layout is fixed by writeToParcel and read back in the same order.
 */
public class Address implements Parcelable {

	private String id;
	private String street;
	private String neighborhood;
	/**
	 * An int, so 0 stands for "no number" in getAddressFormated.
	 */
	private int number;
	private String complement;
	private String reference;
	private String zipcode;
	private String city;
	private String state;
	/**
	 * Primitive doubles, so an unknown position is 0 rather than null.
	 */
	private double latitude;
	private double longitude;

	public Address() {
	}

	/**
	 * Reads in writeToParcel's order. A null string written with writeString reads back as null,
	 * so null fields survive the round trip.
	 */
	protected Address(Parcel in) {
		id = in.readString();
		street = in.readString();
		neighborhood = in.readString();
		number = in.readInt();
		complement = in.readString();
		reference = in.readString();
		zipcode = in.readString();
		city = in.readString();
		state = in.readString();
		latitude = in.readDouble();
		longitude = in.readDouble();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(street);
		dest.writeString(neighborhood);
		dest.writeInt(number);
		dest.writeString(complement);
		dest.writeString(reference);
		dest.writeString(zipcode);
		dest.writeString(city);
		dest.writeString(state);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no special contents to report.
		return 0;
	}

	/**
	 * Android looks up this field by the name CREATOR to rebuild Address objects from a Parcel.
	 */
	public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {

		@Override
		public Address createFromParcel(Parcel source) {
			return new Address(source);
		}

		@Override
		public Address[] newArray(int size) {
			return new Address[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getComplement() {
		return complement;
	}

	public void setComplement(String complement) {
		this.complement = complement;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * "Street, number", e.g. "Rua A, 10"; just the street when there is no number (0).
	 */
	public String getAddressFormated() {
		// With a non-zero number, a null street prints as "null, 10". With number 0, the street is
		// returned as is, even when null.
		return number == 0 ? street : street + ", " + number;
	}

	/**
	 * "Complement - Neighborhood, City - ST"; the complement part is left out when empty.
	 */
	public String getComplementFormated() {
		// For example, complement "Apto 2", neighborhood "Centro", city "Lins" and state "SP" give
		// "Apto 2 - Centro, Lins - SP". A null or empty complement gives "Centro, Lins - SP".
		return (complement == null || complement.isEmpty() ? "" : complement + " - ") + getComplementFormatedIfGPS();
	}

	/**
	 * A geocoded address has no number: just the street.
	 */
	public String getAddressFormatedIfGPS() {
		return street;
	}

	/**
	 * "Neighborhood, City - ST".
	 */
	public String getComplementFormatedIfGPS() {
		// There are no null checks, so a missing part prints as "null" within the line.
		return neighborhood + ", " + city + " - " + state;
	}
}
