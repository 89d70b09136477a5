package com.dalterex.app.core.modules.netdev.model;

/**
 * 套餐订单; status >= 11 or userPayment.status == 1 means paid
 */
public class UserOrder {
	public String orderid;
	public String name;
	public double price;
	public int status;
	public long ctime;
	public UserPayment userPayment;

	public static class UserPayment {
		public String paysign; // 支付签名, 交给支付SDK
		public int status; // 1 = 已支付
	}
}
