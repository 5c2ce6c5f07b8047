/*
 * Holds one reservation record as Gson fills it from JSON, with its identifiers, check-in and
 * check-out flags and dates, reservation start and end, capacity, service display data, staff
 * name, company name and location, and description. Values come from JSON keys through
 * SerializedName. An instance can be handed between Android components as a Parcel or through Java
 * serialization. writeToParcel and the protected Parcel constructor must walk the same 25 fields
 * in the same order, and CREATOR connects Android's unparcelling to that constructor. Every
 * with-method sets one field and returns the same instance for chaining.
 */
package gr.valrorio.thelab.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Booking implements Serializable,Parcelable {

    /**
     * Fixed stream version id; changing it makes bookings serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 748336936250655103L;
    /**
     * The JSON keys are upper case, and each field keeps the key with a lower-case first letter;
     * the getter and setter names restore the upper case, such as getRESERVATIONUID.
     */
    @SerializedName("RESERVATIONUID")
    @Expose
    private String rESERVATIONUID;
    @SerializedName("CUSTOMERUID")
    @Expose
    private String cUSTOMERUID;
    @SerializedName("COMUID")
    @Expose
    private String cOMUID;
    @SerializedName("CLIENTUID")
    @Expose
    private String cLIENTUID;
    @SerializedName("MEMBERSHIPUID")
    @Expose
    private String mEMBERSHIPUID;
    @SerializedName("SCHEDULEUID")
    @Expose
    private String sCHEDULEUID;
    @SerializedName("SERVICEUID")
    @Expose
    private String sERVICEUID;
    @SerializedName("DateIn")
    @Expose
    private String dateIn;
    /**
     * Kept as a boxed Integer holding the numeric value from the JSON rather than a boolean, so it
     * stays null when the key is absent or null in the response.
     */
    @SerializedName("Is_CheckIn")
    @Expose
    private Integer isCheckIn;
    @SerializedName("Is_CheckOut")
    @Expose
    private Integer isCheckOut;
    /**
     * The check-in and check-out times and the reservation start and end are kept as the raw
     * strings from the JSON; nothing here parses or compares them.
     */
    @SerializedName("CheckIn_date")
    @Expose
    private String checkInDate;
    @SerializedName("CheckOut_date")
    @Expose
    private String checkOutDate;
    @SerializedName("Reservation_starts")
    @Expose
    private String reservationStarts;
    @SerializedName("Reservation_ends")
    @Expose
    private String reservationEnds;
    /**
     * Boxed so a missing value stays null instead of becoming zero.
     */
    @SerializedName("Capacity")
    @Expose
    private Integer capacity;
    @SerializedName("Service_Name")
    @Expose
    private String serviceName;
    @SerializedName("StaffName")
    @Expose
    private String staffName;
    /**
     * Two further strings taken as they arrive from the date_infos and date_infos2 keys, with no
     * formatting applied in this class.
     */
    @SerializedName("date_infos")
    @Expose
    private String dateInfos;
    @SerializedName("date_infos2")
    @Expose
    private String dateInfos2;
    @SerializedName("Service_Color")
    @Expose
    private String serviceColor;
    @SerializedName("Service_Img")
    @Expose
    private String serviceImg;
    @SerializedName("ReservationCode")
    @Expose
    private String reservationCode;
    /**
     * These two fields are named exactly like their JSON keys, unlike the camel-case fields above,
     * and their accessors keep the underscore.
     */
    @SerializedName("Company_Name")
    @Expose
    private String Company_Name;
    @SerializedName("Company_Location")
    @Expose
    private String Company_Location;
    @SerializedName("Service_Descr")
    @Expose
    private String serviceDescr;


    /**
     * Reads 25 values in the same order that writeToParcel writes them. Reading out of order would
     * cast a value into the wrong field or throw ClassCastException, for example an Integer
     * landing where a String is expected. A field written as null comes back as null because
     * readValue restores the written type tag.
     */
    protected Booking(Parcel in) {
        this.rESERVATIONUID = (String) in.readValue(String.class.getClassLoader());
        this.cUSTOMERUID = (String) in.readValue(String.class.getClassLoader());
        this.cOMUID = (String) in.readValue(String.class.getClassLoader());
        this.cLIENTUID = (String) in.readValue(String.class.getClassLoader());
        this.mEMBERSHIPUID = (String) in.readValue(String.class.getClassLoader());
        this.sCHEDULEUID = (String) in.readValue(String.class.getClassLoader());
        this.sERVICEUID = (String) in.readValue(String.class.getClassLoader());
        this.dateIn = (String) in.readValue(String.class.getClassLoader());
        this.isCheckIn = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isCheckOut = (Integer) in.readValue(Integer.class.getClassLoader());
        this.checkInDate = (String) in.readValue(Object.class.getClassLoader());
        this.checkOutDate = (String) in.readValue(Object.class.getClassLoader());
        this.reservationStarts = (String) in.readValue(String.class.getClassLoader());
        this.reservationEnds = (String) in.readValue(String.class.getClassLoader());
        this.capacity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.serviceName = (String) in.readValue(String.class.getClassLoader());
        this.staffName = (String) in.readValue(String.class.getClassLoader());
        this.dateInfos = (String) in.readValue(String.class.getClassLoader());
        this.dateInfos2 = (String) in.readValue(String.class.getClassLoader());
        this.serviceColor = (String) in.readValue(Object.class.getClassLoader());
        this.serviceImg = (String) in.readValue(Object.class.getClassLoader());
        this.reservationCode = (String) in.readValue(String.class.getClassLoader());
        this.Company_Name = (String) in.readValue(String.class.getClassLoader());
        this.Company_Location = (String) in.readValue(String.class.getClassLoader());
        this.serviceDescr = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * No args constructor for use in serialization
     */
    public Booking() {
    }

    /**
     * @return The rESERVATIONUID
     */
    public String getRESERVATIONUID() {
        return rESERVATIONUID;
    }

    /**
     * @param rESERVATIONUID
     */
    public void setRESERVATIONUID(String rESERVATIONUID) {
        this.rESERVATIONUID = rESERVATIONUID;
    }

    /**
     * Returns this, so new Booking().withRESERVATIONUID(a).withCOMUID(b) ends with both fields set
     * on one object.
     */
    public Booking withRESERVATIONUID(String rESERVATIONUID) {
        this.rESERVATIONUID = rESERVATIONUID;
        return this;
    }

    /**
     * @return The cUSTOMERUID
     */
    public String getCUSTOMERUID() {
        return cUSTOMERUID;
    }

    /**
     * @param cUSTOMERUID
     */
    public void setCUSTOMERUID(String cUSTOMERUID) {
        this.cUSTOMERUID = cUSTOMERUID;
    }

    public Booking withCUSTOMERUID(String cUSTOMERUID) {
        this.cUSTOMERUID = cUSTOMERUID;
        return this;
    }

    /**
     * @return The cOMUID
     */
    public String getCOMUID() {
        return cOMUID;
    }

    /**
     * @param cOMUID
     */
    public void setCOMUID(String cOMUID) {
        this.cOMUID = cOMUID;
    }

    public Booking withCOMUID(String cOMUID) {
        this.cOMUID = cOMUID;
        return this;
    }

    /**
     * @return The cLIENTUID
     */
    public String getCLIENTUID() {
        return cLIENTUID;
    }

    /**
     * @param cLIENTUID
     */
    public void setCLIENTUID(String cLIENTUID) {
        this.cLIENTUID = cLIENTUID;
    }

    public Booking withCLIENTUID(String cLIENTUID) {
        this.cLIENTUID = cLIENTUID;
        return this;
    }

    /**
     * @return The mEMBERSHIPUID
     */
    public String getMEMBERSHIPUID() {
        return mEMBERSHIPUID;
    }

    /**
     * @param mEMBERSHIPUID
     */
    public void setMEMBERSHIPUID(String mEMBERSHIPUID) {
        this.mEMBERSHIPUID = mEMBERSHIPUID;
    }

    public Booking withMEMBERSHIPUID(String mEMBERSHIPUID) {
        this.mEMBERSHIPUID = mEMBERSHIPUID;
        return this;
    }

    /**
     * @return The sCHEDULEUID
     */
    public String getSCHEDULEUID() {
        return sCHEDULEUID;
    }

    /**
     * @param sCHEDULEUID
     */
    public void setSCHEDULEUID(String sCHEDULEUID) {
        this.sCHEDULEUID = sCHEDULEUID;
    }

    public Booking withSCHEDULEUID(String sCHEDULEUID) {
        this.sCHEDULEUID = sCHEDULEUID;
        return this;
    }

    /**
     * @return The sERVICEUID
     */
    public String getSERVICEUID() {
        return sERVICEUID;
    }

    /**
     * @param sERVICEUID
     */
    public void setSERVICEUID(String sERVICEUID) {
        this.sERVICEUID = sERVICEUID;
    }

    public Booking withSERVICEUID(String sERVICEUID) {
        this.sERVICEUID = sERVICEUID;
        return this;
    }

    /**
     * @return The dateIn
     */
    public String getDateIn() {
        return dateIn;
    }

    /**
     * @param dateIn
     */
    public void setDateIn(String dateIn) {
        this.dateIn = dateIn;
    }

    /**
     * Stores the string unchanged, with no date parsing or validation.
     */
    public Booking withDateIn(String dateIn) {
        this.dateIn = dateIn;
        return this;
    }

    /**
     * @return The isCheckIn
     */
    public Integer getIsCheckIn() {
        return isCheckIn;
    }

    /**
     * @param isCheckIn
     */
    public void setIsCheckIn(Integer isCheckIn) {
        this.isCheckIn = isCheckIn;
    }

    /**
     * Accepts null, which reads back as null from getIsCheckIn rather than any default number.
     */
    public Booking withIsCheckIn(Integer isCheckIn) {
        this.isCheckIn = isCheckIn;
        return this;
    }

    /**
     * @return The isCheckOut
     */
    public Integer getIsCheckOut() {
        return isCheckOut;
    }

    /**
     * @param isCheckOut
     */
    public void setIsCheckOut(Integer isCheckOut) {
        this.isCheckOut = isCheckOut;
    }

    public Booking withIsCheckOut(Integer isCheckOut) {
        this.isCheckOut = isCheckOut;
        return this;
    }

    /**
     * @return The checkInDate
     */
    public String getCheckInDate() {
        return checkInDate;
    }

    /**
     * @param checkInDate
     */
    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    /**
     * Like the other with-methods, this changes the object it is called on, so any holder of the
     * same reference sees the new date.
     */
    public Booking withCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
        return this;
    }

    /**
     * @return The checkOutDate
     */
    public Object getCheckOutDate() {
        return checkOutDate;
    }

    /**
     * @param checkOutDate
     */
    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public Booking withCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
        return this;
    }

    /**
     * @return The reservationStarts
     */
    public String getReservationStarts() {
        return reservationStarts;
    }

    /**
     * @param reservationStarts
     */
    public void setReservationStarts(String reservationStarts) {
        this.reservationStarts = reservationStarts;
    }

    public Booking withReservationStarts(String reservationStarts) {
        this.reservationStarts = reservationStarts;
        return this;
    }

    /**
     * @return The reservationEnds
     */
    public String getReservationEnds() {
        return reservationEnds;
    }

    /**
     * @param reservationEnds
     */
    public void setReservationEnds(String reservationEnds) {
        this.reservationEnds = reservationEnds;
    }

    public Booking withReservationEnds(String reservationEnds) {
        this.reservationEnds = reservationEnds;
        return this;
    }

    /**
     * @return The capacity
     */
    public Integer getCapacity() {
        return capacity;
    }

    /**
     * @param capacity
     */
    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    /**
     * Passing null clears the capacity; no range check is made here.
     */
    public Booking withCapacity(Integer capacity) {
        this.capacity = capacity;
        return this;
    }

    /**
     * @return The serviceName
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * @param serviceName
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Booking withServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }

    /**
     * @return The staffName
     */
    public String getStaffName() {
        return staffName;
    }

    /**
     * @param staffName
     */
    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public Booking withStaffName(String staffName) {
        this.staffName = staffName;
        return this;
    }

    /**
     * @return The dateInfos
     */
    public String getDateInfos() {
        return dateInfos;
    }

    /**
     * @param dateInfos
     */
    public void setDateInfos(String dateInfos) {
        this.dateInfos = dateInfos;
    }

    public Booking withDateInfos(String dateInfos) {
        this.dateInfos = dateInfos;
        return this;
    }

    /**
     * @return The dateInfos2
     */
    public String getDateInfos2() {
        return dateInfos2;
    }

    /**
     * @param dateInfos2
     */
    public void setDateInfos2(String dateInfos2) {
        this.dateInfos2 = dateInfos2;
    }

    public Booking withDateInfos2(String dateInfos2) {
        this.dateInfos2 = dateInfos2;
        return this;
    }

    /**
     * @return The serviceColor
     */
    public Object getServiceColor() {
        return serviceColor;
    }

    /**
     * @param serviceColor
     */
    public void setServiceColor(String serviceColor) {
        this.serviceColor = serviceColor;
    }

    /**
     * Stores the raw string from the caller, with no colour parsing done in this class.
     */
    public Booking withServiceColor(String serviceColor) {
        this.serviceColor = serviceColor;
        return this;
    }

    /**
     * @return The serviceImg
     */
    public Object getServiceImg() {
        return serviceImg;
    }

    /**
     * @param serviceImg
     */
    public void setServiceImg(String serviceImg) {
        this.serviceImg = serviceImg;
    }

    public Booking withServiceImg(String serviceImg) {
        this.serviceImg = serviceImg;
        return this;
    }

    /**
     * @return The reservationCode
     */
    public String getReservationCode() {
        return reservationCode;
    }

    /**
     * @param reservationCode
     */
    public void setReservationCode(String reservationCode) {
        this.reservationCode = reservationCode;
    }

    /**
     * Chained setter for the code that equals and hashCode both take into account.
     */
    public Booking withReservationCode(String reservationCode) {
        this.reservationCode = reservationCode;
        return this;
    }

    public String getCompany_Name() {
        return Company_Name;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the plain
     * assignment targets the field without needing this.
     */
    public void setCompany_Name(String company_Name) {
        Company_Name = company_Name;
    }

    public Booking withCompany_Name(String company_Name) {
        Company_Name = company_Name;
        return this;
    }

    public String getCompany_Location() {
        return Company_Location;
    }

    public void setCompany_Location(String company_Location) {
        Company_Location = company_Location;
    }

    /**
     * Chained setter for the location; like the company name, it is left out of equals, hashCode
     * and toString.
     */
    public Booking withCompany_Location(String company_Location) {
        Company_Location = company_Location;
        return this;
    }

    public String getServiceDescr() {
        return serviceDescr;
    }

    /**
     * Setting the description changes the result of equals, but the value is not printed by
     * toString.
     */
    public void setServiceDescr(String serviceDescr) {
        this.serviceDescr = serviceDescr;
    }

    /**
     * Prints the identifiers, flags, dates, capacity, service data, staff name and reservation
     * code; the company name, company location and description are not included.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this).append("rESERVATIONUID", rESERVATIONUID).append("cUSTOMERUID", cUSTOMERUID)
                .append("cOMUID", cOMUID).append("cLIENTUID", cLIENTUID).append("mEMBERSHIPUID", mEMBERSHIPUID)
                .append("sCHEDULEUID", sCHEDULEUID).append("sERVICEUID", sERVICEUID).append("dateIn", dateIn)
                .append("isCheckIn", isCheckIn).append("isCheckOut", isCheckOut).append("checkInDate", checkInDate)
                .append("checkOutDate", checkOutDate).append("reservationStarts", reservationStarts)
                .append("reservationEnds", reservationEnds).append("capacity", capacity).append("serviceName", serviceName)
                .append("staffName", staffName).append("dateInfos", dateInfos).append("dateInfos2", dateInfos2)
                .append("serviceColor", serviceColor).append("serviceImg", serviceImg)
                .append("reservationCode", reservationCode).toString();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder folds the fields into one int in the order they are appended. Null
        // fields are accepted, and neither this method nor equals reads Company_Name or
        // Company_Location.
        return new HashCodeBuilder().append(cOMUID).append(dateIn).append(isCheckOut).append(dateInfos)
                .append(serviceColor).append(serviceName).append(cLIENTUID).append(checkInDate).append(capacity)
                .append(reservationCode).append(dateInfos2).append(sCHEDULEUID).append(sERVICEUID)
                .append(isCheckIn).append(reservationEnds).append(checkOutDate).append(rESERVATIONUID).append(cUSTOMERUID)
                .append(staffName).append(mEMBERSHIPUID).append(reservationStarts).append(serviceImg).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Null and objects of any other type return false here, because instanceof is false for
        // null.
        if ((other instanceof Booking) == false) {
            return false;
        }
        Booking rhs = ((Booking) other);
        // EqualsBuilder compares each pair with equals and treats two nulls as equal. Two bookings
        // with isCheckIn 1 and 1 therefore match even when the Integer objects differ, while null
        // against 0 does not match.
        return new EqualsBuilder().append(cOMUID, rhs.cOMUID).append(dateIn, rhs.dateIn).append(isCheckOut, rhs.isCheckOut)
                .append(dateInfos, rhs.dateInfos).append(serviceColor, rhs.serviceColor).append(serviceName, rhs.serviceName)
                .append(cLIENTUID, rhs.cLIENTUID).append(checkInDate, rhs.checkInDate).append(capacity, rhs.capacity)
                .append(reservationCode, rhs.reservationCode).append(dateInfos2, rhs.dateInfos2)
                .append(sCHEDULEUID, rhs.sCHEDULEUID).append(sERVICEUID, rhs.sERVICEUID).append(isCheckIn, rhs.isCheckIn)
                .append(reservationEnds, rhs.reservationEnds).append(checkOutDate, rhs.checkOutDate)
                .append(rESERVATIONUID, rhs.rESERVATIONUID).append(cUSTOMERUID, rhs.cUSTOMERUID).append(staffName, rhs.staffName)
                .append(mEMBERSHIPUID, rhs.mEMBERSHIPUID).append(reservationStarts, rhs.reservationStarts).append(serviceImg, rhs.serviceImg)
                .append(serviceDescr, rhs.serviceDescr).isEquals();
    }

    /**
     * Writes 25 values whose order is the Parcel layout; a new field must be added at the same
     * position here and in the Parcel constructor. writeValue records a type tag with each value,
     * which is why null fields are allowed.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(rESERVATIONUID);
        dest.writeValue(cUSTOMERUID);
        dest.writeValue(cOMUID);
        dest.writeValue(cLIENTUID);
        dest.writeValue(mEMBERSHIPUID);
        dest.writeValue(sCHEDULEUID);
        dest.writeValue(sERVICEUID);
        dest.writeValue(dateIn);
        dest.writeValue(isCheckIn);
        dest.writeValue(isCheckOut);
        dest.writeValue(checkInDate);
        dest.writeValue(checkOutDate);
        dest.writeValue(reservationStarts);
        dest.writeValue(reservationEnds);
        dest.writeValue(capacity);
        dest.writeValue(serviceName);
        dest.writeValue(staffName);
        dest.writeValue(dateInfos);
        dest.writeValue(dateInfos2);
        dest.writeValue(serviceColor);
        dest.writeValue(serviceImg);
        dest.writeValue(reservationCode);
        dest.writeValue(Company_Name);
        dest.writeValue(Company_Location);
        dest.writeValue(serviceDescr);
    }

    public int describeContents() {
        // Zero means the parcelled contents include no file descriptors.
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling; createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<Booking> CREATOR = new Parcelable.Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel in) {
            return new Booking(in);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };
}
