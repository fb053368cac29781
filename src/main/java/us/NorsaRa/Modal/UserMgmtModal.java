/*
 * Carries a pupil's exam rights as Gson reads them: the exam time as text (for example "20" for a
 * 20-minute paper) and boxed flags for active, practice, test and rank. A flag absent from the
 * JSON reads back as null, and unboxing that null throws.
 */
package us.NorsaRa.Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserMgmtModal {

    @SerializedName("ExamTime")
    @Expose
    private String examTime;
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;
    @SerializedName("IsPractice")
    @Expose
    private Boolean isPractice;
    @SerializedName("IsTest")
    @Expose
    private Boolean isTest;
    @SerializedName("IsRank")
    @Expose
    private Boolean isRank;

    public String getExamTime() {
        return examTime;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public Boolean getIsPractice() {
        return isPractice;
    }

    public Boolean getIsTest() {
        return isTest;
    }

    public Boolean getIsRank() {
        return isRank;
    }
}
