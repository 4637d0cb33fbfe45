/*
 * Represents one role entry of a user, read from JSON through Gson's Expose and SerializedName
 * annotations and passed between Android components as a Parcelable or through Java serialization.
 * writeToParcel and the Parcel constructor must handle the fields in the same order (id, role
 * types, merchant, merchant id, open flag), because a Parcel is read back positionally.
 */
package br.com.quaveren.tokecompre.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Role implements Parcelable, Serializable {

	private static final long serialVersionUID = -3294502397070602867L;

	@Expose
	@SerializedName("id")
	private int id;
	/**
	 * Null unless set or filled from JSON; after a Parcel round trip it is a newly built
	 * ArrayList.
	 */
	@Expose
	@SerializedName("role_types")
	private List<String> roleTypes = null;
	@Expose
	@SerializedName("merchant")
	private String merchant;
	@Expose
	@SerializedName("merchant_id")
	private String merchantId;
	@Expose
	@SerializedName("merchant_is_open")
	private boolean merchantIsOpen;

	public Role() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<String> getRoleTypes() {
		return roleTypes;
	}

	public void setRoleTypes(List<String> roleTypes) {
		this.roleTypes = roleTypes;
	}

	public String getMerchant() {
		return merchant;
	}

	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public boolean isMerchantIsOpen() {
		return merchantIsOpen;
	}

	public void setMerchantIsOpen(boolean merchantIsOpen) {
		this.merchantIsOpen = merchantIsOpen;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue tags each value with its type, so the primitives go in boxed and the Parcel
		// constructor casts them back. Any change here must be mirrored there.
		dest.writeValue(id);
		dest.writeList(roleTypes);
		dest.writeValue(merchant);
		dest.writeValue(merchantId);
		dest.writeValue(merchantIsOpen);
	}

	protected Role(Parcel in) {
		this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
		// readList fills an existing list rather than returning one, so an empty ArrayList is
		// created first.
		this.roleTypes = new ArrayList<>();
		in.readList(this.roleTypes, (String.class.getClassLoader()));
		this.merchant = ((String) in.readValue((String.class.getClassLoader())));
		this.merchantId = ((String) in.readValue((String.class.getClassLoader())));
		// The cast and unboxing rely on writeToParcel having written a boxed Boolean, which
		// autoboxing the primitive field always produces.
		this.merchantIsOpen = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Role> CREATOR = new Parcelable.Creator<Role>() {

		@Override
		public Role createFromParcel(Parcel source) {
			return new Role(source);
		}

		@Override
		public Role[] newArray(int size) {
			return new Role[size];
		}
	};

	@Override
	public String toString() {
		return "Role{" +
				"id=" + id +
				", roleTypes=" + roleTypes +
				", merchant='" + merchant + '\'' +
				", merchantId='" + merchantId + '\'' +
				", merchantIsOpen=" + merchantIsOpen +
				'}';
	}
}
