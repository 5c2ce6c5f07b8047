package gr.valrorio.thelab.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for the member as the profile update returns it, filled from JSON by Gson and passed between components either as a
 * Parcelable or through Java serialization.
 */
public class Customer2 implements Serializable, Parcelable {

    private static final long serialVersionUID = 3741603982383516983L;
    @SerializedName("Logo")
    @Expose
    private String logo;

    protected Customer2(Parcel in) {
        this.logo = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * No args constructor for use in serialization
     */
    public Customer2() {
    }

    public String getLogo() {
        return logo;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(logo);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Customer2> CREATOR = new Parcelable.Creator<Customer2>() {
        @Override
        public Customer2 createFromParcel(Parcel in) {
            return new Customer2(in);
        }

        @Override
        public Customer2[] newArray(int size) {
            return new Customer2[size];
        }
    };
}
