/*
 * Holds the forwarding rules that are loaded once from a bundled JSON asset, and returns the ones
 * a given event satisfies. init reads the asset. init(String) parses it only when SDK forwarding
 * is enabled in AdEventConfigManager, and it also initialises ThirdEventManagerFactory on every
 * enabled call. getMatchRules runs each loaded rule against an event, fills the forwards of
 * matching rules from that event, and returns those rules; until an enabled init has run, it
 * returns an empty list.
 */
package com.peldevo.www.thirdevent.config;

import android.text.TextUtils;

import com.peldevo.www.config.AdEventConfigManager;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.thirdevent.ThirdEventManagerFactory;
import com.peldevo.www.utils.JSONUtil;
import com.peldevo.www.utils.LogUtil;
import com.sydatix.www.utils.FtUtil;

import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * 定制化事件转发规则管理类
 */
public class EventForwardRulesManager {

    private ArrayList<EventForwardRule> eventForwardRules;
    private static String configFileName = "forward_rules_android.json";

    /**
     * Lazy holder singleton: the instance is created when EventForwardRulesManagerHolder is first
     * loaded, and the JVM's class initialisation makes this thread-safe.
     */
    public static final EventForwardRulesManager getInstance() {
        return EventForwardRulesManagerHolder.INSTANCE;
    }

    private EventForwardRulesManager() {
    }

    private static class EventForwardRulesManagerHolder {
        private static final EventForwardRulesManager INSTANCE = new EventForwardRulesManager();
    }

    /**
     * 读取 assets 中的转发规则文件 configFileName
     */
    public void init() {
        String rulesJson = "";
        try {
            if (FtUtil.isFileExistsInAssets(PELDEVOLogical.appContext, configFileName)) {
                // The \\A delimiter makes next() return the whole stream as one token; a missing
                // asset or a read error leaves rulesJson empty, which yields an empty rule list.
                rulesJson = new Scanner(PELDEVOLogical.appContext.getAssets().open(configFileName), "utf-8").useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        init(rulesJson);
    }

    public void init(String rulesJson) {

        // 如果不使用Sdk事件转发
        if (!AdEventConfigManager.getInstance().getFTD().isUseSdkForwardEvent()){
            LogUtil.print("不使用SDK 转发 规则");
            return;
        }

        ThirdEventManagerFactory.getInstance().init(PELDEVOLogical.appContext);

        // Rules are parsed only on the first enabled call. Later calls ignore rulesJson. A parse failure
        // leaves an empty list.
        if (eventForwardRules == null) {
            try {
                if (!TextUtils.isEmpty(rulesJson)) {
                    eventForwardRules = (ArrayList<EventForwardRule>) JSONUtil.json2List(rulesJson, EventForwardRule.class);
                }else {
                    eventForwardRules = new ArrayList<>();
                }
                LogUtil.print(eventForwardRules.toString());
            }catch (Exception e){
                eventForwardRules = new ArrayList<>();
                LogUtil.print("转发规则实例化有误.");
                e.printStackTrace();
            }
        }
    }

    public ArrayList<EventForwardRule> getMatchRules(JSONObject data){
        ArrayList<EventForwardRule> rules = new ArrayList<>();
        if (eventForwardRules != null && !eventForwardRules.isEmpty()) {
            // Every rule is tried, not just the first, so several rules can forward the same
            // event, and each rule's match runs its own conditions and tallies.
            for (EventForwardRule eventForwardRule : eventForwardRules) {
                boolean match = eventForwardRule.match(data);
                LogUtil.testPrint("规则 "+ eventForwardRule.getId() +" 匹配结果：" + match);
                if (match){
                    // The returned rules are the shared instances, so their forward data keeps
                    // this event's values until they match again.
                    eventForwardRule.replaceForwardParamsValue(data);
                    rules.add(eventForwardRule);
                }
            }

        }
        return rules;
    }


}
