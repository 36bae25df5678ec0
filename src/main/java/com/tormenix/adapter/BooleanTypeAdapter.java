package com.tormenix.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads the server's flags into boolean fields whether they come as true/false, as a number
 * (0 is false) or as a string ("true" or "1" is true). A null is false.
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                return in.nextDouble() != 0;
            case NULL:
                in.nextNull();
                return false;
            default:
                String value = in.nextString();
                return value.equalsIgnoreCase("true") || value.equals("1");
        }
    }
}
