/*
 * Shows a place's details as one formatted block of text. newInstance stores a PlcaesDetailMaster
 * in the fragment arguments. onCreateView reads it back, and setupView builds HTML from the place
 * fields and renders it with HtmlSpanner into the description TextView. Any exception while
 * reading or building is printed, and the text is then not set.
 */
package ru.sytero.smarphones.Fragment.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.PlacesDetailDescriptionBreak1;
import ru.sytero.database.model.PlcaesDetailMaster;
import ru.sytero.fragments.FragmentBase;

public class PlaceDescriptionPhone extends FragmentBase {

    private PlcaesDetailMaster placesDetail = null;
    public static PlaceDescriptionPhone newInstance(PlcaesDetailMaster placeDetail) {
        PlaceDescriptionPhone pageFragment = new PlaceDescriptionPhone();
        Bundle bundle = new Bundle();
        // This key is read back by onCreateView; a Bundle stores the detail object only because it
        // is Serializable.
        bundle.putSerializable("extra_region", placeDetail);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState, R.layout.details_description_fragment);
        try {
            placesDetail = (PlcaesDetailMaster) getArguments().getSerializable("extra_region");
        setupView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }



    @Override
    public void setupView(){
        // A null anywhere along this chain throws, and onCreateView catches it.
        PlacesDetailDescriptionBreak1 plcesDescriptionObj = placesDetail.getResponce().getPlacesDetail().getPlaceDetail() ;

//        Place Category
        String placesCategory = "";
        // Joins the categories with a comma and a space, so [Cafe, Bar] becomes Cafe, Bar. This
        // loop has no try, so a null category list throws out of setupView.
        for (int i = 0 ; i < plcesDescriptionObj.getPlaceCategory().size() ; i++){
            if ( !placesCategory.equals(""))
                placesCategory = placesCategory + ", " ;
            placesCategory = placesCategory + plcesDescriptionObj.getPlaceCategory().get(i) ;
        }

//        Place Tips
        String HtmlPlacesTipText= "";
        try {
            // Each tip becomes an li item. A null tip list or a null tip is caught, keeping the
            // items built so far.
            for (int i = 0; i < plcesDescriptionObj.getPlaceTip().size(); i++) {
                HtmlPlacesTipText = HtmlPlacesTipText.trim() + "<li>" + plcesDescriptionObj.getPlaceTip().get(i).trim() + "</li>";
            }
        } catch (Exception ex) {

        }
        // The ul wrapper is added only when at least one tip item exists.
        if( !HtmlPlacesTipText.equals(""))
            HtmlPlacesTipText = "<ul>" + HtmlPlacesTipText.trim() + "</ul>" ;

//        Phone Number
        String Phone = "" ;
        // The phone heading and number appear only when the phone is neither null nor empty.
        if( plcesDescriptionObj.getPlacePhone() != null && !plcesDescriptionObj.getPlacePhone().equals(""))
            Phone = "<br/><br/><h5>" + getString(R.string.text_phone) + "</h5>" + plcesDescriptionObj.getPlacePhone() + "<br />" ;

//        Place Description
        String descriptionPlace = "" ;
        if( plcesDescriptionObj.getPlaceDescription()!=null && !plcesDescriptionObj.getPlaceDescription().equals(""))
            descriptionPlace = "<br/>" + plcesDescriptionObj.getPlaceDescription() ;

        double placeRateFormated = Configuration.round( plcesDescriptionObj.getPlaceRating() , 1);

//        Setting HTML Text:
        String HtmlDescriptionText = "<h2>" + plcesDescriptionObj.getPlaceName() + "</h2>" + placesCategory + "<br/><br/>" +
                                    getString(R.string.place_rate) + " : " + placeRateFormated + "<br/>" +
                                     getString(R.string.place_price) + " : " + Configuration.getFormattedPrice(plcesDescriptionObj.getPrice()) + "<br/><br/>" +
                                    plcesDescriptionObj.getPlaceAddress() + ", " + plcesDescriptionObj.getPlaceCity() + ", " + plcesDescriptionObj.getPlaceState() + ", " + plcesDescriptionObj.getPlaceCountry() +
                                    Phone+ descriptionPlace + "<br /><br /><h5>" + getString(R.string.text_user_tips) + "</h5>" +
                                    HtmlPlacesTipText + "</div></body></html>" ;

        // HtmlSpanner turns the markup into styled text for the TextView.
        getTextView(R.id.description_region).setText(new HtmlSpanner().fromHtml(HtmlDescriptionText));

    }


}
