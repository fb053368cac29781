/*
 * Sign-in screen. Both fields are checked for blank input as the user types and again on tap. A
 * valid form posts the username as "email" with the password hashed by Utilities.getHash256 to
 * AppUserLogin under tag Submit. If that reply is for an active account not logged in on another
 * device, the screen posts UpdateDevice with status true and stores the user, the login flag and
 * the token in AppSession. A Success answer to UpdateDevice opens Home. The two requests share one
 * queue and one progress dialog, and onResponse tells their replies apart by tag.
 */
package us.NorsaRa.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.NorsaRa.Common.AppSession;
import us.NorsaRa.Common.Utilities;
import us.NorsaRa.Common.VolleyRequest;
import us.NorsaRa.Handler.ApiResponse;
import us.NorsaRa.Modal.AppLogin;
import us.NorsaRa.R;

public class Login extends AppCompatActivity implements ApiResponse {
    TextInputEditText EdtUsername, EdtPassword;
    TextInputLayout TILUsername, TILPassword;
    MaterialButton BtnLogin;
    /**
     * Progress dialog titled Authentication. It is shown for the login request and hidden on each
     * path of onResponse and onError.
     */
    SweetAlertDialog pDialog;
    RequestQueue requestQueue;
    AppSession appSession;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        appSession = new AppSession(context);
        pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimaryDark));
        pDialog.setTitleText("Authentication");
        pDialog.setCancelable(false);
        EdtUsername = findViewById(R.id.EDT_Username);
        EdtPassword = findViewById(R.id.EDT_Pass);
        TILUsername = findViewById(R.id.TIL_UserName);
        TILPassword = findViewById(R.id.TIL_Password);
        BtnLogin = findViewById(R.id.Btn_Login);
        EdtUsername.addTextChangedListener(new MyTextWatcher(EdtUsername));
        EdtPassword.addTextChangedListener(new MyTextWatcher(EdtPassword));
        requestQueue = Volley.newRequestQueue(this);

        BtnLogin.setOnClickListener(v -> {
            if (Utilities.isOffline(context)) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setContentText("Please connect your device with internet. try again later ").show();
            } else {
                loginValid();
            }
        });
    }

    /**
     * Marks this device as the logged-in one for UserId by sending status true; Home's sign-out
     * sends the same call with false. The reply arrives with tag UpdateDevice.
     */
    public void UpdateDevice(int UserId) throws JSONException {
        String _Url = Utilities.BaseUrl + "UpdateDevice";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", UserId);
        jsonObject.put("deviceId", Utilities.DeviceId(this));
        jsonObject.put("status",true);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, _Url, jsonObject, "UpdateDevice", this);
        requestQueue.add(request.getJsonObjectRequest());
    }

    /**
     * Fields are checked in order, so only the first blank one gets focus. The password is hashed
     * before it is put in the request, and the progress dialog is shown before the request is
     * queued.
     */
    private void loginValid() {
        try {
            if (!validateUserName()) {
                requestFocus(TILUsername);
            } else if (!validatePassword()) {
                requestFocus(TILPassword);
            } else {
                if (Utilities.isOffline(context)) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setContentText("Please connect your device with internet. try again later ").show();
                } else {
                    String Username = Objects.requireNonNull(EdtUsername.getText()).toString();
                    String Password = Utilities.getHash256(Objects.requireNonNull(EdtPassword.getText()).toString());
                    pDialog.show();
                    String _Url = Utilities.BaseUrl + "AppUserLogin";
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("email", Username);
                    jsonObject.put("password", Password);
                    VolleyRequest request = new VolleyRequest(Request.Method.POST, _Url, jsonObject, "Submit", this);
                    requestQueue.add(request.getJsonObjectRequest());
                }
            }
        } catch (NoSuchAlgorithmException | JSONException e) {
            // A missing hash algorithm or a JSON error ends in the generic connection message
            // rather than in a crash.
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setContentText("Your internet connection is very slow. Please try again later.").show();
        }
    }

    /**
     * Blank means empty after trimming, so input of only spaces fails. Valid input clears the
     * error and its reserved space through setErrorEnabled(false).
     */
    private boolean validateUserName() {
        if (Objects.requireNonNull(EdtUsername.getText()).toString().trim().isEmpty()) {
            TILUsername.setError("Username Required");
            return false;
        } else {
            TILUsername.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validatePassword() {
        if (Objects.requireNonNull(EdtPassword.getText()).toString().trim().isEmpty()) {
            TILPassword.setError("Password Required");
            return false;
        } else {
            TILPassword.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * When the view accepts focus, the window is asked to keep the soft keyboard visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * One watcher is attached to each input and tells them apart by view id, so only the edited
     * field is validated again.
     */
    private class MyTextWatcher implements TextWatcher {
        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
           
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
          
        }

        /**
         * An error appears as soon as a field becomes blank and disappears with the first
         * non-blank character.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            int viewId = view.getId();
            if (viewId == R.id.EDT_Username) {
                validateUserName();
            } else if (viewId == R.id.EDT_Pass) {
                validatePassword();
            }
        }

    }

    int startCount = 0;

    @Override
    protected void onStart() {
        super.onStart();
        startCount = 0;
    }

    /**
     * A non-200 code is shown as invalid credentials whatever the tag. Submit and UpdateDevice are
     * checked by separate ifs, but a reply carries one tag, so only one branch runs. The hide
     * after them runs on every handled path.
     */
    @Override
    public void onResponse(JSONObject object, String tag) {
        try {
            if (object.getInt("responseCode") == 200) {
                if (tag.equals("Submit")) {
                    // Unlike Home's array replies, the Submit result is one object holding
                    // loginDetail and token.
                    JSONObject json = object.getJSONObject("responseResult");
                    String LoginDetail = json.getJSONObject("loginDetail").toString();
                    String Token = json.getString("token");
                    Gson gson = new Gson();
                    AppLogin loginUser = gson.fromJson(LoginDetail, new TypeToken<AppLogin>() {
                    }.getType());
                    // Checks run in order: a locked account first, then a login on another device,
                    // and only then device registration.
                    if (loginUser.getIsActive()) {
                        if (loginUser.getIsDeviceLogin()) {
                            pDialog.hide();
                            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                    .setContentText("You have logged in another device,Please logout other device and try again.")
                                    .show();
                        } else {

                            if (Utilities.isOffline(context)) {
                                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                        .setContentText("Please connect your device with internet. try again later ")
                                        .show();
                            } else {
                                // The session is written right after UpdateDevice is queued. When
                                // the device is offline nothing is stored and the user stays on
                                // this screen.
                                UpdateDevice(loginUser.getId());
                                appSession.setUser(loginUser);
                                appSession.setLogin(true);
                                appSession.setStaticToken(Token);
                            }
                            pDialog.hide();
                        }
                    } else {
                        pDialog.hide();
                        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                .setContentText("Your account has been locked. Please contact to administration.")
                                .show();
                    }
                }
                if (tag.equals("UpdateDevice")) {
                    JSONArray json = object.getJSONArray("responseResult");
                    Log.e("JsonPrint", json.toString());
                    // Only the first element's "response" is read. Success opens Home; any other
                    // answer clears the session that was just stored and sends the app to the
                    // launcher.
                    if (json.getJSONObject(0).getString("response").equals("Success")) {
                        startActivity(new Intent(this, Home.class));
                    } else {
                        appSession.logout();
                        Intent homeScreenIntent = new Intent(Intent.ACTION_MAIN);
                        homeScreenIntent.addCategory(Intent.CATEGORY_HOME);
                        homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.startActivity(homeScreenIntent);
                    }
                }

            } else {
                pDialog.hide();
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setContentText("Invalid Credentials").show();
            }
            // Runs after each handled reply, including Submit paths where the dialog was already
            // hidden.
            pDialog.hide();
        } catch (Exception e) {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setContentText("Your internet connection is very slow. Please try again later.").show();
            pDialog.hide();
        }
    }

    /**
     * Every Volley failure gets the same message, whatever the tag.
     */
    @Override
    public void onError(VolleyError error, String tag) {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setContentText("Your internet connection is very slow. Please try again later.").show();
        pDialog.hide();
    }
}
