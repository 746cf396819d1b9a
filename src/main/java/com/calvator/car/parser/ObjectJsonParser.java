/*
 * Builds objects from JSON by reflection. parse turns the text into a JSONObject, and fromJson
 * creates the object with its no-argument constructor and walks its class chain. Each annotated
 * field's value goes through convert, or through toList for List fields, which converts a JSON
 * array element by element. Nested JSON objects recurse back into fromJson, so a whole model tree
 * is filled top down.
 */
package com.calvator.car.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills old-generation responses and models from JSON through their {@link ApiField} and
 * {@link ApiListField} annotations (fields of the class and its superclasses).
 */
public final class ObjectJsonParser {

    /**
     * No instances; every entry point is static.
     */
    private ObjectJsonParser() {
    }

    /**
     * Throws JSONException when the text is not a JSON object; reflection failures surface from
     * fromJson as IllegalArgumentException.
     */
    public static <T> T parse(String json, Class<T> clazz) throws JSONException {
        return fromJson(new JSONObject(json), clazz);
    }

    public static <T> T fromJson(JSONObject json, Class<T> clazz) {
        try {
            // The class needs an accessible no-argument constructor, or the reflective error is
            // rethrown below.
            T obj = clazz.getDeclaredConstructor().newInstance();
            // Superclass fields are filled too, stopping before Object; a subclass field and a
            // superclass field with the same key are both set.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    ApiField af = f.getAnnotation(ApiField.class);
                    ApiListField lf = f.getAnnotation(ApiListField.class);
                    // ApiField wins when a field carries both annotations; fields with neither
                    // keep their constructed values.
                    String key = af != null ? af.value() : lf != null ? lf.value() : null;
                    // A missing key or a JSON null leaves the field untouched, so constructor
                    // defaults survive.
                    if (key == null || !json.has(key) || json.isNull(key)) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object raw = json.get(key);
                    Object value;
                    // A List field is filled only from a JSON array; any other raw value gives
                    // null and the field is skipped.
                    if (List.class.isAssignableFrom(f.getType())) {
                        value = toList(raw, f.getGenericType());
                    } else {
                        value = convert(raw, f.getType());
                    }
                    // Null means the value could not be mapped, e.g. a JSON string for a model
                    // field, so the field keeps its default.
                    if (value != null) {
                        f.set(obj, value);
                    }
                }
            }
            return obj;
        } catch (ReflectiveOperationException | JSONException e) {
            // NumberFormatException from convert is not caught here and passes through unwrapped.
            throw new IllegalArgumentException("cannot fill " + clazz.getName() + ": " + e.getMessage(), e);
        }
    }

    private static List<Object> toList(Object raw, Type type) throws JSONException {
        if (!(raw instanceof JSONArray)) {
            return null;
        }
        // The element type stays String when the List is raw or its argument is not a plain class,
        // e.g. List<?>, so elements become their string form.
        Class<?> element = String.class;
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                element = (Class<?>) arg;
            }
        }
        JSONArray array = (JSONArray) raw;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // JSON null elements stay null entries, so the list keeps the array's length and
            // positions.
            list.add(array.isNull(i) ? null : convert(array.get(i), element));
        }
        return list;
    }

    private static Object convert(Object raw, Class<?> type) throws JSONException {
        if (type == String.class) {
            // Any raw value becomes its string form: the number 12 gives "12", a nested object its
            // JSON text.
            return String.valueOf(raw);
        }
        if (type == Integer.class || type == int.class) {
            // Numbers are narrowed by Number's methods, so 3.9 gives 3; strings are trimmed and
            // parsed, so " 42 " gives 42 but "4.5" throws.
            return raw instanceof Number ? ((Number) raw).intValue() : Integer.valueOf(String.valueOf(raw).trim());
        }
        if (type == Long.class || type == long.class) {
            return raw instanceof Number ? ((Number) raw).longValue() : Long.valueOf(String.valueOf(raw).trim());
        }
        if (type == Float.class || type == float.class) {
            return raw instanceof Number ? ((Number) raw).floatValue() : Float.valueOf(String.valueOf(raw).trim());
        }
        if (type == Double.class || type == double.class) {
            return raw instanceof Number ? ((Number) raw).doubleValue() : Double.valueOf(String.valueOf(raw).trim());
        }
        if (type == Boolean.class || type == boolean.class) {
            // Boolean.valueOf is true only for "true" in any case; "1" or "yes" give false.
            return raw instanceof Boolean ? raw : Boolean.valueOf(String.valueOf(raw).trim());
        }
        // Any other type is treated as a model and filled recursively from a nested object.
        if (raw instanceof JSONObject) {
            return fromJson((JSONObject) raw, type);
        }
        // Other combinations, e.g. an array for a model field, map to null.
        return null;
    }
}
