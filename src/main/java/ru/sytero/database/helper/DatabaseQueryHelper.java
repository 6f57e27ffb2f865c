/*
 * Reads and writes the app's local ORMLite tables through a DatabaseHelper passed to each static
 * method, with no state kept between calls. The gallery loaders query a Gallery row, attach all
 * Image rows whose gallery_id matches, and pick a default image. The savers upsert content such as
 * landing items, shops, regions, properties, places, events, activities and web pages, and the
 * tracking methods stamp a RegionTracking row with the current time. When a caller passes no shop
 * id, the current one is read from a Configuration built on the given Context. Most methods print
 * exceptions and report failure as false, null or nothing, while the offline getters and both
 * gallery savers throw to their caller.
 */
package ru.sytero.database.helper;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.Gallery;
import ru.sytero.database.model.Image;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.ItemType;
import ru.sytero.database.model.LandingPageItem;
import ru.sytero.database.model.LandingShopSelectionDAO;
import ru.sytero.database.model.OfflineEventContent;
import ru.sytero.database.model.OfflinePlacesContent;
import ru.sytero.database.model.OfflineProperty;
import ru.sytero.database.model.OfflineRegionContent;
import ru.sytero.database.model.PlacesDetailDescriptionBreak1;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.RegionTracking;
import ru.sytero.database.model.TopActivity;
import ru.sytero.database.model.WebPages;

public class DatabaseQueryHelper {

    /**
     * Returns true only when the gallery row exists and a default image could be chosen. If the
     * stored default id has no Image row, the first attached image is used. With zero attached
     * images, get(0) throws, the generic catch prints it, the method returns false, and the item
     * keeps its old gallery.
     */
    public static boolean refreshItemGallery(Item item, DatabaseHelper helper) {
        try {
            Log.d("refreshItemGallery", "region Gallery parsed: " + item.getGalleryId() + " " + item.getName());
            Gallery regionGallery = helper.getGalleryDao().queryForId(item.getGalleryId());
            if (regionGallery != null) {
                regionGallery.setImages(helper.getImageDao().queryForEq("gallery_id", item.getGalleryId()));
                Image defaultImage = helper.getImageDao().queryForId(regionGallery.getDefaultImageId());
                if (defaultImage == null)
                    regionGallery.setDefaultImage(regionGallery.getImages().get(0));
                else
                    regionGallery.setDefaultImage(defaultImage);
                item.setGallery(regionGallery);
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }



    /**
     * Uses the argument's id to load a fresh Gallery and fill its images and default image. That
     * loaded copy is never handed back or attached to the argument, so a true result only tells
     * the caller that the row exists and has a usable default.
     */
    public static boolean refreshGalleryBackround(Gallery item, DatabaseHelper helper) {
        try {
            Gallery regionGallery = helper.getGalleryDao().queryForId(item.getId());
            if (regionGallery != null) {
                regionGallery.setImages(helper.getImageDao().queryForEq("gallery_id", item.getId()));
                Image defaultImage = helper.getImageDao().queryForId(regionGallery.getDefaultImageId());
                if (defaultImage == null)
                    regionGallery.setDefaultImage(regionGallery.getImages().get(0));
                else
                    regionGallery.setDefaultImage(defaultImage);
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Unlike the item and property variants, this one checks the image list size first. A gallery
     * with no images and no stored default is still attached to the region, with no default set,
     * and the method returns true.
     */
    public static boolean refreshRegionGallery(Region region, DatabaseHelper helper) {
        try {
            Gallery regionGallery = helper.getGalleryDao().queryForId(region.getGalleryId());
            if (regionGallery != null) {
                regionGallery.setImages(helper.getImageDao().queryForEq("gallery_id", region.getGalleryId()));
                Image defaultImage = helper.getImageDao().queryForId(regionGallery.getDefaultImageId());
                if (defaultImage == null) {
                    if (regionGallery.getImages().size() > 0) {
                        regionGallery.setDefaultImage(regionGallery.getImages().get(0));
                    }
                } else {
                    regionGallery.setDefaultImage(defaultImage);
                }
                region.setGallery(regionGallery);
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Follows the same steps as refreshItemGallery for a Property. If the default id is missing
     * and the gallery has no images, the exception is caught and false is returned.
     */
    public static boolean refreshPropertyGallery(Property property, DatabaseHelper helper) {
        try {
            Gallery propertyGallery = helper.getGalleryDao().queryForId(property.getGalleryId());
            if (propertyGallery != null) {
                propertyGallery.setImages(helper.getImageDao().queryForEq("gallery_id", property.getGalleryId()));
                Image defaultImage = helper.getImageDao().queryForId(propertyGallery.getDefaultImageId());
                if (defaultImage == null)
                    propertyGallery.setDefaultImage(propertyGallery.getImages().get(0));
                else
                    propertyGallery.setDefaultImage(defaultImage);
                property.setGallery(propertyGallery);
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * callBatchTasks runs the loop with auto-commit turned off, so the writes go to the database
     * together. createOrUpdate inserts new items and overwrites ones whose id already exists.
     * Errors are only printed, so the caller cannot tell whether the list was stored.
     */
    public static void saveLandingData(final List<LandingPageItem> landingPage, final DatabaseHelper helper) {

        try {
            helper.getLandingPageItemDao().callBatchTasks(new Callable<Void>() {
                public Void call() throws Exception {
                    for (LandingPageItem l : landingPage) {
                        helper.getLandingPageItemDao().createOrUpdate(l);
                    }
                    return null;
                }
            });

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the gallery row, replaces its stored images with the ones in gallery.getImages(), and
     * stamps each image with the gallery's id. Both SQL and other errors reach the caller.
     */
    public static void saveGallery(final Gallery gallery, final DatabaseHelper helper) throws SQLException, Exception {
        Log.v("QueryHelper", "Query Gallery  "+gallery);
        helper.getGalleryDao().callBatchTasks(new Callable<Void>() {
            public Void call() throws Exception {
                helper.getGalleryDao().createOrUpdate(gallery);
                // Replace any images already stored for this gallery
                try {
                    // The query only checks whether rows exist before deleting. Any failure in
                    // this block is swallowed, so the new images are still written on top of
                    // whatever remains.
                    List<Image> data = new ArrayList<>();
                    data = helper.getImageDao().queryBuilder().where().eq("gallery_id", gallery.getId()).query();
                    if (data.size() > 0) {
                        DeleteBuilder<Image,Long> deleteBuilder = helper.getImageDao().deleteBuilder();
                        deleteBuilder.where().eq("gallery_id", gallery.getId());
                        helper.getImageDao().delete(deleteBuilder.prepare());
                    }
                } catch (Exception e) {}

                // Each pass makes the current image the default, so the last image in the list
                // wins. For images [a, b, c] the default ends as c.
                for (Image i : gallery.getImages()) {
                    Image defaultImage = i;
                    if (defaultImage == null)
                        gallery.setDefaultImage(gallery.getImages().get(0));
                    else
                        gallery.setDefaultImage(defaultImage);
                    i.setGalleryId(gallery.getId());

                    helper.getImageDao().createOrUpdate(i);
                }
                return null;
            }
        });
    }

    /**
     * Leaves existing images in place and chooses per image between update and create, based on
     * whether this gallery already has any stored image.
     */
    public static void saveGallerywithDefaultImage(final Gallery gallery, final DatabaseHelper helper) throws SQLException, Exception {
        Log.v("QueryHelper", "Query Gallery  "+gallery);
        helper.getGalleryDao().callBatchTasks(new Callable<Void>() {
            public Void call() throws Exception {
                helper.getGalleryDao().createOrUpdate(gallery);
                for (Image i : gallery.getImages()) {
                    Image defaultImage = i;
                    if (defaultImage == null)
                        gallery.setDefaultImage(gallery.getImages().get(0));
                    else
                        gallery.setDefaultImage(defaultImage);
                    i.setGalleryId(gallery.getId());
                    try{
                        List<Image> data = new ArrayList<Image>();
                        // The query is repeated for every image. Once the first image is created,
                        // it finds a row, so each later image in the same call goes through update
                        // rather than create.
                        data = helper.getImageDao().queryBuilder().where().eq("gallery_id", gallery.getId()).query();
                        if(data!=null && data.size()>0)
                            helper.getImageDao().update(i);
                        else {
                            helper.getImageDao().create(i);
                        }
                    }catch(Exception e){}
                }
                return null;
            }
        });
    }

    /**
     * Matches both the record id and the current shop id, so a record stored under another shop is
     * not returned. If nothing matches, get(0) throws IndexOutOfBoundsException, which reaches the
     * caller unchecked.
     */
    public static OfflineRegionContent getOfflineRegion(Long id, DatabaseHelper helper, Context con) throws SQLException {
        return helper.getOfflineRegionItemDao().queryBuilder().where().eq("_id", id).and().eq("shop_id", new Configuration(con).getCurrentShopId()).query().get(0);
    }

    /**
     * Same lookup as getOfflineRegion, filtered by id and current shop, against the offline
     * property table. It throws on no match.
     */
    public static OfflineProperty getOfflineProperty(Long id, DatabaseHelper helper, Context con) throws SQLException {
        return helper.getOfflinePropertyDao().queryBuilder().where().eq("_id", id).and().eq("shop_id", new Configuration(con).getCurrentShopId()).query().get(0);
    }

    /**
     * Place ids are strings here, but the lookup still pairs the id with the current shop id. It
     * throws on an empty result.
     */
    public static OfflinePlacesContent getOfflinePlaces(String id, DatabaseHelper helper, Context con) throws SQLException {
        return helper.getOfflinePlaceItemDao().queryBuilder().where().eq("_id", id).and().eq("shop_id", new Configuration(con).getCurrentShopId()).query().get(0);
    }

    /**
     * Same string-id, current-shop lookup for offline events, again throwing when no row matches.
     */
    public static OfflineEventContent getOfflineEvents(String id, DatabaseHelper helper, Context con) throws SQLException {
        return helper.getOfflineEventItemDao().queryBuilder().where().eq("_id", id).and().eq("shop_id", new Configuration(con).getCurrentShopId()).query().get(0);
    }

    /**
     * Returns null when the gallery row is missing or any step fails. That includes a gallery with
     * no stored default and no images, where get(0) throws and is caught.
     */
    public static Gallery getGallery(Long id, DatabaseHelper helper) {
        Gallery gallery = null;
        try {
            Gallery regionGallery = helper.getGalleryDao().queryForId(id);
            if (regionGallery != null) {
                regionGallery.setImages(helper.getImageDao().queryForEq("gallery_id", id));
                Image defaultImage = helper.getImageDao().queryForId(regionGallery.getDefaultImageId());
                if (defaultImage == null)
                    regionGallery.setDefaultImage(regionGallery.getImages().get(0));
                else
                    regionGallery.setDefaultImage(defaultImage);
                gallery = regionGallery;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gallery;
    }

    /**
     * Keeps one tracking row per region or property id and type, holding the last time it was
     * refreshed in epoch milliseconds. Only SQLException is caught, so an item whose type is null
     * throws a NullPointerException to the caller.
     */
    public static void refreshRegionTracking(Item region, DatabaseHelper helper, Context c) {
        try {
            RegionTracking rt = null;
            // Only REGION and PROPERTY items are looked up. For any other type rt stays null, and
            // a new row is created with type "property" by the ternary below.
            if (region.getType().equals(ItemType.REGION)) {
                rt = helper.getRegionTrackingDao().queryBuilder().where().eq("region_id", region.getId()).and().eq("type", "region").queryForFirst();
            } else if (region.getType().equals(ItemType.PROPERTY)) {
                rt = helper.getRegionTrackingDao().queryBuilder().where().eq("region_id", region.getId()).and().eq("type", "property").queryForFirst();
            }

            // The shop id is set only when the row is first created. Later calls change just the
            // date.
            if (rt == null) {
                rt = new RegionTracking();
                rt.setRegionId(region.getId());
                rt.setShopID(new Configuration(c).getCurrentShopId());
                rt.setDate(new Date().getTime());
                rt.setType(region.getType().equals(ItemType.REGION) ? "region" : "property");
                helper.getRegionTrackingDao().create(rt);
            } else {
                rt.setDate(new Date().getTime());
                helper.getRegionTrackingDao().update(rt);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same create-or-touch pattern as refreshRegionTracking, keyed by places_event_id with type
     * "place".
     */
    public static void refreshPlacesTracking(PlacesDetailDescriptionBreak1 place, DatabaseHelper helper, Context c) {
        try {
            RegionTracking rt = null;
            try {
                // A failing lookup is swallowed and leaves rt null, so a new tracking row is
                // inserted instead of the existing one being updated.
                rt = helper.getRegionTrackingDao().queryBuilder().where().eq("places_event_id", place.getPlaceId()).and().eq("type", "place").queryForFirst();
            } catch (Exception e) {
            }
            if (rt == null) {
                rt = new RegionTracking();
                rt.setPlacesEventId(place.getPlaceId());
                rt.setShopID(new Configuration(c).getCurrentShopId());
                rt.setDate(new Date().getTime());
                rt.setType("place");
                helper.getRegionTrackingDao().create(rt);
            } else {
                rt.setDate(new Date().getTime());
                helper.getRegionTrackingDao().update(rt);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event tracking shares the places_event_id column with places and is kept apart from them
     * only by the "event" type value.
     */
    public static void refreshEventsTracking(EventMainList event, DatabaseHelper helper, Context c) {
        try {
            RegionTracking rt = null;
            try {
                // As with places, a failed query is treated as "not found" and leads to a create.
                rt = helper.getRegionTrackingDao().queryBuilder().where().eq("places_event_id", event.getEventId()).and().eq("type", "event").queryForFirst();
            } catch (Exception e) {
            }
            if (rt == null) {
                rt = new RegionTracking();
                rt.setPlacesEventId(event.getEventId());
                rt.setShopID(new Configuration(c).getCurrentShopId());
                rt.setDate(new Date().getTime());
                rt.setType("event");
                helper.getRegionTrackingDao().create(rt);
            } else {
                rt.setDate(new Date().getTime());
                helper.getRegionTrackingDao().update(rt);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always ends in createOrUpdate keyed by the property id. The lookup only decides how the shop
     * id is filled before the write.
     */
    public static void refreshPropertySaving(Property property, DatabaseHelper helper, Context context, String shopId) {
        try {
            Property rt = null;
            // Properties of any other type skip the lookup and take the new-row branch.
            if (property.getType().equals(ItemType.PROPERTY)) {
                rt = helper.getPropertyDao().queryBuilder().where().eq("_id", property.getId()).queryForFirst();
            }

            // The shopId argument is only tested for null and is never copied into the property.
            // For a new row, the current shop is filled in only when shopId is null; otherwise the
            // property keeps the shop id it already carries.
            if (rt == null) {
                if ( shopId == null )
                    property.setShop_id(new Configuration(context).getCurrentShopId());

                helper.getPropertyDao().createOrUpdate(property);
            } else {
                // For an existing row, a non-null shop id on the property is kept, and a null one
                // is replaced with the current shop.
                if (property.getShop_id() != null)
                    property.setShop_id(property.getShop_id() );
                else
                    property.setShop_id(new Configuration(context).getCurrentShopId());

                helper.getPropertyDao().createOrUpdate(property);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a region that is not yet stored. An already stored region is overwritten only when
     * isLandingPage is true; otherwise it is left untouched.
     */
    public static void refreshRegionSaving(Region region, DatabaseHelper helper, boolean isLandingPage, Context context, String shopId) {
        try {
            Region rt = null;
            // A region whose type is not REGION is not looked up, so create is attempted. If the
            // id is already stored, the insert error is caught and printed.
            if (region.getType().equals(ItemType.REGION)) {
                rt = helper.getRegionDao().queryBuilder().where().eq("_id", region.getId()).queryForFirst();
            }

            if (rt == null) {
                if (shopId == null)
                    region.setShop_id(new Configuration(context).getCurrentShopId());
                helper.getRegionDao().create(region);
            } else {
                if (isLandingPage) {
                    if (shopId == null)
                        region.setShop_id(new Configuration(context).getCurrentShopId());
                    helper.getRegionDao().update(region);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same insert-or-update-on-landing rule as refreshRegionSaving, keyed by place_id.
     */
    public static void refreshPlacesSaving(PlacesDetailDescriptionBreak1 place, DatabaseHelper helper, boolean isLandingPage, Context context, String shopId) {
        try {
            PlacesDetailDescriptionBreak1 rt = null;
            try {
                rt = helper.getPlaceItemDao().queryBuilder().where().eq("place_id", place.getPlaceId()).queryForFirst();
            } catch (Exception e) {
            }

            if (rt == null) {
                if (shopId == null)
                    place.setShopId(new Configuration(context).getCurrentShopId());
                // Copies the first place image into the primary-image field. If the image list is
                // null or empty, the exception is swallowed and the place is saved without it.
                try {
                    place.setPlacePrimaryImages(place.getPlaceImages().get(0).getPlaceImage());
                } catch (Exception e) {
                }
                helper.getPlaceItemDao().create(place);
            } else {
                if (isLandingPage) {
                    try {
                        place.setPlacePrimaryImages(place.getPlaceImages().get(0).getPlaceImage());
                    } catch (Exception e) {
                    }
                    if (shopId == null)
                        place.setShopId(new Configuration(context).getCurrentShopId());
                    helper.getPlaceItemDao().update(place);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same insert-or-update-on-landing rule as refreshRegionSaving, keyed by event_id. A failed
     * lookup counts as "not stored".
     */
    public static void refreshEventSaving(EventMainList event, DatabaseHelper helper, boolean isLandingPage, Context context, String shopId) {
        try {
            EventMainList rt = null;
            try {
                rt = helper.getEventItemDao().queryBuilder().where().eq("event_id", event.getEventId()).queryForFirst();
            } catch (Exception e) {
            }

            if (rt == null) {
                if (shopId == null)
                    event.setShopId(new Configuration(context).getCurrentShopId());
                helper.getEventItemDao().create(event);
            } else {
                if (isLandingPage) {
                    if (shopId == null)
                        event.setShopId(new Configuration(context).getCurrentShopId());
                    helper.getEventItemDao().update(event);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches call createOrUpdate, so the outcome is an upsert by id whatever the lookup
     * returns. The lookup only adds a query.
     */
    public static void refreshActivitySaving(TopActivity activity, DatabaseHelper helper) {
        try {
            TopActivity rt = helper.getTopActivityItemDao().queryBuilder().where().eq("_id", activity.getId()).queryForFirst();

            if (rt == null) {
                helper.getTopActivityItemDao().createOrUpdate(activity);
            } else {
                helper.getTopActivityItemDao().createOrUpdate(activity);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only ever inserts. A row with the same id and TitleName is left as is, so one region can own
     * several pages with different titles.
     */
    public static void refreshWebPageSaving(Region region, String title, DatabaseHelper helper) {
        try {
            WebPages rt = null;
            // For non-REGION types no lookup runs, and a new row is created each time, which can
            // fail on a duplicate id.
            if (region.getType().equals(ItemType.REGION)) {
                rt = helper.getWebPageItemDao().queryBuilder().where().eq("_id", region.getId()).and().eq("TitleName", title).queryForFirst();
            }

            if (rt == null) {
                rt = new WebPages();
                rt.setId(region.getId());
                rt.setPageTitle(title);
                helper.getWebPageItemDao().create(rt);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every landing item stored for the given shop, for example before saveLandingData
     * stores a fresh list. Any error is swallowed silently.
     */
    public static void deleteLandingItem(Long shopID, DatabaseHelper helper) {
        try {
            DeleteBuilder<LandingPageItem, Long> deleteBuilder = helper.getLandingPageItemDao().deleteBuilder();
            deleteBuilder.where().eq("shop_id", shopID);
            helper.getLandingPageItemDao().delete(deleteBuilder.prepare());
        } catch (Exception e) {}
    }

    /**
     * Replaces the whole shop list: the table is emptied, dropped and recreated, and then every
     * entry is inserted with plain create.
     */
    public static void saveShopData(final List<LandingShopSelectionDAO> landingShop, final DatabaseHelper helper) {

        // Recreate the shop table from scratch before inserting the new list
        try {
            TableUtils.clearTable(helper.getConnectionSource(), LandingShopSelectionDAO.class);
            // The true flag makes dropTable ignore errors. If recreating the table fails, the
            // exception is only printed and the inserts below are still attempted.
            TableUtils.dropTable(helper.getConnectionSource(), LandingShopSelectionDAO.class, true);
            TableUtils.createTable(helper.getConnectionSource(), LandingShopSelectionDAO.class);
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        try {
            helper.getShopItemDao().callBatchTasks(new Callable<Void>() {
                public Void call() throws Exception {
                    for (LandingShopSelectionDAO l : landingShop) {
                        helper.getShopItemDao().create(l);
                    }
                    return null;
                }
            });

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Treats regionId as the gallery id. When no default image is stored, the image at the given
     * index becomes the default, so index 2 picks the third image. An index outside the list
     * throws, is caught, and the method returns null.
     */
    public static Gallery getGallery(int index, Long regionId, DatabaseHelper helper) {
        Gallery gallery = null;
        try {
            Gallery regionGallery = helper.getGalleryDao().queryForId(regionId);
            if (regionGallery != null) {
                regionGallery.setImages(helper.getImageDao().queryForEq("gallery_id", regionId));
                Image defaultImage = helper.getImageDao().queryForId(regionGallery.getDefaultImageId());
                if (defaultImage == null) {
                    regionGallery.setDefaultImage(regionGallery.getImages().get(index));
                } else
                    regionGallery.setDefaultImage(defaultImage);
                gallery = regionGallery;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gallery;
    }


}
