/*
 * Gson fills the four string fields from the JSON keys in @SerializedName, and the getters are the
 * only way out, returning each value unchanged. writeToParcel and the protected constructor
 * reached through CREATOR carry the four strings through a parcel in the same order (title,
 * subtitle, button, then URL), and a null value stays null across it.
 */
package gr.valrorio.thelab.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for the texts and address of the member's web account, filled from JSON by Gson and passed between components either as a
 * Parcelable or through Java serialization.
 */
public class Webaccountinfos implements Serializable, Parcelable {

    /**
     * Must not change if earlier serialized copies are to deserialize.
     */
    private static final long serialVersionUID = 2319724388333390735L;
    @SerializedName("WebAppMessageTitle")
    @Expose
    private String webAppMessageTitle;
    @SerializedName("WebAppMessageSubTitle")
    @Expose
    private String webAppMessageSubTitle;
    @SerializedName("WebAppMessageButton")
    @Expose
    private String webAppMessageButton;
    /**
     * Stored as a plain string, and nothing here checks that it is a well-formed URL, so callers
     * that open it must handle a null or malformed value.
     */
    @SerializedName("WebAppAccountUrl")
    @Expose
    private String webAppAccountUrl;

    /**
     * All four slots are strings, so reading them in a different order from writeToParcel would
     * throw nothing and would just swap values, for example the title and button text.
     */
    protected Webaccountinfos(Parcel in) {
        this.webAppMessageTitle = (String) in.readValue(String.class.getClassLoader());
        this.webAppMessageSubTitle = (String) in.readValue(String.class.getClassLoader());
        this.webAppMessageButton = (String) in.readValue(String.class.getClassLoader());
        this.webAppAccountUrl = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * No args constructor for use in serialization
     */
    public Webaccountinfos() {
    }

    public String getWebAppMessageTitle() {
        return webAppMessageTitle;
    }

    public String getWebAppMessageSubTitle() {
        return webAppMessageSubTitle;
    }

    public String getWebAppMessageButton() {
        return webAppMessageButton;
    }

    public String getWebAppAccountUrl() {
        return webAppAccountUrl;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(webAppMessageTitle);
        dest.writeValue(webAppMessageSubTitle);
        dest.writeValue(webAppMessageButton);
        dest.writeValue(webAppAccountUrl);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Webaccountinfos> CREATOR = new Parcelable.Creator<Webaccountinfos>() {
        @Override
        public Webaccountinfos createFromParcel(Parcel in) {
            return new Webaccountinfos(in);
        }

        @Override
        public Webaccountinfos[] newArray(int size) {
            return new Webaccountinfos[size];
        }
    };
}
