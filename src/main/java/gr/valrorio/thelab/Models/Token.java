package gr.valrorio.thelab.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for the JWT that the apiv2 calls carry, filled from JSON by Gson and passed between components either as a
 * Parcelable or through Java serialization.
 */
public class Token implements Serializable, Parcelable {

    private static final long serialVersionUID = 3956957380441106266L;
    @SerializedName("access_token")
    @Expose
    private String accessToken;

    protected Token(Parcel in) {
        this.accessToken = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * No args constructor for use in serialization
     */
    public Token() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(accessToken);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Token> CREATOR = new Parcelable.Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel in) {
            return new Token(in);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };
}
