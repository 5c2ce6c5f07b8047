/*
 * Holds one service entry with its title and three visit counts, filled from JSON by Gson through
 * the serialized names. It travels between Android components either as a Parcel or through Java
 * serialization. The Parcel constructor and writeToParcel move the same five fields in the same
 * order, and CREATOR is how Android rebuilds an instance from a Parcel.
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

public class AvailableService implements Serializable, Parcelable
{

	/**
	 * Fixed stream version id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long	serialVersionUID	= -8422718296311281078L;

	/**
	 * Each field takes its value from the quoted JSON key; Expose matters only when Gson is built
	 * to skip fields without it.
	 */
	@SerializedName("ServiceUID")
	@Expose
	private String				serviceUID;
	@SerializedName("ServiceTitle")
	@Expose
	private String				serviceTitle;
	@SerializedName("NumberOfVisits")
	@Expose
	private Integer				numberOfVisits;
	@SerializedName("NumberOfVisits_used")
	@Expose
	private Integer				numberOfVisitsUsed;
	
	/**
	 * Filled from its own NumberOfVisits_available key; nothing in this class derives it from the
	 * total and used counts.
	 */
	@SerializedName("NumberOfVisits_available")
	@Expose
	private Integer				numberOfVisitsUsed_available;

	/**
	 * Reads the five values in exactly the order writeToParcel writes them. readValue restores the
	 * type tag that was written, so a null field comes back null, and each cast holds only while
	 * both methods keep the same order.
	 */
	protected AvailableService(Parcel in) {
		this.serviceUID = (String) in.readValue(String.class.getClassLoader());
		this.serviceTitle = (String) in.readValue(String.class.getClassLoader());
		this.numberOfVisits = (Integer) in.readValue(Integer.class.getClassLoader());
		this.numberOfVisitsUsed = (Integer) in.readValue(Integer.class.getClassLoader());
		this.numberOfVisitsUsed_available = (Integer) in.readValue(Integer.class.getClassLoader());

	}

	/**
	 * No args constructor for use in serialization
	 * 
	 */
	public AvailableService()
	{
	}

	/**
	 * @return The serviceUID
	 */
	public String getServiceUID()
	{
		return serviceUID;
	}

	/**
	 * @param serviceUID
	 * 
	 */
	public void setServiceUID(String serviceUID)
	{
		this.serviceUID = serviceUID;
	}

	/**
	 * Sets the field and returns this same instance, so a chain such as
	 * withServiceUID(a).withServiceTitle(b) fills in one object rather than copying it.
	 */
	public AvailableService withServiceUID(String serviceUID)
	{
		this.serviceUID = serviceUID;
		return this;
	}

	/**
	 * @return The serviceTitle
	 */
	public String getServiceTitle()
	{
		return serviceTitle;
	}

	/**
	 * @param serviceTitle
	 * 
	 */
	public void setServiceTitle(String serviceTitle)
	{
		this.serviceTitle = serviceTitle;
	}

	public AvailableService withServiceTitle(String serviceTitle)
	{
		this.serviceTitle = serviceTitle;
		return this;
	}

	/**
	 * @return The numberOfVisits
	 */
	public Integer getNumberOfVisits()
	{
		return numberOfVisits;
	}

	/**
	 * @param numberOfVisits
	 * 
	 */
	public void setNumberOfVisits(Integer numberOfVisits)
	{
		this.numberOfVisits = numberOfVisits;
	}

	public AvailableService withNumberOfVisits(Integer numberOfVisits)
	{
		this.numberOfVisits = numberOfVisits;
		return this;
	}

	/**
	 * @return The numberOfVisitsUsed
	 */
	public Integer getNumberOfVisitsUsed()
	{
		return numberOfVisitsUsed;
	}

	/**
	 * @param numberOfVisitsUsed
	 * 
	 */
	public void setNumberOfVisitsUsed(Integer numberOfVisitsUsed)
	{
		this.numberOfVisitsUsed = numberOfVisitsUsed;
	}

	
	public Integer getNumberOfVisitsUsed_available() {
		return numberOfVisitsUsed_available;
	}

	public void setNumberOfVisitsUsed_available(Integer numberOfVisitsUsed_available) {
		this.numberOfVisitsUsed_available = numberOfVisitsUsed_available;
	}

	public AvailableService withNumberOfVisitsUsed(Integer numberOfVisitsUsed)
	{
		this.numberOfVisitsUsed = numberOfVisitsUsed;
		return this;
	}

	@Override
	public String toString()
	{
		return new ToStringBuilder(this).append("serviceUID", serviceUID).append("serviceTitle", serviceTitle).append("numberOfVisits", numberOfVisits)
				.append("numberOfVisitsUsed", numberOfVisitsUsed).append("numberOfVisitsUsed_available", numberOfVisitsUsed_available).toString();
	}

	@Override
	public int hashCode()
	{
		// Uses the same four fields as equals and leaves out the available count, so two entries
		// that differ only in that count are equal and hash alike.
		return new HashCodeBuilder().append(numberOfVisits).append(serviceUID).append(serviceTitle).append(numberOfVisitsUsed).toHashCode();
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == this)
		{
			return true;
		}
		// Null and objects of any other type end here, because instanceof is false for null.
		if ((other instanceof AvailableService) == false)
		{
			return false;
		}
		AvailableService rhs = ((AvailableService) other);
		return new EqualsBuilder().append(numberOfVisits, rhs.numberOfVisits).append(serviceUID, rhs.serviceUID).append(serviceTitle, rhs.serviceTitle)
				.append(numberOfVisitsUsed, rhs.numberOfVisitsUsed).isEquals();
	}

	/**
	 * This order defines the Parcel layout read back by the protected constructor, so a new field
	 * must go at the same position in both.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(serviceUID);
		dest.writeValue(serviceTitle);
		dest.writeValue(numberOfVisits);
		dest.writeValue(numberOfVisitsUsed);
		dest.writeValue(numberOfVisitsUsed_available);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this field by the name CREATOR when unparcelling; newArray returns an array of
	 * nulls of the requested size.
	 */
	public static final Parcelable.Creator<AvailableService> CREATOR = new Parcelable.Creator<AvailableService>() {
		@Override
		public AvailableService createFromParcel(Parcel in) {
			return new AvailableService(in);
		}

		@Override
		public AvailableService[] newArray(int size) {
			return new AvailableService[size];
		}
	};
}
