package gr.valrorio.thelab.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for one unread notice for the member, filled from JSON by Gson and passed between components either as a
 * Parcelable or through Java serialization.
 */
public class Notify implements Serializable, Parcelable {

    private static final long serialVersionUID = 5475270654777870840L;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Message")
    @Expose
    private String message;

    protected Notify(Parcel in) {
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.message = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * No args constructor for use in serialization
     */
    public Notify() {
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(message);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Notify> CREATOR = new Parcelable.Creator<Notify>() {
        @Override
        public Notify createFromParcel(Parcel in) {
            return new Notify(in);
        }

        @Override
        public Notify[] newArray(int size) {
            return new Notify[size];
        }
    };
}
