/*
 * Holds the anti-addiction settings as plain public fields: a cutoff timestamp and play-time limit
 * for real-name minors, an alert time and limit for guest play, the report interval, two switches,
 * and the custom prompt text shown in each case. Nothing here checks or converts values. Callers
 * assign the fields directly, so each number keeps its 0 default and each text stays null until
 * set, and toString prints every field for logging.
 */
package com.tormerel.jtlyanalytics.addiction.entity;

public class AddictionConfig {

    public long  		juvenileLimitDatetime		=	0;       //封停未成年实名用户时间对应的时间戳
    public String textWhenKickJuvenileForDateTime	=	null;    //封停未成年弹窗自定义提示
    
    public int   juvenileLimitGameTime				=	0;       //封停实名用户游戏时长
    public String textWhenKickJuvenileForGameTime	=	null;	 //封停实名用户游戏时长弹窗自定义提示
    
    public int   touristAlertGameTime				=	0;       //游客模式提示游戏时长
    public String textBeforeKickTouristForGameTime	=	null;	 //游客模式提示游戏时长弹窗自定义提示
    
    public int   touristLimitGameTime			    =	0;       //封停游客模式游戏时长
    public String textWhenKickTouristForGameTime	=	null;	 //封停游客模式游戏时长弹窗自定义提示
    
    public int   gameTimeReportInterval				=	0;       //游戏时长统计上报间隔
    
    public String textWhenTouristLogin				=	null;    //游客用户登录弹窗自定义提示
    
    public int   gameTimeLimitSwitch				=	0;       //游戏时长限制总开关
    
    public int   resetTouristGameTime	    		=	0;       //重置游客游戏时长开关

    public String   textWhenJuvenileLogin		    	=	null; //实名未成年用户提示
    
    @Override
    public String toString() {
        // Text fields are wrapped in single quotes and numbers are not, so an unset text prints as
        // 'null' and an unset limit prints as 0.
        return "AddictionConfig{" +
                "juvenileLimitDatetime=" + juvenileLimitDatetime +
                ", textWhenKickJuvenileForDateTime='" + textWhenKickJuvenileForDateTime + '\'' +
                ", juvenileLimitGameTime=" + juvenileLimitGameTime +
                ", textWhenKickJuvenileForGameTime='" + textWhenKickJuvenileForGameTime + '\'' +
                ", touristAlertGameTime=" + touristAlertGameTime +
                ", textBeforeKickTouristForGameTime='" + textBeforeKickTouristForGameTime + '\'' +
                ", touristLimitGameTime=" + touristLimitGameTime +
                ", textWhenKickTouristForGameTime='" + textWhenKickTouristForGameTime + '\'' +
                ", gameTimeReportInterval=" + gameTimeReportInterval +
                ", textWhenTouristLogin='" + textWhenTouristLogin + '\'' +
                ", gameTimeLimitSwitch=" + gameTimeLimitSwitch +
                ", resetTouristGameTime=" + resetTouristGameTime +
                ", textWhenJuvenileLogin='" + textWhenJuvenileLogin + '\'' +
                '}';
    }
}
