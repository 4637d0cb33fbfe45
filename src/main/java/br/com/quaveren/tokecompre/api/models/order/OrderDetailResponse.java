/*
 * Holds no fields, so a parsed order detail body carries no data.
 */
package br.com.quaveren.tokecompre.api.models.order;

public class OrderDetailResponse {

    public OrderDetailResponse(){}
}
