/*
 * Holds a user's id, email, token, roles and customer data, filled from JSON through Gson
 * annotations and carried as a Parcelable or Serializable. A static instance, managed by
 * getInstance and setInstance, is the shared current user. Role checks match the role type strings
 * inside roles: isSeller inspects only the first role, while isCustomer scans all of them.
 */
package br.com.quaveren.tokecompre.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class User implements Parcelable, Serializable {

	public static final String ROLE_CUSTOMER = "Customer";
	public static final String ROLE_SELLER = "Seller";
	private static User instance;
	@Expose
	@SerializedName("id")
	private int id;
	@Expose
	@SerializedName("email")
	private String email;
	@Expose
	@SerializedName("token")
	private String token;
	@Expose
	@SerializedName("roles")
	private List<Role> roles = null;
	@Expose
	@SerializedName("customer")
	private Customer customer;
	private static final long serialVersionUID = -2700012038303399763L;

	/**
	 * Lazily creates an empty User when none is held, so it never returns null, though the
	 * returned user may have no roles yet.
	 */
	public static User getInstance() {
		if (instance == null)
			instance = new User();
		return instance;
	}

	public static void setInstance(User aInstance) {
		instance = aInstance;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public List<Role> getRoles() {
		return roles;
	}

	public void setRoles(List<Role> roles) {
		this.roles = roles;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public User() {
	}

	protected User(Parcel in) {
		this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
		this.email = ((String) in.readValue((String.class.getClassLoader())));
		this.token = ((String) in.readValue((String.class.getClassLoader())));
		// Fields are read in the same order writeToParcel writes them. roles is rebuilt as a new
		// ArrayList whose Role elements are restored with Role's class loader.
		this.roles = new ArrayList<>();
		in.readList(this.roles, (Role.class.getClassLoader()));
		this.customer = ((Customer) in.readValue((Customer.class.getClassLoader())));
	}

	/**
	 * Only the first role is consulted. A null roles list gives false; otherwise the list must
	 * contain at least one role whose role types list is non-null.
	 */
	public boolean isSeller() {
		boolean isSeller = false;
		if (roles != null && roles.get(0).getRoleTypes().contains(ROLE_SELLER)) {
			isSeller = true;
		}
		return isSeller;
	}

	/**
	 * Returns the merchant id of the first role, so roles must be non-null and non-empty.
	 */
	public String getMerchant(){
		return roles.get(0).getMerchantId();
	}

	/**
	 * Returns true as soon as any role lists the customer type. roles must be non-null, since the
	 * loop reads it without a check.
	 */
	public boolean isCustomer() {
		boolean isCustomer = false;
		for(Role role : roles) {
			if (role.getRoleTypes().contains(ROLE_CUSTOMER)) {
				isCustomer = true;
				break;
			}
		}
		return isCustomer;
	}

	@Override
	public String toString() {
		return "User{" +
				"id=" + id +
				", email='" + email + '\'' +
				", token='" + token + '\'' +
				", roles=" + roles +
				", customer=" + customer +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(id);
		dest.writeValue(email);
		dest.writeValue(token);
		dest.writeList(roles);
		// Always written (null included) so the reading constructor stays in step
		dest.writeValue(customer);
	}

	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {

		@Override
		public User createFromParcel(Parcel source) {
			return new User(source);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};
}
