package com.community.custom.android.request;

/**
 * Abstract and declares no getUrl; page is a String here, unlike the int page fields elsewhere.
 */
public abstract class Http_User_Orders extends MYHttpUrl {

	public String user_id;
	public String page;
	public String type;	//0-待支付 1-待处理及签到 2-处理中 3-已处理待评价 4-已结单 5-已取消 6-正在请求服务中 10-取消维修【维修服务】 20-审核中、审核失败 21-挂单拣货、验货打包、已打包、已出入库【保险柜】 24-审核中【保险柜】 30-待缴费 31-待退⻋/已过期 32-正在停⻋ 33-待上⻋ 34-未⽀付,31，32，33保留【停⻋缴费】 40-已发布，可抢单 41-已过期 42-待付款、⽀付中 43-已付款 44-已完成【帮我咪】

}
