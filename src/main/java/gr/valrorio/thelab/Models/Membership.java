/*
 * Gson fills the scalar fields and the AvailableServices array from the JSON keys in
 * @SerializedName, and the getters return them without copying. The list needs the most care: it
 * starts as an empty ArrayList, writeToParcel stores it with writeList after the six scalar
 * values, and the protected constructor, called by CREATOR, appends the stored elements into that
 * initial list with readList. A scalar key absent from the JSON leaves its field null.
 */
package gr.valrorio.thelab.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model for one membership of the member, filled from JSON by Gson and passed between components either as a
 * Parcelable or through Java serialization.
 */
public class Membership implements Serializable, Parcelable {

    /**
     * Changing this value makes previously serialized Membership objects fail to deserialize.
     */
    private static final long serialVersionUID = 7674918311415852851L;
    @SerializedName("MembershipUID")
    @Expose
    private String membershipUID;
    @SerializedName("MembershipTitle")
    @Expose
    private String membershipTitle;
    @SerializedName("Ends")
    @Expose
    private String ends;
    @SerializedName("DurationMonths")
    @Expose
    private Integer durationMonths;
    @SerializedName("Comments")
    @Expose
    private String comments;
    @SerializedName("MaxMembershipVisits")
    @Expose
    private Integer maxMembershipVisits;
    /**
     * Initialized here so that readList in the Parcel constructor has a list to append into, since
     * field initializers run before that constructor's body.
     */
    @SerializedName("AvailableServices")
    @Expose
    private ArrayList<AvailableService> availableServices = new ArrayList<>();

    protected Membership(Parcel in) {
        this.membershipUID = (String) in.readValue(String.class.getClassLoader());
        this.membershipTitle = (String) in.readValue(String.class.getClassLoader());
        this.ends = (String) in.readValue(String.class.getClassLoader());
        this.durationMonths = (Integer) in.readValue(Integer.class.getClassLoader());
        this.comments = (String) in.readValue(String.class.getClassLoader());
        this.maxMembershipVisits = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList adds the elements to the existing list rather than replacing it and uses
        // AvailableService's class loader to rebuild each one. It must stay the last read to match
        // writeList being the last write.
        in.readList(this.availableServices, AvailableService.class.getClassLoader());
    }

    /**
     * No args constructor for use in serialization
     */
    public Membership() {
    }

    public String getMembershipUID() {
        return membershipUID;
    }

    public String getMembershipTitle() {
        return membershipTitle;
    }

    public String getEnds() {
        return ends;
    }

    public Integer getDurationMonths() {
        return durationMonths;
    }

    public String getComments() {
        return comments;
    }

    public Integer getMaxMembershipVisits() {
        return maxMembershipVisits;
    }

    /**
     * Returns the model's own list, so any change a caller makes to it changes this Membership
     * too.
     */
    public ArrayList<AvailableService> getAvailableServices() {
        return availableServices;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(membershipUID);
        dest.writeValue(membershipTitle);
        dest.writeValue(ends);
        dest.writeValue(durationMonths);
        dest.writeValue(comments);
        dest.writeValue(maxMembershipVisits);
        dest.writeList(availableServices);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Membership> CREATOR = new Parcelable.Creator<Membership>() {
        @Override
        public Membership createFromParcel(Parcel in) {
            return new Membership(in);
        }

        @Override
        public Membership[] newArray(int size) {
            return new Membership[size];
        }
    };
}
