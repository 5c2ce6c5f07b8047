/*
 * Gson fills the twelve private fields from the JSON keys in their @SerializedName annotations,
 * and the getters hand those values out unchanged, with no setters to alter them afterwards. On
 * the Parcel path, writeToParcel and the protected constructor reached through CREATOR must walk
 * the fields in the same order, ten strings and two Integers. A key missing from the response
 * leaves its field null, and that null survives a parcel round trip because writeValue and
 * readValue tag each value with its type.
 */
package gr.valrorio.thelab.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for one member's account as the server returns it, filled from JSON by Gson and passed between components either as a
 * Parcelable or through Java serialization.
 */
public class Customer implements Serializable, Parcelable {

    /**
     * Changing this number makes Java deserialization of previously stored Customer objects fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 8842514861359412280L;
    @SerializedName("CUSTOMERUID")
    @Expose
    private String cUSTOMERUID;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Fname")
    @Expose
    private String fname;
    @SerializedName("Lname")
    @Expose
    private String lname;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("Town")
    @Expose
    private String town;
    @SerializedName("Tk")
    @Expose
    private String tk;
    @SerializedName("Dob")
    @Expose
    private String dob;
    /**
     * Gender and newsletter are boxed Integers, so they stay null when the key is absent, and a
     * caller that unboxes them to int then gets a NullPointerException.
     */
    @SerializedName("Gender")
    @Expose
    private Integer gender;
    @SerializedName("Newsletter")
    @Expose
    private Integer newsletter;
    @SerializedName("Avatar")
    @Expose
    private String avatar;

    /**
     * Reads in exactly the write order of writeToParcel, where the tenth and eleventh values are
     * read as Integer. A new field must go in the same place in both methods, or every later value
     * shifts and a cast can throw ClassCastException.
     */
    protected Customer(Parcel in) {
        this.cUSTOMERUID = (String) in.readValue(String.class.getClassLoader());
        this.email = (String) in.readValue(String.class.getClassLoader());
        this.fname = (String) in.readValue(String.class.getClassLoader());
        this.lname = (String) in.readValue(String.class.getClassLoader());
        this.mobile = (String) in.readValue(String.class.getClassLoader());
        this.address = (String) in.readValue(String.class.getClassLoader());
        this.town = (String) in.readValue(String.class.getClassLoader());
        this.tk = (String) in.readValue(String.class.getClassLoader());
        this.dob = (String) in.readValue(String.class.getClassLoader());
        this.gender = (Integer) in.readValue(Integer.class.getClassLoader());
        this.newsletter = (Integer) in.readValue(Integer.class.getClassLoader());
        this.avatar = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * No args constructor for use in serialization
     */
    public Customer() {
    }

    public String getCUSTOMERUID() {
        return cUSTOMERUID;
    }

    public String getEmail() {
        return email;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getTown() {
        return town;
    }

    public String getTk() {
        return tk;
    }

    public String getDob() {
        return dob;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getNewsletter() {
        return newsletter;
    }

    public String getAvatar() {
        return avatar;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(cUSTOMERUID);
        dest.writeValue(email);
        dest.writeValue(fname);
        dest.writeValue(lname);
        dest.writeValue(mobile);
        dest.writeValue(address);
        dest.writeValue(town);
        dest.writeValue(tk);
        dest.writeValue(dob);
        dest.writeValue(gender);
        dest.writeValue(newsletter);
        dest.writeValue(avatar);
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };
}
