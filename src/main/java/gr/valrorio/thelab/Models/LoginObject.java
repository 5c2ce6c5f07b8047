/*
 * Callers build a request by filling fields through the setters. There are no getters, so the
 * values are read out only by Gson, which reflects over the private fields and writes them under
 * the keys from @SerializedName, by Java serialization, or by writeToParcel. Any setter left
 * uncalled keeps its field null, and with Gson's default settings null fields are left out of the
 * JSON. The protected constructor, used by CREATOR, restores the nine strings from a parcel in the
 * order writeToParcel wrote them.
 */
package gr.valrorio.thelab.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for the body of a log-in request, filled from JSON by Gson and passed between components either as a
 * Parcelable or through Java serialization.
 */
public class LoginObject implements Serializable, Parcelable {

    /**
     * Fixed so that LoginObject instances serialized earlier still load; changing it breaks that
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 2080241222855773941L;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("fb_id")
    @Expose
    private String fbId;
    @SerializedName("fb_email")
    @Expose
    private String fbEmail;
    @SerializedName("loginmodule")
    @Expose
    private String loginmodule;
    @SerializedName("deviceid")
    @Expose
    private String deviceid;
    @SerializedName("platform")
    @Expose
    private String platform;
    @SerializedName("apitoken")
    @Expose
    private String apitoken;
    @SerializedName("lang")
    @Expose
    private String lang;

    /**
     * All nine values are strings, read back in writeToParcel's order. A new field must be added
     * at the same position in both methods, or later fields receive their neighbours' values.
     */
    protected LoginObject(Parcel in) {
        this.username = (String) in.readValue(String.class.getClassLoader());
        this.password = (String) in.readValue(String.class.getClassLoader());
        this.fbId = (String) in.readValue(String.class.getClassLoader());
        this.fbEmail = (String) in.readValue(String.class.getClassLoader());
        this.loginmodule = (String) in.readValue(String.class.getClassLoader());
        this.deviceid = (String) in.readValue(String.class.getClassLoader());
        this.platform = (String) in.readValue(String.class.getClassLoader());
        this.apitoken = (String) in.readValue(String.class.getClassLoader());
        this.lang = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * No args constructor for use in serialization
     */
    public LoginObject() {
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public void setFbEmail(String fbEmail) {
        this.fbEmail = fbEmail;
    }

    public void setLoginmodule(String loginmodule) {
        this.loginmodule = loginmodule;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setApitoken(String apitoken) {
        this.apitoken = apitoken;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * writeValue records a type tag before each value, so readValue in the constructor can rebuild
     * it, null included.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(username);
        dest.writeValue(password);
        dest.writeValue(fbId);
        dest.writeValue(fbEmail);
        dest.writeValue(loginmodule);
        dest.writeValue(deviceid);
        dest.writeValue(platform);
        dest.writeValue(apitoken);
        dest.writeValue(lang);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LoginObject> CREATOR = new Parcelable.Creator<LoginObject>() {
        @Override
        public LoginObject createFromParcel(Parcel in) {
            return new LoginObject(in);
        }

        @Override
        public LoginObject[] newArray(int size) {
            return new LoginObject[size];
        }
    };
}
