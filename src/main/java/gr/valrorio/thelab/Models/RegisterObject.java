/*
 * Callers fill the registration body through the twenty-two setters. There are no getters, so the
 * values are read back only by Gson, which reflects over the private fields and writes them under
 * the lower-case keys from @SerializedName, by Java serialization, or by writeToParcel. Every
 * field is a String except gender, which is an Integer. A setter never called leaves its field
 * null, and Gson's default settings omit null fields from the JSON. The protected constructor,
 * used by CREATOR, reads the fields back from a parcel in the order writeToParcel wrote them.
 */
package gr.valrorio.thelab.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for the body of a registration request, filled from JSON by Gson and passed between components either as a
 * Parcelable or through Java serialization.
 */
public class RegisterObject implements Serializable, Parcelable {

    /**
     * Changing this number makes previously serialized RegisterObject instances fail with
     * InvalidClassException when read.
     */
    private static final long serialVersionUID = 892723338049442008L;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("fname")
    @Expose
    private String fname;
    @SerializedName("lname")
    @Expose
    private String lname;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("dob")
    @Expose
    private String dob;
    /**
     * The only boxed Integer among the fields. Leaving it unset sends no gender under Gson's
     * default settings, while setting it sends a JSON number rather than a string.
     */
    @SerializedName("gender")
    @Expose
    private Integer gender;
    /**
     * A String, unlike gender, so whatever text the caller passes goes into the JSON as a quoted
     * value.
     */
    @SerializedName("isnewsletter")
    @Expose
    private String isnewsletter;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("tk")
    @Expose
    private String tk;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("countrytelprefix")
    @Expose
    private String countrytelprefix;
    @SerializedName("afm")
    @Expose
    private String afm;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("oldcode")
    @Expose
    private String oldcode;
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
     * The two transaction fields are the last ones written and read, so a new field added after
     * them must also come after them in both Parcel methods.
     */
    @SerializedName("transaction_tkn")
    @Expose
    private String transactionTkn;
    @SerializedName("transaction_tm")
    @Expose
    private String transactionTm;

    /**
     * Reads the 22 values in the order writeToParcel writes them, and gender, the seventh, is the
     * only one cast to Integer. For example, if a field were inserted before gender in
     * writeToParcel but not here, the seventh read would return a String and the cast would throw
     * ClassCastException.
     */
    protected RegisterObject(Parcel in) {
        this.email = (String) in.readValue(String.class.getClassLoader());
        this.password = (String) in.readValue(String.class.getClassLoader());
        this.fname = (String) in.readValue(String.class.getClassLoader());
        this.lname = (String) in.readValue(String.class.getClassLoader());
        this.mobile = (String) in.readValue(String.class.getClassLoader());
        this.dob = (String) in.readValue(String.class.getClassLoader());
        this.gender = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isnewsletter = (String) in.readValue(String.class.getClassLoader());
        this.address = (String) in.readValue(String.class.getClassLoader());
        this.city = (String) in.readValue(String.class.getClassLoader());
        this.tk = (String) in.readValue(String.class.getClassLoader());
        this.country = (String) in.readValue(String.class.getClassLoader());
        this.countrytelprefix = (String) in.readValue(String.class.getClassLoader());
        this.afm = (String) in.readValue(String.class.getClassLoader());
        this.notes = (String) in.readValue(String.class.getClassLoader());
        this.oldcode = (String) in.readValue(String.class.getClassLoader());
        this.deviceid = (String) in.readValue(String.class.getClassLoader());
        this.platform = (String) in.readValue(String.class.getClassLoader());
        this.apitoken = (String) in.readValue(String.class.getClassLoader());
        this.lang = (String) in.readValue(String.class.getClassLoader());
        this.transactionTkn = (String) in.readValue(String.class.getClassLoader());
        this.transactionTm = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * No args constructor for use in serialization
     */
    public RegisterObject() {
    }

    /**
     * Like every setter here, it stores the value as given, with no trimming or validation.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     * Accepts null, which under Gson's default settings leaves gender out of the JSON, the same as
     * never calling this.
     */
    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setIsnewsletter(String isnewsletter) {
        this.isnewsletter = isnewsletter;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountrytelprefix(String countrytelprefix) {
        this.countrytelprefix = countrytelprefix;
    }

    public void setAfm(String afm) {
        this.afm = afm;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOldcode(String oldcode) {
        this.oldcode = oldcode;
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

    public void setTransactionTkn(String transactionTkn) {
        this.transactionTkn = transactionTkn;
    }

    public void setTransactionTm(String transactionTm) {
        this.transactionTm = transactionTm;
    }

    /**
     * Every value goes through writeValue, which writes a type tag first, so null fields and the
     * Integer gender both come back intact through readValue.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(email);
        dest.writeValue(password);
        dest.writeValue(fname);
        dest.writeValue(lname);
        dest.writeValue(mobile);
        dest.writeValue(dob);
        dest.writeValue(gender);
        dest.writeValue(isnewsletter);
        dest.writeValue(address);
        dest.writeValue(city);
        dest.writeValue(tk);
        dest.writeValue(country);
        dest.writeValue(countrytelprefix);
        dest.writeValue(afm);
        dest.writeValue(notes);
        dest.writeValue(oldcode);
        dest.writeValue(deviceid);
        dest.writeValue(platform);
        dest.writeValue(apitoken);
        dest.writeValue(lang);
        dest.writeValue(transactionTkn);
        dest.writeValue(transactionTm);
    }

    /**
     * Zero tells Android that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this by the name CREATOR; createFromParcel defers to the protected
     * constructor, and newArray gives an array of nulls.
     */
    public static final Parcelable.Creator<RegisterObject> CREATOR = new Parcelable.Creator<RegisterObject>() {
        @Override
        public RegisterObject createFromParcel(Parcel in) {
            return new RegisterObject(in);
        }

        @Override
        public RegisterObject[] newArray(int size) {
            return new RegisterObject[size];
        }
    };
}
