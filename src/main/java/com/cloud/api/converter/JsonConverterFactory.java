/*
 * Builds Retrofit response converters over one Gson instance. Each body is parsed with the adapter
 * for the declared return type and is closed whatever happens. An ApiResponse whose code equals
 * HttpResponseCode.TOKEN_EXPIRE is thrown as SessionExpiredException instead of being returned.
 * create is the only way to get an instance.
 */
package com.cloud.api.converter;

import com.cloud.api.constant.HttpResponseCode;
import com.cloud.api.exception.SessionExpiredException;
import com.cloud.api.response.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the {code, msg, data} reply with Gson. A reply with code 10004 (token invalid or expired)
 * is turned into SessionExpiredException, which LoginRetryHandler waits for.
 */
public class JsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static JsonConverterFactory create() {
        // Void answers carry no data: whatever stands under "data" is skipped.
        return new JsonConverterFactory(new GsonBuilder()
                .registerTypeAdapter(Void.class, new TypeAdapter<Void>() {
                    @Override
                    public void write(JsonWriter out, Void value) throws IOException {
                        // Writing a Void always emits a JSON null.
                        out.nullValue();
                    }

                    @Override
                    public Void read(JsonReader in) throws IOException {
                        // skipValue consumes the whole value, even an object or array, so reading
                        // carries on at the next key.
                        in.skipValue();
                        return null;
                    }
                })
                .create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // The adapter is looked up once when the converter is made, and every response for that
        // type reuses it.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    Object result = adapter.read(gson.newJsonReader(value.charStream()));
                    // Only a top-level ApiResponse is checked; other result types pass through.
                    // Calling equals on the boxed constant means a null code simply does not
                    // match.
                    if (result instanceof ApiResponse
                            && Integer.valueOf(HttpResponseCode.TOKEN_EXPIRE).equals(((ApiResponse<?>) result).getCode())) {
                        throw new SessionExpiredException();
                    }
                    return result;
                } finally {
                    // Closing in finally releases the body even when parsing fails or the session
                    // exception is thrown.
                    value.close();
                }
            }
        };
    }
}
