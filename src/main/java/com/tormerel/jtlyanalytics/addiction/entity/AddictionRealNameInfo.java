/*
 * Stores a user's real-name flag and age, and derives an age bracket from the age once, in the
 * constructor. The AGE_TYPE_ constants form the range of realNameType. The getRealNameAgeType and
 * getRealNameType pairs, with their setters, read and write that same field, and setAge does not
 * recompute it.
 */
package com.tormerel.jtlyanalytics.addiction.entity;

public class AddictionRealNameInfo {
    private boolean isRealname = false;  //是否实名
    private int age = -1;                //年龄
    private int realNameType;          //实名类型

    public static int AGE_TYPE_UN_REALNAME = 0;//未实名
    public static int AGE_TYPE_8 = 1; //<8岁未成年
    public static int AGE_TYPE_16 = 2;//8-16岁未成年
    public static int  AGE_TYPE_18 = 3;//16-18岁未成年
    public static int AGE_TYPE_NONAGE= 4;//未成年
    public static int  AGE_TYPE_ADULT= 5;//成年人

    /**
     * Only age decides the bracket; isRealname is stored but not consulted. A negative age gives
     * AGE_TYPE_UN_REALNAME, 0–7 gives AGE_TYPE_8, 8–15 gives AGE_TYPE_16, 16–17 gives AGE_TYPE_18,
     * and 18 or more gives AGE_TYPE_ADULT. For example, age 15 fails age<8, passes age<16 and
     * yields 2. AGE_TYPE_NONAGE is never assigned here.
     */
    public AddictionRealNameInfo(boolean isRealname, int age) {
        this.isRealname = isRealname;
        this.age = age;
        this.realNameType = AGE_TYPE_UN_REALNAME;
        if(age<0){
            //未实名
            this.realNameType = AGE_TYPE_UN_REALNAME;
        }else if(age<8){
             this.realNameType = AGE_TYPE_8;
        }else if(age<16){
            this.realNameType = AGE_TYPE_16;
        }else if(age<18){
            this.realNameType = AGE_TYPE_18;
        }else {
            this.realNameType = AGE_TYPE_ADULT;
        }
    }

    public boolean isRealname() {
        return isRealname;
    }

    public void setRealname(boolean realname) {
        isRealname = realname;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }


    public int getRealNameAgeType() {
        return realNameType;
    }

    public void setRealNameAgeType(int realNameType) {
        this.realNameType = realNameType;
    }

    @Override
    public String toString() {
        return "LRealNameInfo [isRealname=" + isRealname + ", age=" + age + ", realNameType=" +realNameType+ "]";
    }
    public void debugRealNameType(){
        int realNameType=getRealNameType();
    }

    /**
     *
     * @return  实名类型, AGE_TYPE_* 之一
     */
    public int getRealNameType() {
        return realNameType;
    }

    public void setRealNameType(int realNameType) {
        this.realNameType = realNameType;
    }
}
