/*
 * Holds one calendar slot as the server sends it in list_calendar: identifiers, title, staff,
 * start and end text, booking type, capacity and reservation counts, waiting-list and closed-day
 * flags, and service description and image. Gson fills the private fields through their
 * @SerializedName keys, and the getters are the only way to read them; no setters exist, so values
 * come only from Gson or the Parcel constructor. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, since Parcel values are read back by position.
 */
package gr.valrorio.thelab.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model for one slot of the booking calendar, filled from JSON by Gson and passed between components either as a
 * Parcelable or through Java serialization.
 */
public class Calendars implements Serializable, Parcelable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances loadable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 8490539026135319669L;
    @SerializedName("ScheduleUID")
    @Expose
    private String scheduleUID;
    @SerializedName("ServiceUID")
    @Expose
    private String serviceUID;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("StaffName")
    @Expose
    private String staffName;
    @SerializedName("Starts")
    @Expose
    private String starts;
    @SerializedName("Ends")
    @Expose
    private String ends;
    /**
     * The JSON key date_infos2 differs from the field name; DayFragment passes this value to
     * ReserveActivity as the dayInfos2 extra.
     */
    @SerializedName("date_infos2")
    @Expose
    private String dayInfos2;
    /**
     * Integer rather than int, so a key missing from the JSON leaves null; code that unboxes these
     * counts and flags must expect null.
     */
    @SerializedName("BookingType")
    @Expose
    private Integer bookingType;
    @SerializedName("BookingTypeMsg")
    @Expose
    private String bookingTypeMsg;
    /**
     * Starts as an empty list so the Parcel constructor can readList into it; with the no-args
     * constructor, Gson keeps this list when the key is absent.
     */
    @SerializedName("AvailableHours")
    @Expose
    private List<String> availableHours = new ArrayList<>();
    @SerializedName("TotalCapacity")
    @Expose
    private Integer totalCapacity;
    @SerializedName("TotalReserved")
    @Expose
    private Integer totalReserved;
    @SerializedName("ClassHasPositions")
    @Expose
    private Integer classHasPositions;
    @SerializedName("HasAvailableWaitingList")
    @Expose
    private Integer hasAvailableWaitingList;
    @SerializedName("UserWaitingListUID")
    @Expose
    private String userWaitingListUID;
    @SerializedName("IsUserBooked")
    @Expose
    private Integer isUserBooked;
    @SerializedName("IsClosedDay")
    @Expose
    private Integer isClosedDay;
    @SerializedName("Service_Descr")
    @Expose
    private String serviceDescr;
    @SerializedName("Service_Img")
    @Expose
    private String serviceImg;

    /**
     * Reads in exactly the order writeToParcel writes. readValue restores nulls, so null fields
     * survive the round trip, and a new field must go at the same position in both methods.
     */
    protected Calendars(Parcel in) {
        this.scheduleUID = (String) in.readValue(String.class.getClassLoader());
        this.serviceUID = (String) in.readValue(String.class.getClassLoader());
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.staffName = (String) in.readValue(String.class.getClassLoader());
        this.starts = (String) in.readValue(String.class.getClassLoader());
        this.ends = (String) in.readValue(String.class.getClassLoader());
        this.dayInfos2 = (String) in.readValue(String.class.getClassLoader());
        this.bookingType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bookingTypeMsg = (String) in.readValue(String.class.getClassLoader());
        // readList appends into the list made by the field initialiser, which is non-null and
        // empty at this point.
        in.readList(this.availableHours, String.class.getClassLoader());
        this.totalCapacity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.totalReserved = (Integer) in.readValue(Integer.class.getClassLoader());
        this.classHasPositions = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hasAvailableWaitingList = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userWaitingListUID = (String) in.readValue(String.class.getClassLoader());
        this.isUserBooked = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isClosedDay = (Integer) in.readValue(Integer.class.getClassLoader());
        this.serviceDescr = (String) in.readValue(String.class.getClassLoader());
        this.serviceImg = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * No args constructor for use in serialization
     */
    public Calendars() {
    }

    public String getScheduleUID() {
        return scheduleUID;
    }

    public String getServiceUID() {
        return serviceUID;
    }

    public String getTitle() {
        return title;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStarts() {
        return starts;
    }

    public String getEnds() {
        return ends;
    }

    public String getDayInfos2() {
        return dayInfos2;
    }

    public Integer getBookingType() {
        return bookingType;
    }

    public String getBookingTypeMsg() {
        return bookingTypeMsg;
    }

    /**
     * Returns the internal list itself, so a caller's changes affect this object.
     */
    public List<String> getAvailableHours() {
        return availableHours;
    }

    public Integer getTotalCapacity() {
        return totalCapacity;
    }

    public Integer getTotalReserved() {
        return totalReserved;
    }

    public Integer getClassHasPositions() {
        return classHasPositions;
    }

    public Integer getHasAvailableWaitingList() {
        return hasAvailableWaitingList;
    }

    public String getUserWaitingListUID() {
        return userWaitingListUID;
    }

    public Integer getIsUserBooked() {
        return isUserBooked;
    }

    public Integer getIsClosedDay() {
        return isClosedDay;
    }

    public String getServiceDescr() {
        return serviceDescr;
    }

    public String getServiceImg() {
        return serviceImg;
    }

    /**
     * The write order here defines the Parcel layout that the Parcel constructor reads.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(scheduleUID);
        dest.writeValue(serviceUID);
        dest.writeValue(title);
        dest.writeValue(staffName);
        dest.writeValue(starts);
        dest.writeValue(ends);
        dest.writeValue(dayInfos2);
        dest.writeValue(bookingType);
        dest.writeValue(bookingTypeMsg);
        // writeList tags each String with its type, which readList with String's class loader
        // reads back.
        dest.writeList(availableHours);
        dest.writeValue(totalCapacity);
        dest.writeValue(totalReserved);
        dest.writeValue(classHasPositions);
        dest.writeValue(hasAvailableWaitingList);
        dest.writeValue(userWaitingListUID);
        dest.writeValue(isUserBooked);
        dest.writeValue(isClosedDay);
        dest.writeValue(serviceDescr);
        dest.writeValue(serviceImg);
    }

    /**
     * 0 because no file descriptors are written to the Parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Calendars objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<Calendars> CREATOR = new Parcelable.Creator<Calendars>() {
        @Override
        public Calendars createFromParcel(Parcel in) {
            return new Calendars(in);
        }

        @Override
        public Calendars[] newArray(int size) {
            return new Calendars[size];
        }
    };
}
