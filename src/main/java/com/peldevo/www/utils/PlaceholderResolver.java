/*
 * Substitutes placeholders delimited by a prefix and suffix, which are "${" and "}" unless
 * getResolver sets others. resolve fills them in order from positional arguments. resolveByRule
 * gives each placeholder's inner text to an FTFunction and inserts what it returns. resolveByMap,
 * resolveByObject and resolveByJson build that function as a map lookup, or as a ReflectionUtils
 * lookup on an object or on a JSON string. The shared default resolver keeps only its delimiters,
 * so any caller can reuse it.
 */
package com.peldevo.www.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * 功能描述：占位符替换工具类
 */
public class PlaceholderResolver {
    //默认占位符前缀
    private static final String DEFAULT_PLACEHOLDER_PREFIX = "${";
    //默认占位符后缀
    private static final String DEFAULT_PLACEHOLDER_SUFFIX = "}";
    //默认解析器
    private static PlaceholderResolver defaultResolver = new PlaceholderResolver();
    private String placeholderPrefix = DEFAULT_PLACEHOLDER_PREFIX;
    private String placeholderSuffix = DEFAULT_PLACEHOLDER_SUFFIX;

    private PlaceholderResolver() {

    }

    ;

    private PlaceholderResolver(String placeholderPrefix, String placeholderSuffix) {
        this.placeholderPrefix = placeholderPrefix;
        this.placeholderSuffix = placeholderSuffix;
    }

    ;

    public static PlaceholderResolver getDefaultResolver() {
        return defaultResolver;
    }

    public static PlaceholderResolver getResolver(String placeholderPrefix, String placeholderSuffix) {
        return new PlaceholderResolver(placeholderPrefix, placeholderSuffix);
    }

    /**
     * The name inside each placeholder is ignored: the i-th placeholder gets args[i], so "Hi ${a},
     * ${b}" with "X", "Y" gives "Hi X, Y". args must have at least as many entries as there are
     * placeholders.
     */
    public String resolve(String value, String... args) {
        int start = value.indexOf(placeholderPrefix);
        if (start == -1) {
            return value;
        }
        int i = 0;
        StringBuilder sb = new StringBuilder(value);
        while (start != -1) {
            // The suffix is searched from the prefix position, so the first suffix after it closes
            // the placeholder.
            int end = sb.indexOf(placeholderSuffix, start);
            // A prefix without a following suffix is no placeholder and stays as text.
            if (end == -1) {
                break;
            }
            String arg = args[i];
            sb.replace(start, end + placeholderSuffix.length(), arg);
            // Searching resumes after the inserted text, so an argument such as "${x}" stays
            // literal and is not expanded again.
            start = sb.indexOf(placeholderPrefix, start + arg.length());
            i++;
        }
        return sb.toString();
    }

    public String resolveByJson(String message, final String json) {

        // Either input empty returns null, not the message unchanged.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(json)) {
            return null;
        }
        return resolveByRule(message, new FTFunction<String, String>() {//匿名内部类
            @Override
            public String apply(String field) {
                Object value = ReflectionUtils.getValueFromJsonByFieldPath(json, field);
                // String.valueOf turns a null result into the text "null".
                return String.valueOf(value);
            }
        });
    }

    public String resolveByMap(String value, final Map<String, Object> valueMap) {
        return resolveByRule(value, new FTFunction<String, String>() {//匿名内部类
            @Override
            public String apply(String field) {
                // A missing key yields "null", e.g. {a=1} and "${a}-${b}" give "1-null".
                return String.valueOf(valueMap.get(field));
            }
        });
    }


    public String resolveByObject(String value, final Object obj) {

        // Maps use the key lookup instead of reflection.
        if (obj instanceof Map)
            return resolveByMap(value, (Map) obj);

        return resolveByRule(value, new FTFunction<String, String>() {//匿名内部类
            @Override
            public String apply(String field) {
                Object value = ReflectionUtils.getValueByFieldPath(obj, field);
                return String.valueOf(value);
            }
        });
    }

    public String resolveByRule(String value, FTFunction<String, String> ruler) {
        int start = value.indexOf(placeholderPrefix);

        if (start == -1) {
            return value;
        }

        StringBuilder sb = new StringBuilder(value);
        while (start != -1) {
            int end = sb.indexOf(placeholderSuffix, start);
            // A prefix without a following suffix is no placeholder and stays as text.
            if (end == -1) {
                break;
            }

            String placeholder = sb.substring(start + placeholderPrefix.length(), end);
            // A blank placeholder such as "${ }" is removed; otherwise the untrimmed inner text is
            // passed on, so "${ a }" looks up " a ".
            String replaceWith = placeholder.trim().isEmpty() ? "" : ruler.apply(placeholder);
            sb.replace(start, end + placeholderSuffix.length(), replaceWith);
            start = sb.indexOf(placeholderPrefix, start + replaceWith.length());
        }
        return sb.toString();
    }
}
