package com.torrevan.baselib.io.google.gson.stream;

/**
 * Caches strings built from char arrays in a fixed-size array indexed by
 * their hash, so that frequently repeated values share one instance.
 * A slot holding a different string is simply overwritten.
 */
final class StringPool {
    //pool作为一个容器，其成员个数为512
    private final String[] pool = new String[512];

    /**
     * Returns a string equal to {@code new String(array, start, length)}.
     * char数组截取字符串，命中缓存时返回已缓存的String对象
     *
     * @param chars  源char数组
     * @param offset 起始位置
     * @param length 长度
     * @return 对应的字符串
     */
    public String get(char[] chars, int offset, int length) {
        // 计算出char序列对应的字符串的hash值
        int hashCode = 0;
        for (int i = offset; i < offset + length; i++) {
            // This is the String.hashCode formula, and overflow simply wraps. Empty input gives
            // hash 0, which lands in slot 0.
            hashCode = (hashCode * 31) + chars[i];
        }
        // 打散hash值，再映射到pool的下标
        hashCode ^= (hashCode >>> 20) ^ (hashCode >>> 12);
        // pool.length is 512, a power of two, so masking keeps the index in 0..511. For example, a
        // mixed hash of 1000 gives 1000 & 511 = 488.
        int index = (hashCode ^ (hashCode >>> 7) ^ (hashCode >>> 4)) & (pool.length - 1);
        //这里的index肯定是0~511的整数,因为pool就是个512个成员的小容器
        String pooled = pool[index];
        if (pooled == null || pooled.length() != length) {
            //缓存为空或长度与length不同时，新建String并缓存
            pooled = new String(chars, offset, length);
            pool[index] = pooled;
        } else {
            //怕hash一致的字符序列并不是我们要找的字符序列,所以还是检验一番
            for (int i = 0, charOffset = offset; i < length; i++, charOffset++) {
                // Different strings can share a slot, so every char is compared before the cached
                // instance is reused.
                if (pooled.charAt(i) != chars[charOffset]) {
                    //发现一个不相同字符时，直接新new一个String对象.
                    pooled = new String(chars, offset, length);
                    //存储这个同下标,但内容不同的String对象
                    pool[index] = pooled;
                    break;
                }
            }
        }
        // The result always equals the requested range, whether it came from the cache or was
        // newly built.
        return pooled;
    }
}
