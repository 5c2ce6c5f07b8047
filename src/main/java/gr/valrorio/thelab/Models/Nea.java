/*
 * Gson copies the six JSON values named in the @SerializedName annotations into string fields, and
 * the getters return them as they are; the date in Datein stays a string and is not parsed here.
 * writeToParcel and the protected constructor behind CREATOR move the six strings through a parcel
 * in one shared order, and a null field stays null across it.
 */
package gr.valrorio.thelab.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for one news item, also used for the app's images, filled from JSON by Gson and passed between components either as a
 * Parcelable or through Java serialization.
 */
public class Nea implements Serializable, Parcelable {

    /**
     * Must stay the same for earlier serialized Nea objects to deserialize.
     */
    private static final long serialVersionUID = 968196408185819179L;
    @SerializedName("Name_el")
    @Expose
    private String nameEl;
    @SerializedName("Descr_el")
    @Expose
    private String descrEl;
    @SerializedName("Txt_el")
    @Expose
    private String txtEl;
    @SerializedName("Datein")
    @Expose
    private String datein;
    @SerializedName("Img1")
    @Expose
    private String img1;
    @SerializedName("RedirectUrl")
    @Expose
    private String redirectUrl;

    /**
     * Reads follow writeToParcel's order. Because every field is a String, a mismatch throws
     * nothing and silently swaps values between fields.
     */
    protected Nea(Parcel in) {
        this.nameEl = (String) in.readValue(String.class.getClassLoader());
        this.descrEl = (String) in.readValue(String.class.getClassLoader());
        this.txtEl = (String) in.readValue(String.class.getClassLoader());
        this.datein = (String) in.readValue(String.class.getClassLoader());
        this.img1 = (String) in.readValue(String.class.getClassLoader());
        this.redirectUrl = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * No args constructor for use in serialization
     */
    public Nea() {
    }

    public String getNameEl() {
        return nameEl;
    }

    public String getDescrEl() {
        return descrEl;
    }

    public String getTxtEl() {
        return txtEl;
    }

    public String getDatein() {
        return datein;
    }

    public String getImg1() {
        return img1;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(nameEl);
        dest.writeValue(descrEl);
        dest.writeValue(txtEl);
        dest.writeValue(datein);
        dest.writeValue(img1);
        dest.writeValue(redirectUrl);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static final field by the name CREATOR to rebuild Nea objects;
     * newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<Nea> CREATOR = new Parcelable.Creator<Nea>() {
        @Override
        public Nea createFromParcel(Parcel in) {
            return new Nea(in);
        }

        @Override
        public Nea[] newArray(int size) {
            return new Nea[size];
        }
    };
}
