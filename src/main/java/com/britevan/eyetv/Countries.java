/*
 * Keeps a list of countries, each pairing an uppercase two-letter code with a drawable id and a
 * country name in the device language, sorted by that name with a shared collator. Country is an
 * inner class so that its compareTo can use the outer collator, which the constructor configures
 * before any sort runs. Lookups work by list position or by code, and an unknown code falls back
 * to "DE". The sorted list also yields a plain name list and popup list items whose ids are list
 * positions.
 */
package com.britevan.eyetv;

import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.ui.controls.SimpleTextItem;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class Countries
{
  /**
   * Uses the default locale's collation. Its strength is set in the constructor, so every sort
   * compares names by base letters and accents but not by case.
   */
  private Collator mCollator = Collator.getInstance( Locale.getDefault());
  private ArrayList< Country> mCountries;

  public class Country implements Comparable< Country>
  {
    private int mImageId;
    private String mCountryCode, mName;

    public Country( String countryCode, int imageId)
    {
      mImageId = imageId;
      // Codes are stored uppercase, and lookups compare them exactly, so a caller passing "de"
      // finds no match.
      mCountryCode = countryCode.toUpperCase();
      // Only the language of the default locale is kept. For example, code "DE" on a French device
      // gives the name "Allemagne".
      Locale loc = new Locale( Locale.getDefault().getLanguage(), countryCode);
      mName = loc.getDisplayCountry();
    }

    public String getCountryCode() {return mCountryCode;}
    public String getName() {return mName;}
    public int getIcon() {return mImageId;}

    @Override
    public int compareTo( Country another)
    {
      // Ordering follows the localized name, not the code, so positions differ between device
      // languages.
      return mCollator.compare( mName, another.mName);
    }
  }

  public Countries( boolean createList)
  {
    // Set before updateList sorts, so the first ordering already uses this strength.
    mCollator.setStrength( Collator.SECONDARY);
    mCountries = new ArrayList< Countries.Country>();
    
    // With false the list starts empty and is filled only through addCountry.
    if( createList)
      updateList();
  }

  
  public void addCountry( String countryCode, int imageId)
  {
    if( mCountries != null)
    {
      mCountries.add( new Country( countryCode, imageId));
      // Re-sorting after each add keeps name order, but the positions of entries added earlier can
      // shift.
      Collections.sort( mCountries);
    }
  }
  
  private void updateList()
  {
    // Clearing first means a repeat call rebuilds the list instead of duplicating entries.
    mCountries.clear();
    mCountries.add( new Country( "AE", R.drawable.country_ae));
    mCountries.add( new Country( "AR", R.drawable.country_ar));
    mCountries.add( new Country( "AT", R.drawable.country_at));
    mCountries.add( new Country( "AU", R.drawable.country_au));
    mCountries.add( new Country( "BE", R.drawable.country_be));
    mCountries.add( new Country( "BG", R.drawable.country_bg));
    mCountries.add( new Country( "BR", R.drawable.country_br));
    mCountries.add( new Country( "CA", R.drawable.country_ca));
    mCountries.add( new Country( "CH", R.drawable.country_ch));
    mCountries.add( new Country( "CL", R.drawable.country_cl));
    mCountries.add( new Country( "CO", R.drawable.country_co));
    mCountries.add( new Country( "CZ", R.drawable.country_cz));
    mCountries.add( new Country( "DE", R.drawable.country_de));
    mCountries.add( new Country( "DK", R.drawable.country_dk));
    mCountries.add( new Country( "ES", R.drawable.country_es));
    mCountries.add( new Country( "EC", R.drawable.country_ec));
    mCountries.add( new Country( "FI", R.drawable.country_fi));
    mCountries.add( new Country( "FR", R.drawable.country_fr));
    mCountries.add( new Country( "GR", R.drawable.country_gr));
    mCountries.add( new Country( "HR", R.drawable.country_hr));
    mCountries.add( new Country( "HU", R.drawable.country_hu));
    mCountries.add( new Country( "IS", R.drawable.country_is));
    mCountries.add( new Country( "IE", R.drawable.country_ie));
    mCountries.add( new Country( "IL", R.drawable.country_il));
    mCountries.add( new Country( "IR", R.drawable.country_ir));
    mCountries.add( new Country( "IT", R.drawable.country_it));
    mCountries.add( new Country( "JP", R.drawable.country_jp));
    mCountries.add( new Country( "LU", R.drawable.country_lu));
    mCountries.add( new Country( "NL", R.drawable.country_nl));
    mCountries.add( new Country( "NO", R.drawable.country_no));
    mCountries.add( new Country( "PE", R.drawable.country_pe));
    mCountries.add( new Country( "PH", R.drawable.country_ph));
    mCountries.add( new Country( "PL", R.drawable.country_pl));
    mCountries.add( new Country( "PT", R.drawable.country_pt));
    mCountries.add( new Country( "SE", R.drawable.country_se));
    mCountries.add( new Country( "SI", R.drawable.country_si));
    mCountries.add( new Country( "SK", R.drawable.country_sk));
    mCountries.add( new Country( "SM", R.drawable.country_sm));
    mCountries.add( new Country( "TR", R.drawable.country_tr));
    mCountries.add( new Country( "GB", R.drawable.country_gb));
    mCountries.add( new Country( "UA", R.drawable.country_ua));
    mCountries.add( new Country( "US", R.drawable.country_us));
    mCountries.add( new Country( "HK", R.drawable.country_hk));
    mCountries.add( new Country( "IN", R.drawable.country_in));
    mCountries.add( new Country( "ID", R.drawable.country_id));
    mCountries.add( new Country( "MO", R.drawable.country_mo));
    mCountries.add( new Country( "MX", R.drawable.country_mx));
    mCountries.add( new Country( "MY", R.drawable.country_my));
    mCountries.add( new Country( "NZ", R.drawable.country_nz));
    mCountries.add( new Country( "CN", R.drawable.country_cn));
    mCountries.add( new Country( "RU", R.drawable.country_ru));
    mCountries.add( new Country( "SG", R.drawable.country_sg));
    mCountries.add( new Country( "TH", R.drawable.country_th));
    mCountries.add( new Country( "TW", R.drawable.country_tw));
    mCountries.add( new Country( "VE", R.drawable.country_ve));
    mCountries.add( new Country( "VN", R.drawable.country_vn));
    mCountries.add( new Country( "ZA", R.drawable.country_za));
    mCountries.add( new Country( "NG", R.drawable.country_ng));
    mCountries.add( new Country( "KR", R.drawable.country_kr));
    // One sort after all adds, instead of one per add as in addCountry.
    Collections.sort( mCountries);
  }
  
  public int getCount()
  {
    return( mCountries.size());
  }

  public Country getCountry( int pos)
  {
    // A position outside 0..size-1, including any position on an empty list, gives null instead of
    // throwing.
    return(( pos >= 0) && ( pos < mCountries.size())?
        mCountries.get( pos): null);
  }

  public Country getCountryFromCountryCode( String countryCode)
  {
    int idx = getCountryIndexFromCountryCode( countryCode);
    // An unknown or null code falls back to "DE". If "DE" is also absent, as in a list built with
    // createList false, the result is null.
    if( idx < 0)
      idx = getCountryIndexFromCountryCode( "DE");
    return( idx >= 0? mCountries.get( idx): null);
  }

  public int getCountryIndexFromCountryCode( String countryCode)
  {
    if( countryCode != null)
    {
      for( int i=0; i<mCountries.size(); i++)
      {
        Country country = mCountries.get( i);
        // Linear scan with an exact, case-sensitive match that returns the first hit. The returned
        // index is only valid until the next addCountry re-sorts.
        if( countryCode.compareTo( country.mCountryCode) == 0)
          return( i);
      }
    }
    return -1;
  }

  public ArrayList< String> getCountryNames()
  {
    ArrayList< String> countryList = new ArrayList< String>();
    // Names come out in the current sorted order, so index i here matches getCountry(i).
    for( int i=0; i<mCountries.size(); i++)
      countryList.add( mCountries.get( i).mName);
    return( countryList);
  }

  public ArrayList< ListItem> createPopupList()
  {
    ArrayList< ListItem> list = new ArrayList< ListItem>();
    for( int i=0; i<getCount(); i++)
    {
      Country c = getCountry( i);
      // The item gets position i as its id, so it refers to the same entry as getCountry(i) as
      // long as the list is not re-sorted.
      ListItem item = new SimpleTextItem( R.layout.listitem_country, i, c.getName(), c.getIcon(), 0);
      list.add( item);
    }
    return( list);
  }
}
