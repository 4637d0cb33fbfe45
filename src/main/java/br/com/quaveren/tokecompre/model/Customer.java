/*
 * Holds the app's one current customer in a static field, along with the address that customer
 * delivers to. Login flows swap in a new customer through updateInstance, which carries the
 * previously chosen address over when the incoming object has none, while setInstance replaces it
 * outright. The Gson annotations map four fields to JSON names, but parseToJson builds the sign-up
 * body by hand from a different set of fields. Favorites live in a mutable list of Merchant
 * objects on each customer.
 */
package br.com.quaveren.tokecompre.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's customer (a guest until login or sign-up) with the delivery address in use. The
 * instance is null until CustomerSession restores it or a login/sign-up sets it. Filled by Gson from
 * the login "customer" object; the @Expose fields also go to the payment gateway in Transaction.
 */
public class Customer implements Serializable {

	private static final long serialVersionUID = -5017390346128561202L;

	/**
	 * Shared across the app; getInstance returns null until setInstance or updateInstance stores a
	 * customer, so callers must check for null.
	 */
	private static Customer instance;

	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("email")
	private String email;
	@Expose
	@SerializedName("full_name")
	private String fullName;
	@Expose
	@SerializedName("phone")
	private String phone;
	/**
	 * password, rePassword and fbToken have no Gson annotations; parseToJson is the only shown
	 * place that writes them out.
	 */
	private String password;
	private String rePassword;
	private String fbToken;
	/**
	 * Treated as part of the in-use address: updateInstance carries it over together with the
	 * address fields.
	 */
	private boolean balcao;

	// ENDERECO EM USO
	private String addressId;
	private double addressLatitude;
	private double addressLongitude;
	private String rua, bairro, cep, complemento, referencia, cidade, estado;
	/**
	 * An int, so an address with no number reads as 0.
	 */
	private int numero;

	/**
	 * Starts empty rather than null, so addListFavorites and removeFavorites work on a new
	 * customer; after setListFavorites(null) both would throw NullPointerException.
	 */
	private List<Merchant> listFavorites = new ArrayList<Merchant>();

	public static Customer getInstance() {
		return instance;
	}

	public static void setInstance(Customer customer) {
		instance = customer;
	}

	/**
	 * Makes the logged-in customer current. The address chosen before login stays in use when the
	 * new customer brings none.
	 */
	public static void updateInstance(Customer customer) {
		// The carry-over needs a current customer, an incoming one, and no addressId on the
		// incoming one. For example, a guest who picked address "A" and then logs into an account
		// whose addressId is null keeps "A", while an account with its own addressId keeps its
		// own. Only addressId decides, so an incoming customer with a street but no id has every
		// address field overwritten.
		if (instance != null && customer != null && customer.addressId == null) {
			customer.addressId = instance.addressId;
			customer.addressLatitude = instance.addressLatitude;
			customer.addressLongitude = instance.addressLongitude;
			customer.rua = instance.rua;
			customer.bairro = instance.bairro;
			customer.numero = instance.numero;
			customer.cep = instance.cep;
			customer.complemento = instance.complemento;
			customer.referencia = instance.referencia;
			customer.cidade = instance.cidade;
			customer.estado = instance.estado;
			customer.balcao = instance.balcao;
		}
		// Runs in every case, so passing null clears the current customer.
		instance = customer;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRePassword(String rePassword) {
		this.rePassword = rePassword;
	}

	public void setFbToken(String fbToken) {
		this.fbToken = fbToken;
	}

	/**
	 * Guests are the accounts the app creates on first start, with a "@guest.com" e-mail.
	 */
	public boolean isGuest() {
		// A null email counts as not a guest. The test is a substring match, so the text may
		// appear anywhere in the address.
		return email != null && email.contains("@guest.com");
	}

	public boolean isBalcao() {
		return balcao;
	}

	public void setBalcao(boolean balcao) {
		this.balcao = balcao;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public double getAddressLatitude() {
		return addressLatitude;
	}

	public void setAddressLatitude(double addressLatitude) {
		this.addressLatitude = addressLatitude;
	}

	public double getAddressLongitude() {
		return addressLongitude;
	}

	public void setAddressLongitude(double addressLongitude) {
		this.addressLongitude = addressLongitude;
	}

	public String getRua() {
		return rua;
	}

	public void setRua(String rua) {
		this.rua = rua;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public List<Merchant> getListFavorites() {
		return listFavorites;
	}

	public void setListFavorites(List<Merchant> listFavorites) {
		this.listFavorites = listFavorites;
	}

	public void addListFavorites(Merchant merchant) {
		listFavorites.add(merchant);
	}

	public void removeFavorites(Merchant merchant) {
		listFavorites.remove(merchant);
	}

	/**
	 * Sign-up body of ws/customers.json: {"customer":{...}}.
	 */
	public JSONObject parseToJson() {
		// The fields sit under the "customer" key. org.json's put drops a key whose value is null,
		// so a missing fbToken, for example, leaves no "fb_token" entry.
		JSONObject json = new JSONObject();
		JSONObject jsonCustomer = new JSONObject();

		try {
			jsonCustomer.put("email", email);
			jsonCustomer.put("full_name", fullName);
			jsonCustomer.put("phone", phone);
			jsonCustomer.put("password", password);
			jsonCustomer.put("password_confirmation", rePassword);
			jsonCustomer.put("fb_token", fbToken);
			json.put("customer", jsonCustomer);
		} catch (JSONException e) {
			// A JSONException is only logged, so the method can return an object missing some
			// fields instead of failing.
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String toString() {
		// Shows only the identifiers, e-mail and name, leaving out phone, password and the street
		// details.
		return "Customer{" +
				"id='" + id + '\'' +
				", email='" + email + '\'' +
				", fullName='" + fullName + '\'' +
				", addressId='" + addressId + '\'' +
				'}';
	}
}
