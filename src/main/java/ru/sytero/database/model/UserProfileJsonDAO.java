/*
 * Gson fills each field straight from the reply's JSON, by reflection and by the key in its
 * @SerializedName, so a field needs no setter to be read in. A key missing from the reply leaves
 * its field null, and every value stays the raw string the server sent. The getters hand those
 * strings out unchanged, and the setters overwrite only the contact and address fields of the held
 * object. Java serialization writes the whole object, every field included.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user's profile, under "data" of the login reply and "userDetails" of the profile
 * reply.
 */
public class UserProfileJsonDAO implements Serializable {

	/**
	 * With a fixed id, a serialized copy can still be read back after fields are added or removed,
	 * since serialization treats those as compatible changes; changing the id stops older copies
	 * from being read.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName("userId")
	private String userId;
	/**
	 * The JSON key is "sessionId" but the field is sessionID. Only the annotation ties the two, so
	 * the field may be renamed, but the key string must match the reply exactly.
	 */
	@SerializedName("sessionId")
	private String sessionID;
	@SerializedName("firstName")
	private String firstName;
	@SerializedName("lastName")
	private String lastName;
	@SerializedName("gender")
	private String gender;
	/**
	 * Kept as the text sent, not parsed into a date.
	 */
	@SerializedName("dateOfBirth")
	private String dateOfBirth;
	@SerializedName("email1")
	private String email1;
	@SerializedName("email2")
	private String email2;
	@SerializedName("homePhone")
	private String homePhone;
	@SerializedName("workPhone")
	private String workPhone;
	@SerializedName("extension")
	private String extension;
	@SerializedName("faxPhone")
	private String faxPhone;
	@SerializedName("address1")
	private String address1;
	@SerializedName("address2")
	private String address2;
	@SerializedName("address3")
	private String address3;
	@SerializedName("city")
	private String city;
	@SerializedName("stateProvinceCode")
	private String stateProvinceCode;
	@SerializedName("postalCode")
	private String postalCode;
	@SerializedName("countryCode")
	private String countryCode;
	@SerializedName("profileImage")
	private String profileImage;
	@SerializedName("userDescription")
	private String userDescription;

	public String getUserId() {
		return userId;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getFirstName() {
		return firstName;
	}

	/**
	 * Setters exist only for the names, both e-mails, the home phone, the three address lines,
	 * city, state code, postal code and country code. User id, session id, gender, birth date,
	 * work phone, extension, fax, image and description can only come from JSON.
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getGender() {
		return gender;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public String getEmail1() {
		return email1;
	}

	public void setEmail1(String email1) {
		this.email1 = email1;
	}

	public String getEmail2() {
		return email2;
	}

	public void setEmail2(String email2) {
		this.email2 = email2;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getWorkPhone() {
		return workPhone;
	}

	public String getExtension() {
		return extension;
	}

	public String getFaxPhone() {
		return faxPhone;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getAddress3() {
		return address3;
	}

	public void setAddress3(String address3) {
		this.address3 = address3;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStateProvinceCode() {
		return stateProvinceCode;
	}

	public void setStateProvinceCode(String stateProvinceCode) {
		this.stateProvinceCode = stateProvinceCode;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public String getUserDescription() {
		return userDescription;
	}
}
