/*
 * Gson deserializer that reads a JSON value as a string, returning the placeholder "0.0000000"
 * only when getAsString throws NumberFormatException.
 */
package ru.sytero.view.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BadDoubleDeserializer implements JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    	String s = "0.0000000";
    	try{
    		s = json.getAsString();
    	} catch (NumberFormatException e) {
        }
    	return s;
    }
}
