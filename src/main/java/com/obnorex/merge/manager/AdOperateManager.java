/*
 * One counter map for the whole process, keyed as event:key, which the agents increase as ads are
 * requested, filled, shown and clicked; counts only grow and are never reset. Reads and writes
 * synchronise on the single instance.
 */
package com.obnorex.merge.manager;

import com.obnorex.merge.util.LogInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts request, fill, show and click per ad slot (adSid); show and click also per positionName.
 */
public class AdOperateManager {
    public static final String REQUEST = "request";
    public static final String FILL = "fill";
    public static final String SHOW = "show";
    public static final String CLICK = "click";
    private static final AdOperateManager INSTANCE = new AdOperateManager();
    private final Map<String, Integer> mCounts = new HashMap<>();

    public static AdOperateManager getInstance() {
        return INSTANCE;
    }

    public void countRequest(String adSid) {
        count(REQUEST, adSid);
    }

    public void countFill(String adSid) {
        count(FILL, adSid);
    }

    public void countShow(String positionName, String adSid) {
        count(SHOW, adSid);
        // When adSid and positionName are the same string, both calls hit one key: a show with
        // slot home at position home makes show:home 2.
        count(SHOW, positionName);
    }

    public void countClick(String positionName, String adSid) {
        count(CLICK, adSid);
        count(CLICK, positionName);
    }

    /** How often the event was counted for the adSid or positionName. */
    public synchronized int getCount(String event, String key) {
        Integer count = mCounts.get(event + ":" + key);
        return count == null ? 0 : count;
    }

    private synchronized void count(String event, String key) {
        // Calling the synchronized getCount again is allowed because the lock is already held; a
        // missing entry reads as 0, so the first count stores 1.
        int count = getCount(event, key) + 1;
        mCounts.put(event + ":" + key, count);
        LogInfo.info(event + " " + key + ":" + count);
    }
}
