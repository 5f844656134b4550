/*
 * Describes a group of filters and builds it from JSON through a custom Jackson deserializer
 * instead of default binding. The deserializer starts from a default group and copies each public
 * String or primitive field whose key is present. It then reads ratio and display as objects, and
 * finally parses the filters, choosing each filter's class from the group's type. Because type is
 * copied in the first pass, it is already set when the filter list is built. An exception during
 * parsing is printed and the partly filled group is returned rather than the exception being
 * passed on.
 */
package com.prilaren.procamera.bean;

import android.graphics.Point;
import android.text.TextUtils;

import com.prilaren.procamera.bean.filter.CCDFilter;
import com.prilaren.procamera.bean.filter.CompositeFilter;
import com.prilaren.procamera.bean.filter.Filter;
import com.prilaren.procamera.bean.filter.LutFilter;
import com.prilaren.procamera.bean.filter.OverlayFilter;
import com.prilaren.procamera.function.fuji.data.FujiFilter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import app.billing.FilterManager;
import app.json.JsonUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FilterGroup 滤镜组
 */

@JsonDeserialize(using = FilterGroup.FilterGroupDeserializer.class)
public class FilterGroup {

    // server config 实体类里的 字段 使用public 方便解析
    public String name;
    public String type;

    /**
     * The answer comes from FilterManager.isNewGroup, not from the newState field.
     */
    public boolean isNew() {
        return FilterManager.isNewGroup(this);
    }

    /**
     * Falls back to the raw name when display is null; otherwise returns LocalizedName.getName,
     * which gives the zh text.
     */
    public String getDisplayName() {
        if (display == null) {
            return name;
        }

        return display.getName();
    }

    public LocalizedName display;

    public LocalizedName title;

    public LocalizedName desc;

    public boolean newState;
    public boolean rateUs;

    /**
     * Also set in the constructor; the deserializer overwrites it only when the JSON has an
     * intensity key.
     */
    public float intensity = 0.6f;

    /**
     * Default 168 by 180, replaced only when a ratio object parses.
     */
    public Point ratio = new Point(168, 180);

    /**
     * Null unless the JSON filters array has at least one entry; it can still end up empty if no
     * entry yields a filter.
     */
    public List<Filter> filters;

    /**
     * With SOURCE retention the annotation is gone after compiling; its string constants are what
     * type is compared against.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterType {
        String LUT = "lut";
        String OVERLAY = "overlay";
        String COMPOSITE = "composite";
        String FUJI = "fuji";
        String CCD = "ccd";
    }

    /**
     * Sets type to lut, so a group whose JSON has no type key parses its filters as LutFilter.
     */
    public FilterGroup() {
        this.type = FilterType.LUT;
        this.intensity = 0.6f;
        this.ratio = new Point(168, 180);
    }

    public static class FilterGroupDeserializer extends JsonDeserializer<FilterGroup> {
        @Override
        public FilterGroup deserialize(JsonParser jp, DeserializationContext ctxt) {
            FilterGroup filterGroup = new FilterGroup();
            try {
                // getFields returns only public fields, inherited ones included, so a non-public
                // field would never be filled by this loop.
                Field[] fields = filterGroup.getClass().getFields();
                JsonNode jsonNode = (JsonNode) jp.getCodec().readTree(jp);
                for (Field field : fields) {
                    // Covers name, type, newState, rateUs and intensity; the Point, LocalizedName
                    // and List fields are handled further down.
                    if (field.getType().isPrimitive() || field.getType() == String.class) {
                        JsonNode nodeField = jsonNode.get(field.getName());
                        if (nodeField != null) {
                            if (field.getType() == String.class) {
                                // asText turns a non-text value into text, for example the number
                                // 5 becomes "5".
                                field.set(filterGroup, nodeField.asText());
                            } else if (field.getType() == Integer.TYPE || field.getType() == Integer.class) {
                                field.setInt(filterGroup, nodeField.asInt());
                            } else if (field.getType() == Boolean.TYPE || field.getType() == Boolean.class) {
                                field.setBoolean(filterGroup, nodeField.asBoolean());
                            } else if (field.getType() == Float.TYPE || field.getType() == Float.class) {
                                // Read as double and narrowed, so 0.75 in the JSON becomes 0.75f.
                                field.setFloat(filterGroup, (float) nodeField.asDouble());
                            } else if (field.getType() == Double.TYPE || field.getType() == Double.class) {
                                field.setDouble(filterGroup, nodeField.asDouble());
                            }
                        }
                    }
                }

                // A missing or unparsable ratio keeps the 168 by 180 default.
                Point ratio = deserializeNotBase(jsonNode, "ratio", Point.class);
                if (ratio != null) {
                    filterGroup.ratio = ratio;
                }

                // Display is the only LocalizedName field read here; the group's title and desc
                // stay null.
                LocalizedName name = deserializeNotBase(jsonNode, "display", LocalizedName.class);
                if (name != null) {
                    filterGroup.display = name;
                }

                JsonNode filtersNode = jsonNode.get("filters");
                if (filtersNode != null) {
                    // Re-parsed with org.json so each entry can be tested with instanceof
                    // JSONObject; a filters value that is not an array throws and jumps to the
                    // outer catch.
                    JSONArray array = new JSONArray(filtersNode.toString());
                    // An empty array leaves filters null rather than an empty list.
                    if (array.length() > 0) {
                        filterGroup.filters = new ArrayList<>(array.length());
                    }
                    for (int i = 0; i < array.length(); ++i) {
                        Object object = array.get(i);
                        // Entries that are not objects, such as strings or numbers, are skipped.
                        if (object instanceof JSONObject) {
                            // The class is picked from the group type for each entry; an unknown
                            // type such as "foo" with three entries adds nothing and leaves
                            // filters as an empty list.
                            Class<? extends Filter> filterClass = null;
                            if (FilterType.LUT.equals(filterGroup.type)) {
                                filterClass = LutFilter.class;
                            } else if (FilterType.OVERLAY.equals(filterGroup.type)) {
                                filterClass = OverlayFilter.class;
                            } else if (FilterType.COMPOSITE.equals(filterGroup.type)) {
                                filterClass = CompositeFilter.class;
                            } else if (FilterType.CCD.equals(filterGroup.type)) {
                                filterClass = CCDFilter.class;
                            } else if (FilterType.FUJI.equals(filterGroup.type)) {
                                filterClass = FujiFilter.class;
                            }

                            if (filterClass != null) {
                                JSONObject jsonObject = (JSONObject) object;

                                Filter filter = JsonUtils.fromJson(jsonObject.toString(), filterClass);

                                // An entry for which the JSON helper returns null is dropped.
                                if (filter != null) {
                                    Object titleObject = null;
                                    // org.json's get throws when the key is absent; the trace is
                                    // printed and filter.title keeps what fromJson gave it.
                                    try {
                                        titleObject = jsonObject.get("title");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Only an object-valued title is re-read as LocalizedName; a
                                    // plain string title is not handled here.
                                    if (titleObject instanceof JSONObject) {
                                        filter.title = JsonUtils.fromJson(titleObject.toString(), LocalizedName.class);
                                    }

                                    Object descObject = null;
                                    try {
                                        descObject = jsonObject.get("desc");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Same handling as title: only an object-valued desc replaces
                                    // the parsed one.
                                    if (descObject instanceof JSONObject) {
                                        filter.desc = JsonUtils.fromJson(descObject.toString(), LocalizedName.class);
                                    }
                                    // The list exists here, because reaching this line means the
                                    // array had at least one entry.
                                    filterGroup.filters.add(filter);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Parsing stops at the failure point; fields set up to then are kept in the
                // returned group.
                e.printStackTrace();
            }
            return filterGroup;
        }

        /**
         * Returns null when fieldName is empty, the key is absent or parsing throws; otherwise it
         * parses the sub-node's JSON text into cls.
         */
        private <T> T deserializeNotBase(JsonNode node, String fieldName, Class<T> cls) {
            if (!TextUtils.isEmpty(fieldName)) {
                node = node.get(fieldName);
                if (node != null) {
                    try {
                        return JsonUtils.fromJson(node.toString(), cls);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    }
}
