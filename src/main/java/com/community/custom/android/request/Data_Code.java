package com.community.custom.android.request;

/**
 * 获取验证码的返回，与 Data_Verify_code 同一结构
 */
public class Data_Code extends Data_Verify_code {
}
