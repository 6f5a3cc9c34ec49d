/*
 * Wraps a JSONObject and gives typed access to its fields. get returns null for absent keys, turns
 * "created_at" and "captured_at" from epoch seconds into a Date, and casts any other value to the
 * caller's type.
 */
package com.brarorio.gamepay;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Entity
{
    private final String CREATED_AT = "created_at";
    private final String CAPTURED_AT = "captured_at";
    private JSONObject modelJson;

    Entity(JSONObject modelJson)
    {
        this.modelJson = modelJson;
    }

    public <T> T get(String key)
            throws JSONException
    {
        if (!has(key)) {
            return null;
        }
        // Timestamps are stored as epoch seconds
        if ((key.equals("created_at")) || (key.equals("captured_at"))) {
            // Example: a stored 60 becomes a Date 60,000 ms after the epoch.
            return (T) new Date(this.modelJson.getLong(key) * 1000L);
        }
        Object value = this.modelJson.get(key);
        if (value == null) {
            return null;
        }
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller uses
        // the value.
        return (T) value;
    }

    /**
     * Returns the backing object itself, so edits to it change this entity.
     */
    public JSONObject toJson() {
        return this.modelJson;
    }

    public boolean has(String key) {
        return this.modelJson.has(key);
    }

    public String toString() {
        return this.modelJson.toString();
    }
}
