package com.tormerel.jtlyanalytics.plugin.point.entity;

import org.json.JSONObject;

/**
 * description 在这里只完成所有json涉及接口
 * 现在json涉及 buildJson & parseJson & getDataType & getShortName
 */

public interface JsonParseInterface {

    /**
     * description 得到该类名类型的简写
     */
    public String getShortName();

    /**
     * description 得到json用的type值
     */
    public String getDataType();

    /**
     * 输入数据，返回json类
     */
    public JSONObject buildJson();

    /**
     * description   解析json数据
     */
    public void parseJson(JSONObject jsonObject);

}
