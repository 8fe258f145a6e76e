/*
 * Carries a real-name status code, an age and an identifier. Until set, status and age read 0 and
 * the identifier reads null; nothing here checks the age range or gives meaning to status values.
 */
package com.torrevan.plugin.antiaddiction.bean;

public class RealNameResult {
    private int realNameStatus;
    private int age;
    private String realNameId;

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getRealNameId() {
        return realNameId;
    }

    public void setRealNameId(String realNameId) {
        this.realNameId = realNameId;
    }
}
