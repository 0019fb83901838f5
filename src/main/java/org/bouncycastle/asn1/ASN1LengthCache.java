/*
 * Memoizes ASN1Primitive encoded lengths per thread, keyed by the object identity of each
 * primitive's size-cache key. installCache and setCache let a caller keep one map across many
 * lookups and then restore the earlier state.
 */
package org.bouncycastle.asn1;

import java.util.IdentityHashMap;

public class ASN1LengthCache
{
    private static ThreadLocal<IdentityHashMap<Object, Integer>> SIZE_CACHE = new ThreadLocal<IdentityHashMap<Object, Integer>>();

    public static int getCachedEncodedLength(ASN1Primitive primitive)
    {
        IdentityHashMap<Object, Integer> cache = SIZE_CACHE.get();

        Object sizeCacheKey = primitive.getSizeCacheKey();
        // A null key opts the primitive out of caching, so its length is recomputed on every call.
        if (sizeCacheKey == null)
        {
            return primitive.encodedLength(true);
        }

        IdentityHashMap<Object, Integer> activeCache = cache;
        // With no installed map, a temporary one is set for this call so nested lookups on the
        // same thread during encodedLength share it; finally puts null back.
        if (activeCache == null)
        {
            activeCache = new IdentityHashMap<Object, Integer>();
            SIZE_CACHE.set(activeCache);
        }

        try
        {
            Integer size = activeCache.get(sizeCacheKey);
            if (size != null)
            {
                return size;
            }

            size = primitive.encodedLength(true);

            activeCache.put(sizeCacheKey, size);

            return size;
        }
        finally
        {
            // a cache created only for this call is removed again
            if (activeCache != cache)
            {
                SIZE_CACHE.set(cache);
            }
        }
    }

    /**
     * Returns the map installed before, or null, for handing back to setCache afterwards.
     */
    public static IdentityHashMap<Object, Integer> installCache()
    {
        IdentityHashMap<Object, Integer> cache = SIZE_CACHE.get();
        if (cache == null)
        {
            SIZE_CACHE.set(new IdentityHashMap<Object, Integer>());
        }
        return cache;
    }

    public static void setCache(IdentityHashMap<Object, Integer> cache)
    {
        SIZE_CACHE.set(cache);
    }
}
