package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" of the user check reply. code is "ACCOUNT_EXISTENT_USER" for a known email, or
 * "ACCOUNT_CREATED" with the new user's id and session.
 */
public class CheckUserExistDAO {

	@SerializedName("code")
	private String code;
	@SerializedName("sessionId")
	private String sessionId;
	@SerializedName("userId")
	private String userIdCreated;

	public String getCode() {
		return code;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserIdCreated() {
		return userIdCreated;
	}
}
