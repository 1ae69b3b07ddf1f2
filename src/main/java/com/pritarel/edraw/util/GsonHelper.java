/*
 * Holds one lazily built Gson whose only custom rule is how Date values are read from JSON
 * strings.
 */
package com.pritarel.edraw.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class GsonHelper {
    private static GsonHelper instance;
    private final Gson gson;

    private GsonHelper() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> {
            Date result;
            try {
                // Tries the default-locale date-time format first; on a parse failure it falls
                // back to the Date(String) constructor, which throws IllegalArgumentException when
                // it cannot read the text either.
                result = DateFormat.getDateTimeInstance().parse(json.getAsJsonPrimitive().getAsString());
            } catch (ParseException e) {
                result = new Date(json.getAsJsonPrimitive().getAsString());
            }
            return result;
        });
        gson = builder.create();
    }

    public static GsonHelper getInstance() {
        if (instance == null) {
            synchronized (GsonHelper.class) {
                // Double-checked creation, so the adapter is registered once per process.
                if (instance == null) instance = new GsonHelper();
            }
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
