/*
 * Represents one shop both as a JSON object and as a row of the Shop table: id, name, locale, icon
 * and background image, each image with a title and owner text. The server id is the primary key,
 * so it must be set before storing, and a repeated id refers to the same row. The JSON keys differ
 * from the column names; for example, ShopIcon is stored in shop_icon. It is not an Item.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Shop")
public class LandingShopSelectionDAO {

    public static final String TABLE_NAME = "Shop";

    /**
     * Primary key taken from the JSON id (id = true, not generated), so the database never assigns
     * one.
     */
    @DatabaseField(columnName = TableColumns.ID, id = true)
    @SerializedName("id")
    private Long shopId;

    @DatabaseField(columnName = TableColumns.SHOP_NAME)
    @SerializedName("shopName")
    private String shopName;

    /**
     * Both the JSON key and the column are called locale, while LandingPageItem stores its locale
     * under shop_locale.
     */
    @DatabaseField(columnName = TableColumns.SHOP_LOCALE)
    @SerializedName("locale")
    private String shop_locale;

    /**
     * Gson matches keys case-sensitively, so the capital S in ShopIcon has to match the JSON
     * exactly.
     */
    @DatabaseField(columnName = TableColumns.ICON)
    @SerializedName("ShopIcon")
    private String shopIcon;

    @DatabaseField(columnName = TableColumns.ICON_TITLE)
    @SerializedName("shopIconTitle")
    private String shopIconTitle;

    /**
     * Read from shopIconOwner and stored in shop_icon_owner; only the accessor keeps the Auther
     * spelling.
     */
    @DatabaseField(columnName = TableColumns.ICON_OWNER)
    @SerializedName("shopIconOwner")
    private String shopIconAuther;

    @DatabaseField(columnName = TableColumns.BG_IMAGE)
    @SerializedName("backgroundImage")
    private String backgroundImage;

    @DatabaseField(columnName = TableColumns.BG_IMAGE_TITLE)
    @SerializedName("backgroundImageTitle")
    private String bgImageTitle;

    /**
     * Background owner, stored in shop_bg_owner and read through getBgImageAuther.
     */
    @DatabaseField(columnName = TableColumns.BG_IMAGE_OWNER)
    @SerializedName("backgroundImageOwner")
    private String bgImageAuther;

    public String getShopIconTitle() {
        return shopIconTitle;
    }

    public void setShopIconTitle(String shopIconTitle) {
        this.shopIconTitle = shopIconTitle;
    }

    public String getShopIconAuther() {
        return shopIconAuther;
    }

    public void setShopIconAuther(String shopIconAuther) {
        this.shopIconAuther = shopIconAuther;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBgImageTitle() {
        return bgImageTitle;
    }

    public void setBgImageTitle(String bgImageTitle) {
        this.bgImageTitle = bgImageTitle;
    }

    public String getBgImageAuther() {
        return bgImageAuther;
    }

    public void setBgImageAuther(String bgImageAuther) {
        this.bgImageAuther = bgImageAuther;
    }


    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShop_locale() {
        return shop_locale;
    }

    public void setShop_locale(String shop_locale) {
        this.shop_locale = shop_locale;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    /**
     * The annotations above refer to these values, so changing a value renames the column and
     * needs a matching table change.
     */
    public class TableColumns implements BaseColumns {
        public static final String ID = "_id";

        public static final String SHOP_NAME = "shop_name";

        public static final String ICON = "shop_icon";

        public static final String ICON_TITLE = "shop_icon_title";

        public static final String ICON_OWNER = "shop_icon_owner";

        public static final String BG_IMAGE = "shop_bg_image";

        public static final String BG_IMAGE_TITLE = "shop_bg_title";

        public static final String BG_IMAGE_OWNER = "shop_bg_owner";

        public static final String SHOP_LOCALE = "locale";

    }
}
