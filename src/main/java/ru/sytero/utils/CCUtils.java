/*
 * Classifies a card number into one of the numeric card constants from its leading digits and
 * length, and checks it with the Luhn checksum. validCC ties the two together: getCardID must
 * return something other than INVALID before validCCNumber runs. The constants double as indices
 * into the parallel tables cardNames and cardType, which getCardName and getCardType read with a
 * bounds check that yields an empty string for INVALID or any other out-of-range id.
 */
package ru.sytero.utils;

public class CCUtils {

	public final static int VISA = 0;
	public final static int MASTERCARD = 1;
	public final static int AMERICAN_EXPRESS = 2;
	public final static int EN_ROUTE = 3;
	public final static int DINERS_CLUB = 4;
	public final static int CARTE_BLANCHE = 5;
	public final static int CHINA_UNIUN_PAY = 6;
	public final static int DISCOVER = 7;
	public final static int ELECTRON = 8;
	public final static int JAPAN_CREDIT_BUREU = 9;
	public final static int DANKORT = 10;
	public final static int MAESTRO = 11;
	public final static int DELTA = 12;
	public final static int SWITCH = 13;
	public final static int CARTA_SI = 14;
	
	public final static int INVALID = -1;
	/**
	 * Indexed by the card constants above; cardNames and cardType each have 15 entries in the same
	 * order, so index 0 is VISA and 14 is CARTA_SI.
	 */
	private static final String[] cardNames = {
	"visa",
	"mastercard",
	"american_express",
	"en_route",
	"diners_club",
	"carte_blanche",
	"china_union_pay",
	"discover",
	"electron",
	"jcb",
	"dankort",
	"maestro",
	"delta",
	"switchb",
	"cartasi"
	};
	private static final String[] cardType =  {
			"VI",
			"CA",
			"AX",
			"En Route",
			"DC",
			"CB", // Carte Blanche
			"CU", // China Union Pay
			"DS", // Discover
			"E", // Visa Electron
			"JC", // Japan Credit Bureau
			"N", // Dankort
			"TO",
			"L", // Delta
			"S", // Switch
			"T" // Carta Si
	};
	
	/**
	 * A number that matches no card rule returns false without running the checksum;
	 * "4111111111111111" is classified as VISA and its Luhn total is 30, so it returns true.
	 */
	public static boolean validCC ( String CCNumber ) throws Exception{

		if(getCardID(CCNumber)!=CCUtils.INVALID){
			return validCCNumber(CCNumber);
		}
		return false;
	}
	
	public static int getCardID( String CCNumber ){
		
		int cardId = INVALID, length;
		// When the number is shorter than six characters, substring throws partway through, the
		// exception is swallowed, and the remaining prefixes stay "0", which matches no rule.
		String card_id_1 = "0", card_id_2 = "0", card_id_3 = "0", card_id_4 = "0", card_id_5 = "0", card_id_6 = "0";
		
		try {
			card_id_1 = CCNumber.substring(0, 1);
			card_id_2 = CCNumber.substring(0, 2);
			card_id_3 = CCNumber.substring(0, 3);
			card_id_4 = CCNumber.substring(0, 4);
			card_id_5 = CCNumber.substring(0, 5);
			card_id_6 = CCNumber.substring(0, 6);
			} catch (Exception e) {

		}
		
		// Each rule below is tested in turn and a later match overwrites an earlier one, so order
		// decides overlaps: a 16-digit number starting with 6759 fits both MAESTRO and SWITCH and
		// ends as SWITCH.
		if ( isNumber( CCNumber ) ){
		// The Mastercard and Diners checks compare fixed-width digit strings with compareTo, which
		// orders them like numbers, so "53" lies between "51" and "55".
		length = CCNumber.length();

		// /////////////////////////////////////////////////////////////////MASTERCARD
		if ( ( ( card_id_2.compareTo("51") >=0 ) && ( card_id_2.compareTo("55") <=0))
		&& ( length == 16))
		{
		cardId = MASTERCARD;
		}
		
		// //////////////////////////////////////////////////////////////////AMERICAN EXPRESS
		if ( ( ( card_id_2.equals("34" ) ) || ( card_id_2.equals ( "37" ) ) )
		&& ( length == 15) )
		{
		cardId = AMERICAN_EXPRESS;
		}
		// ///////////////////////////////////////////////////////////////////EN ROUTE
		if ( ( ( card_id_4.equals("2014" ) ) || ( card_id_4.equals ( "2149" ) ) )
		&& ( length == 15) )
		{
		cardId = EN_ROUTE;
		}
		// ///////////////////////////////////////////////////////////////////DINERS CLUB
		if ( ( ( card_id_2.equals("36" ) ) || ( card_id_2.equals ( "38" ) ) || card_id_2.equals ( "60" ) ||
		((card_id_3.compareTo("300") >= 0) && card_id_3.compareTo("305") <= 0 )
		)&& ( length == 14) )
		{
		cardId = DINERS_CLUB;
		}
		// ////////////////////////////////////////////////////////////////////CARTE BLANCHE
		if ( ( ( card_id_2.equals("94" ) ) || ( card_id_2.equals ( "95" ) ) ||  card_id_3.equals( "389" )
		)&& ( length == 14) )
		{
		cardId = CARTE_BLANCHE;
		}
		// ////////////////////////////////////////////////////////////////////CHINA UNIUN PAY
		if ( card_id_2.equals("62")
				&& ( ( length == 16 ) || ( length == 19) ))
			{
		
		cardId = CHINA_UNIUN_PAY;
		}
		// ///////////////////////////////////////////////////////////////////DISCOVER
		if ( ( ( card_id_5.equals("60110" ) ) || ( card_id_5.equals ( "60112" ) ) ||
		( card_id_5.equals ( "60113" ) ) || ( card_id_5.equals ( "60114" ) ) ||
		( card_id_5.equals ( "60119" ) )
		)&& ( length == 16) )
		{
		cardId = DISCOVER;
		}
		// ////////////////////////////////////////////////////////////////VISA ELECTRON
		if ( ( ( card_id_5.equals("450875" ) ) || ( card_id_4.equals ( "4844" ) ) ||
		( card_id_4.equals ( "4917" ) ) || ( card_id_6.equals ( "491880" ) )
		)&& ( length == 16) )
		{
		cardId = ELECTRON;
		}
		// //////////////////////////////////////////////////////////////////JAPAN CREDIT BUREAU
		if ( ( card_id_2.equals("35" )
		)&& (  ( length == 15 ) || ( length == 16 ) ) )
		{
		cardId = JAPAN_CREDIT_BUREU;
		}
		// /////////////////////////////////////////////////////////////////DANKORT
		if ( ( card_id_4.equals("4571" )
		)&& ( length == 16) )
		{
		cardId = DANKORT;
		}
		// //////////////////////////////////////////////////////////////////MAESTRO
		if ( ( ( card_id_4.equals("5020" ) ) ||  card_id_4.equals("5038") || card_id_4.equals("6304") ||
				card_id_4.equals("6759")
		)&& ( ( length == 16 ) || ( length == 18) || ( length == 19) ) ){
		
		cardId = MAESTRO;
		}
		// //////////////////////////////////////////////////////////////////DELTA
		if ( card_id_4.equals("4137") || card_id_4.equals("4462") || 
				card_id_2.equals("45") || card_id_2.equals("46") ||
				card_id_2.equals("48") || card_id_2.equals("49")
				){
			if(  length == 16 ) {
		cardId = DELTA;
		}}
		// //////////////////////////////////////////////////////////////////SWITCH
		if ( card_id_4.equals("4903") || card_id_4.equals("4911") ||
			 card_id_4.equals("4936") || card_id_6.equals("564182") ||
			 card_id_2.equals("63") || card_id_4.equals("6759") ){
			if( ( length == 16 ) || ( length == 18) || ( length == 19) ){
		cardId = SWITCH;
		}
		}
		}
		// This rule runs last, so a number starting with 4 and of length 13 or 16 ends as CARTA_SI
		// or VISA, replacing any earlier match; a 16-digit number starting 453997 becomes
		// CARTA_SI.
		if ( card_id_1.equals("4") ){
			length = CCNumber.length();
			if ( ( length == 16 ) 
					&&  ( card_id_6.equals("432913") ||
					card_id_6.equals("453997") ||
					card_id_6.equals("453998") )
				){
				cardId = CARTA_SI;
			}else if ( ( ( length == 13 ) || ( length == 16 ) )
					&& !( card_id_6.equals("432913") ||
					card_id_6.equals("453997") ||
					card_id_6.equals("453998") )
					)
				cardId = VISA;
		}
		
		return cardId;
		}
	
	/**
	 * Accepts anything Double.valueOf parses, so "1.5" or "1e3" also count as numbers; a parse
	 * failure prints the stack trace and returns false.
	 */
	public static boolean isNumber( String number ){
		
		boolean res = true;
		
		try{
		Double.valueOf(number).doubleValue();
		} catch (NumberFormatException e) { res = false;
		e.printStackTrace(); }
		
		return res;
		}
	
	public static String getCardName( int card_id ){
		String res = "";
		
		if ( card_id > -1 && card_id < cardNames.length )  res = cardNames[ card_id ];	
		
		return res;
		}
	
	public static String getCardType( int card_id ){
		String res = "";
		
		if ( card_id > -1 && card_id < cardNames.length )  res = cardType[ card_id ];	
		
		return res;
		}
	
	// Luhn checksum
	public static boolean validCCNumber( String CCNumber){
		
		boolean res = true;
		
		int accu;
		String[] cc;
		String CC;
		try{
			accu = 0;
			int length = CCNumber.length();
			cc = new String[length];
			
			
			// Splits the number into one-character strings for Integer.valueOf; a non-digit
			// character makes that parse throw, and the catch turns it into false.
			for ( int idx = 0; idx < CCNumber.length(); idx++ ){
				cc[idx] = "" + CCNumber.charAt(idx);
			}
			
		// Walks from the rightmost digit two at a time, adding the right digit plus double its
		// left neighbour, with a two-digit double reduced to its digit sum (8 doubles to 16,
		// counted as 7); on odd lengths index 0 is added undoubled. Example: 79927398713 sums to
		// 70 and passes.
		for ( int idx = cc.length-1; idx >= 0; idx-=2 ){
			if ( idx > 0 ){
			int doubleIt = Integer.valueOf(cc[ (idx -1)] ).intValue() * 2;
			if ( doubleIt > 9 ){
			CC = "" + doubleIt;
			doubleIt = Integer.valueOf(CC.substring(0,1)).intValue() +
			Integer.valueOf(CC.substring(1)).intValue();
			}
			accu += Integer.valueOf(cc[idx]).intValue() + doubleIt;
			}else
				accu += Integer.valueOf(cc[0]).intValue();
		}
			// Passes only when the total is a multiple of 10; an empty string leaves the total at
			// 0 and passes.
			if (((accu % 10)) != 0) res = false;
		}
		catch (Exception e) { res = false;
		e.printStackTrace(); }
		
		return res;
		}
	
}
