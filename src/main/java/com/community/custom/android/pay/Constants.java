/*
 * Alipay merchant parameters and a lookup that packs them by company type.
 */
package com.community.custom.android.pay;

/**
 * 支付宝收款商户的参数。商户号和密钥由各自的商户申请，这里是占位值。
 */
public class Constants {

    public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    public static final String SELLER = "YOUR_ALIPAY_SELLER";
    public static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE";

    /**
     * Mutable holder for one merchant's partner, private key and seller, tagged with the company
     * type it was built for.
     */
    public static class AliCompanyType {
        public String company_type;
        public String PARTNER;
        public String RSA_PRIVATE;
        public String SELLER;
    }

    /**
     * 服务器返回的收款公司类型对应的商户参数
     */
    public static AliCompanyType getAliCompanyType(String company_type) {
        // Every company type gets the same three class constants; only company_type differs
        // between the returned instances.
        AliCompanyType type = new AliCompanyType();
        type.company_type = company_type;
        type.PARTNER = PARTNER;
        type.RSA_PRIVATE = RSA_PRIVATE;
        type.SELLER = SELLER;
        return type;
    }
}
