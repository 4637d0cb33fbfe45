/*
 * Holds one sellable entry: its prices, images, the extra fields for games and events, and the
 * complement groups that can be added to it. currentValue picks the discounted or the normal price
 * through hasDiscount, so the price charged depends only on discountPercentage being above zero.
 * The two low-bandwidth image setters rewrite the URL path as they store it; the other setters
 * store values unchanged.
 */
package br.com.quaveren.tokecompre.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A product, game or event of a category or promotion list ("type" is "Item", "Pizza", "Game" or
 * "Event"). Prices are in cents.
 */
public class Item implements Serializable {

	private static final long serialVersionUID = -4378301520465318163L;

	private int id;
	private String codigo;
	private String name;
	private String description;
	private String type;
	private boolean enabled;
	/**
	 * The normal and low image URLs are set separately; the low one is not derived from
	 * mobileImageUrl here.
	 */
	private String mobileImageUrl, mobileImageUrlLow, thumbUrl;
	private String promotionImageUrl, promotionImageUrlLow;
	/**
	 * Used only as a switch: currentValue never computes a price from the percentage, it reads
	 * discountedPriceCents as given.
	 */
	private int discountPercentage;
	private int priceCents;
	/**
	 * Read only when discountPercentage > 0. With priceCents 2000, discountedPriceCents 1500 and
	 * discountPercentage 25, currentValue is 1500; with discountPercentage 0 it is 2000, whatever
	 * discountedPriceCents holds.
	 */
	private int discountedPriceCents;
	private int discountSizeId;
	// JOGO
	private Date dateGame;
	private String location, teamA, teamB;
	// EVENTO
	private String horaInicio;
	private List<String> datasEvento;
	/**
	 * Null until setGroupComplements is called, unlike the lists in GroupComplement and ItenOrder,
	 * which start empty.
	 */
	private ArrayList<GroupComplement> groupComplements;

	public Item() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getMobileImageUrl() {
		return mobileImageUrl;
	}

	public void setMobileImageUrl(String mobileImageUrl) {
		this.mobileImageUrl = mobileImageUrl;
	}

	public String getMobileImageUrlLow() {
		return mobileImageUrlLow;
	}

	/**
	 * Stores the 3g variant: "/mobile_high_" becomes "/mobile_high_3g_", as in Category.
	 */
	public void setMobileImageUrlLow(String mobileImageUrlLow) {
		// replace changes every occurrence; for example ".../mobile_high_photo.jpg" becomes
		// ".../mobile_high_3g_photo.jpg". The argument must not be null, since replace is called
		// on it.
		this.mobileImageUrlLow = mobileImageUrlLow.replace("/mobile_high_", "/mobile_high_3g_");
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getPromotionImageUrl() {
		return promotionImageUrl;
	}

	public void setPromotionImageUrl(String promotionImageUrl) {
		this.promotionImageUrl = promotionImageUrl;
	}

	public String getPromotionImageUrlLow() {
		return promotionImageUrlLow;
	}

	public void setPromotionImageUrlLow(String promotionImageUrlLow) {
		// Same rewrite and same non-null rule as setMobileImageUrlLow.
		this.promotionImageUrlLow = promotionImageUrlLow.replace("/mobile_high_", "/mobile_high_3g_");
	}

	public int getDiscountPercentage() {
		return discountPercentage;
	}

	public void setDiscountPercentage(int discountPercentage) {
		this.discountPercentage = discountPercentage;
	}

	public int getPriceCents() {
		return priceCents;
	}

	public void setPriceCents(int priceCents) {
		this.priceCents = priceCents;
	}

	public int getDiscountedPriceCents() {
		return discountedPriceCents;
	}

	public void setDiscountedPriceCents(int discountedPriceCents) {
		this.discountedPriceCents = discountedPriceCents;
	}

	public int getDiscountSizeId() {
		return discountSizeId;
	}

	public void setDiscountSizeId(int discountSizeId) {
		this.discountSizeId = discountSizeId;
	}

	/**
	 * The item is on sale when the server gives it a discount percentage.
	 */
	public boolean hasDiscount() {
		// A negative percentage also counts as no discount.
		return discountPercentage > 0;
	}

	/**
	 * Unit price charged: the discounted price when on sale, the normal price otherwise.
	 */
	public int currentValue() {
		return hasDiscount() ? discountedPriceCents : priceCents;
	}

	public void setDateGame(Date dateGame) {
		this.dateGame = dateGame;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setTeamA(String teamA) {
		this.teamA = teamA;
	}

	public void setTeamB(String teamB) {
		this.teamB = teamB;
	}

	public String getHoraInicio() {
		return horaInicio;
	}

	public void setHoraInicio(String horaInicio) {
		this.horaInicio = horaInicio;
	}

	public List<String> getDatasEvento() {
		return datasEvento;
	}

	public void setDatasEvento(List<String> datasEvento) {
		this.datasEvento = datasEvento;
	}

	public ArrayList<GroupComplement> getGroupComplements() {
		return groupComplements;
	}

	public void setGroupComplements(ArrayList<GroupComplement> groupComplements) {
		this.groupComplements = groupComplements;
	}
}
