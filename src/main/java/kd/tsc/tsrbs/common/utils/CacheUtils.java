/*
 * Creates one DistributeSessionlessCache when the class loads and returns that same instance to
 * every caller; the private constructor prevents instances.
 */
package kd.tsc.tsrbs.common.utils;

import kd.bos.cache.DistributeSessionlessCache;

/**
 * 招聘公共缓存：整个应用共用一个与会话无关的分布式缓存
 */
public class CacheUtils {

    private static final DistributeSessionlessCache DISTRIBUTE_SESSIONLESS_CACHE = new DistributeSessionlessCache();

    private CacheUtils() {
    }

    public static DistributeSessionlessCache getDistributeSessionlessCache() {
        return DISTRIBUTE_SESSIONLESS_CACHE;
    }
}
