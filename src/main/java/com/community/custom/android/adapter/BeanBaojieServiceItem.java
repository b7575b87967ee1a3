/*
 * Serializable record for one service item; the adapters parse count as a number and multiply
 * price by it.
 */
package com.community.custom.android.adapter;

import java.io.Serializable;

public class BeanBaojieServiceItem implements Serializable {
	public String count;
	public String des;
	public String measure;
	public String name;
	public String unit;
	public double price;
	public int id;
	public int xiaoqu_id;
	public int service_type;
	public boolean isCheck = false;
	public boolean isShowMsg = false;

}
