/*
 * Holds one quiz question record as Gson maps it from a JSON payload, with a getter and setter per
 * field. @SerializedName ties each field to its JSON key, so renaming a Java field keeps the
 * mapping but changing a key string breaks it. Integer fields are boxed, so a key missing from the
 * JSON leaves null rather than zero, and unboxing that getter's result throws.
 */
package us.NorsaRa.Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionModal {

    @SerializedName("RowNumber")
    @Expose
    private Integer rowNumber;
    @SerializedName("QuestionId")
    @Expose
    private Integer questionId;
    @SerializedName("LevelName")
    @Expose
    private String levelName;
    @SerializedName("QuestionType")
    @Expose
    private String questionType;
    @SerializedName("QuestionLevel")
    @Expose
    private Integer questionLevel;
    /**
     * Typed as Object, so Gson fills it by JSON shape: a string becomes String, a number becomes
     * Double, an object a map, an array a list, and JSON null stays null; callers must check the
     * type before casting.
     */
    @SerializedName("Question")
    @Expose
    private Object question;
    @SerializedName("QCol1")
    @Expose
    private String qCol1;
    @SerializedName("QCol2")
    @Expose
    private String qCol2;
    @SerializedName("QCol3")
    @Expose
    private String qCol3;
    @SerializedName("QCol4")
    @Expose
    private String qCol4;
    /**
     * Unlike QCol1 to QCol4, this column is Object, so it gets the same shape-based decoding as
     * Question.
     */
    @SerializedName("QCol5")
    @Expose
    private Object qCol5;
    @SerializedName("OptionA")
    @Expose
    private String optionA;
    @SerializedName("OptionB")
    @Expose
    private String optionB;
    @SerializedName("OptionC")
    @Expose
    private String optionC;
    @SerializedName("OptionD")
    @Expose
    private String optionD;
    @SerializedName("Answer")
    @Expose
    private String answer;
    /**
     * These keys use a lowercase prefix and underscore, unlike the PascalCase keys above; the
     * strings must match the payload exactly.
     */
    @SerializedName("prev_Id")
    @Expose
    private Integer prevId;
    @SerializedName("next_Id")
    @Expose
    private Integer nextId;
    @SerializedName("UserId")
    @Expose
    private Integer userId;
    @SerializedName("CourseLevel")
    @Expose
    private Integer courseLevel;
    /**
     * Also Object, so a numeric selection read from JSON arrives as Double, and comparing it with
     * an Integer via equals returns false.
     */
    @SerializedName("SelectedOption")
    @Expose
    private Object selectedOption;

    public Integer getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(Integer rowNumber) {
        this.rowNumber = rowNumber;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public Integer getQuestionLevel() {
        return questionLevel;
    }

    public void setQuestionLevel(Integer questionLevel) {
        this.questionLevel = questionLevel;
    }

    /**
     * Returns whatever Gson produced or a setter stored, without conversion.
     */
    public Object getQuestion() {
        return question;
    }

    public void setQuestion(Object question) {
        this.question = question;
    }

    public String getQCol1() {
        return qCol1;
    }

    public void setQCol1(String qCol1) {
        this.qCol1 = qCol1;
    }

    public String getQCol2() {
        return qCol2;
    }

    public void setQCol2(String qCol2) {
        this.qCol2 = qCol2;
    }

    public String getQCol3() {
        return qCol3;
    }

    public void setQCol3(String qCol3) {
        this.qCol3 = qCol3;
    }

    public String getQCol4() {
        return qCol4;
    }

    public void setQCol4(String qCol4) {
        this.qCol4 = qCol4;
    }

    public Object getQCol5() {
        return qCol5;
    }

    public void setQCol5(Object qCol5) {
        this.qCol5 = qCol5;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Integer getPrevId() {
        return prevId;
    }

    public void setPrevId(Integer prevId) {
        this.prevId = prevId;
    }

    public Integer getNextId() {
        return nextId;
    }

    public void setNextId(Integer nextId) {
        this.nextId = nextId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getCourseLevel() {
        return courseLevel;
    }

    public void setCourseLevel(Integer courseLevel) {
        this.courseLevel = courseLevel;
    }

    public Object getSelectedOption() {
        return selectedOption;
    }

    /**
     * Accepts any value; Gson writes it back by its runtime type, so storing a String rather than
     * an Integer changes the JSON sent.
     */
    public void setSelectedOption(Object selectedOption) {
        this.selectedOption = selectedOption;
    }
}
