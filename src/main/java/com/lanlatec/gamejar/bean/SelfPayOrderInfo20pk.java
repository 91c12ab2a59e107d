/*
 * Order that selfPay posts as gameOrderId, productId, subject and price. gameOrderId also names
 * the order in the listener's success or fail call.
 */
package com.lanlatec.gamejar.bean;

import java.io.Serializable;

/**
 * 自主支付的订单。
 */
public class SelfPayOrderInfo20pk implements Serializable {

	public String gameOrderId;
	public String productId;
	public String subject;
	/**
	 * Defaults to 0 when never set, and is still sent.
	 */
	public float price;

	public String getGameOrderId() {
		return gameOrderId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}
}
