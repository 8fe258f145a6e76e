package com.torrevan.logic.login.bean.response;

/**
 * realNameStatus codes are not contiguous: 0, 1, 2 and 10, as listed below.
 */
public class RealNameResult {

    /**
     * 认证id
     */
    private String realNameId;

    /**
     * 实名认证状态(2： 约束状态，1：认证成功  0：未认证 10：认证失败)
     */
    private int realNameStatus;


    /**
     * 年龄
     */
    private int age;

}
