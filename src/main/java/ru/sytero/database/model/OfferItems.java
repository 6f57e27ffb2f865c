/*
 * Declares the accessors an offer entry must provide: region, category, id, name, thumbnail,
 * rating data, city and country codes, currency and total, plus a setCategory setter.
 */
package ru.sytero.database.model;

public interface OfferItems {
	String getRegionNameLong();

	String getRegionType();

	String getCategory();

	void setCategory(String category);

	Long getId();

	String getName();

	String getThumbnail();

	/**
	 * Returns a primitive int, so an implementer must supply a value even when the category is
	 * unknown.
	 */
	int getPropertyCategory();

	Long getOfferId();

	Long getTripAdvisorReviewCount();

	String getTripAdvisorRatingUrl();

	String getCity();

	Double getHotelRating();

	String getCurrencyCode();

	String getCountryCode();
	String getTotal();

}
