/*
 * Maps one saved web page, an id, a title and a URL, to the WebPages table through ORMLite and to
 * JSON keys through Gson, with TableColumns holding the column names shared by the annotations and
 * other code.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "WebPages")
public class WebPages {
	 public static final String TABLE_NAME ="WebPages";

	    
	    /**
	     * ID uses the same _id name that BaseColumns declares, so code that expects that Android
	     * column convention finds the key.
	     */
	    public class TableColumns implements BaseColumns {
	        public static final String  ID = "_id";
	        public static final String  TITLE_NAME = "TitleName";
	        public static final String  URL = "page_url";
	        
	    }
	    
	    
	 
	@SerializedName("ID")
	 @DatabaseField(columnName=TableColumns.ID , id = true)private Long id;
	@SerializedName("title")
	@DatabaseField(columnName=TableColumns.TITLE_NAME )private String pageTitle="";
	@SerializedName("page_url")
	@DatabaseField(columnName=TableColumns.URL)private String  page_url="";
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getPageTitle() {
		return pageTitle;
	}
	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
	public String getPage_url() {
		return page_url;
	}
	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}
	



	 
}
