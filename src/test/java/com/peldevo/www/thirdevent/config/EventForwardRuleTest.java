/*
 * Tests forward rules that turn SDK events into Facebook or Firebase events, and the JSONUtil
 * reader that builds those rules. The first test sends purchases, level ends and an ad through the
 * SDK, then counts the forwarded lines. The other tests build EventForwardRule objects from JSON
 * and call match directly to check the comparison symbols "1" to "6", a match count, a running
 * sum, install days, and how null values, number lists and an unclosed placeholder are read.
 * Because match keeps state between calls, each rule where order matters is used only within its
 * own sequence.
 */
package com.peldevo.www.thirdevent.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldevo.www.PeldevoTests;
import com.peldevo.www.config.AdEventConfigManager;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.utils.JSONUtil;
import com.peldevo.www.utils.SharedPreferencesHelper;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Captured;

/** Events matching forward_rules_android.json go to Facebook or Firebase; the rules' symbols, count, sum and install days. */
@RunWith(RobolectricTestRunner.class)
public class EventForwardRuleTest {

    @Before
    public void start() throws Exception {
        // The host config and Facebook app id are set only before the first init;
        // PeldevoTests.init then runs for every test.
        if (!PELDEVOLogical.isInit) {
            Activity host = PeldevoTests.host();
            AdEventConfigManager.getInstance().init(host.getApplication());
            AdEventConfigManager.getInstance().getFacebook().setApplicationId("test-fb-app");
        }
        PeldevoTests.init();
    }

    /**
     * Pattern.quote makes brackets in part literal, and the -1 limit keeps trailing empty strings,
     * so a match at the very end is counted. For example, "a[x]b[x]" split on "[x]" gives
     * ["a","b",""], which is 2.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void matchingEventsAreForwardedWithTheirParams() throws Exception {
        PELDEVOLogical sdk = (PELDEVOLogical) PELDEVOLogical.getInstance();
        try (Captured out = new Captured()) {
            sdk.logEventPurchase("google", "gem_1", "Gems", 499, 499, "USD", false, false, false, "");
            sdk.trackLevel("end", "L1", "u", "a", 1, "main", "win", "s", "b", "0", "t", 1, 2, 3, "");
            sdk.trackLevel("end", "L2", "u", "a", 1, "main", "lose", "s", "b", "0", "t", 1, 2, 3, "");
            sdk.trackAd("show", "reward", "shop", "ad-1", "unity", "p1", "L2", "u", "t", 1, 2, 3, "");
            sdk.trackLevel("end", "L3", "u", "a", 1, "main", "win", "s", "b", "0", "t", 1, 2, 3, "");
            sdk.logEventPurchase("google", "gem_2", "Gems", 600, 600, "USD", false, false, false, "");
            sdk.trackLevel("end", "L4", "u", "a", 1, "main", "win", "s", "b", "0", "t", 1, 2, 3, "");
            // Forwarding is asynchronous; third_win is the last event expected, so the counts are
            // read only after it appears.
            PeldevoTests.await(() -> out.contains("logEvent third_win"));
            String text = out.text();
            // Each of the two purchases is forwarded; _valueToSum=499 carries the first purchase's
            // amount unchanged.
            assertEquals(text, 2, count(text, "[Facebook stand-in] logEvent fb_mobile_purchase"));
            assertTrue(text, text.contains("fb_content_id=gem_1") && text.contains("_valueToSum=499") && text.contains("fb_currency=USD"));
            // spent_10_usd fires once, on the second purchase, with that purchase's id as
            // last_item.
            assertEquals(text, 1, count(text, "[Firebase stand-in] logEvent spent_10_usd {last_item=gem_2}"));
            // L4 is the third win after L1 and L3; L2 is a loss and does not count.
            assertEquals(text, 1, count(text, "[Firebase stand-in] logEvent third_win {level=L4}"));
            // Four in all: two purchases, spent_10_usd and third_win. The ad and the other level
            // ends forward nothing.
            assertEquals(text, 4, count(text, "stand-in] logEvent "));
        }
    }

    /** The rule's one condition on params.n, with the given symbol and value; any match count passes. */
    private static EventForwardRule rule(String id, String symbol, String value, String extra) throws Exception {
        return (EventForwardRule) JSONUtil.json2Object("{\"id\":\"" + id + "\",\"action\":\"test\",\"symbol\":\"4\","
                + "\"conditions\":[{\"key\":\"params.n\",\"value\":\"" + value + "\",\"symbol\":\"" + symbol + "\"}],"
                + "\"forwards\":[]" + extra + "}", EventForwardRule.class);
    }

    private static JSONObject event(Object n) throws Exception {
        // The condition key "params.n" is a path into this shape: action at the top, n under
        // params.
        return new JSONObject().put("action", "test").put("params", new JSONObject().put("n", n));
    }

    @Test
    public void eachSymbolComparesTheEventsValue() throws Exception {
        // Traced below: "1" is less than, "2" at most, "3" equal ignoring case ("win" against
        // "WIN"), "4" at least, "5" greater than, "6" contains.
        assertTrue(rule("lt", "1", "5", "").match(event(4)));
        assertFalse(rule("lt", "1", "5", "").match(event(5)));
        assertTrue(rule("le", "2", "5", "").match(event(5)));
        assertFalse(rule("le", "2", "5", "").match(event(6)));
        assertTrue(rule("eq", "3", "win", "").match(event("WIN")));
        assertFalse(rule("eq", "3", "win", "").match(event("lose")));
        assertTrue(rule("ge", "4", "5", "").match(event(5)));
        assertFalse(rule("ge", "4", "5", "").match(event(4)));
        assertTrue(rule("gt", "5", "5", "").match(event(6)));
        assertFalse(rule("gt", "5", "5", "").match(event(5)));
        assertTrue(rule("in", "6", "gem", "").match(event("big_gem_pack")));
        assertFalse(rule("in", "6", "gem", "").match(event("coin")));
        // An event without params.n does not match, and neither does an event whose action differs
        // from the rule's, even when its value would pass.
        assertFalse(rule("in", "6", "gem", "").match(new JSONObject().put("action", "test")));
        assertFalse(rule("in", "6", "gem", "").match(event("gem").put("action", "other")));
    }

    @Test
    public void countSumAndInstallDays() throws Exception {
        // the second match only
        EventForwardRule second = rule("second", "3", "win", ",\"count\":\"2\"");
        // count "2" matches only the second matching event: the first call is false, the second
        // true, the third false again.
        second.setSymbol("3");
        assertFalse(second.match(event("win")));
        assertTrue(second.match(event("win")));
        assertFalse(second.match(event("win")));

        // the running sum of params.n reaches 10
        EventForwardRule sum = (EventForwardRule) JSONUtil.json2Object("{\"id\":\"sum\",\"action\":\"test\",\"symbol\":\"4\",\"forwards\":[],"
                + "\"conditions\":[{\"key\":\"params.n\",\"value\":\"10\",\"symbol\":\"4\",\"type\":\"2\"}]}", EventForwardRule.class);
        // type "2" compares the running sum of params.n with 10. 4 alone is below it, 4+6=10
        // reaches it, and 10+1=11 still matches.
        assertFalse(sum.match(event(4)));
        assertTrue(sum.match(event(6)));
        assertTrue(sum.match(event(1)));

        // within one day of the install only
        EventForwardRule firstDay = rule("day", "3", "win", ",\"install_days\":\"1\"");
        // With the stored install time as it is, the event falls within one day. Moving it back
        // two days, in seconds, takes it out.
        assertTrue(firstDay.match(event("win")));
        PELDEVOLogical.mSharedPreferencesHelper.put(SharedPreferencesHelper.INSTALL_TIME, System.currentTimeMillis() / 1000 - 2 * 86400);
        assertFalse(firstDay.match(event("win")));
    }

    /** A target with number lists and a number, as a config read by JSONUtil may have. */
    public static class Numbers {
        /**
         * The reader has to turn JSON integers into Long or Integer by the list's element type;
         * ratio keeps its default of 1 when the JSON gives null.
         */
        ArrayList<Long> ids;
        ArrayList<Integer> levels;
        double ratio = 1;
    }

    @Test
    public void nullsNumberListsAndAnUnclosedPlaceholderAreRead() throws Exception {
        Numbers numbers = (Numbers) JSONUtil.json2Object("{\"ids\":[1,2],\"levels\":[3],\"ratio\":null}", Numbers.class);
        // Adding the two elements as long would throw if they had been read as another boxed type.
        assertEquals(3L, numbers.ids.get(0) + numbers.ids.get(1));
        assertEquals(3, (int) numbers.levels.get(0));
        assertEquals(1, numbers.ratio, 0);

        // a null count keeps its default "1"; a "${" without its "}" stays as text
        EventForwardRule rule = (EventForwardRule) JSONUtil.json2Object("{\"id\":\"nulls\",\"action\":\"test\",\"symbol\":\"4\",\"count\":null,"
                + "\"forwards\":[{\"channel\":\"facebook\",\"eventName\":\"e\",\"params\":{\"n\":\"n=${params.n\"}}]}", EventForwardRule.class);
        // With count null, the default "1" holds, so the first matching event passes.
        assertTrue(rule.match(event(4)));
        rule.replaceForwardParamsValue(event(4));
        // The unclosed "${params.n" is left as literal text instead of being replaced.
        assertEquals("n=${params.n", rule.getForwards().get(0).getValues().get("n"));
    }
}
