/*
 * Home screen for a logged-in student. On start it shows the name and category kept in AppSession
 * and posts GetExamFor; the reply decides which of the Practice, Test and Rank buttons become
 * visible. Tapping Practice or Test posts GetExamFor again, so the current flags and exam time are
 * checked before TestPaper opens. Rank posts GetRank and shows a popup, and the toolbar's sign-out
 * posts UpdateDevice. Every request goes through one Volley queue with a tag, and onResponse and
 * onError branch on that tag; the last GetExamFor result is kept in User_Mgmt and TimePeriod.
 */
package us.NorsaRa.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.NorsaRa.Common.AppSession;
import us.NorsaRa.Common.Utilities;
import us.NorsaRa.Common.VolleyRequest;
import us.NorsaRa.Handler.ApiResponse;
import us.NorsaRa.Modal.RankModal;
import us.NorsaRa.Modal.UserMgmtModal;
import us.NorsaRa.R;

public class Home extends AppCompatActivity implements ApiResponse {
    
    /**
     * Practice and Test open TestPaper only after a fresh GetExamFor check. These two and BtnRank
     * are made visible only by the OnLoad reply.
     */
    MaterialButton Btn_Test, Btn_Practice,BtnRank;
    MaterialToolbar toolbar;
    /**
     * Counts back presses for the exit prompt. It is never reset, so every press from the second
     * one on sends the app to the launcher.
     */
    int backPressCount = 0;
    /**
     * Rows parsed from the latest GetExamFor reply; only index 0 is ever read.
     */
    UserMgmtModal[] User_Mgmt;
    /**
     * Exam time taken from User_Mgmt[0] and passed to TestPaper as the "Time" extra. Every
     * GetExamFor reply overwrites it before it is put into the intent.
     */
    String TimePeriod = "00";
    RequestQueue requestQueue;
    SweetAlertDialog pDialog;
    AppSession appSession;
    Context context;
    TextView txtCategory, txtName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        appSession = new AppSession(context);
        // Progress dialog for GetExamFor calls. It cannot be cancelled, so it stays up until
        // onResponse, onError or the catch in UserAuthentication hides it.
        pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Please Wait..");
        pDialog.setCancelable(false);
        requestQueue = Volley.newRequestQueue(context);
        Btn_Test = findViewById(R.id.btn_test);
        Btn_Practice = findViewById(R.id.Btn_Practice);
        toolbar = findViewById(R.id.toolbar);
        txtCategory = findViewById(R.id.Category);
        txtName = findViewById(R.id.Name);


        // The first GetExamFor call uses tag OnLoad, so its reply only sets button visibility and
        // opens nothing.
        if (Utilities.isOffline(context)) {
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setContentText("Please connect your device with internet. try again later ")
                    .show();
        } else {
            UserAuthentication("OnLoad");
        }

        // A Test tap fetches the flags again with tag OnTest instead of relying on the OnLoad
        // reply, so a flag changed on the server since load takes effect on this tap.
        Btn_Test.setOnClickListener(v -> {
            if (Utilities.isOffline(context)) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setContentText("Please connect your device with internet. try again later ")
                        .show();
            } else {
                UserAuthentication("OnTest");
            }
        });

        Btn_Practice.setOnClickListener(v -> {
            if (Utilities.isOffline(context)) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setContentText("Please connect your device with internet. try again later ")
                        .show();
            } else {
                UserAuthentication("OnPractice");
            }
        });

        // Sign-out only sends UpdateDevice with status false. The session is cleared later in
        // onResponse, and only when the server answers Success.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.Sign_out) {
                try {
                    if (Utilities.isOffline(context)) {
                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setContentText("Please connect your device with internet. try again later ")
                                .show();
                    } else {
                        UpdateDevice(appSession.getUser().getId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        });

        // Rank shows no progress dialog; onResponse turns the GetRank reply into a popup.
        BtnRank = findViewById(R.id.Btn_Rank);
        BtnRank.setOnClickListener(V->{
            try {
                if (Utilities.isOffline(context)) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Please connect your device with internet. try again later ")
                            .show();
                } else {
                    GetRank();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Name and category come from the user that Login stored in AppSession, not from any reply
        // here, so they are filled in even when the device is offline.
        txtName.setText(String.format("Student Name : %s", appSession.getUser().getUserName()));
        txtCategory.setText(String.format("Category Name : %s", appSession.getUser().getLevelName()));
    }

    /**
     * Posts userId to GetExamFor. The tag goes through VolleyRequest back into onResponse, where
     * OnLoad, OnTest or OnPractice decides what the reply does. The progress dialog is shown first
     * and is hidden in onResponse or onError.
     */
    public void UserAuthentication(String tag) {
        try {
            pDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", appSession.getUser().getId());
            String _Url = Utilities.BaseUrl + "GetExamFor";
            VolleyRequest request = new VolleyRequest(Request.Method.POST, _Url, jsonObject, tag, this);
            requestQueue.add(request.getJsonObjectRequest());
        } catch (Exception e) {
            // Reached if reading the user or building the request throws; the progress dialog
            // shown above is hidden again.
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setContentText("Please connect your device with internet. try again later ").show();
            pDialog.hide();
        }
    }

    /**
     * Tells the server that this device is no longer logged in for UserId by sending status false,
     * the reverse of the call Login makes. The reply comes back under tag UpdateDevice.
     */
    public void UpdateDevice(int UserId) throws JSONException {
        String _Url = Utilities.BaseUrl + "UpdateDevice";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", UserId);
        jsonObject.put("deviceId", Utilities.DeviceId(this));
        jsonObject.put("status", false);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, _Url, jsonObject, "UpdateDevice", this);
        requestQueue.add(request.getJsonObjectRequest());
    }

    /**
     * Posts userId and a fixed spcode of 101 to GetRank; the reply is handled under tag GetRank.
     */
    public void GetRank() throws JSONException {
        String _Url = Utilities.BaseUrl + "GetRank";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", appSession.getUser().getId());
        jsonObject.put("spcode", 101);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, _Url, jsonObject, "GetRank", this);
        requestQueue.add(request.getJsonObjectRequest());
    }

    /**
     * The first press only shows a toast. Later presses start the launcher with a new-task home
     * intent instead of finishing, so this activity is not closed and the session is not cleared.
     */
    @Override
    public void onBackPressed() {
        backPressCount = backPressCount + 1;
        if (backPressCount == 1) {
            Toast.makeText(this, "Click one more time to exist app", Toast.LENGTH_SHORT).show();
        } else {
            Intent homeScreenIntent = new Intent(Intent.ACTION_MAIN);
            homeScreenIntent.addCategory(Intent.CATEGORY_HOME);
            homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeScreenIntent);
        }
    }

    /**
     * Each reply is first checked for responseCode 200. Any other code, and any exception while
     * parsing (a missing key, or an empty responseResult array when index 0 is read), shows the
     * same slow-connection error and hides pDialog.
     */
    @Override
    public void onResponse(JSONObject object, String tag) {
        try {
            if (object.getInt("responseCode") == 200) {
                if (tag.equals("UpdateDevice")) {
                    // Only the first element's "response" field is read. Success clears the
                    // session and returns to Login; any other value sends the app to the launcher
                    // without logging out.
                    JSONArray json = object.getJSONArray("responseResult");
                    if (json.getJSONObject(0).getString("response").equals("Success")) {
                        appSession.logout();
                        startActivity(new Intent(context, Login.class));
                        finish();
                        Toast.makeText(context, "You have logout Successfully.", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent homeScreenIntent = new Intent(Intent.ACTION_MAIN);
                        homeScreenIntent.addCategory(Intent.CATEGORY_HOME);
                        homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(homeScreenIntent);
                    }
                } else if(tag.equals("GetRank")){
                    // responseResult is turned back into a string so Gson can map it to
                    // RankModal[], and only the first entry is shown.
                    String json = object.get("responseResult").toString();
                    Gson gson = new Gson();
                    RankModal[] rankModal = gson.fromJson(json, RankModal[].class);
                    String Rank = rankModal[0].getStudentRank();
                    String Per = rankModal[0].getPercentage();
                    String Comment = rankModal[0].getComment();
                    String Url = rankModal[0].getImageUrl();

                    // The popup is inflated from rank_popup on each reply, and Glide loads the
                    // image URL straight into its ImageView.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View customLayout = getLayoutInflater().inflate(R.layout.rank_popup,null);
                    builder.setView(customLayout);
                    MaterialTextView txtRank = customLayout.findViewById(R.id.Rank);
                    MaterialTextView txtComment = customLayout.findViewById(R.id.Comment);
                    MaterialTextView txt_percentage = customLayout.findViewById(R.id.Percentage);
                    ImageView img = customLayout.findViewById(R.id.ImageUrl);
                    txtRank.setText(Rank);
                    txtComment.setText(Comment);
                    txt_percentage.setText(Per);
                    Glide.with(img).load(Url).into(img);

                    builder.setPositiveButton(
                            "OK",
                            (dialog1, which) -> dialog1.dismiss());
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }else {
                    // The remaining tags are the GetExamFor ones. The TestPaper intent is built
                    // first with the exam time, so the OnPractice and OnTest branches only add
                    // Type and Heading.
                    String json = object.get("responseResult").toString();
                    Gson gson = new Gson();
                    User_Mgmt = gson.fromJson(json, UserMgmtModal[].class);
                    TimePeriod = User_Mgmt[0].getExamTime();
                    Intent intent = new Intent(this, TestPaper.class);
                    intent.putExtra("Time", TimePeriod);
                    // An inactive account overrides every tag. The user is sent to the lock notice
                    // instead of seeing buttons or opening a paper.
                    if(!User_Mgmt[0].getIsActive()){
                        back_to_Login();
                    }
                    else if (tag.equals("OnLoad")) {
                        if (User_Mgmt[0].getIsPractice()) {
                            Btn_Practice.setVisibility(View.VISIBLE);
                        }
                        if (User_Mgmt[0].getIsTest()) {
                            Btn_Test.setVisibility(View.VISIBLE);
                        }
                        if (User_Mgmt[0].getIsRank()){
                            BtnRank.setVisibility(View.VISIBLE);
                        }
                    } else if (tag.equals("OnPractice")) {
                        if (User_Mgmt[0].getIsPractice()) {
                            // Practice uses Type "P" and heading "Practice Paper"; the OnTest
                            // branch below uses "T" and "Test Paper".
                            intent.putExtra("Type", "P");
                            intent.putExtra("Heading", "Practice Paper");
                            startActivity(intent);
                        } else {
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setContentText("You are not allowed for Practice .").show();
                        }
                    } else if (tag.equals("OnTest")) {
                        if (User_Mgmt[0].getIsTest()) {
                            intent.putExtra("Type", "T");
                            intent.putExtra("Heading", "Test Paper");
                            startActivity(intent);
                        } else {
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setContentText("You are not allowed for Test .").show();
                        }
                    }
                    // pDialog is hidden on this branch only, because GetExamFor is the only
                    // request here that shows it.
                    pDialog.hide();
                }
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setContentText("Your internet connection is very slow. Please try again later.").show();
                pDialog.hide();
            }
        } catch (Exception e) {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setContentText("Your internet connection is very slow. Please try again later.").show();
            pDialog.hide();
        }
    }

    /**
     * Every Volley failure gets the same message, whatever the tag. pDialog is hidden here even
     * for GetRank and UpdateDevice, which never showed it.
     */
    @Override
    public void onError(VolleyError error, String tag) {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setContentText("Your internet connection is very slow. Please try again later.").show();
        pDialog.hide();
    }

    /**
     * Modal notice for a locked account. The session is cleared and Login is opened only when the
     * user presses Ok.
     */
    public void back_to_Login() {
        new AlertDialog.Builder(context)
                .setTitle("User Block Alert")
                .setMessage("Your Account has been Locked. Please contact to administration.")
                .setPositiveButton("Ok", (dialog, which) -> {
                    appSession.logout();
                    startActivity(new Intent(context, Login.class));
                    finish();
                })
                .create()
                .show();
    }
}
