/*
 * Wraps a Volley JsonObjectRequest so that its success and error callbacks both reach one
 * ApiResponse listener along with a tag, which lets a screen share one listener across several
 * calls and still tell the answers apart.
 */
package us.NorsaRa.Common;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import us.NorsaRa.Handler.ApiResponse;

/**
 * A JSON request whose answer or error goes, with the caller's tag, to the ApiResponse.
 */
public class VolleyRequest {

    private final JsonObjectRequest jsonObjectRequest;

    public VolleyRequest(int method, String url, JSONObject body, String tag, ApiResponse apiResponse) {
        jsonObjectRequest = new JsonObjectRequest(method, url, body,
                response -> apiResponse.onResponse(response, tag),
                error -> apiResponse.onError(error, tag));
    }

    public JsonObjectRequest getJsonObjectRequest() {
        return jsonObjectRequest;
    }
}
