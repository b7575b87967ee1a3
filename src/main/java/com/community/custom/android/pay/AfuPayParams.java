/*
 * Collects the details of one payment through chained setters, then in buildPay copies them into
 * an Intent that opens the payment-method selection screen. The Context passed to the constructor
 * is both the Intent's source and the one that starts the activity, so it must be able to launch
 * activities. Each setter returns the same instance, so a caller can chain all setters and finish
 * with a single buildPay call.
 */
package com.community.custom.android.pay;

import android.content.Context;
import android.content.Intent;

import com.community.custom.android.activity.Activity_PayType_Select;
import com.community.custom.android.utils.IntentUtils;

public class AfuPayParams {
    private Context context;

    private String type;
    private String id;
    private String count;
    private boolean isConsume;
    private String washCarType;
    private String washCarAddress;
    private String gold;
    private String washCarTime;
    /**
     * Zero means "not set" for both deadline and createtime; buildPay sends null for either one
     * instead of 0.
     */
    private long deadline;
    private long createtime;
    private String xiaoqu_id;

    /**
     * 启动支付，进入到支付方式选择页面
     */
    public void buildPay() {

        //选择支付方式 PayTypeSelect
        Intent intent = new Intent(context, Activity_PayType_Select.class);
        intent.putExtra("type", this.type);
        intent.putExtra("id", this.id);
        intent.putExtra("count", this.count);
        intent.putExtra("isConsume", this.isConsume);
        intent.putExtra("gold", this.gold);
        // Wash-car type, address and time travel under the keys secondType, thirdType and
        // fourthType, so the receiving screen must read those names rather than the field names.
        intent.putExtra("secondType",this.getWashCarType());
        intent.putExtra("thirdType",this.getWashCarAddress());
        intent.putExtra("fourthType",this.getWashCarTime());
        // With setDeadline(0), the "deadline" extra is null. Any other value goes in as a boxed
        // long, so the receiver should not expect a primitive default of 0.
        intent.putExtra("deadline", this.getDeadline() == 0 ? null : this.getDeadline());
        // Unlike deadline, the creation time is sent as a decimal string. For example, 1500
        // becomes "1500", and 0 becomes null.
        intent.putExtra("createtime", this.getCreatetime() == 0 ? null : String.valueOf(this.getCreatetime()));
        intent.putExtra("xiaoqu_id",this.xiaoqu_id);
        // The selection screen is started first, and the transition animation is applied after it
        // on the same context.
        context.startActivity(intent);
        IntentUtils.anim(context);
    }

    public AfuPayParams(Context context) {
        this.context = context;
    }

    public String getGold() {
        return gold;
    }

    public long getCreatetime() {
        return createtime;
    }

    public AfuPayParams setCreatetime(long createtime) {
        this.createtime = createtime;
        return this;
    }

    public AfuPayParams setGold(String gold) {
        this.gold = gold;
        return this;
    }

    public String getType() {
        return type;
    }

    public AfuPayParams setType(String type) {
        this.type = type;
        return this;
    }

    public String getId() {
        return id;
    }

    public AfuPayParams setId(String id) {
        this.id = id;
        return this;
    }

    public String getCount() {
        return count;
    }

    public AfuPayParams setCount(String count) {
        this.count = count;
        return this;
    }

    public boolean isConsume() {
        return isConsume;
    }

    public AfuPayParams setIsConsume(boolean isConsume) {
        this.isConsume = isConsume;
        return this;
    }

    public String getWashCarType() {
        return washCarType;
    }

    public AfuPayParams setWashCarType(String washCarType) {
        this.washCarType = washCarType;
        return this;
    }

    public String getWashCarAddress() {
        return washCarAddress;
    }

    public AfuPayParams setWashCarAddress(String washCarAddress) {
        this.washCarAddress = washCarAddress;
        return this;
    }

    public String getWashCarTime() {
        return washCarTime;
    }

    public AfuPayParams setWashCarTime(String washCarTime) {
        this.washCarTime = washCarTime;
        return this;
    }

    public long getDeadline() {
        return deadline;
    }

    public AfuPayParams setDeadline(long deadline) {
        this.deadline = deadline;
        return this;
    }

    public String getHandleXiaoqu_id() {
        return xiaoqu_id;
    }

    public AfuPayParams setXiaoqu_id(String xiaoqu_id) {
        this.xiaoqu_id = xiaoqu_id;
        return this;
    }
}
