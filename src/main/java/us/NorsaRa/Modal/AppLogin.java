/*
 * Holds the login detail that Gson builds from the server's JSON, each field mapped by its
 * SerializedName key. There are only getters, and every field is a boxed type, so a key missing
 * from the JSON leaves its getter returning null.
 */
package us.NorsaRa.Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppLogin {

    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("LevelName")
    @Expose
    private String levelName;
    @SerializedName("Level")
    @Expose
    private Integer level;
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;
    @SerializedName("IsDeviceLogin")
    @Expose
    private Boolean isDeviceLogin;

    public Integer getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getLevelName() {
        return levelName;
    }

    public Integer getLevel() {
        return level;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public Boolean getIsDeviceLogin() {
        return isDeviceLogin;
    }
}
