/*
 * Runs a timed multiple-choice test screen that loads one question at a time from the server's
 * Question endpoint through Volley and shows the result once the paper is submitted. Every request
 * is built in GetQuestion or SubmitQuestion and tagged "GetQuestion" or "Submit", and the reply
 * comes back to onResponse or onError, which redraw the screen and hide the shared progress
 * dialog. Click handlers and the response handler share QuesID, NextQID, PrevQID and
 * SelectedOption: a button writes a value and sends a request, and the next successful reply
 * overwrites it. onCreate reads the intent extras, binds the views, requests the first question
 * and starts the countdown. Submission comes from the Submit button, the back action or the end of
 * the timer.
 */
package us.NorsaRa.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import us.NorsaRa.Common.AppSession;
import us.NorsaRa.Common.Utilities;
import us.NorsaRa.Common.VolleyRequest;
import us.NorsaRa.Handler.ApiResponse;
import us.NorsaRa.Modal.QuestionModal;
import us.NorsaRa.R;

/**
 * The activity is its own ApiResponse, so each request it queues reports back to onResponse or
 * onError with the tag it was given.
 */
public class TestPaper extends AppCompatActivity implements ApiResponse {

    Context context;
    AppSession appSession;
    SweetAlertDialog pDialog;
    RequestQueue requestQueue;
    /**
     * Id of the question on screen, taken from the latest reply and sent back with a chosen option
     * so the answer is tied to that question.
     */
    int QuesID = 0;
    MaterialTextView TxtQuesNo, TxtCol1, TxtCol2, TxtCol3, TxtCol4, TxtCol5;
    MaterialButton OP1, OP2, OP3, OP4, Submit;
    ImageButton Next, Prev;
    /**
     * Neighbour ids supplied by the server with each question; 0 means there is no neighbour in
     * that direction and hides the arrow.
     */
    int NextQID = 0, PrevQID = 0;
    /**
     * Last parsed responseResult; only element 0 is ever read.
     */
    QuestionModal[] QModal;
    /**
     * Holds a letter only between an option tap and the next successful question reply, which
     * resets it to null; its null state is what makes GetQuestion send spcode 301 instead of 202.
     */
    String SelectedOption = null;
    String QuestionFor, Title, Minutes;
    MaterialTextView TxtTimer;
    Toolbar toolbar;
    /**
     * Started at the end of onCreate and cancelled in onDestroy.
     */
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paper);
        this.context = this;
        appSession = new AppSession(context);

        Intent intent = getIntent();
        // Read from the "Type", "Heading" and "Time" extras; QuestionFor is copied into every
        // request body, and Minutes must parse as an integer further down.
        QuestionFor = intent.getStringExtra("Type");
        Title = intent.getStringExtra("Heading");
        Minutes = intent.getStringExtra("Time");

        // One progress dialog is shared by all requests: shown just before queuing and hidden on
        // every callback path. Making it non-cancelable keeps the user from tapping while a reply
        // is pending.
        pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimaryDark));
        pDialog.setTitleText("Please Wait..");
        pDialog.setCancelable(false);
        requestQueue = Volley.newRequestQueue(this.context);

        TxtQuesNo = findViewById(R.id.QuesNo);
        TxtCol1 = findViewById(R.id.col1);
        TxtCol2 = findViewById(R.id.col2);
        TxtCol3 = findViewById(R.id.col3);
        TxtCol4 = findViewById(R.id.col4);
        TxtCol5 = findViewById(R.id.col5);
        OP1 = findViewById(R.id.Btn_OP1);
        OP2 = findViewById(R.id.Btn_OP2);
        OP3 = findViewById(R.id.Btn_OP3);
        OP4 = findViewById(R.id.Btn_OP4);
        Next = findViewById(R.id.Btn_Next);
        Prev = findViewById(R.id.Btn_Prev);
        Submit = findViewById(R.id.Btn_Submit);
        TxtTimer = findViewById(R.id.txtTimer);
        toolbar = findViewById(R.id.toolbar);

        // The first request sends questionId 0 with no option, and whatever question the reply
        // carries becomes the current one.
        GetQuestion(0);


        // Each option button records its letter and re-requests the current question, so one call
        // both sends the answer and reloads the question with the stored choice highlighted.
        // Tapping OP3 on question 12 sends spcode 202, questionId 12, SelectedOption "C".
        OP1.setOnClickListener(view -> {
            SelectedOption = "A";
            GetQuestion(QuesID);
        });
        OP2.setOnClickListener(view -> {
            SelectedOption = "B";
            GetQuestion(QuesID);
        });
        OP3.setOnClickListener(view -> {
            SelectedOption = "C";
            GetQuestion(QuesID);
        });
        OP4.setOnClickListener(view -> {
            SelectedOption = "D";
            GetQuestion(QuesID);
        });

        // These use the ids from the last reply; SelectedOption is normally null here because each
        // successful question reply clears it, so these go out as spcode 301.
        Next.setOnClickListener(view -> GetQuestion(NextQID));
        Prev.setOnClickListener(view -> GetQuestion(PrevQID));
        // Submission is confirmed first; only "Yes" sends the request.
        Submit.setOnClickListener(view -> {
            new AlertDialog.Builder(this).setTitle("Do you want to submit paper ?")
                    .setPositiveButton("Yes", (dialogInterface, i) -> SubmitQuestion())
                    .setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss()).create().show();
        });
        toolbar.setNavigationOnClickListener(view -> Back());
        toolbar.setTitle(Title);

        // Shows the raw minute count until the first tick replaces it with the HH:MM:SS form from
        // onTick.
        TxtTimer.setText("00:" + Minutes + ":00");
        // Throws NumberFormatException if the "Time" extra is missing or not a whole number. "30"
        // gives 1,800,000 ms.
        long millis = TimeUnit.MINUTES.toMillis(Integer.parseInt(Minutes));
        // Ticks once per second; when the full time runs out, onFinish submits the paper.
        timer = new CounterClass(millis, 1000).start();

    }

    /**
     * Builds a JSON body and POSTs it to BaseUrl + "Question" with the tag "GetQuestion". When
     * offline, only a warning appears: no request is made and the progress dialog is not shown.
     * Any exception while building or queuing the request is caught and shown as an error dialog.
     */
    public void GetQuestion(int QuesId) {
        try {
            if (Utilities.isOffline(this.context)) {
                new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE)
                        .setContentText("Please connect your device with internet. Try again later").show();
            } else {
                pDialog.show();
                JSONObject jsonObject = new JSONObject();
                // The code depends only on whether an option is pending: null gives 301, a letter
                // gives 202.
                jsonObject.put("spcode", (SelectedOption == null) ? 301 : 202);
                jsonObject.put("courseLevel", appSession.getUser().getLevel());
                jsonObject.put("userId", appSession.getUser().getId());
                jsonObject.put("questionId", QuesId);
                jsonObject.put("QuestionFor", QuestionFor);
                // With org.json, putting a null value removes the key, so a plain fetch sends no
                // SelectedOption field at all.
                jsonObject.put("SelectedOption", SelectedOption);

                String _Url = Utilities.BaseUrl + "Question";
                VolleyRequest jsonObjectRequest = new VolleyRequest(Request.Method.POST,
                        _Url, jsonObject, "GetQuestion", this);
                requestQueue.add(jsonObjectRequest.getJsonObjectRequest());
            }
        } catch (Exception ex) {
            new SweetAlertDialog(this.context, SweetAlertDialog.ERROR_TYPE)
                    .setContentText("Your internet connection is very slow. Please try again later.").show();
        }
    }

    /**
     * Same request shape as GetQuestion, but always with spcode 302, questionId 0 and no option
     * key, and tagged "Submit". Reached from the Submit dialog, the back dialog and the timer's
     * onFinish.
     */
    public void SubmitQuestion() {
        try {
            if (Utilities.isOffline(this.context)) {
                new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE)
                        .setContentText("Please connect your device with internet. Try again later").show();
            } else {
                pDialog.show();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("spcode", 302);
                jsonObject.put("courseLevel", appSession.getUser().getLevel());
                jsonObject.put("userId", appSession.getUser().getId());
                jsonObject.put("questionId", 0);
                jsonObject.put("QuestionFor", QuestionFor);
                jsonObject.put("SelectedOption", null);

                String _Url = Utilities.BaseUrl + "Question";
                VolleyRequest jsonObjectRequest = new VolleyRequest(Request.Method.POST,
                        _Url, jsonObject, "Submit", this);
                requestQueue.add(jsonObjectRequest.getJsonObjectRequest());
            }
        } catch (Exception ex) {
            new SweetAlertDialog(this.context, SweetAlertDialog.ERROR_TYPE)
                    .setContentText("Your internet connection is very slow. Please try again later.").show();
        }
    }

    /**
     * Reads responseCode before looking at the tag, so a reply without it goes straight to the
     * catch block, which shows the error and hides the dialog.
     */
    @Override
    public void onResponse(JSONObject response, String type) {
        try {

            int Code = response.getInt("responseCode");
            switch (type) {
                case "GetQuestion":
                    if (Code == 200) {

                        // responseResult is re-serialised and parsed by Gson into a QuestionModal
                        // array. An empty array makes QModal[0] throw, which lands in the catch
                        // block.
                        String pArr = response.get("responseResult").toString();
                        Gson gson = new Gson();
                        QModal = gson.fromJson(pArr, QuestionModal[].class);
                        // Cleared before drawing, so the next Next or Prev tap is a plain fetch.
                        SelectedOption = null;
                        // When the first element has no question id, the screen keeps the previous
                        // question, but the dialog is still hidden below.
                        if (QModal[0].getQuestionId() != null) {
                            QuesID = QModal[0].getQuestionId();
                            TxtQuesNo.setText(String.format("Question No-%s", QModal[0].getRowNumber().toString()));
                            // The question level sets how many column views are filled and shown:
                            // level 2 shows col1–col2 and hides col3–col5, level 3 shows
                            // col1–col3, and so on up to 5. Any other level leaves the columns as
                            // the previous question set them.
                            if (QModal[0].getQuestionLevel() == 2) {
                                TxtCol1.setText(QModal[0].getQCol1());
                                TxtCol2.setText(QModal[0].getQCol2());

                                TxtCol1.setVisibility(View.VISIBLE);
                                TxtCol2.setVisibility(View.VISIBLE);
                                TxtCol3.setVisibility(View.GONE);
                                TxtCol4.setVisibility(View.GONE);
                                TxtCol5.setVisibility(View.GONE);
                            } else if (QModal[0].getQuestionLevel() == 3) {
                                TxtCol1.setText(QModal[0].getQCol1());
                                TxtCol2.setText(QModal[0].getQCol2());
                                TxtCol3.setText(QModal[0].getQCol3());

                                TxtCol1.setVisibility(View.VISIBLE);
                                TxtCol2.setVisibility(View.VISIBLE);
                                TxtCol3.setVisibility(View.VISIBLE);
                                TxtCol4.setVisibility(View.GONE);
                                TxtCol5.setVisibility(View.GONE);
                            } else if (QModal[0].getQuestionLevel() == 4) {
                                TxtCol1.setText(QModal[0].getQCol1());
                                TxtCol2.setText(QModal[0].getQCol2());
                                TxtCol3.setText(QModal[0].getQCol3());
                                TxtCol4.setText(QModal[0].getQCol4());


                                TxtCol1.setVisibility(View.VISIBLE);
                                TxtCol2.setVisibility(View.VISIBLE);
                                TxtCol3.setVisibility(View.VISIBLE);
                                TxtCol4.setVisibility(View.VISIBLE);
                                TxtCol5.setVisibility(View.GONE);
                            } else if (QModal[0].getQuestionLevel() == 5) {
                                TxtCol1.setText(QModal[0].getQCol1());
                                TxtCol2.setText(QModal[0].getQCol2());
                                TxtCol3.setText(QModal[0].getQCol3());
                                TxtCol4.setText(QModal[0].getQCol4());
                                // Unlike the other columns, this one is converted with toString,
                                // so a null value here throws into the catch block.
                                TxtCol5.setText(QModal[0].getQCol5().toString());


                                TxtCol1.setVisibility(View.VISIBLE);
                                TxtCol2.setVisibility(View.VISIBLE);
                                TxtCol3.setVisibility(View.VISIBLE);
                                TxtCol4.setVisibility(View.VISIBLE);
                                TxtCol5.setVisibility(View.VISIBLE);
                            }
                            // Option texts and neighbour ids are set for every level, including
                            // ones not matched above.
                            OP1.setText(QModal[0].getOptionA());
                            OP2.setText(QModal[0].getOptionB());
                            OP3.setText(QModal[0].getOptionC());
                            OP4.setText(QModal[0].getOptionD());
                            NextQID = QModal[0].getNextId();
                            PrevQID = QModal[0].getPrevId();

                            // The server's stored answer gets the success colour and the other
                            // three get the primary colour. Every branch sets all four buttons, so
                            // no highlight carries over from the previous question.
                            if (QModal[0].getSelectedOption() != null) {
                                switch (QModal[0].getSelectedOption().toString()) {
                                    case "A":
                                        OP1.setBackgroundColor(getResources().getColor(R.color.success));
                                        OP2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        OP3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        OP4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        break;
                                    case "B":
                                        OP2.setBackgroundColor(getResources().getColor(R.color.success));
                                        OP1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        OP3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        OP4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        break;
                                    case "C":
                                        OP3.setBackgroundColor(getResources().getColor(R.color.success));
                                        OP1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        OP2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        OP4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        break;
                                    case "D":
                                        OP4.setBackgroundColor(getResources().getColor(R.color.success));
                                        OP1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        OP2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        OP3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        break;
                                    default:
                                        OP1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        OP2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        OP3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        OP4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        break;
                                }
                            } else {
                                OP1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                OP2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                OP3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                OP4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            }
                            // INVISIBLE rather than GONE keeps the arrow's space in the layout, so
                            // the other arrow stays in place.
                            if (NextQID == 0) {
                                Next.setVisibility(View.INVISIBLE);
                            } else {
                                Next.setVisibility(View.VISIBLE);
                            }
                            if (PrevQID == 0) {
                                Prev.setVisibility(View.INVISIBLE);
                            } else {
                                Prev.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Any responseCode other than 200 shows this warning and leaves the screen
                        // unchanged.
                        new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE)
                                .setContentText("Please connect your device with internet. try again later ").show();
                    }
                    // Hidden after both branches, so the dialog never stays up after a reply that
                    // parses.
                    pDialog.hide();
                    break;
                case "Submit":
                    if (Code == 200) {
                        // The result figures are read from the first element as strings. With
                        // RightAnswers "7" and Total "10", the headline reads "7/10".
                        JSONArray jsonArray = response.getJSONArray("responseResult");
                        JSONObject c = jsonArray.getJSONObject(0);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        View customLayout = getLayoutInflater().inflate(R.layout.result_popup, null);
                        builder.setView(customLayout);
                        MaterialTextView quiz_final_score = customLayout.findViewById(R.id.qz_final_score_msg);
                        MaterialTextView RQ = customLayout.findViewById(R.id.txtRight);
                        MaterialTextView WQ = customLayout.findViewById(R.id.txtWrong);
                        MaterialTextView SQ = customLayout.findViewById(R.id.txtSkip);
                        MaterialTextView TakenTime = customLayout.findViewById(R.id.time);
                        TakenTime.setText("You have completed in " + c.getString("TakenTime"));
                        quiz_final_score.setText(c.getString("RightAnswers") + "/" + c.getString("Total"));
                        RQ.setText(c.getString("RightAnswers"));
                        WQ.setText(c.getString("WrongAnswers"));
                        SQ.setText(c.getString("SkipQuestion"));
                        // "OK" finishes the activity, which cancels the timer in onDestroy, so the
                        // paper cannot be submitted again when time runs out.
                        builder.setPositiveButton("OK", (dialog, which) -> finish());
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE)
                                .setContentText("Please connect your device with internet. try again later ").show();
                    }
                    pDialog.hide();
                    break;
            }
        } catch (Exception ex) {
            // Covers missing keys, wrong JSON types and the Gson or index failures above for both
            // tags.
            new SweetAlertDialog(this.context, SweetAlertDialog.ERROR_TYPE)
                    .setContentText("Your internet connection is very slow. Please try again later.").show();
            pDialog.hide();
        }
    }

    @Override
    public void onError(VolleyError e, String type) {
        // Volley failures for either tag end here; the same message is shown and the dialog is
        // released.
        new SweetAlertDialog(this.context, SweetAlertDialog.ERROR_TYPE)
                .setContentText("Your internet connection is very slow. Please try again later.").show();
        pDialog.hide();
    }

    /**
     * Shares the Submit confirmation. "No" only closes the dialog, so the test and timer keep
     * running.
     */
    public void Back() {
        new AlertDialog.Builder(this).setTitle("Do you want to submit paper ?")
                .setPositiveButton("Yes", (dialogInterface, i) -> SubmitQuestion())
                .setNegativeButton("No", (dialogInterface, i) -> {
                }).create().show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back action never closes the screen directly; leaving
        // goes through submission and the result dialog.
        Back();
    }

    /**
     * A closed paper stops its countdown, so it is not submitted again when the time runs out.
     */
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Declared as an inner class so its callbacks can call SubmitQuestion and update TxtTimer on
     * this activity.
     */
    public class CounterClass extends CountDownTimer {

        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Submits with no confirmation once the countdown reaches zero.
            SubmitQuestion();
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onTick(long millisUntilFinished) {
            // Each field subtracts the larger units already counted. For 3,725,000 ms: hours 1,
            // minutes 62 − 60 = 2, seconds 3725 − 3720 = 5, giving "01:02:05"; 1,500,000 ms gives
            // "00:25:00".
            String hms = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
            );

            System.out.println(hms);

            TxtTimer.setText(hms);
        }
    }
}
