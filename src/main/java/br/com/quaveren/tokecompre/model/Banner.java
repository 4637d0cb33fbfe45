/*
 * Serializable banner data. Its only logic is setImageUrlLow, which does not store the URL as
 * passed but derives a lower-resolution URL by rewriting the ninth "/"-separated part.
 */
package br.com.quaveren.tokecompre.model;

import android.util.Log;

import java.io.Serializable;

public class Banner implements Serializable {
	
	private static final long serialVersionUID = 1244425070198493932L;
	
	private static final String LOG_TAG = Banner.class.getSimpleName();
	
	private int id;
	private String description, imageUrl, imageUrlLow, linkUrl;
	private boolean enabled, isVideo;
	private int merchant_id, position;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public int getMerchant_id() {
		return merchant_id;
	}
	public void setMerchant_id(int merchant_id) {
		this.merchant_id = merchant_id;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public boolean isVideo() {
		return isVideo;
	}
	public void setVideo(boolean isVideo) {
		this.isVideo = isVideo;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public String getImageUrlLow() {
		return imageUrlLow;
	}
	public void setImageUrlLow(String imageUrlLow) {
		// The literal text "null" leaves the field unchanged.
		if(!imageUrlLow.equals("null")){
			String[] partes = imageUrlLow.split("/"); 
			// a posicao 8 e a que contem a string necessaria para setar a nova imagem replace mobile_high_ com mobile_high_3g_
			try {
				String str = partes[8];
				if(str.length()>0){
					 // Drops the first 12 characters, the length of "mobile_high_", and prefixes
					 // mobile_high_3g_, so "mobile_high_x.png" becomes "mobile_high_3g_x.png".
					 String resultado = "mobile_high_3g_" + str.substring(12, str.length());
				        String novaUrl = "";
				        for(int i = 0;i < partes.length; i++)
				        {
				        	if(i==0){
				        		novaUrl += partes[i] + "//";
				        	}else if(i==8){
				        		novaUrl += resultado;
				        	}else if (i > 0 && i != 8){
				        		novaUrl += partes[i] + "/";
				        	}
				        }
				        this.imageUrlLow = novaUrl.replace("///", "//");
				}else this.imageUrlLow = "";
			}catch (ArrayIndexOutOfBoundsException e) {
				// With fewer than nine parts there is no index 8, so the field becomes empty.
				this.imageUrlLow = "";
				Log.e(LOG_TAG, "Sem url de imagem para processar!");
			}
		}
	}
	
	@Override
	public String toString() {
		return "Banner [id=" + id + ", description=" + description + ", imageUrl=" + imageUrl + "]";
	}	
}
