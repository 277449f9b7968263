/*
 * Builds display text and derived values for patient accounts, encounters, referrals and persons,
 * and groups account models with their encounters and invoices. PatientAccounts holds
 * PatientAccount wrappers, and extractFromEncountersAndInvoices creates them by grouping encounter
 * and invoice models under each account's URI. Most string builders form an Android string
 * resource name from an enum's toString(), resolve it through getIdentifier, and return null when
 * no such resource exists. The Entity readers check a "cyrenix"-namespaced property before the
 * plain property of the same name. The weight, business and person helpers read the model
 * interfaces directly and rely on the caller for non-null arguments where they dereference without
 * a check.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.Gender;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.models.IdentifierType;
import com.valvovex.apps.android.cyrenix.common.models.MonetaryAmount;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.javatuples.Pair;

/**
 * Holds only static helpers and two nested types; no instance state is kept.
 */
public class PatientAccountHelper {

  /**
   * Ordered collection of account wrappers. Iteration, getAllEncounters and getAllInvoices all
   * follow the current list order, which sortByPatientName changes in place.
   */
  public static class PatientAccounts implements Iterable< PatientAccount >
  {
    /**
     * A single shared empty collection. Its list is an empty ArrayList, so the in-place sort is
     * harmless on it.
     */
    public static final PatientAccounts EMPTY_INSTANCE = new PatientAccounts( Collections.emptyList() );

    /**
     * Owned by this instance. getPatientAccounts hands out a read-only view of this same list, so
     * a later sortByPatientName is visible through views already returned.
     */
    private final List< PatientAccount > patientAccountList;

    /**
     * Wraps each model through the one-argument PatientAccount constructor, so every wrapper built
     * here has empty encounters and invoices.
     */
    public PatientAccounts( List< ? extends IPatientAccount > patientAccountList )
    {
      // The parameter is reassigned through Utils.emptyListIfNull before size() and the loop read
      // it.
      patientAccountList = Utils.emptyListIfNull( patientAccountList );

      // Presized to the input count, because exactly one wrapper is added per input model.
      this.patientAccountList = new ArrayList< PatientAccount >( patientAccountList.size() );

      for ( IPatientAccount patientAccount : patientAccountList )
      {
        this.patientAccountList.add( new PatientAccount( patientAccount ) );
      }
    }

    /**
     * Both constructors take a List and would clash after erasure, so the extra boolean gives this
     * one a distinct signature. The list is adopted by reference, not copied.
     */
    private PatientAccounts( List< PatientAccount > patientAccountList, boolean isConstructor )
    {
      this.patientAccountList = patientAccountList;
    }

    /**
     * Encounters are grouped first and invoices second, both keyed by account URI. For example,
     * encounters E1(A), E2(B), E3(A) and invoices I1(A), I2(no account) give account A with [E1,
     * E3] and [I1], and account B with [E2] and empty invoices. I2 is dropped.
     */
    public static PatientAccounts extractFromEncountersAndInvoices( EncounterHelper.Encounters encounters, InvoiceHelper.Invoices invoices )
    {
      // The invoice map uses a raw List because InvoiceHelper.Invoices is built from a raw list.
      Map< Uri, List< IPatientEncounter> > patientAccountToEncounterMap = new HashMap< Uri, List< IPatientEncounter > >();
      Map< Uri, List > patientAccountToInvoiceMap = new HashMap< Uri, List >();
      // Decides which accounts appear in the result. It keeps one model instance per URI for both
      // loops.
      Map< Uri, IPatientAccount > uriToPatientAccountMap = new HashMap< Uri, IPatientAccount >();

      //First create a map:

      for( EncounterHelper.Encounter encounterInfo : encounters )
      {
        IPatientAccount patientAccount = encounterInfo.getModel().getPatientAccount();
        
        // An encounter with no account cannot be grouped, so it is skipped and appears in no
        // result.
        if ( patientAccount == null ) //continue
        {
          continue;
        }

        Uri patientAccountUri = patientAccount.getURI(); 

        // The first model seen for a URI wins. A later model with the same URI is grouped under it
        // but is not stored, even if its fields differ.
        if ( ! uriToPatientAccountMap.containsKey( patientAccountUri ) )
        {
          uriToPatientAccountMap.put( patientAccountUri, patientAccount );
        }

        // Adds the encounter model to the list kept for this URI, in encounter iteration order.
        MapUtils.putToMapOfArrayLists( patientAccountToEncounterMap, patientAccountUri, encounterInfo.getModel() );
      }

      // This loop can add accounts that have invoices but no encounters, because it also fills
      // uriToPatientAccountMap.
      for( InvoiceHelper.Invoice invoiceInfo : invoices )
      {
        IPatientAccount patientAccount = invoiceInfo.getModel().getPatientAccount();
        
        if ( patientAccount == null ) //continue
        {
          continue;
        }

        Uri patientAccountUri = patientAccount.getURI(); 

        if ( ! uriToPatientAccountMap.containsKey( patientAccountUri ) )
        {
          uriToPatientAccountMap.put( patientAccountUri, patientAccount );
        }

        MapUtils.putToMapOfArrayLists( patientAccountToInvoiceMap, patientAccountUri, invoiceInfo.getModel() );
      }


      //Now create patient accounts from this map...

      List< PatientAccount > patientAccounts = new ArrayList< PatientAccount >();

      // HashMap key order is not defined, so the result order is arbitrary until the caller sorts
      // it.
      for ( Uri patientAccountUri : uriToPatientAccountMap.keySet() )
      {
        IPatientAccount patientAccount = uriToPatientAccountMap.get( patientAccountUri );

        List< IPatientEncounter > rawEncounters = patientAccountToEncounterMap.get( patientAccountUri );

        // An account with no grouped encounters gets the shared empty instance instead of a new
        // empty collection.
        EncounterHelper.Encounters patientAccountEncounters = 
          rawEncounters != null ? 
          new EncounterHelper.Encounters( rawEncounters ) :
          EncounterHelper.Encounters.EMPTY_INSTANCE;

        List rawInvoices = patientAccountToInvoiceMap.get( patientAccountUri );

        InvoiceHelper.Invoices patientAccountInvoices =
          rawInvoices != null ?
          new InvoiceHelper.Invoices( rawInvoices ) :
          InvoiceHelper.Invoices.EMPTY_INSTANCE;

        patientAccounts.add( new PatientAccount( patientAccount, patientAccountEncounters, patientAccountInvoices ) ); 
      }


      // Uses the private constructor so the freshly built wrapper list is adopted without
      // rewrapping, keeping the encounters and invoices attached.
      return new PatientAccounts( patientAccounts, false );
    }

    public int getCount()
    {
      return patientAccountList.size();
    }

    /**
     * Sorts in place and returns this for chaining. A null name is compared as "", so unnamed
     * accounts come first. String.compareTo is case-sensitive, so "Bob" sorts before "alice".
     */
    public PatientAccounts sortByPatientName()
    {
      Collections.sort( patientAccountList, new Comparator< PatientAccount >() {

        @Override
        public int compare( PatientAccount lhs, PatientAccount rhs )
        {
          return Utils.defaultString( lhs.getPatientName(), "" ).compareTo(
            Utils.defaultString( rhs.getPatientName(), "" ) );
        }

      });

      return this;
    }

    /**
     * Concatenates each account's encounters in list order into a raw list for
     * Encounters.forEncounterList.
     */
    public EncounterHelper.Encounters getAllEncounters()
    {
      List patientEncounters = new ArrayList();

      for( PatientAccount patientAccount : patientAccountList )
      {
        // Reads the field directly. The wrapper constructor defaults it, so it is never null here.
        patientEncounters.addAll( patientAccount.encounters.getEncounters() );
      }

      return EncounterHelper.Encounters.forEncounterList( patientEncounters );
    }

    /**
     * Same concatenation as getAllEncounters, but over invoices.
     */
    public InvoiceHelper.Invoices getAllInvoices()
    {
      List patientInvoices = new ArrayList();

      for( PatientAccount patientAccount : patientAccountList )
      {
        patientInvoices.addAll( patientAccount.invoices.getInvoices() );
      }

      return InvoiceHelper.Invoices.forInvoiceList( patientInvoices );
    }

    /**
     * Read-only view, not a copy. Writes through it throw UnsupportedOperationException.
     */
    public List< PatientAccount > getPatientAccounts()
    {
      return Collections.unmodifiableList( patientAccountList );
    }
    
    /**
     * The currency comes from the first account whose balance object is non-null, even if that
     * balance's value is null. For example, balances 10 USD, none and 5.50 USD give 15.50 USD.
     * With no balances at all, the result is zero with a null currency.
     */
    public MonetaryAmount getTotalInvoiceBalance()
    {
      BigDecimal totalInvoiceBalance = BigDecimal.ZERO;
      String invoiceCurrency = null;

      for( PatientAccount patientAccount : patientAccountList )
      {
        MonetaryAmount patientInvoiceBalance = patientAccount.getModel().getInvoiceBalance();

        if ( patientInvoiceBalance == null )
        {
          continue;
        }

        // Set only once, so the currency of later accounts is not consulted.
        if ( invoiceCurrency == null )
        {
          invoiceCurrency = patientInvoiceBalance.currency;
        }

        if ( patientInvoiceBalance.value != null )
        {
          totalInvoiceBalance = totalInvoiceBalance.add( patientInvoiceBalance.value );
        }
      }
      
      return new MonetaryAmount( totalInvoiceBalance, invoiceCurrency );
    }

    @Override
    public Iterator< PatientAccount > iterator()
    {
      return patientAccountList.iterator();
    }

    @Override
    public String toString()
    {
      return "PatientAccounts{" + patientAccountList + "}";
    }

    /**
     * Applies the predicate to each raw model. A checked exception from apply is swallowed and
     * counts as false, while a RuntimeException propagates. The result rewraps the kept models
     * through the public constructor, so their encounters and invoices are not carried over.
     */
    private PatientAccounts filter( Function< IPatientAccount, Boolean > filterFunction )
    {
      List< IPatientAccount > patientAccountList = new ArrayList< IPatientAccount >();

      for( PatientAccount patientAccount : this.patientAccountList )
      {
        boolean filterValue = false;
        try
        {
          filterValue = filterFunction.apply( patientAccount.patientAccount ); 
        }
        catch ( Exception e )
        {
          // Function.apply declares Exception, so only unchecked exceptions can be rethrown here
          // without wrapping.
          if ( e instanceof RuntimeException )
          {
            throw (RuntimeException) e;
          }
        }

        if ( filterValue )
        {
          patientAccountList.add( patientAccount.patientAccount );
        }
      }

      return new PatientAccounts( patientAccountList );
    }
  }

  /**
   * Pairs one account model with the encounters and invoices grouped for it. Neither collection
   * field is null after construction.
   */
  public static class PatientAccount
  {
    private final IPatientAccount patientAccount;
    private final EncounterHelper.Encounters encounters;
    private final InvoiceHelper.Invoices invoices;

    /**
     * Used for plain account lists, where no encounters or invoices are known.
     */
    public PatientAccount( IPatientAccount patientAccount )
    {
      this( patientAccount, null, null );
    }

    private PatientAccount( IPatientAccount patientAccount, EncounterHelper.Encounters encounters, InvoiceHelper.Invoices invoices )
    {
      this.patientAccount = patientAccount;

      // Null collections are replaced by the shared empty instances, so getters and the
      // aggregating loops can skip null checks.
      this.encounters = Utils.defaultValue( encounters, EncounterHelper.Encounters.EMPTY_INSTANCE );
      this.invoices = Utils.defaultValue( invoices, InvoiceHelper.Invoices.EMPTY_INSTANCE );
    }

    public EncounterHelper.Encounters getEncounters()
    {
      return encounters;
    }

    public InvoiceHelper.Invoices getInvoices()
    {
      return invoices;
    }

    public IPatientAccount getModel()
    {
      return patientAccount;
    }

    /**
     * Returns null when the account has no patient; otherwise it uses the patient's stored or
     * constructed full name. The model itself must be non-null.
     */
    public String getPatientName()
    {
      if( patientAccount.getPatient() == null )
      {
        return null;
      }

      return patientAccount.getPatient().getOrConstructFullName();
    }
    
    @Override
    public String toString()
    {
      // Shows only the URI, keeping list output short in PatientAccounts.toString.
      return "PatientAccount{" + patientAccount.getURI() + "}";
    }

  }

  /**
   * Protected rather than private, so subclasses can still be declared.
   */
  protected PatientAccountHelper()
  {
  }

  /**
   * Appends one location label to the series built so far. If the code has no
   * "text_encounter_location_<code>" resource, the series comes back unchanged and the notes are
   * dropped with it.
   */
  private static String addEncounterLocation( String locationSeries, EncounterLocation locationCode, CharSequence notes, Context context )
  {
    String encounterLocation = getEncounterLocationString( locationCode, context );

    if ( encounterLocation == null )
    {
      return locationSeries;
    }

    // Any non-null notes, even an empty string, switch to the with-detail format.
    if ( notes != null )
    {
      int locationWithDetailStringResId =
        context.getResources().getIdentifier( "text_encounter_location_" + locationCode.toString() + "_with_detail", "string", context.getPackageName() );

      // getIdentifier returns 0 when no resource of that name exists, so this falls back to the
      // shared default with-detail format.
      if ( locationWithDetailStringResId == 0 )
      {
        locationWithDetailStringResId = R.string.text_encounter_location_default_with_detail;
      }

      encounterLocation = context.getString( locationWithDetailStringResId, encounterLocation, notes );
    }

    // The first label added starts the series on its own. Each later label goes through the series
    // format with the text built so far as the first argument.
    if ( Utils.isNotBlank( locationSeries ) )
    {
      return context.getString( R.string.text_encounter_location_series, locationSeries, encounterLocation );
    }
    else
    {
      return encounterLocation;
    }
  }

  /**
   * Same as the prefixed form with no prefix.
   */
  public static String buildEncounterLocation( IPatientEncounter patientEncounter, Context context )
  {
    return buildEncounterLocation( null, patientEncounter, context );
  }

  /**
   * Returns null for a null encounter; otherwise it passes the encounter's three location slots
   * and their details on.
   */
  public static String buildEncounterLocation( String locationPrefix, IPatientEncounter patientEncounter, Context context )
  {
    if ( patientEncounter == null )
    {
      return null;
    }

    return buildEncounterLocation( locationPrefix, patientEncounter.getLocation1(), patientEncounter.getLocation1Detail(),
      patientEncounter.getLocation2(), patientEncounter.getLocation2Detail(), patientEncounter.getLocation3(), patientEncounter.getLocation3Detail(),
      context );
  }

  /**
   * Slots are added in order 1, 2, 3, and null slots are skipped. The prefix is joined with the
   * same series format only when both it and the built series are non-blank. If no slot resolves,
   * the series is still "" when it reaches Utils.defaultString.
   */
  public static String buildEncounterLocation( String locationPrefix, EncounterLocation location1, String notes1,
                                               EncounterLocation location2, String notes2, EncounterLocation location3, String notes3, Context context )
  {
    String locationSeries = "";

    if ( location1 != null )
    {
      locationSeries = addEncounterLocation( locationSeries, location1, notes1, context );
    }

    if ( location2 != null )
    {
      locationSeries = addEncounterLocation( locationSeries, location2, notes2, context );
    }

    if ( location3 != null )
    {
      locationSeries = addEncounterLocation( locationSeries, location3, notes3, context );
    }

    locationSeries = Utils.defaultString(
      ( Utils.isNotBlank( locationPrefix ) && Utils.isNotBlank( locationSeries ) ) ?
        context.getString( R.string.text_encounter_location_series, locationPrefix, locationSeries ) : locationSeries, null );


    return locationSeries;
  }

  /**
   * Same as the prefixed list form with no prefix.
   */
  public static String buildEncounterLocation( List< Pair< EncounterLocation, CharSequence > > encounterLocations, Context context )
  {
    return buildEncounterLocation( null, encounterLocations, context );
  }

  /**
   * The list must be non-null, or the for-each throws NullPointerException. A pair with a null
   * location adds nothing, because getEncounterLocationString returns null for it.
   */
  public static String buildEncounterLocation( String locationPrefix, List< Pair< EncounterLocation, CharSequence > > encounterLocations, Context context )
  {
    String locationSeries = "";

    for ( Pair< EncounterLocation, CharSequence > locationPair : encounterLocations )
    {
      locationSeries = addEncounterLocation( locationSeries, locationPair.getValue0(), locationPair.getValue1(), context );
    }

    locationSeries = Utils.defaultString(
      ( Utils.isNotBlank( locationPrefix ) && Utils.isNotBlank( locationSeries ) ) ?
        context.getString( R.string.text_encounter_location_series, locationPrefix, locationSeries ) : locationSeries, null );

    return locationSeries;
  }

  /**
   * Compares start-of-day values, so any time today counts as not past. For example, yesterday
   * 14:30 gives a date-and-time string, while today 09:00 gives the time only. A future date also
   * gives the time only.
   */
  public static String buildEncounterStartTime( Date startTime, boolean addTimeAgo, Locale explicitLocale, Context context )
  {
    if ( startTime == null )
    {
      return null;
    }

    // Truncating both dates makes two times on the same day compare equal rather than before.
    Date currentTime = Utils.getBeginningOfDay(new Date() );
    Date encounterStartTime = Utils.getBeginningOfDay( startTime );

    String encounterStartTimeStr = null;

    // A null locale falls back to the context's locale, so the formatters always receive a locale.
    if ( explicitLocale == null )
    {
      explicitLocale = LocalesHelper.getContextLocale( context );
    }

    if ( encounterStartTime.before( currentTime ) )
    {
      //Past time.

      encounterStartTimeStr = Utils.buildDateTimeString( startTime, false, explicitLocale );
    }
    else
    {
      encounterStartTimeStr = Utils.buildTimeString( startTime, explicitLocale );
    }

    if ( addTimeAgo )
    {
      // Receives the start-of-day values, not the raw times.
      String timeAgoStr = Utils.buildTimeAgoString( currentTime, encounterStartTime, context );

      // When the relative text is null, the plain date or time string is returned unchanged.
      if ( timeAgoStr != null )
      {
        encounterStartTimeStr = context.getString( R.string.text_date_with_time_ago, encounterStartTimeStr, timeAgoStr );
      }
    }

    return encounterStartTimeStr;
  }

  public static String buildEncounterStartTime( IPatientEncounter patientEncounter, boolean addTimeAgo, Locale explicitLocale, Context context )
  {
    if ( patientEncounter == null )
    {
      return null;
    }

    return buildEncounterStartTime( patientEncounter.getStartTime(), addTimeAgo, explicitLocale, context );
  }

  public static String buildEncounterType( IPatientEncounter patientEncounter, Context context )
  {
    if ( patientEncounter == null )
    {
      return null;
    }

    return buildEncounterType( patientEncounter.getType(), context );
  }

  /**
   * Looks up "text_type_of_encounter_<type>". An enum value without a matching resource yields
   * null rather than failing.
   */
  public static String buildEncounterType( IPatientEncounter.Type encounterType, Context context )
  {
    if ( encounterType == null )
    {
      return null;
    }

    int encounterTypeStringResId = context.getResources().getIdentifier( "text_type_of_encounter_" + encounterType.toString(), "string", context.getPackageName() );

    if ( encounterTypeStringResId > 0 )
    {
      return context.getString( encounterTypeStringResId );
    }

    return null;
  }

  /**
   * A null or empty list gives null. The summarized form keeps only the first purpose and passes
   * the count of the rest to the short-list format. For example, three purposes give the first
   * one's text with 2 as the remaining count. A single purpose gives its text alone.
   */
  public static String buildReferralPurposeList( List< ? extends IReferral.Purpose > referralPurposes, boolean convertToSummarizedForm, Context context )
  {
    if ( Utils.isEmptyList( referralPurposes ) )
    {
      return null;
    }

    StringBuilder purposeListSB = new StringBuilder();

    String purposeSubpurposeSeparator = context.getString( R.string.text_referral_purpose_subpurpose_separator );

    if ( convertToSummarizedForm )
    {
      appendPurposeSubpurposeString(
        ( referralPurposes.get( 0 ) ).getPurpose(),
        ( referralPurposes.get( 0 ) ).getSubPurpose(),
        purposeSubpurposeSeparator, purposeListSB );

      if ( referralPurposes.size() > 1 )
      {
        // Saved before clearing, because the builder is reused to hold the formatted result.
        String moreCountPrefixStr = purposeListSB.toString();

        purposeListSB.setLength( 0 );

        purposeListSB.append(
          context.getString(
            R.string.text_referral_purpose_list_short,
            moreCountPrefixStr,
            referralPurposes.size() - 1 ) );
      }
    }
    else
    {
      // Counts positions so the separator goes before every purpose after the first.
      int purposeCount = 0;

      String purposeListSeparator = context.getString( R.string.text_referral_purpose_list_separator );

      for ( IReferral.Purpose referralPurpose : referralPurposes )
      {
        purposeCount++;

        if ( purposeCount > 1 )
        {
          purposeListSB.append( purposeListSeparator );
        }

        appendPurposeSubpurposeString( referralPurpose.getPurpose(), referralPurpose.getSubPurpose(), purposeSubpurposeSeparator,
                                       purposeListSB );
      }
    }

    return purposeListSB.toString();
  }

  /**
   * Reads the separator from resources and delegates to the string-separator overload.
   */
  public static String buildReferralPurposeSubpurposeString( String purpose, String subpurpose, Context context )
  {
    String referralPurposeSubpurposeString = buildReferralPurposeSubpurposeString(
      purpose, subpurpose,
      context.getString( R.string.text_referral_purpose_subpurpose_separator ) );

    return referralPurposeSubpurposeString;
  }

  /**
   * Joins purpose and subpurpose when both are non-blank; otherwise it returns whichever one is
   * non-blank, or null. For example, with separator " / ", ("Cardio", "Echo") gives "Cardio /
   * Echo" and ("", "Echo") gives "Echo".
   */
  public static String buildReferralPurposeSubpurposeString( String purpose, String subpurpose, String purposeSubpurposeSeparator )
  {
    String referralPurposeSubpurposeString = null;

    if ( Utils.isNotBlank( purpose ) )
    {

      if ( Utils.isNotBlank( subpurpose ) )
      {
        referralPurposeSubpurposeString = purpose + purposeSubpurposeSeparator + subpurpose;
      }
      else
      {
        referralPurposeSubpurposeString = purpose;
      }
    }
    else
    {
      if ( Utils.isNotBlank( subpurpose ) )
      {
        referralPurposeSubpurposeString = subpurpose;
      }
    }

    return referralPurposeSubpurposeString;
  }

  /**
   * Same resource-name lookup as buildEncounterType, using the "text_type_of_referral_" prefix.
   */
  public static String buildReferralType( IReferral.Type referralType, Context context )
  {
    if ( referralType == null )
    {
      return null;
    }

    int referralTypeStringResId = context.getResources().getIdentifier( "text_type_of_referral_" + referralType.toString(), "string", context.getPackageName() );

    if ( referralTypeStringResId > 0 )
    {
      return context.getString( referralTypeStringResId );
    }

    return null;
  }

  /**
   * Two nulls are equal, and one null is unequal. Street, locality, region and postal code must
   * all match under Utils.areObjectsEqual with its flag set to true.
   */
  public static boolean compareAddresses( IPostalAddress address1, IPostalAddress address2 )
  {
    if ( address1 == null && address2 == null )
    {
      return true;
    }

    if ( address1 == null || address2 == null )
    {
      return false;
    }

    if ( ! Utils.areObjectsEqual( address1.getStreetAddress(), address2.getStreetAddress(), true ) )
    {
      return false;
    }

    if ( ! Utils.areObjectsEqual( address1.getLocality(), address2.getLocality(), true ) )
    {
      return false;
    }

    if ( ! Utils.areObjectsEqual( address1.getRegion(), address2.getRegion(), true ) )
    {
      return false;
    }

    if ( ! Utils.areObjectsEqual( address1.getPostalCode(), address2.getPostalCode(), true ) )
    {
      return false;
    }

    // Country codes are compared only when both are non-blank. For example, "US" against a blank
    // code still counts as equal when the other fields match.
    if ( Utils.isNotBlank( address1.getCountryCode() ) &&
         Utils.isNotBlank( address2.getCountryCode() ) )
    {
      if ( ! Utils.areObjectsEqual( address1.getCountryCode(), address2.getCountryCode(), true ) )
      {
        return false;
      }
    }

    return true;
  }

  /**
   * Chooses the business in this order: the active encounter's principal participant business,
   * else that encounter's business, else the account's business URI, else the current user's
   * business. currentUser and its medical business must be non-null on the encounter path and the
   * final path.
   */
  public static IMedicalBusiness getActiveMedicalBusiness( IPatientAccount patientAccount, IPatientEncounter activeEncounter, IPerson currentUser )
  {
    Uri activeBusinessUri = null;

    if ( activeEncounter != null )
    {
      // Passing true forces the participant business into the pair, so the second value is never
      // suppressed here.
      Pair< Uri, Uri > encounterBusinessUriAndPrincipalParticipantBusinessUriPair =
        PatientAccountHelper.resolveEncounterBusinessUriAndPrincipalParticipantBusinessUri(
          activeEncounter,
          currentUser.getURI(),
          currentUser.getMedicalBusiness().getURI(),
          true );

      activeBusinessUri = Utils.defaultValue(
        encounterBusinessUriAndPrincipalParticipantBusinessUriPair.getValue1(),
        encounterBusinessUriAndPrincipalParticipantBusinessUriPair.getValue0() );
    }
    else if ( patientAccount != null )
    {
      activeBusinessUri = patientAccount.getMedicalBusinessUri();
    }
    else
    {
      activeBusinessUri = currentUser.getMedicalBusiness().getURI();
    }

    // The chosen URI is resolved against the businesses known for the current user.
    IMedicalBusiness activeBusiness =
      UserHelper.getMedicalBusinessWithUri(
        currentUser,
        activeBusinessUri );

    return activeBusiness;
  }

  /**
   * A null encounter gives gray, Inpatient gives red, and every other type, including a null type,
   * gives green.
   */
  public static int getEncounterIndicatorColorResId( IPatientEncounter patientEncounter )
  {
    if ( patientEncounter == null )
    {
      return R.color.cyrenix_gray;
    }

    else if ( patientEncounter.getType() == IPatientEncounter.Type.Inpatient )
    {
      return R.color.cyrenix_red;
    }

    return R.color.cyrenix_green;
  }

  /**
   * Looks up "text_encounter_location_<code>". A null code or a missing resource both give null.
   */
  public static String getEncounterLocationString( EncounterLocation encounterLocation, Context context )
  {
    if ( encounterLocation == null )
    {
      return null;
    }

    int encounterLocationStringResId =
      context.getResources().getIdentifier( "text_encounter_location_" + encounterLocation.toString(), "string", context.getPackageName() );

    if ( encounterLocationStringResId == 0 )
    {
      return null;
    }

    return context.getString( encounterLocationStringResId );
  }

  /**
   * Takes the encounter's vitals-category entries and scans them newest first, so the first entry
   * with a non-empty weight parameter wins. The unit is the value's own unit, falling back to the
   * parameter's unit code. Returns null when no entry has a weight.
   */
  public static ValueWithUnit getEncounterPatientWeight( IPatientEncounter patientEncounter, Context context )
  {
    List< IEHRCompositionEntry > clinicalVitalsCompositionClass = EHRHelper.getEHREntriesByComposition( patientEncounter, context.getString( R.string.category_vitals ) );

    EHRHelper.sortEHREntriesByDescendingEntryDate( clinicalVitalsCompositionClass );

    String weightKeyName = context.getString( R.string.key_mp_weight );

    for ( IEHRCompositionEntry compositionEntry : clinicalVitalsCompositionClass )
    {

      // Entries without measurable parameters cannot hold a weight, so they are skipped.
      IMeasurableParameters measurableParameters = compositionEntry.getMeasurableParameters();

      if ( measurableParameters == null )
      {
        continue;
      }

      IMeasurableParameters.Parameter weightParam = measurableParameters.getParameterForKey( weightKeyName );

      if ( weightParam == null || weightParam.isEmpty() )
      {
        continue;
      }

      UnitCode latestWeightUOM = Utils.defaultValue( weightParam.getValue().getNumericValueUOM(), weightParam.getUnitCode() );

      return new ValueWithUnit( weightParam.getValue().getNumericValue(), latestWeightUOM );

    }

    return null;
  }

  public static String getGenderAbbreviationString( Gender gender, Context context )
  {
    if ( gender == null )
    {
      return null;
    }

    return context.getString( gender.abbreviationResId );
  }

  public static String getGenderDisplayString( Gender gender, Context context )
  {
    if ( gender == null )
    {
      return null;
    }

    return context.getString( gender.displayStringResId );
  }

  /**
   * Looks first in the latest encounter's vitals, then in all of the patient's EHR entries without
   * a category filter, and last in the patient's stored weight fields. The last step always builds
   * a ValueWithUnit, so this method does not return null. The patient must be non-null whenever
   * the encounter gives no weight.
   */
  public static ValueWithUnit getLatestPatientWeight( IPatient patient, IPatientEncounter latestEncounter, Context context )
  {
    String weightKeyName = context.getString( R.string.key_mp_weight );

    if ( latestEncounter != null )
    {
      ValueWithUnit encounterPatientWeight = getEncounterPatientWeight( latestEncounter, context );

      if ( encounterPatientWeight != null )
      {
        return encounterPatientWeight;
      }
    }

    //Look through the EHR:

    List< ? extends IEHRCompositionEntry > patientEHREntries = patient.getEHREntries();

    // Sorted newest first so the loop returns the most recent weight.
    EHRHelper.sortEHREntriesByDescendingEntryDate( patientEHREntries );

    for ( IEHRCompositionEntry compositionEntry : patientEHREntries )
    {

      IMeasurableParameters measurableParameters = compositionEntry.getMeasurableParameters();

      if ( measurableParameters == null )
      {
        continue;
      }

      IMeasurableParameters.Parameter weightParam = measurableParameters.getParameterForKey( weightKeyName );

      if ( weightParam == null || weightParam.isEmpty() )
      {
        continue;
      }

      UnitCode latestWeightUOM = Utils.defaultValue( weightParam.getValue().getNumericValueUOM(), weightParam.getUnitCode() );

      return new ValueWithUnit( weightParam.getValue().getNumericValue(), latestWeightUOM );

    }

    return new ValueWithUnit( patient.getWeight(), patient.getWeightUnitCode() );
  }

  /**
   * Reads only the "cyrenix"-namespaced property, with no plain-name fallback.
   */
  public static Entity getMedicalBusiness(Entity account)
  {
    if ( account == null )
    {
      return null;
    }

    return account.getObjectForProperty( "cyrenix", "medicalBusiness" );
  }

  public static URI getMedicalBusinessURI( Entity account )
  {
    if ( account == null )
    {
      return null;
    }

    // Reads only the "cyrenix"-namespaced property, without the plain fallback used for the
    // patient. An entity that is not a Resource yields null.
    Entity medicalBusiness = account.getObjectForProperty( "cyrenix", "medicalBusiness" );

    if ( medicalBusiness instanceof Resource )
    {
      return ((Resource) medicalBusiness).getURI();
    }

    return null;
  }

  /**
   * Returns null if the account, its patient or the patient's address is missing. The address's
   * "description" text is preferred over the string built by UserHelper.makeAddressString.
   */
  public static String getPatientAddress( Entity patientAccount, Context context )
  {
    if ( patientAccount == null )
    {
      return null;
    }

    Entity patient = getPatient( patientAccount );

    if ( patient == null )
    {
      return null;
    }

    Entity address = UserHelper.getAddress( patient );

    if ( address == null )
    {
      return null;
    }

    String addressDescription = address.getDataForProperty( "description" );

    if ( addressDescription != null )
    {
      return addressDescription;
    }

    return UserHelper.makeAddressString( address, false, context );
  }

  /**
   * The "cyrenix"-namespaced property takes precedence over the plain one. T is inferred by the
   * caller and not checked here, so a mismatched type fails at the call site.
   */
  public static < T extends Entity > T getPatient( Entity account )
  {
    if ( account == null )
    {
      return null;
    }

    // The patient is nested in the patient account. Return the patient from patient account if found.
    T patient = account.getObjectForProperty( "cyrenix", "patient" );

    if ( patient == null )
    {
      patient = account.getObjectForProperty( "patient" );
    }

    return patient;
  }

  /**
   * Builds a copy and clears its active encounter, appointments, business and referrals. The
   * setters act on the copy, so the argument's own references are left as they were.
   */
  public static IPatientAccount.Default getPatientAccountLiteVersion( IPatientAccount patientAccount )
  {
    if ( patientAccount == null )
    {
      return null;
    }

    return IPatientAccount.Default.CopyHelpers.copyOf( patientAccount )
        .setActiveEncounter( null )
        .setAppointments( null )
        .setMedicalBusiness( null )
        .setReferrals( null );
  }

  /**
   * Builds a copy and clears sixteen reference properties on it, including the account link,
   * previous encounter, principal participant and every business field, even the business name and
   * URI.
   */
  public static IPatientEncounter.Default getPatientEncounterLiteVersion( IPatientEncounter encounter )
  {
    if ( encounter == null )
    {
      return null;
    }

    return IPatientEncounter.Default.CopyHelpers.copyOf( encounter ).
        setDocuments( null ).
        setEHREntries( null ).
        setFromAppointment( null ).
        setInitiatedForReferral( null ).
        setInvoices( null ).
        setMedicalBusiness( null ).
        setMedicalBusinessAddress( null ).
        setMedicalBusinessName( null ).
        setMedicalBusinessUri( null ).
        setPatientAccount( null ).
        setPatientPhotos( null ).
        setPreviousEncounter( null ).
        setPrescriptions( null ).
        setPrincipalParticipant( null ).
        setReferrals( null ).
        setTransfers( null );

  }

  /**
   * Uses the same namespaced-then-plain lookup as getPatient, but returns a URI only when the
   * patient entity is a Resource.
   */
  public static URI getPatientURI( Entity account )
  {
    if ( account == null )
    {
      return null;
    }

    // The patient is nested in the patient account. Return the patient from patient account if found.
    Entity patient = account.getObjectForProperty( "cyrenix", "patient" );

    if ( patient == null )
    {
      patient = account.getObjectForProperty( "patient" );
    }

    if ( patient instanceof Resource )
    {
      return ((Resource) patient).getURI();
    }

    return null;
  }

  /**
   * A null account passes a null patient on to UserHelper.getBirthdate.
   */
  public static Date getPatientBirthdate( Entity account )
  {
    return UserHelper.getBirthdate( getPatient( account ) );
  }

  /**
   * A null account passes a null patient on to UserHelper.getGender.
   */
  public static String getPatientGender( Entity account )
  {
    return UserHelper.getGender( getPatient( account ) );
  }

  /**
   * Prefers the patient's "name" data property and builds a full name from the entity only when
   * that property is absent.
   */
  public static String getPatientName( Entity account )
  {
    Entity patient = getPatient( account );

    if ( patient == null )
    {
      return null;
    }

    String patientName = patient.getDataForProperty( "name" );

    if ( patientName != null )
    {
      return patientName;
    }

    return UserHelper.makeFullnameString( patient );
  }

  /**
   * The namespaced record number takes precedence; the plain property is read only when it is
   * null.
   */
  public static String getPatientRecordNumber( Entity account )
  {
    if ( account == null )
    {
      return null;
    }

    String recordNumber = account.getDataForProperty( "cyrenix", "recordNumber" );

    if ( recordNumber != null )
    {
      return recordNumber;
    }

    return account.getDataForProperty( "recordNumber" );
  }

  /**
   * True as soon as any identifier has type NDHM_HIDN. A null person or an empty identifier list
   * gives false.
   */
  public static boolean isHasNDHMHealthId( IPerson person )
  {
    if ( person == null || Utils.isEmptyList( person.getIdentifiers() ) ) {
      return false;
    }

    for ( IPerson.Identifier identifier : person.getIdentifiers() )
    {
      if ( identifier.getIdentifierType() == IdentifierType.NDHM_HIDN )
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Any identifier makes the person non-empty. Otherwise, a single non-blank name part also makes
   * the person non-empty. Only an entirely blank name leads on to the relationship check and the
   * contact and address checks. For example, a person with only an email address is not empty.
   */
  public static boolean isPersonEmpty( IPerson person, boolean ignoreRelationship )
  {
    if ( person == null )
    {
      return true;
    }

    if ( ! Utils.isEmptyList( person.getIdentifiers() ) )
    {
      return false;
    }

    if (
      Utils.isBlank( person.getName() ) &&
      Utils.isBlank( person.getGivenName() ) &&
      Utils.isBlank( person.getFamilyName() ) &&
      Utils.isBlank( person.getAdditionalName() ) &&
      Utils.isBlank( person.getHonorificPrefix() ) &&
      Utils.isBlank( person.getHonorificSuffix() )
    )
    {

      // When ignoreRelationship is true, a relationship on an otherwise blank person does not make
      // it non-empty.
      if ( ! ignoreRelationship )
      {
        //A specified relationship counts as content:

        if (
          person.getRelationship() != null ||
          ! Utils.isBlank( person.getRelationshipCustom() )
        )
        {
          return false;
        }
      }

      return
        person.getBirthdate() == null &&
        person.getGender() == null &&
        Utils.isBlank( person.getOccupation() ) &&
        person.getMaritalStatus() == null &&
        person.getPhone() == null &&
        person.getSecondaryPhone() == null &&
        Utils.isBlank( person.getEmailAddress() ) &&
        Utils.isBlank( person.getEmployer() ) &&
        person.getEmployerPhone() == null &&
        UserHelper.isAddressEmpty( person.getAddress() ) &&
        UserHelper.isAddressEmpty( person.getBillingAddress() );

    }

    // Reached when at least one name part has text.
    return false;
  }

  /**
   * The person must be non-null. Only the presence of an account URI is tested.
   */
  public static boolean isCyreNixPatientUser( IPerson person )
  {
    return person.getAccountURI() != null;
  }

  /**
   * The encounter business defaults to the current user's business. The participant business is
   * the participant's own business if set. If not, it is the encounter business when the
   * participant is someone else, or the user's business when the participant is the user or
   * absent.
   */
  public static Pair< Uri, Uri > resolveEncounterBusinessUriAndPrincipalParticipantBusinessUri( IPatientEncounter encounter, Uri currentUserUri,
                                                                                               Uri currentUserBusinessUri, boolean alwaysIncludeParticipantBusinessUri )
  {
    Uri encounterBusinessUri = encounter.getMedicalBusinessUri();

    if ( encounterBusinessUri == null )
    {
      encounterBusinessUri = currentUserBusinessUri;
    }

    Uri principalParticipantBusinessUri;

    if ( encounter.getPrincipalParticipant() != null )
    {
      if ( encounter.getPrincipalParticipant().getMedicalBusiness() != null )
      {
        principalParticipantBusinessUri = encounter.getPrincipalParticipant().getMedicalBusiness().getURI();
      }
      else if ( ! encounter.getPrincipalParticipant().getURI().equals( currentUserUri ) )
      {
        principalParticipantBusinessUri = encounterBusinessUri;
      }
      else
      {
        principalParticipantBusinessUri = currentUserBusinessUri;
      }
    }
    else
    {
      principalParticipantBusinessUri = currentUserBusinessUri;
    }

    //Unless forced, the participant business is only returned when it differs from the encounter business and matches the current user's business:

    return Pair.with( encounterBusinessUri,
      ! alwaysIncludeParticipantBusinessUri &&
        ( encounterBusinessUri.equals( principalParticipantBusinessUri ) || ! currentUserBusinessUri.equals( principalParticipantBusinessUri ) ) ?
        null : principalParticipantBusinessUri );
  }

  /**
   * Same selection as buildReferralPurposeSubpurposeString, but writes into the builder and
   * appends nothing when both parts are blank.
   */
  private static void appendPurposeSubpurposeString( String purpose, String subpurpose, String purposeSubpurposeSeparator, StringBuilder purposeListSB )
  {
    if ( Utils.isNotBlank( purpose ) )
    {
      if ( Utils.isNotBlank( subpurpose ) )
      {
        purposeListSB.append( purpose );
        purposeListSB.append( purposeSubpurposeSeparator );
        purposeListSB.append( subpurpose );
      }
      else
      {
        purposeListSB.append( purpose );
      }
    }
    else
    {
      if ( Utils.isNotBlank( subpurpose ) )
      {
        purposeListSB.append( subpurpose );
      }
    }
  }

  /**
   * Returns false, and leaves the person untouched, when the parse yields no last name, no middle
   * name and no leading title. Otherwise it sets given, family and additional names in capital
   * case, with blank parts stored as null.
   */
  public static boolean applyPersonNameUsingNameParser( String searchText, IPerson.Default person, Context context )
  {
    NameParser nameParser = new NameParser(
      context.getResources().getStringArray( R.array.array_name_parser_prefixes ),
      context.getResources().getStringArray( R.array.array_name_parser_suffixes ) );

    nameParser.parse( searchText );

    if (
      Utils.isBlank( nameParser.getLastName() ) &&
      Utils.isBlank( nameParser.getMiddleName() ) &&
      nameParser.getTitlesBefore().isEmpty() )
    {
      return false;
    }

    person.setGivenName( Utils.nullIfBlank( Utils.toCapitalCase( nameParser.getFirstName() ) ) );
    person.setFamilyName( Utils.nullIfBlank( Utils.toCapitalCase( nameParser.getLastName() ) ) );
    person.setAdditionalName( Utils.nullIfBlank( Utils.toCapitalCase( nameParser.getMiddleName() ) ) );

    if ( ! nameParser.getTitlesBefore().isEmpty() )
    {
      // The first leading title's position in the prefixes array selects the entry at the same
      // index in the formal-prefixes array, so the two arrays must stay parallel.
      int prefixIndex = Utils.indexOf(
        nameParser.getTitlesBefore().get( 0 ),
        context.getResources().getStringArray( R.array.array_name_parser_prefixes ) );

      String prefixFormal = context.getResources().getStringArray( R.array.array_name_parser_prefixes_formal )[ prefixIndex ];

      person.setHonorificPrefix( prefixFormal );
    }

    return true;
  }
}
