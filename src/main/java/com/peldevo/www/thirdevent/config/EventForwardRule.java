/*
 * Decides whether a JSON event satisfies one configured forwarding rule and, when it does, fills
 * the rule's forward payloads from that event. match first requires the event's action to equal
 * action, ignoring case. It then combines three checks: the install-age window, every entry in
 * conditions, and a stored match tally that is consulted only after the conditions pass. The
 * condition and tally checks share judgeValue for their comparisons, and both keep running values
 * in FTDDBUtil keyed by the rule id.
 */
package com.peldevo.www.thirdevent.config;

import android.text.TextUtils;

import com.peldevo.www.db.FTDDBUtil;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.thirdevent.MatchSymbol;
import com.peldevo.www.utils.LogUtil;
import com.peldevo.www.utils.ReflectionUtils;
import com.sysaro.customer.android.utils.FTUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class EventForwardRule {

    private String id;
    private String action;
    private ArrayList<Condition> conditions; // 匹配事件条件
    /**
     * Target for the stored match tally; it is kept as text because judgeValue compares strings.
     */
    private String count = "1"; // 匹配目标成功次数配置
    /**
     * Comparison tag for count; a null or unknown tag means case-insensitive equality.
     */
    private String symbol; // 匹配目标条件比较符
    /**
     * Empty or "0" means there is no install-age limit.
     */
    private String install_days = "0"; // 安装天数限制
    private ArrayList<ForwardData> forwards; // 转发数据

    /**
     * 规则匹配成功
     */
    public boolean match(JSONObject object){

        Object eventAction = ReflectionUtils.getValueFromJsonByFieldPath(String.valueOf(object), "action");
        LogUtil.testPrint("事件Action: " + eventAction + " | 匹配Aciton: " + action);
        // Other actions are rejected before any sums or tallies are touched.
        if (!action.equalsIgnoreCase(String.valueOf(eventAction))){
            return false;
        }

        boolean installDaysResult;
        boolean conditionResult = false;
        boolean machTimesResult = false;

        // 安装时间
        installDaysResult = installDaysMatch();

        // 匹配目标条件成功
        conditionResult = matchConditions(object);

        // Conditions still run when the install window fails, so sum conditions keep adding to
        // their totals; the tally is reached only when the conditions match.
        if (conditionResult) {
            // 成功次数
            machTimesResult = matchTimes();
        }

        LogUtil.testPrint("installDaysResult = " + installDaysResult);
        LogUtil.testPrint("conditionResult = " + conditionResult);
        LogUtil.testPrint("machTimesResult = " + machTimesResult);

        return installDaysResult && conditionResult && machTimesResult;
    }

    /**
     * 转发数据中的变量替换 实例数据
     */
    public void replaceForwardParamsValue(JSONObject object){
        // EventForwardRulesManager calls this after a successful match; it updates the ForwardData
        // held by this rule in place.
        for (ForwardData data : forwards) {
            data.replaceParamsValue(object);
        }
    }

    /**
     * 安装时间比较
     */
    private boolean installDaysMatch() {
        // Example: install_days "7" allows 604800 seconds between the stored install_time and the
        // current time in seconds; a missing install_time (0) always passes.
        if (!TextUtils.isEmpty(install_days) && !"0".equalsIgnoreCase(install_days)) {
            long startTime = (long) PELDEVOLogical.mSharedPreferencesHelper
                    .getSharedPreference("install_time", 0L);
            int days = Integer.parseInt(install_days);
            long currentTime = System.currentTimeMillis() / 1000;
            if (0 != startTime && (currentTime - startTime) > days * 24 * 60 * 60) {
                LogUtil.testPrint("不在 " + days + " 天内！不匹配次规则");
                return false;
            }
        }
        return true;
    }

    /**
     * 当前值是否和目标值 成功条件 匹配 通用比较判读方法
     */
    private boolean judgeValue(String value, String judgeValue, String judgeSymbol){

        // Tags are compared ignoring case. The four ordering tags parse both sides as doubles, so
        // "10" > "9" holds where text order would not, and an unparsable side returns false. The
        // contain tag is case-sensitive.
        try {
            if (MatchSymbol.SYMBOL_EQUAL.getTag().equalsIgnoreCase(judgeSymbol)) {
                return value.equalsIgnoreCase(judgeValue);
            } else if (MatchSymbol.SYMBOL_GREATER_THAN.getTag().equalsIgnoreCase(judgeSymbol)) {
                return Double.parseDouble(value) > Double.parseDouble(judgeValue);
            } else if (MatchSymbol.SYMBOL_LESS_THAN_EQUAL.getTag().equalsIgnoreCase(judgeSymbol)) {
                return Double.parseDouble(value) <= Double.parseDouble(judgeValue);
            } else if (MatchSymbol.SYMBOL_GREATER_THAN_EQUAL.getTag().equalsIgnoreCase(judgeSymbol)) {
                return Double.parseDouble(value) >= Double.parseDouble(judgeValue);
            } else if (MatchSymbol.SYMBOL_LESS_THAN.getTag().equalsIgnoreCase(judgeSymbol)) {
                return Double.parseDouble(value) < Double.parseDouble(judgeValue);
            } else if (MatchSymbol.SYMBOL_CONTAIN.getTag().equalsIgnoreCase(judgeSymbol)){
                return value.contains(judgeValue);
            } else {
                return value.equalsIgnoreCase(judgeValue);
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        return false;
    }

    private boolean matchConditions(JSONObject object) {
        // Starts true, so null or empty conditions pass this step.
        boolean result = true;

        // 用于事件求和中缓存求和标志
        ArrayList<String> sum = new ArrayList<>();

        if (conditions != null && conditions.size() >= 1) {
            try {
                // 所有条件必须都满足才算规则达成
                for (Condition condition : conditions) {
                    // A path that is missing from the event yields null and fails its condition.
                    Object valueFromJsonByFieldPath = ReflectionUtils.getValueFromJsonByFieldPath(String.valueOf(object), condition.getKey());
                    String currentValue = String.valueOf(valueFromJsonByFieldPath);
                    boolean conditionMatched = false;
                    if (valueFromJsonByFieldPath != null) {

                        // 事件求和
                        if ("2".equalsIgnoreCase(condition.getType())) {
                            // 对这个key 此时的值求和
                            String sumKey = this.id + FTUtils.md5(condition.getKey());
                            // The key pairs the rule id with the MD5 of the field path, so each
                            // rule and field keeps its own total. A repeat of the same key within
                            // this call adds 0 and just reads the total back.
                            if (sum.contains(sumKey)){
                                // 每次匹配一个规则对同一个求和的Key值，只求和一次，不做多次求和
                                valueFromJsonByFieldPath = "0";
                                LogUtil.testPrint(sumKey + "本次匹配已经经过求和，不需要在进行求和。");
                            }

                            // currentValue becomes the returned running total, so the condition
                            // judges the sum rather than this event's value; for example, a stored
                            // 40 plus an event value of 25 is judged as 65.
                            try {
                                // 这里使用 添加 DB 中的值加起来
                                currentValue = String.valueOf(FTDDBUtil.getInstance()
                                        .insertRuleMatchSumValue(sumKey, Double.parseDouble(String.valueOf(valueFromJsonByFieldPath))));
                                sum.add(sumKey);
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                                result = false;
                                // A non-numeric value fails the rule, but the loop continues, so
                                // later conditions are still evaluated.
                                continue;
                            }

                        }

                        conditionMatched = judgeValue(currentValue, condition.getValue(), condition.getSymbol());

                        result = conditionMatched && result;
                        LogUtil.testPrint(condition.getKey() + " : "+ currentValue + " "
                                + MatchSymbol.getSymbolByTag(condition.getSymbol()).getDesc() + " "
                                + condition.getValue() + " >>> " + conditionMatched);
                    }
                    else {
                        result = false;
                        LogUtil.testPrint("没有取到key："+condition.getKey());
                    }

                }
            }catch (Exception e){
                // Any other exception stops the loop, and the result gathered so far is returned.
                e.printStackTrace();
            }
        }

        return result;
    }

    private boolean matchTimes(){
        // Example: count "3" with the equal tag passes only when the returned times is 3; with
        // greater-than-or-equal it passes from 3 onward.
        int times = FTDDBUtil.getInstance().insertRuleMatchTimesData(id, count);
        boolean result = judgeValue(times + "", count, symbol);
        LogUtil.testPrint("规则匹配成功次数：" + "当前次数：" + times + " | 目标达成次数：" + MatchSymbol.getSymbolByTag(symbol).getDesc() + count + " | 是否达成：" + result);
        return result;
    }

    public String getAction() {
        return action;
    }

    public ArrayList<Condition> getConditions() {
        return conditions;
    }

    public String getCount() {
        return count;
    }

    public ArrayList<ForwardData> getForwards() {
        return forwards;
    }

    public String getId() {
        return id;
    }

    public String getInstall_days() {
        return install_days;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setConditions(ArrayList<Condition> conditions) {
        this.conditions = conditions;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setForwards(ArrayList<ForwardData> forwards) {
        this.forwards = forwards;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstall_days(String install_days) {
        this.install_days = install_days;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
