/*
 * Order is an Entity built directly from a JSON object, with all parsing left to Entity.
 */
package com.brarorio.gamepay;

import org.json.JSONObject;

public class Order extends Entity{

    public Order(JSONObject jsonObject) {
        super(jsonObject);
    }
}
