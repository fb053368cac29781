/*
 * Carries one rank record that Gson reads from the keys in SerializedName. All four values, the
 * rank and the percentage included, are strings, so any number formatting comes from the sender,
 * such as "60.00%".
 */
package us.NorsaRa.Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RankModal {

    @SerializedName("StudentRank")
    @Expose
    private String studentRank;
    @SerializedName("Percentage")
    @Expose
    private String percentage;
    @SerializedName("Comment")
    @Expose
    private String comment;
    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;

    public String getStudentRank() {
        return studentRank;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getComment() {
        return comment;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
