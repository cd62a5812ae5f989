/*
 * Keeps the agents and their settings in two maps, filled together in settings order, and runs
 * rounds over them with per-agent try flags: caching rounds use the cache flag, and splash and
 * banner shows use the show flag. Agents re-enter through cacheAd(agentName, type), resetTryCache
 * and resetTryShow, so the flags are state shared across these static calls. Interstitial shows
 * ignore the flags and take the first agent that reports a cache.
 */
package com.obnorex.merge.agent;

import android.view.ViewGroup;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.vivo.CacheVivoNativeUtil;
import com.obnorex.merge.agent.vivo.CacheVivoUtil;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Drives the agents in the order the settings give them. A request goes to the first agent that has
 * settings for the type and is not yet tried in this round; an agent's no-fill call comes back here
 * and so reaches the next one. A fill, or no agent left, ends the round.
 */
public class AgentBridge {
    public static final String INTERSTITIAL = "Interstitial";
    public static final String BANNER = "Banner";
    public static final String SPLASH = "Splash";
    private static final Map<String, CacheAdUtil> sAgents = new LinkedHashMap<>();
    private static final Map<String, JSONObject> sSettings = new LinkedHashMap<>();

    public static void init(JSONObject settings) {
        sAgents.clear();
        sSettings.clear();
        JSONArray agents = settings.optJSONArray("agents");
        for (int i = 0; agents != null && i < agents.length(); i++) {
            JSONObject agentSettings = agents.optJSONObject(i);
            String name = agentSettings.optString("name");
            CacheAdUtil agent;
            // Unknown names are logged and skipped, so they never take part in a round.
            if ("vivoNative".equals(name)) {
                agent = new CacheVivoNativeUtil();
            } else if ("vivo".equals(name)) {
                agent = new CacheVivoUtil();
            } else {
                LogInfo.error("unknown agent:" + name);
                continue;
            }
            // A repeated name replaces the earlier agent and settings but keeps its first place,
            // since LinkedHashMap keeps insertion order when a key is put again.
            sAgents.put(name, agent);
            sSettings.put(name, agentSettings);
            agent.init(agentSettings);
        }
    }

    public static void showSplash(String positionName) {
        String name = nextAgent(SPLASH, true);
        if (name != null) {
            sAgents.get(name).showSplash(config(name, SPLASH, positionName));
        }
    }

    public static void showBanner(String positionName, ViewGroup frameLayout) {
        String name = nextAgent(BANNER, true);
        if (name != null) {
            sAgents.get(name).showBanner(config(name, BANNER, positionName), frameLayout, SdkManager.getWrapBanner());
        }
    }

    public static void destroyBanner() {
        // Every agent with Banner settings is told, not only the one that showed, because nothing
        // records which agent did.
        for (String name : sAgents.keySet()) {
            if (hasType(name, BANNER)) {
                sAgents.get(name).destroyBanner();
            }
        }
    }

    public static void showInterstitial(String positionName, InterstitialCallback callback) {
        for (String name : sAgents.keySet()) {
            // Only order and cache decide here; the try flags are neither read nor changed, and
            // with no cache the callback is never called.
            if (hasType(name, INTERSTITIAL) && sAgents.get(name).hasInterstitialCache()) {
                sAgents.get(name).showInterstitial(positionName, callback);
                return;
            }
        }
        LogInfo.error("no interstitial cached for " + positionName);
    }

    /** Starts a new round of caching the interstitial. */
    public static void cacheAd() {
        // Clearing the cache flags first makes the round start at the first agent again.
        endRound(false);
        cacheInterstitial();
    }

    /** The agent had no fill: the next agent is asked. */
    public static void cacheAd(String agentName, String type) {
        LogInfo.error(agentName + " " + type + " no fill, trying the next agent");
        // The flags are not cleared, so nextAgent passes over every agent already asked in this
        // round.
        cacheInterstitial();
    }

    public static void resetTryCache(String agentName, String type) {
        LogInfo.info(agentName + " " + type + " cached");
        // After a fill, the next round begun by a no-fill callback again starts at the first
        // agent.
        endRound(false);
    }

    public static void resetTryShow(String agentName, String type) {
        LogInfo.info(agentName + " " + type + " filled");
        // After a fill, the next showSplash or showBanner starts at the first agent.
        endRound(true);
    }

    /** Tells the game that an ad closed. */
    public static void adClose(final String type) {
        ((Cocos2dxActivity) SdkInfo.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The script is evaluated on the GL thread through runOnGLThread; the cast needs
                // the stored activity to be a Cocos2dxActivity.
                Cocos2dxJavascriptJavaBridge.evalString("androidManager.getInstance().adClose(\"" + type + "\")");
            }
        });
    }

    private static void cacheInterstitial() {
        String name = nextAgent(INTERSTITIAL, false);
        if (name != null) {
            // positionName is null here, and JSONObject.put with a null value leaves the key out,
            // so the caching config has only the type settings and appId.
            sAgents.get(name).cacheInterstitialAd(config(name, INTERSTITIAL, null));
        }
    }

    /** The first agent in order with settings for the type and its try flag clear, now set; or null. */
    private static String nextAgent(String type, boolean show) {
        // Example with agents [vivoNative, vivo], both with Splash: the first call returns
        // vivoNative and sets its flag, the second returns vivo, and the third finds none, clears
        // all show flags and returns null, so the next call starts at vivoNative again.
        for (String name : sAgents.keySet()) {
            CacheAdUtil agent = sAgents.get(name);
            boolean tried = show ? agent.getTryShow() : agent.getTryCache();
            if (hasType(name, type) && !tried) {
                if (show) {
                    agent.setTryShow(true);
                } else {
                    agent.setTryCache(true);
                }
                return name;
            }
        }
        LogInfo.error("no agent left for " + type);
        endRound(show);
        return null;
    }

    private static void endRound(boolean show) {
        for (CacheAdUtil agent : sAgents.values()) {
            if (show) {
                agent.setTryShow(false);
            } else {
                agent.setTryCache(false);
            }
        }
    }

    private static boolean hasType(String name, String type) {
        // Never null for names in sAgents, since init fills both maps together; a type counts only
        // when its value is a JSON object.
        return sSettings.get(name).optJSONObject(type) != null;
    }

    /** The agent's settings for the type, with its appId and the positionName. */
    private static JSONObject config(String name, String type, String positionName) {
        JSONObject agentSettings = sSettings.get(name);
        try {
            // Copying through toString keeps the puts out of the stored settings; getJSONObject
            // cannot fail here because callers pick only agents that pass hasType.
            return new JSONObject(agentSettings.getJSONObject(type).toString())
                    .put("appId", agentSettings.optString("appId"))
                    .put("positionName", positionName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
