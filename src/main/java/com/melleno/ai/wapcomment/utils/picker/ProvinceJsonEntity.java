/*
 * Wraps, for Gson, a province array held under a JSON list key.
 */
package com.melleno.ai.wapcomment.utils.picker;

import java.util.ArrayList;

public class ProvinceJsonEntity {
    public ArrayList<ProvinceEntity> list;
}
