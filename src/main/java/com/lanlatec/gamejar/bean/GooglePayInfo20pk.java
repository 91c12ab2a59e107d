/*
 * Order data for googlePlayPay. InnerController reads only productId, skuType and gameOrderId: the
 * first two for the sku lookup and the order id for every pay result. body, price and subject have
 * setters but no getters and are not read there.
 */
package com.lanlatec.gamejar.bean;

import java.io.Serializable;

/**
 * Google Play 支付的商品与游戏订单。
 */
public class GooglePayInfo20pk implements Serializable {

	public String productId;
	/**
	 * Passed to SkuDetailsParams.setType. PayTest uses "inapp".
	 */
	public String skuType;
	public String body;
	public float price;
	public String gameOrderId;
	public String subject;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getSkuType() {
		return skuType;
	}

	public void setSkuType(String skuType) {
		this.skuType = skuType;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getGameOrderId() {
		return gameOrderId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
