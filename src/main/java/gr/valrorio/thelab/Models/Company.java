/*
 * Gson writes each JSON key named in a @SerializedName annotation straight into the matching
 * private field, and the getters only read those fields back, so nothing here checks or converts a
 * value. The Parcel path works as a pair: writeToParcel writes the seven fields in one fixed
 * order, and the protected constructor, called by CREATOR, reads them back in that same order. A
 * key absent from the JSON leaves its field null, and writeValue and readValue carry that null
 * through the parcel.
 */
package gr.valrorio.thelab.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for one gym of the chain, filled from JSON by Gson and passed between components either as a
 * Parcelable or through Java serialization.
 */
public class Company implements Serializable, Parcelable {

    /**
     * Kept fixed so that instances serialized earlier still deserialize; a changed value makes
     * reading them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 545363681616962640L;
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("Tel")
    @Expose
    private String tel;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Web")
    @Expose
    private String web;

    /**
     * Each read must match the position and type of the write in writeToParcel: swapping two reads
     * moves a value into the wrong field, and casting a String slot to Integer throws
     * ClassCastException.
     */
    protected Company(Parcel in) {
        this.iD = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = (String) in.readValue(String.class.getClassLoader());
        this.address = (String) in.readValue(String.class.getClassLoader());
        this.city = (String) in.readValue(String.class.getClassLoader());
        this.tel = (String) in.readValue(String.class.getClassLoader());
        this.email = (String) in.readValue(String.class.getClassLoader());
        this.web = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * No args constructor for use in serialization
     */
    public Company() {
    }

    public Integer getID() {
        return iD;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getWeb() {
        return web;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(iD);
        dest.writeValue(name);
        dest.writeValue(address);
        dest.writeValue(city);
        dest.writeValue(tel);
        dest.writeValue(email);
        dest.writeValue(web);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel in) {
            return new Company(in);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };
}
