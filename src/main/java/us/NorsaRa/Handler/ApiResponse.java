/*
 * Callback pair for Volley requests; both receive the same TYPE tag.
 */
package us.NorsaRa.Handler;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface ApiResponse {
  void onResponse(JSONObject response, String TYPE);
  void onError(VolleyError error, String TYPE);
}
