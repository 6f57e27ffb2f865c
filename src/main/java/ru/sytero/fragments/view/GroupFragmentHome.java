/*
 * Builds a home-screen group panel: an optional HTML heading over a set of tiles, one per Item,
 * placed into four row containers taken from either the hotel or the destination part of the
 * layout, chosen by whether indexPosition is even or odd. The caller configures the fragment
 * through its setters (items, heading, click flags, launcher flag, index) before onCreateView runs
 * setupView, which wires the heading and then calls getGroupView to build the tiles. Tapping a
 * tile pushes a breadcrumb through FileUtil, trims the static Configuration.BACKSTACK_ENTRIES
 * lists, and asks the hosting BaseActivity to open a detail screen chosen by the item's ItemType.
 */
package ru.sytero.fragments.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.londatiga.android.QuickAction;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.ItemType;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.utils.FileUtil;

@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
public class GroupFragmentHome extends FragmentBase {
    // Heading view, looked up in onCreateView; null until then, so setupView must not run earlier.
    private TextView title = null;
    // Created in onCreateView; tapping a PROPERTY tile reads its date range from this instance.
    private Configuration conf = null;
    // Items shown as tiles, in display order; setRegions stores the caller's list reference
    // itself.
    private List<Item> regions = new ArrayList<Item>();
    // Heading text, rendered as HTML by setupView.
    private String tittle = "";
    private boolean isClickable = false;
    private boolean isTitleClickable = false;
    // When true, setupView paints the heading black.
    private boolean blackTitle = false;
    // Used by the heading tap when not in launcher mode; a region wins over a property when both
    // are set.
    private Region currentRegion = null;
    // Breadcrumb label pushed when a tile is tapped while the back stack already has entries.
    private String activityTitle = null;
    private Property currentProperty = null;
    private boolean isLaucher = false;
    // Only its parity matters: even picks the hotel views, odd the destination views.
    private int indexPosition = 0;
    private List<Item> itemList = new ArrayList<Item>();
    // Holds the fifth tile (count 4) when there are six or more items, so it can be appended after
    // the sixth.
    private View relativeLast = null;
    // Inflated tiles in the same order as regions; the image pass in getGroupView looks tiles up
    // by position.
    private ArrayList<View> viewList = new ArrayList<View>();

    // Android recreates fragments through a public no-argument constructor, so configuration must
    // come from the setters.
    public GroupFragmentHome() {
    }

    // FragmentBase inflates home_group_layout; the heading and conf are set up before setupView
    // because both it and the tile listeners use them.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = super.onCreateView(inflater, container, savedInstanceState,R.layout.home_group_layout);
        // Looked up through the inherited view field rather than the returned v.
        title = (TextView)view.findViewById(R.id.groupName);
        conf = new Configuration(getActivity());
        setupView();
        return v;
    }

    // Only delegates to FragmentBase.
    @Override
    public void onResume() {
        super.onResume();

    }

    // Only delegates to FragmentBase.
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void setupView(){
        // The heading is hidden when there are no items to show under it.
        if(regions.size() >0){
            title.setVisibility(View.VISIBLE);
        }else{
            title.setVisibility(View.GONE);
        }
        title.setText(Html.fromHtml(getTittle()));
        if(blackTitle){
            ((TextView)view.findViewById(R.id.groupName)).setTextColor(getResources().getColor(android.R.color.black));
        }
        // The listener is attached only if the flag is already true when setupView runs; setting
        // it later has no effect until setupView runs again.
        if(isTitleClickable){
            title.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every event is consumed so the view keeps receiving the gesture; the action
                    // runs once, on release.
                    if(event.getAction() != MotionEvent.ACTION_UP){
                        return true;
                    }
                    // Launcher mode always pushes a "Home" breadcrumb, refreshes the dropdown and
                    // replaces the shared QuickAction.
                    if(isLaucher){
                        FileUtil.setBackStackEntryUI("Home", "", 0, getActivity());
                        FileUtil.setFragmentStackDropdown(getActivity());
                        ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);
                    }else{
                        try {
                            // Only the region branch replaces the QuickAction; any exception, such
                            // as a null name, is printed and the tap does nothing more.
                            if(currentRegion != null){
                                FileUtil.setBackStackEntryUI(currentRegion.getRegionName().toString(), "", 0, getActivity());
                                FileUtil.setFragmentStackDropdown(getActivity());
                                ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);
                            }else if(currentProperty != null){
                                FileUtil.setBackStackEntryUI(currentProperty.getName().toString(), "", 0, getActivity());
                                FileUtil.setFragmentStackDropdown(getActivity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            });
        }
        // A failure while building tiles is printed instead of thrown, so the heading set above
        // stays in place.
        try {
            getGroupView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns the live list, not a copy.
    public List<Item> getRegions() {
        return regions;
    }


    // Appends rather than replaces, so calling it twice with the same list leaves each item in
    // itemList twice.
    public void setAllItemList(List<Item> listItems){
        itemList.addAll(listItems);
    }
    public void setRegions(List<Item> regions) {
        this.regions = regions;
    }

    // Builds the tiles in two passes: the first inflates each tile, wires its click and places it
    // in a row slot, and the second loads each tile's image. Call it only after onCreateView has
    // set the view.
    public void getGroupView(){
        int count = 0;
        LinearLayout grid = null,topLeftRow = null,bottomRightRow = null,topRightRow = null,bottomLeftRow = null;

        // Even index uses the top/bottom "Hotel" ids, odd uses the "Destination" ids; the rest of
        // the method only works through the local variables set here.
        if(indexPosition % 2 == 0){
            LinearLayout layoutHotel = (LinearLayout)view.findViewById(R.id.topHotel);
            // One-shot listener: after the first layout pass it fixes the container height to its
            // measured value, for example 480 px, so later tile changes do not resize it, and then
            // removes itself.
            layoutHotel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layoutHotel.getLayoutParams().height = layoutHotel.getHeight();
                    layoutHotel.requestLayout();
                    layoutHotel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });

            LinearLayout  btnLayout = (LinearLayout)view.findViewById(R.id.BottomRow);
            // The bottom row is shown only for more than three items (3 items hide it, 4 show it);
            // index 0 and other indexes give the same result.
            if(indexPosition != 0){
                if(regions.size() >3){
                    btnLayout.setVisibility(View.VISIBLE);
                }else{
                    btnLayout.setVisibility(View.GONE);
                }
            }else{
                if(regions.size() >3){
                    btnLayout.setVisibility(View.VISIBLE);
                }else{
                    btnLayout.setVisibility(View.GONE);
                }
            }
            layoutHotel.setVisibility(View.VISIBLE);
            grid = (LinearLayout)view.findViewById(R.id.topRow);
            topLeftRow = (LinearLayout)view.findViewById(R.id.topRowLeft);
            topRightRow = (LinearLayout)view.findViewById(R.id.topRowRight);
            bottomRightRow = (LinearLayout)view.findViewById(R.id.BottomRowRight);
            bottomLeftRow = (LinearLayout)view.findViewById(R.id.BottomRowLeft);
        }else{

            LinearLayout layoutDestination = (LinearLayout)view.findViewById(R.id.topDestination);
            layoutDestination.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layoutDestination.getLayoutParams().height = layoutDestination.getHeight();
                    layoutDestination.requestLayout();
                    layoutDestination.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
            LinearLayout  btnLayout = (LinearLayout)view.findViewById(R.id.BottomRowDestination);
            grid = (LinearLayout)view.findViewById(R.id.topRowDestination);
            if(indexPosition != 0){
                if(regions.size() >3){
                    btnLayout.setVisibility(View.VISIBLE);
                }else{
                    btnLayout.setVisibility(View.GONE);
                }
            }else{
                if(regions.size() >3){
                    btnLayout.setVisibility(View.VISIBLE);
                }else{
                    btnLayout.setVisibility(View.GONE);
                }
            }
            layoutDestination.setVisibility(View.VISIBLE);
            topLeftRow = (LinearLayout)view.findViewById(R.id.topRowLeftDestination);
            topRightRow = (LinearLayout)view.findViewById(R.id.topRowRightDestination);
            bottomRightRow = (LinearLayout)view.findViewById(R.id.BottomRowRightDestination);
            bottomLeftRow = (LinearLayout)view.findViewById(R.id.BottomRowLeftDestination);
        }


        // Cleared first so that a rebuild through refreshView does not stack duplicate tiles and
        // viewList starts again at position 0.
        viewList.clear();
        topLeftRow.removeAllViews();
        bottomRightRow.removeAllViews();
        topRightRow.removeAllViews();
        bottomLeftRow.removeAllViews();

        for (final Item region: regions) {
            LinearLayout.LayoutParams param = null ;
            // The top row stays in its previous visibility when there are no items.
            grid.setVisibility(View.VISIBLE);

            View relative = LayoutInflater.from(getActivity()).inflate(R.layout.launcher_content_layout, null);

            TextView textTitle = (TextView) relative.findViewById(R.id.contentTitle);
            textTitle.setText(Html.fromHtml(region.getName()));
            // Copied into final locals so the click listener below keeps this item's values.
            final Long regionId = region.getId();
            final String placeId = region.getPlaceId();
            final String regionName = region.getName();
            final ItemType iType = region.getType() ;
            final String bgImage = region.getBgImage();
            // The click listener is wired only if isClickable is true when the tiles are built.
            if(isClickable){
                relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Without a network, a tap only shows the error dialog and no navigation
                        // or back-stack change occurs.
                        if(FileUtil.isNetworkAvailable(getActivity())){

                            // Caps the shared back stack: when it holds more than five entries the
                            // one at index 1 is dropped, keeping the first; for example 6 entries
                            // become 5. Both lists are trimmed together so their indexes stay
                            // aligned.
                            if(Configuration.BACKSTACK_ENTRIES.size() > 5 ){
                                Configuration.BACKSTACK_ENTRIES.remove(1);
                                Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
                            }

                            if(iType.equals(ItemType.REGION)){

                                // A failure to hide the progress dialog is ignored so navigation
                                // still proceeds.
                                try
                                {
                                    ((BaseActivity) getActivity()).hideProgressDialog();
                                }
                                catch (Exception e)
                                {

                                }

                                // A non-empty stack gets the activityTitle breadcrumb only when
                                // one was set; an empty stack gets "Home". The same rule repeats
                                // in every type branch below.
                                if(Configuration.BACKSTACK_ENTRIES.size() > 0 ){
                                    if(Configuration.BACKSTACK_ENTRIES.size() >= 1 && activityTitle != null){
                                        FileUtil.setBackStackEntryUI(activityTitle.toString(), "", 0, getActivity());
                                        FileUtil.setFragmentStackDropdown(getActivity());
                                    }
                                }else{
                                    FileUtil.setBackStackEntryUI("Home", "", 0, getActivity());
                                    FileUtil.setFragmentStackDropdown(getActivity());
                                }

                                try
                                {
                                    // Stores the tapped region as the last search and clears the
                                    // current-location flag before its detail screen opens.
                                    Configuration conf = new Configuration(getActivity());
                                    conf.setLastSearchText(regionName);
                                    conf.setLastSearchPid(regionId);
                                    conf.setIsCurrentLocation(false);
                                }
                                catch (Exception e)
                                {

                                }


                                // Replaces the shared QuickAction on ContentActivity before
                                // navigating.
                                ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);

                                try
                                {
                                    ((BaseActivity) getActivity()).showRegionOfferDetailFragmentContent(regionId,false);
                                }
                                catch (Exception e)
                                {

                                }
                            }else if(iType.equals(ItemType.PROPERTY)){
                                try
                                {
                                    ((BaseActivity) getActivity()).hideProgressDialog();
                                }
                                catch (Exception e)
                                {

                                }


                                if(Configuration.BACKSTACK_ENTRIES.size() > 0 ){
                                    if(Configuration.BACKSTACK_ENTRIES.size() >= 1 && activityTitle != null){
                                        FileUtil.setBackStackEntryUI(activityTitle.toString(), "", 0, getActivity());
                                        FileUtil.setFragmentStackDropdown(getActivity());
                                    }
                                }else{
                                    FileUtil.setBackStackEntryUI("Home", "", 0, getActivity());
                                    FileUtil.setFragmentStackDropdown(getActivity());
                                }


                                // Uses the first two start dates saved in the fragment's conf as
                                // the date range; if either is missing the exception is swallowed
                                // and no screen opens.
                                try
                                {
                                    ((BaseActivity) getActivity()).showofferDescriptionContent(regionId,Configuration.stringToDate(new Date(conf.getStartDate().get(0))),Configuration.stringToDate(new Date(conf.getStartDate().get(1))),false);
                                }
                                catch (Exception e)
                                {

                                }

                            }else if(iType.equals(ItemType.ACTIVITY)){

                                if(Configuration.BACKSTACK_ENTRIES.size() > 0 ){
                                    if(Configuration.BACKSTACK_ENTRIES.size() >= 1 && activityTitle != null){
                                        FileUtil.setBackStackEntryUI(activityTitle.toString(), "", 0, getActivity());
                                        FileUtil.setFragmentStackDropdown(getActivity());
                                    }
                                }else{
                                    FileUtil.setBackStackEntryUI("Home", "", 0, getActivity());
                                    FileUtil.setFragmentStackDropdown(getActivity());
                                }
                                // Activities pass their id, name and background image to the
                                // detail screen.
                                try
                                {
                                    ((BaseActivity) getActivity()).showTopActivityDescriptionContent(regionId,regionName,bgImage);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }else if(iType.equals(ItemType.PLACE)){

                                if(Configuration.BACKSTACK_ENTRIES.size() > 0 ){
                                    if(Configuration.BACKSTACK_ENTRIES.size() >= 1 && activityTitle != null){
                                        FileUtil.setBackStackEntryUI(activityTitle.toString(), "", 0, getActivity());
                                        FileUtil.setFragmentStackDropdown(getActivity());
                                    }
                                }else{
                                    FileUtil.setBackStackEntryUI("Home", "", 0, getActivity());
                                    FileUtil.setFragmentStackDropdown(getActivity());
                                }
                                // Places and events are opened by placeId, not by the numeric id;
                                // item types with no branch here do nothing after the back-stack
                                // trim.
                                try
                                {
                                    ((BaseActivity) getActivity()).showPlacesDetailFragmentContent(placeId, null, false);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }else if(iType.equals(ItemType.EVENT)){
                                if(Configuration.BACKSTACK_ENTRIES.size() > 0 ){
                                    if(Configuration.BACKSTACK_ENTRIES.size() >= 1 && activityTitle != null){
                                        FileUtil.setBackStackEntryUI(activityTitle.toString(), "", 0, getActivity());
                                        FileUtil.setFragmentStackDropdown(getActivity());
                                    }
                                }else{
                                    FileUtil.setBackStackEntryUI("Home", "", 0, getActivity());
                                    FileUtil.setFragmentStackDropdown(getActivity());
                                }
                                try
                                {
                                    ((BaseActivity) getActivity()).showEventDetailFragmentContent(placeId, null, false);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        }else{
                            FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
                        }
                    }
                });
            }
            // Equal weight 1 so tiles sharing a row split its space evenly; tiles in slots 0 and 3
            // keep their inflated parameters.
            param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            // Slot by position: with six items, 0 goes top right, 1 and 2 top left, 3 bottom left,
            // and 4 and 5 bottom right with 5 placed before 4.
            switch(count) {
                case 0: topRightRow.setVisibility(View.VISIBLE);
                    topRightRow.addView( relative );
                    break;

                case 1: relative.setLayoutParams(param);
                    topLeftRow.setVisibility(View.VISIBLE);
                    topLeftRow.addView( relative );
                    break;

                case 2: relative.setLayoutParams(param);
                    topLeftRow.setVisibility(View.VISIBLE);
                    topLeftRow.addView( relative );
                    break;

                case 3: bottomLeftRow.setVisibility(View.VISIBLE);
                    bottomLeftRow.addView( relative );
                    break;


                // With fewer than six items the fifth tile is added at once; otherwise it is held
                // in relativeLast until the sixth arrives.
                case 4: if(regions.size() < 6){
                    relative.setLayoutParams(param);
                    bottomRightRow.setVisibility(View.VISIBLE);
                    bottomRightRow.addView( relative );
                }else{
                    relative.setLayoutParams(param);
                    bottomRightRow.setVisibility(View.VISIBLE);
                    relativeLast = relative;
                }
                    break;

                // Adds the sixth tile and then the held fifth one, so the bottom-right row shows
                // them in reverse order.
                case 5:
                    relative.setLayoutParams(param);
                    bottomRightRow.setVisibility(View.VISIBLE);
                    bottomRightRow.addView( relative );
                    bottomRightRow.addView( relativeLast );
                    break;
            }
            // Items past the sixth match no case: they are inflated and kept in viewList for the
            // image pass but never attached to a row.
            count++;
            viewList.add(relative);
        }

        // Reset so the second pass reads viewList at the same positions as regions.
        count = 0;
        for (Item region: regions) {
            ImageView img = (ImageView) viewList.get(count).findViewById(R.id.contentImage);

            // A null or blank URL shows the default image directly; otherwise Picasso shows the
            // default image while loading and on error.
            if(region.getImage() != null){
                if(!region.getImage().trim().equalsIgnoreCase("")){
                    Log.v("Image ", "Image Url " + region.getName() + "  " + region.getImage());
                    // Picasso is given the application context, not the activity.
                    Picasso pica = Picasso.with(getActivity().getApplicationContext());
                    pica.load(region.getImage()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(img);
                }else{
                    img.setImageResource(R.drawable.default_image);
                }
            }else{
                img.setImageResource(R.drawable.default_image);
            }


            count++;
        }
    }



    // Read while tiles are built, so set it before setupView or call refreshView afterwards.
    public void setClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    // Read in setupView to decide whether the heading gets a touch listener.
    public void setTitleTextClickable(boolean isClickable) {
        this.isTitleClickable = isClickable;
    }

    public String getTittle() {
        return tittle;
    }

    // May contain HTML markup; setupView renders it with Html.fromHtml.
    public void setTittle(String tittle) {
        this.tittle = tittle;
    }


    // Used as the breadcrumb text when a tile is tapped and the back stack is not empty.
    public void setCurrentActivityTitle(String title){
        this.activityTitle =title;
    }

    // In launcher mode a heading tap always pushes "Home", whatever region or property is set.
    public void isLaucherSection(boolean laucher) {
        this.isLaucher = laucher;
    }

    // Set it before setupView; the next getGroupView picks the hotel or destination layout by
    // whether this value is even.
    public void setIndexPosition(int indexPosition) {
        this.indexPosition = indexPosition;
    }

    // Clears the contentGrid GridLayout and rebuilds the tiles from the current regions;
    // getGroupView also empties its own four rows first.
    public void refreshView(){
        final GridLayout grid = (GridLayout)view.findViewById(R.id.contentGrid);
        grid.removeAllViews();
        getGroupView();
    }
}
