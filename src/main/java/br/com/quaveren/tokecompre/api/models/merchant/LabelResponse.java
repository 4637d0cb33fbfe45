/*
 * Holds the list of label deliveries returned for a merchant.
 */
package br.com.quaveren.tokecompre.api.models.merchant;

import br.com.quaveren.tokecompre.model.LabelDelivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LabelResponse {

    @Expose
    @SerializedName("label_deliveries")
    private List<LabelDelivery> labelDeliveries;

    /**
     * @return
     * The labelDeliveries
     */
    public List<LabelDelivery> getLabelDeliveries() {
        return labelDeliveries;
    }

    /**
     * @param labelDeliveries
     * The label_deliveries
     */
    public void setLabelDeliveries(List<LabelDelivery> labelDeliveries) {
        this.labelDeliveries = labelDeliveries;
    }
}
