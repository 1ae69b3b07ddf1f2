/*
 * Gives serializable value classes a toString that renders the object as JSON through one shared
 * Gson, using the runtime class so that subclass fields are included.
 */
package com.pritarel.edraw.bean;

import com.google.gson.Gson;
import com.pritarel.edraw.util.GsonHelper;

import java.io.Serializable;

public class BaseVo implements Serializable {
    private static Gson gson= GsonHelper.getInstance().getGson();

    @Override
    public String toString() {
        return gson.toJson(this,getClass());
    }
}
