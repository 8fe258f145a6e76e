package com.torrevan.baselib.io.google.gson.stream;

/**
 * A structure, name, or value type in a JSON-encoded string.
 */
public enum JsonToken {

    /**
     * 数组的开始
     */
    BEGIN_ARRAY,
    /**
     * 数组的结束
     */
    END_ARRAY,
    /**
     * 对象开始
     */
    BEGIN_OBJECT,
    /**
     * 对象结束
     */
    END_OBJECT,
    /**
     * 对象的key
     */
    NAME,
    /**
     * 对象的value 是个字符串
     */
    STRING,
    /**
     * 对象的value 是数字
     */
    NUMBER,
    /**
     * 对象的value 是boolean型
     */
    BOOLEAN,
    /**
     * 值为null
     */
    NULL,
    /**
     * 读到了整个文件的末尾
     */
    END_DOCUMENT
}
