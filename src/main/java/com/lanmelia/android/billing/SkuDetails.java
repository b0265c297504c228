/*
 * Holds one product entry parsed from a JSON string. The constructor keeps the raw text and item
 * type and copies productId, type, price, title and description out of it, and toString shows the
 * raw JSON.
 */
package com.lanmelia.android.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    String itemType;
    String json;
    String price;
    String type;
    String productId;
    String title;
    String description;

    public SkuDetails(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        // Malformed JSON makes the constructor throw JSONException. optString turns missing keys
        // into empty strings rather than errors.
        final JSONObject jobj = new JSONObject(this.json);
        productId = jobj.optString("productId");
        type = jobj.optString("type");
        price = jobj.optString("price");
        title = jobj.optString("title");
        description = jobj.optString("description");
    }

    @Override
    public final String toString() {
        return "SkuDetails:" + json;
    }
}
