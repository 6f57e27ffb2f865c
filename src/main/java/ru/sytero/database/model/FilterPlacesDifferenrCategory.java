/*
 * Splits a filtered places reply into ten named categories, from food and drinks to trending,
 * specials and topPicks. Each category is a FilterPlacesCategoryLists with its own status, total
 * and places. Gson fills a field only when its key appears, so a reply covering only some
 * categories leaves the rest null. Callers going over all categories must check each getter's
 * result. The object sits under the places key of FilterCategoryPlacesObj.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FilterPlacesDifferenrCategory implements Serializable{
	
	
	private static final long serialVersionUID = 977462644176837386L;

	/**
	 * Every field has the same type. Adding a category means one new field with its JSON key, plus
	 * a getter and setter pair. Nothing here loops over the fields, so no list of categories needs
	 * updating.
	 */
	@SerializedName("food")
	private FilterPlacesCategoryLists foodCategory;
	@SerializedName("drinks")
	private FilterPlacesCategoryLists drinksCategory;
	@SerializedName("coffee")
	private FilterPlacesCategoryLists coffeeCategory;
	@SerializedName("shops")
	private FilterPlacesCategoryLists shopsCategory;
	@SerializedName("arts")
	private FilterPlacesCategoryLists artsCategory;
	@SerializedName("outdoors")
	private FilterPlacesCategoryLists outdoorsCategory;
	@SerializedName("sights")
	private FilterPlacesCategoryLists sightsCategory;
	@SerializedName("trending")
	private FilterPlacesCategoryLists trendingCategory;
	@SerializedName("specials")
	private FilterPlacesCategoryLists specialsCategory;
	/**
	 * The Java name adds a Category suffix to the camel-case JSON key topPicks; the annotation,
	 * not the field name, decides which key is read.
	 */
	@SerializedName("topPicks")
	private FilterPlacesCategoryLists topPicksCategory;
	
	public FilterPlacesCategoryLists getFoodCategory() {
		return foodCategory;
	}
	public void setFoodCategory(FilterPlacesCategoryLists foodCategory) {
		this.foodCategory = foodCategory;
	}
	public FilterPlacesCategoryLists getDrinksCategory() {
		return drinksCategory;
	}
	public void setDrinksCategory(FilterPlacesCategoryLists drinksCategory) {
		this.drinksCategory = drinksCategory;
	}
	public FilterPlacesCategoryLists getCoffeeCategory() {
		return coffeeCategory;
	}
	public void setCoffeeCategory(FilterPlacesCategoryLists coffeeCategory) {
		this.coffeeCategory = coffeeCategory;
	}
	public FilterPlacesCategoryLists getShopsCategory() {
		return shopsCategory;
	}
	public void setShopsCategory(FilterPlacesCategoryLists shopsCategory) {
		this.shopsCategory = shopsCategory;
	}
	public FilterPlacesCategoryLists getArtsCategory() {
		return artsCategory;
	}
	public void setArtsCategory(FilterPlacesCategoryLists artsCategory) {
		this.artsCategory = artsCategory;
	}
	public FilterPlacesCategoryLists getOutdoorsCategory() {
		return outdoorsCategory;
	}
	public void setOutdoorsCategory(FilterPlacesCategoryLists outdoorsCategory) {
		this.outdoorsCategory = outdoorsCategory;
	}
	public FilterPlacesCategoryLists getSightsCategory() {
		return sightsCategory;
	}
	public void setSightsCategory(FilterPlacesCategoryLists sightsCategory) {
		this.sightsCategory = sightsCategory;
	}
	public FilterPlacesCategoryLists getTrendingCategory() {
		return trendingCategory;
	}
	public void setTrendingCategory(FilterPlacesCategoryLists trendingCategory) {
		this.trendingCategory = trendingCategory;
	}
	public FilterPlacesCategoryLists getSpecialsCategory() {
		return specialsCategory;
	}
	public void setSpecialsCategory(FilterPlacesCategoryLists specialsCategory) {
		this.specialsCategory = specialsCategory;
	}
	public FilterPlacesCategoryLists getTopPicksCategory() {
		return topPicksCategory;
	}
	public void setTopPicksCategory(FilterPlacesCategoryLists topPicksCategory) {
		this.topPicksCategory = topPicksCategory;
	}
	
	
	
}
